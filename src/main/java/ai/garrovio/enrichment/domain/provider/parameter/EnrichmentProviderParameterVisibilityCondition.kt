/*
 * Serializable condition pairing a parameter id with a kind and values, which default to an empty
 * list.
 */
package ai.garrovio.enrichment.domain.provider.parameter

import ai.garrovio.types.identifiers.EnrichmentProviderQueryParameterId
import kotlinx.serialization.Serializable

@Serializable
data class EnrichmentProviderParameterVisibilityCondition(
    val id: EnrichmentProviderQueryParameterId,
    val kind: VisibilityConditionKind,
    val values: List<String> = emptyList()
)
