/*
 * Holds one enrichment call as a serializable value: request and requester ids, the key and
 * provider query to use, the query type, the outbound external API request and a total count.
 * Retry is off and page size is one unless set.
 */
package ai.garrovio.enrichment.domain

import ai.garrovio.core.graph.node.api.ExternalApiRequest
import ai.garrovio.enrichment.domain.provider.EnrichmentQueryType
import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId
import kotlinx.serialization.Serializable

@Serializable
data class EnrichmentRequest(
    val requestId: String,
    val requesterId: String,
    val enrichmentApiKeyId: EnrichmentApiKeyId,
    val enrichmentProviderQueryId: EnrichmentProviderQueryId,
    val queryType : EnrichmentQueryType,
    val externalApiRequest: ExternalApiRequest,
    val totalRequests: Int,
    val isRetry: Boolean = false,
    val requestedPageSize: Int = 1
){
    companion object {
        /**
         * A shared blank instance built from each identifier type's empty value, the QUERY type,
         * the default external request and a total of zero; isRetry and requestedPageSize keep
         * their defaults.
         */
        val empty =
            EnrichmentRequest(
                requestId = "",
                requesterId = "",
                enrichmentApiKeyId = EnrichmentApiKeyId.empty,
                enrichmentProviderQueryId = EnrichmentProviderQueryId.empty,
                queryType = EnrichmentQueryType.QUERY,
                externalApiRequest = ExternalApiRequest.defaultValue,
                totalRequests = 0
            )
    }
}
