/*
 * Serializable set of case transforms, with NONE leaving text unchanged.
 */
package ai.garrovio.enrichment.domain.provider.meta

import kotlinx.serialization.Serializable

@Serializable
enum class EnrichmentNameTransformType
{
    NONE,
    UPPERCASE,
    LOWERCASE,
    TITLECASE,
}
