package ai.garrovio.enrichment.ratelimit

import kotlin.time.Duration

/**
 * Details about the rate limit of an enrichment provider.
 */
data class EnrichmentRateLimitInfo(
    /**
     * Duration to wait before making the next call to the enrichment provider.
     */
    val nextCallDelay: Duration
) {
    /**
     * Check if the rate limit is limited.
     */
    val isLimited = nextCallDelay > Duration.ZERO

    /**
     * A zero delay gives isLimited false. Only a strictly positive delay counts as limited, so a
     * negative delay does not.
     */
    companion object {
        /**
         * Empty rate limit info.
         */
        val empty = EnrichmentRateLimitInfo(nextCallDelay = Duration.ZERO)
    }
}
