/*
 * Serializable enum naming the two enrichment request kinds: QUERY and SEARCH.
 */
package ai.garrovio.enrichment.domain.provider

import kotlinx.serialization.Serializable

@Serializable
enum class EnrichmentQueryType { QUERY, SEARCH }
