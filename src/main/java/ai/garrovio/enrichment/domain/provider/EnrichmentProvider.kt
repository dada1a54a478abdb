package ai.garrovio.enrichment.domain.provider

import ai.garrovio.core.graph.node.api.ApiHeaderPair
import ai.garrovio.enrichment.domain.provider.config.status.EnrichmentResponseStatusConfig
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaQuery
import ai.garrovio.enrichment.domain.provider.query.EnrichmentProviderQuery
import ai.garrovio.enrichment.domain.provider.query.EnrichmentRateLimitConfig
import ai.garrovio.types.identifiers.EnrichmentProviderId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryParameterId
import kotlinx.serialization.Serializable

/**
 * Data class describing an enrichment provider: a connection to an external service.
 */
@Serializable
public data class EnrichmentProvider(
    override val id: EnrichmentProviderId,
    override val name: String,

    val apiKeyParameters: EnrichmentApiKeyParameters,

    // Static headers applied to all HTTP calls, e.g. User-Agent, Accept, etc.
    val commonHeaders: List<ApiHeaderPair> = emptyList(),

    // What HTTP responses mean with respect to success or failure.
    val status: EnrichmentResponseStatusConfig = EnrichmentResponseStatusConfig(),

    // Global API rate limiting configuration, used to throttle calls across all query requests
    // for this provider, regardless of which query is being executed.
    val rateLimit: EnrichmentRateLimitConfig = EnrichmentRateLimitConfig(),

    val queries: List<EnrichmentProviderQuery> = emptyList(),

    // Those queries are handled a bit differently:
    //  - Their parameters are only related to querying for possible values of corresponding parameters in the queries list.
    val searchQueries: List<EnrichmentProviderQuery> = emptyList(),
) : EnrichmentMetaProvider {

    /**
     * Built on first access and cached for this instance; copy() yields a new instance that
     * rebuilds it. If two queries share an id, the last one in the list wins.
     */
    public val queriesById: Map<EnrichmentProviderQueryId, EnrichmentProviderQuery> by lazy {
        queries.associateBy { it.id }
    }

    public val searchQueriesById: Map<EnrichmentProviderQueryId, EnrichmentProviderQuery> by lazy {
        searchQueries.associateBy { it.id }
    }

    public fun findQueryById(
        queryId: EnrichmentProviderQueryId,
    ): EnrichmentProviderQuery? = queriesById[queryId]

    public fun findSearchQueryById(
        queryId: EnrichmentProviderQueryId,
    ): EnrichmentProviderQuery? = searchQueriesById[queryId]

    /**
     * Regular queries take precedence, so a search query is never returned when its id also exists
     * in queries.
     */
    public fun findQueryOrSearchQueryById(
        queryId: EnrichmentProviderQueryId,
    ): EnrichmentProviderQuery? = findQueryById(queryId) ?: findSearchQueryById(queryId)

    /**
     * Returns null if the query, the parameter or its possible-values config is absent. The first
     * parameter with a matching id is used.
     */
    public fun findEnrichmentMetaQuery(
        queryId: EnrichmentProviderQueryId,
        parameterId: EnrichmentProviderQueryParameterId
    ): EnrichmentMetaQuery? =
        findQueryOrSearchQueryById(queryId)
            ?.queryParameters
            ?.find { it.id == parameterId }
            ?.possibleValuesConfig?.metaQuery

    /**
     * Builds a new list on every call, regular queries first. An id present in both lists appears
     * twice.
     */
    public fun allQueries(): List<EnrichmentProviderQuery> = queries + searchQueries

    public companion object {
        /**
         * All optional fields keep their defaults, so this provider has no headers and no queries.
         */
        public val empty: EnrichmentProvider = EnrichmentProvider(
            id = EnrichmentProviderId.empty,
            name = "",
            apiKeyParameters = EnrichmentApiKeyParameters(),
        )
    }
}
