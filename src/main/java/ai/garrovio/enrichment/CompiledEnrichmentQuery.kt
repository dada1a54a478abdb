/*
 * Holds the API key, provider and provider query resolved together for one enrichment call.
 */
package ai.garrovio.enrichment

import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKey
import ai.garrovio.enrichment.domain.provider.EnrichmentProvider
import ai.garrovio.enrichment.domain.provider.query.EnrichmentProviderQuery

/**
 * Every field defaults to its type's empty instance, so constructing it with no arguments is
 * valid.
 */
data class CompiledEnrichmentQuery(
    val enrichmentApiKey: EnrichmentApiKey = EnrichmentApiKey.empty,
    val enrichmentProvider: EnrichmentProvider = EnrichmentProvider.empty,
    val query: EnrichmentProviderQuery = EnrichmentProviderQuery.empty,
)
