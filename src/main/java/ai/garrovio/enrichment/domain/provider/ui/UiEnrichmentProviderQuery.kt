/*
 * Turns a provider query into a serializable record for the UI and tags it with the id of the
 * provider it belongs to. The secondary constructor does the mapping. Most fields keep their
 * names, but displayName becomes name and rateLimit becomes rateLimitConfig.
 */
package ai.garrovio.enrichment.domain.provider.ui

import ai.garrovio.enrichment.domain.EnrichmentQueryCategory
import ai.garrovio.enrichment.domain.provider.parameter.EnrichmentProviderQueryFilter
import ai.garrovio.enrichment.domain.provider.query.EnrichmentPreviewSettings
import ai.garrovio.enrichment.domain.provider.query.EnrichmentProviderQuery
import ai.garrovio.enrichment.domain.provider.query.EnrichmentProviderQueryProperty
import ai.garrovio.enrichment.domain.provider.query.EnrichmentRateLimitConfig
import ai.garrovio.types.identifiers.EnrichmentProviderId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId
import kotlinx.serialization.Serializable

/**
 * kotlinx serialization uses each property name as the key by default, so renaming a property
 * changes the shape that consumers receive.
 */
@Serializable
data class UiEnrichmentProviderQuery(
    val id: EnrichmentProviderQueryId,
    val name: String,
    val description: String,
    val docsUrl: String,
    val category: EnrichmentQueryCategory,
    val queryParameters: List<EnrichmentProviderQueryFilter>,
    val outputProperties: List<EnrichmentProviderQueryProperty>,
    val rateLimitConfig: EnrichmentRateLimitConfig,
    val previewSettings: EnrichmentPreviewSettings,
    val providerId: EnrichmentProviderId
) {
    /**
     * The provider id comes from the caller, not the query. Nothing here checks that the given
     * provider actually owns this query.
     */
    constructor(enrichmentProviderQuery: EnrichmentProviderQuery, enrichmentProviderId: EnrichmentProviderId) : this(
        id = enrichmentProviderQuery.id,
        name = enrichmentProviderQuery.displayName,
        description = enrichmentProviderQuery.description,
        docsUrl = enrichmentProviderQuery.docsUrl,
        category = enrichmentProviderQuery.category,
        queryParameters = enrichmentProviderQuery.queryParameters,
        outputProperties = enrichmentProviderQuery.outputProperties,
        rateLimitConfig = enrichmentProviderQuery.rateLimit,
        previewSettings = enrichmentProviderQuery.previewSettings,
        providerId = enrichmentProviderId
    )
}
