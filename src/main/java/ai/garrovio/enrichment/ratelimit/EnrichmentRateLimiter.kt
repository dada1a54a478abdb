/*
 * Throttles enrichment requests per API key, or per API key and query, using in-memory monotonic
 * cooldown marks. Each public method compiles the query and picks one rate from the query's rates,
 * or from the provider's when the query has none. That rate gives a per-request interval and a
 * cooldown key. checkLimited runs before a request: it returns the wait left on an active
 * cooldown, lengthening it for requesters already delayed, and clears the state once the cooldown
 * has passed. updateRateLimits runs after a response to restart the cooldown, classify the
 * response and set a retry flag, and resetRateLimits halves the grown interval.
 */
package ai.garrovio.enrichment.ratelimit

import ai.garrovio.enrichment.CompiledEnrichmentQuery
import ai.garrovio.enrichment.EnrichmentCompiler
import ai.garrovio.enrichment.domain.EnrichmentResponse
import ai.garrovio.enrichment.domain.provider.EnrichmentProvider
import ai.garrovio.enrichment.domain.provider.EnrichmentResponseStatus
import ai.garrovio.enrichment.domain.provider.query.EnrichmentProviderQuery
import ai.garrovio.enrichment.domain.provider.query.EnrichmentRateLimitConfig
import ai.garrovio.enrichment.domain.provider.query.EnrichmentRates
import ai.garrovio.enrichment.domain.provider.utils.EnrichmentResponseStatusProcessor
import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.toDuration

/**
 * Holds all limiter state in unsynchronized in-memory maps and sets, so limits apply only within
 * this instance.
 */
