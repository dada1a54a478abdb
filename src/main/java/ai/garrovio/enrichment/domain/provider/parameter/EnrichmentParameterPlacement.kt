/*
 * Serializable choice between the two placements, PATH and BODY.
 */
package ai.garrovio.enrichment.domain.provider.parameter

import kotlinx.serialization.Serializable

@Serializable
enum class EnrichmentParameterPlacement
{
    PATH,
    BODY,
}
