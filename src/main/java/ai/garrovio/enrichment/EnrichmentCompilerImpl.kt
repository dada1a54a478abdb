/*
 * Implements the compiler by passing provider and query lookups to EnrichmentProviderUtils and key
 * lookups to the fetcher. Compilation resolves the provider, the key and the query separately and
 * replaces each missing result with its empty instance, so callers always get a full bundle. The
 * category and name lookups pass straight through and keep their nulls. enrichmentHashCode
 * combines both sources into one number.
 */
package ai.garrovio.enrichment

import ai.garrovio.enrichment.domain.EnrichmentQueryCategory
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeyDescriptor
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeyDescriptorIntrospection
import ai.garrovio.enrichment.domain.provider.query.EnrichmentProviderQuery
import ai.garrovio.enrichment.domain.provider.utils.EnrichmentProviderUtils
import ai.garrovio.enrichment.provider.EnrichmentApiKeysFetcher
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKey
import ai.garrovio.enrichment.domain.provider.EnrichmentProvider
import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId

/**
 * The utils parameter defaults to the shared EnrichmentProviderUtils object and can be replaced by
 * passing another instance.
 */
class EnrichmentCompilerImpl(
    private val enrichmentApiKeysFetcher: EnrichmentApiKeysFetcher,
    private val enrichmentProviderUtils: EnrichmentProviderUtils = EnrichmentProviderUtils,
): EnrichmentCompiler {
    override fun compileEnrichmentQuery(
        enrichmentProviderId: EnrichmentProviderId,
        enrichmentApiKeyId: EnrichmentApiKeyId,
        enrichmentProviderQueryId: EnrichmentProviderQueryId,
    ): CompiledEnrichmentQuery {
        val enrichmentProvider: EnrichmentProvider =
            enrichmentProviderUtils.getEnrichmentProvider(enrichmentProviderId = enrichmentProviderId) ?: EnrichmentProvider.empty
        // The key is fetched by its own id, independently of the provider resolved above.
        val enrichmentProviderApiKey: EnrichmentApiKey =
            this.enrichmentApiKeysFetcher.getApiKeyByKeyId(keyId = enrichmentApiKeyId) ?: EnrichmentApiKey.empty
        // The query is looked up on the resolved provider, which may be the empty one, and a null
        // result becomes the empty query.
        val query = enrichmentProvider.findQueryOrSearchQueryById(queryId = enrichmentProviderQueryId) ?: EnrichmentProviderQuery.empty
        return CompiledEnrichmentQuery(
            enrichmentApiKey = enrichmentProviderApiKey,
            enrichmentProvider = enrichmentProvider,
            query = query,
        )
    }

    override fun getDefaultApiKey(
        enrichmentProviderId: EnrichmentProviderId,
    ): EnrichmentApiKeyDescriptor {
        // Only the id and name are copied into the descriptor; when there is no default key, the
        // introspection default is returned instead of null.
        return this.enrichmentApiKeysFetcher.getDefaultApiKeyByProviderId(providerId = enrichmentProviderId)
            ?.let { apiKey -> EnrichmentApiKeyDescriptor(id = apiKey.id, name = apiKey.name) }
            ?: EnrichmentApiKeyDescriptorIntrospection.defaultValue
    }

    /**
     * Unlike compileEnrichmentQuery, this lookup and the next two return the utility's nullable
     * result unchanged.
     */
    override fun getSearchQueryByCategory(
        enrichmentProviderId: EnrichmentProviderId,
        queryCategory: EnrichmentQueryCategory,
        subcategory: String,
    ): EnrichmentProviderQuery? =
        this.enrichmentProviderUtils.getEnrichmentProviderSearchQueryByCategory(
            enrichmentProviderId = enrichmentProviderId,
            queryCategory = queryCategory,
            subcategory = subcategory,
        )

    override fun getEnrichmentQueryByCategory(
        enrichmentProviderId: EnrichmentProviderId,
        queryCategory: EnrichmentQueryCategory,
    ): EnrichmentProviderQuery? =
        this.enrichmentProviderUtils.getEnrichmentProviderQueryByCategory(
            enrichmentProviderId = enrichmentProviderId,
            queryCategory = queryCategory,
        )

    override fun getEnrichmentQueryByName(
        enrichmentProviderId: EnrichmentProviderId,
        queryName: String,
    ): EnrichmentProviderQuery? =
        this.enrichmentProviderUtils.getEnrichmentProviderQueryByName(
            enrichmentProviderId = enrichmentProviderId,
            queryName = queryName,
        )

    override fun enrichmentHashCode(): Int {
        // Adds the two hash codes with Int overflow wrapping, so 2_000_000_000 + 500_000_000
        // yields -1_794_967_296.
        return this.enrichmentProviderUtils.enrichmentProvidersHashCode() + this.enrichmentApiKeysFetcher.hashCode()
    }
}