class EnrichmentRateLimiter(
    private val enrichmentCompiler: EnrichmentCompiler,
    private val enrichmentResponseStatusProcessor: EnrichmentResponseStatusProcessor
) : EnrichmentRateLimitService {

    /**
     * key - api key, or api key plus query id for query-level limits
     */
    private val requestsCooldown = mutableMapOf<String, TimeSource.Monotonic.ValueTimeMark>()
    /**
     * Interval last used to extend each cooldown key; it grows through saveInterval and shrinks
     * through resetRateLimits.
     */
    private val intervalBetweenRequests = mutableMapOf<String, Duration>()
    /**
     * Requester ids already delayed at least once. They are stored without their cooldown key, so
     * one id counts across all keys.
     */
    private val requesters = mutableSetOf<String>()
    /**
     * Cooldown keys whose last updateRateLimits call returned retry as true.
     */
    private val alreadyRequested = mutableSetOf<String>()

    override fun checkLimited(
        apiKeyId: EnrichmentApiKeyId,
        enrichmentProviderId: EnrichmentProviderId,
        queryId: EnrichmentProviderQueryId,
        requesterId: String,
        totalRequests: Int
    ): EnrichmentRateLimitInfo {
        val enrichmentInfo= enrichmentCompiler.compileEnrichmentQuery(
            enrichmentProviderId = enrichmentProviderId,
            enrichmentApiKeyId = apiKeyId,
            enrichmentProviderQueryId = queryId
        )

        // With no usable rates, only the configured minimum interval applies, and no cooldown
        // state is read or written.
        val suitableRateLimit = getSuitableRateLimit(totalRequests, enrichmentInfo)
            ?: return emptyRateLimitConfig(enrichmentInfo)

        // The rate's base interval; for example, 60 seconds over 10 requests gives 6000 ms.
        val interval = getInterval(suitableRateLimit.first)
        val cooldownKey = getCooldownKey(suitableRateLimit, enrichmentInfo)
        val cooldown = requestsCooldown[cooldownKey]
        if (cooldown != null) {
            if (!cooldown.hasPassedNow()) {
                // The cooldown is extended by the interval saveInterval stored, which doubles for a
                // requester that is already waiting.
                updateCooldown(cooldownKey, saveInterval(requesterId, cooldownKey, interval))
                // Negated elapsed time of a future mark is the time left until it. This reads the
                // mark updateCooldown just set, so a caller that waits the delay is let through.
                val delay = -requestsCooldown.getValue(cooldownKey).elapsedNow()
                return EnrichmentRateLimitInfo(delay)
            } else {
                // Once the cooldown has passed, the key's stored interval and the requester's
                // delayed status are dropped, so the next delay starts again from the base
                // interval.
                requestsCooldown.remove(cooldownKey)
                intervalBetweenRequests.remove(cooldownKey)
                requesters.remove(requesterId)
            }
        }

        return EnrichmentRateLimitInfo.empty
    }

    override fun updateRateLimits(
        apiKeyId: EnrichmentApiKeyId,
        enrichmentProviderId: EnrichmentProviderId,
        queryId: EnrichmentProviderQueryId,
        requesterId: String,
        totalRequests: Int,
        response: EnrichmentResponse
    ): EnrichmentResponseStatus? {
        val enrichmentInfo= enrichmentCompiler.compileEnrichmentQuery(
            enrichmentProviderId = enrichmentProviderId,
            enrichmentApiKeyId = apiKeyId,
            enrichmentProviderQueryId = queryId
        )

        val suitableRateLimit = getSuitableRateLimit(totalRequests, enrichmentInfo) ?: return null
        val cooldownKey = getCooldownKey(suitableRateLimit, enrichmentInfo)
        // Each handled response restarts the cooldown from now at the base interval. A doubled
        // interval from checkLimited is not used here.
        updateCooldown(cooldownKey, getInterval(suitableRateLimit.first))

        // Query indicators come before provider indicators, and a null response body is passed as
        // an empty string.
        val indicators = enrichmentInfo.query.rateLimit.indicators + enrichmentInfo.enrichmentProvider.rateLimit.indicators
        val status = enrichmentResponseStatusProcessor
            .applyIndicators(indicators, response.statusCode, response.response ?: "")
        val retry = needRetry(cooldownKey)
        // Returns null when the processor gives no status; the retry toggle has still changed in
        // that case.
        return status?.copy(retry = retry)
    }

    /**
     * Alternates per key: the first call returns true and marks the key, the next returns false
     * and unmarks it. Consecutive responses on one key therefore alternate between retry and no
     * retry.
     */
    private fun needRetry(cooldownKey: String): Boolean {
        val retry = !alreadyRequested.contains(cooldownKey)

        if (retry) {
            alreadyRequested.add(cooldownKey)
        } else {
            alreadyRequested.remove(cooldownKey)
        }
        return retry
    }

    override fun resetRateLimits(
        apiKeyId: EnrichmentApiKeyId,
        enrichmentProviderId: EnrichmentProviderId, queryId: EnrichmentProviderQueryId,
        requesterId: String
    ) {
        val enrichmentInfo = enrichmentCompiler.compileEnrichmentQuery(
            enrichmentProviderId = enrichmentProviderId,
            enrichmentApiKeyId = apiKeyId,
            enrichmentProviderQueryId = queryId
        )

        // A total of 0 selects the rate with the fewest requests above zero, which can be a
        // different key than the request used if its total picked another rate.
        val suitableRateLimit = getSuitableRateLimit(0, enrichmentInfo) ?: return
        val cooldownKey = getCooldownKey(suitableRateLimit, enrichmentInfo)
        // With 24 s stored this leaves 12 s. A missing entry halves to zero, which removes the
        // key's interval and retry marker.
        val cooldown = (intervalBetweenRequests[cooldownKey] ?: Duration.ZERO) / 2
        if (cooldown <= Duration.ZERO) {
            intervalBetweenRequests.remove(cooldownKey)
            alreadyRequested.remove(cooldownKey)
        } else {
            intervalBetweenRequests[cooldownKey] = cooldown
        }
        requesters.remove(requesterId)

    }

    /**
     * Requests is the divisor, so a rate with zero requests cannot be handled here.
     */
    private fun getInterval(suitableRateLimit: EnrichmentRates): Duration {
        return (suitableRateLimit.intervalInSeconds * 1000 / suitableRateLimit.requests)
            .toDuration(DurationUnit.MILLISECONDS)
    }

    /**
     * The Boolean is true for provider-level rates, which share one cooldown across all queries on
     * the API key.
     */
    private fun getCooldownKey(
        suitableRateLimit: Pair<EnrichmentRates, Boolean>,
        enrichmentInfo: CompiledEnrichmentQuery
    ): String {
        return if (suitableRateLimit.second) enrichmentInfo.enrichmentApiKey.key
        else enrichmentInfo.enrichmentApiKey.key + enrichmentInfo.query.id
    }

    /**
     * Picks the rate with the fewest requests that is still greater than totalRequests, or the
     * largest rate if none is. With rates of 5 and 50, a total of 3 picks 5, while 10 or 100 picks
     * 50.
     */
    private fun getSuitableRateLimit(
        totalRequests: Int,
        enrichmentInfo: CompiledEnrichmentQuery
    ): Pair<EnrichmentRates, Boolean>? {
        val (rateLimitConfig, isProviderLevel) = getRateLimitConfig(enrichmentInfo.query, enrichmentInfo.enrichmentProvider)
        // Only rates with allowInDesignTime set are used. If the filter leaves nothing, the result
        // is null, just as with no config.
        val rates = rateLimitConfig?.rates?.filter { it.allowInDesignTime } ?: return null
        if (rates.isEmpty()) return null
        val suitableRateLimit =
            rates.filter { totalRequests < it.requests }.minByOrNull { it.requests } ?: rates.maxBy { it.requests }
        return suitableRateLimit to isProviderLevel
    }

    private fun updateCooldown(
        cooldownKey: String,
        interval: Duration
    ) {
        requestsCooldown[cooldownKey] = TimeSource.Monotonic.markNow() + interval
    }

    /**
     * A requester's first delay on a key uses the base interval, and each later delay doubles the
     * stored one, for example 6 s, then 12 s, then 24 s.
     */
    private fun saveInterval(
        requesterId: String,
        cooldownKey: String,
        baseInterval: Duration
    ): Duration {
        return if (requesters.contains(requesterId)) {
            val interval = (intervalBetweenRequests[cooldownKey] ?: baseInterval) * 2
            intervalBetweenRequests[cooldownKey] = interval
            interval
        } else {
            requesters.add(requesterId)
            intervalBetweenRequests[cooldownKey] = baseInterval
            baseInterval
        }
    }

    /**
     * The query's minimum interval is used when set, else the provider's, else no delay.
     */
    private fun emptyRateLimitConfig(enrichmentInfo: CompiledEnrichmentQuery): EnrichmentRateLimitInfo {
        return enrichmentInfo.query.rateLimit.minimumIntervalMs?.let {
            EnrichmentRateLimitInfo(it.toDuration(DurationUnit.MILLISECONDS))
        } ?: enrichmentInfo.enrichmentProvider.rateLimit.minimumIntervalMs?.let {
            EnrichmentRateLimitInfo(it.toDuration(DurationUnit.MILLISECONDS))
        } ?: EnrichmentRateLimitInfo.empty
    }

    private fun getRateLimitConfig(
        enrichmentProviderQuery: EnrichmentProviderQuery,
        enrichmentProvider: EnrichmentProvider
    ): Pair<EnrichmentRateLimitConfig?, Boolean> {
        // A query config without rates falls through to the provider's. The provider's config
        // becomes null if it has no rates either.
        val queryRateLimit = enrichmentProviderQuery.rateLimit.takeIf { it.rates.isNotEmpty() }
        return if (queryRateLimit != null) queryRateLimit to false
        else enrichmentProvider.rateLimit.takeIf { it.rates.isNotEmpty() } to true
    }
}
