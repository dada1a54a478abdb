/*
 * Serializable options whose defaults are a "[" prefix, a "]" suffix, a "," separator and
 * spreading switched off.
 */
package ai.garrovio.enrichment.domain.provider.parameter

import kotlinx.serialization.Serializable

@Serializable
data class EnrichmentProviderQueryParameterBuildOptions(
    val prefix: String = "[",
    val suffix: String = "]",
    val separator: String = ",",
    val spreading: Boolean = false,
)
