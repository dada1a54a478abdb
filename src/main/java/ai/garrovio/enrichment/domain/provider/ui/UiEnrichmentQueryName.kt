/*
 * Serializable UI value that pairs a query name with its enrich subcategory, a plain search
 * subcategory string and providersCount.
 */
package ai.garrovio.enrichment.domain.provider.ui

import ai.garrovio.enrichment.domain.EnrichmentQuerySubcategory
import kotlinx.serialization.Serializable

@Serializable
data class UiEnrichmentQueryName(
    val name: String,
    val enrichSubcategory: EnrichmentQuerySubcategory,
    val searchSubcategory: String,
    val providersCount: Int,
)
