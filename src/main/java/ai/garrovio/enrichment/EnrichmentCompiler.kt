/*
 * Declares lookups that resolve enrichment providers, their API keys and their queries by id,
 * category or name. compileEnrichmentQuery returns a non-null bundle, while the query lookups
 * return null when nothing matches.
 */
package ai.garrovio.enrichment

import ai.garrovio.enrichment.domain.EnrichmentQueryCategory
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeyDescriptor
import ai.garrovio.enrichment.domain.provider.query.EnrichmentProviderQuery
import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId

interface EnrichmentCompiler {
    fun compileEnrichmentQuery(
        enrichmentProviderId: EnrichmentProviderId,
        enrichmentApiKeyId: EnrichmentApiKeyId,
        enrichmentProviderQueryId: EnrichmentProviderQueryId,
    ): CompiledEnrichmentQuery
    /**
     * Returns a descriptor rather than a nullable, so implementations must supply a fallback when
     * no default key exists.
     */
    fun getDefaultApiKey(enrichmentProviderId: EnrichmentProviderId): EnrichmentApiKeyDescriptor
    /**
     * The subcategory narrows the search-query lookup beyond the category alone.
     */
    fun getSearchQueryByCategory(
        enrichmentProviderId: EnrichmentProviderId,
        queryCategory: EnrichmentQueryCategory,
        subcategory: String,
    ): EnrichmentProviderQuery?
    fun getEnrichmentQueryByCategory(
        enrichmentProviderId: EnrichmentProviderId,
        queryCategory: EnrichmentQueryCategory,
    ): EnrichmentProviderQuery?
    fun getEnrichmentQueryByName(
        enrichmentProviderId: EnrichmentProviderId,
        queryName: String,
    ): EnrichmentProviderQuery?
    fun enrichmentHashCode(): Int
}
