/*
 * Declares rate limiting for enrichment provider calls, keyed by API key, provider, query and
 * requester. checkLimited returns an EnrichmentRateLimitInfo whose nextCallDelay is how long to
 * wait. updateRateLimits takes a provider response and returns a nullable response status.
 * resetRateLimits takes the same four identifiers.
 */
package ai.garrovio.enrichment.ratelimit

import ai.garrovio.enrichment.domain.EnrichmentResponse
import ai.garrovio.enrichment.domain.provider.EnrichmentResponseStatus
import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId

/**
 * All three methods take the same four identifiers. Only checkLimited and updateRateLimits also
 * take totalRequests, and only updateRateLimits receives the provider response.
 */
interface EnrichmentRateLimitService {
    /**
     * Check if the Enrichment Provider request is rate limited.
     */
    fun checkLimited(
        apiKeyId: EnrichmentApiKeyId,
        enrichmentProviderId: EnrichmentProviderId,
        queryId: EnrichmentProviderQueryId,
        requesterId: String,
        totalRequests: Int
    ): EnrichmentRateLimitInfo

    /**
     * Set the enrichment attempts rate limit.
     */
    fun updateRateLimits(
        apiKeyId: EnrichmentApiKeyId,
        enrichmentProviderId: EnrichmentProviderId,
        queryId: EnrichmentProviderQueryId,
        requesterId: String,
        totalRequests: Int,
        response: EnrichmentResponse
    ): EnrichmentResponseStatus?

    /**
     * Reset the enrichment attempts rate limit data.
     */
    fun resetRateLimits(
        apiKeyId: EnrichmentApiKeyId,
        enrichmentProviderId: EnrichmentProviderId,
        queryId: EnrichmentProviderQueryId,
        requesterId: String
    )
}
