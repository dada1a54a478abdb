/*
 * Resolves a provider through EnrichmentProviderStore and then picks one of its queries by id,
 * category, display name or search subcategory. Each lookup resolves the provider first and
 * returns null for an unknown id. Otherwise it gives the first match in the provider's list, or
 * null if nothing matches. The object also builds the response and status column names from an
 * enricher name.
 */
package ai.garrovio.enrichment.domain.provider.utils

import ai.garrovio.enrichment.domain.EnrichmentQueryCategory
import ai.garrovio.enrichment.domain.provider.EnrichmentProvider
import ai.garrovio.enrichment.domain.provider.query.EnrichmentProviderQuery
import ai.garrovio.types.identifiers.EnrichmentProviderId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId

object EnrichmentProviderUtils {

    /**
     * The name is used as given: "Phone" becomes "Phone Response".
     */
    fun responseColumnName(enricherName: String): String {
        return "${enricherName} Response"
    }

    /**
     * Same pattern as the response column: "Phone" becomes "Phone Status".
     */
    fun statusColumnName(enricherName: String): String {
        return "${enricherName} Status"
    }

    /**
     * Delegates to the store, so a system provider takes precedence over a registered one with the
     * same id.
     */
    fun getEnrichmentProvider(enrichmentProviderId: EnrichmentProviderId): EnrichmentProvider? {
        return EnrichmentProviderStore.getEnrichmentProvider(enrichmentProviderId)
    }
    fun getEnrichmentProviderQueryById(
        enrichmentProviderId: EnrichmentProviderId,
        enrichmentProviderQueryId: EnrichmentProviderQueryId
    ): EnrichmentProviderQuery? {
        // An unknown provider id returns null here, before any query is searched.
        val enrichmentProvider = getEnrichmentProvider(enrichmentProviderId = enrichmentProviderId) ?: return null
        // The matching of the id is left to the provider itself.
        return enrichmentProvider.findQueryById(enrichmentProviderQueryId)
    }

    fun getEnrichmentProviderQueryByCategory(
        enrichmentProviderId: EnrichmentProviderId,
        queryCategory: EnrichmentQueryCategory
    ): EnrichmentProviderQuery? {
        val enrichmentProvider = getEnrichmentProvider(enrichmentProviderId = enrichmentProviderId) ?: return null
        // When several queries share a category, only the first in list order is returned.
        return enrichmentProvider.queries.firstOrNull {
            it.category == queryCategory
        }
    }

    fun getEnrichmentProviderQueryByName(
        enrichmentProviderId: EnrichmentProviderId,
        queryName: String
    ): EnrichmentProviderQuery? {
        val enrichmentProvider = getEnrichmentProvider(enrichmentProviderId = enrichmentProviderId) ?: return null
        return enrichmentProvider.queries.firstOrNull {
            // The display name must match exactly, and case counts.
            it.displayName == queryName
        }
    }

    fun getEnrichmentProviderSearchQueryById(
        enrichmentProviderId: EnrichmentProviderId,
        enrichmentProviderQueryId: EnrichmentProviderQueryId
    ): EnrichmentProviderQuery? {
        val enrichmentProvider = getEnrichmentProvider(enrichmentProviderId = enrichmentProviderId) ?: return null
        // Searches the provider's search queries, not its regular query list.
        return enrichmentProvider.findSearchQueryById(queryId = enrichmentProviderQueryId)
    }

    fun getEnrichmentProviderSearchQueryByCategory(
        enrichmentProviderId: EnrichmentProviderId,
        queryCategory: EnrichmentQueryCategory,
        subcategory: String
    ): EnrichmentProviderQuery? {
        val enrichmentProvider = getEnrichmentProvider(enrichmentProviderId = enrichmentProviderId) ?: return null
        return enrichmentProvider.searchQueries.firstOrNull {
            // Both the category and the subcategory must match, and the first search query in list
            // order wins.
            it.category == queryCategory && it.isQueryOfSearchSubcategory(subcategory)
        }
    }

    fun enrichmentProvidersHashCode(): Int {
        // Reflects registered providers only, because the store hashes just its own map.
        return EnrichmentProviderStore.enrichmentProvidersHashCode()
    }
}
