/*
 * Serializable rate setting holding a request count per interval of seconds, plus a flag allowing
 * design time.
 */
package ai.garrovio.enrichment.domain.provider.query

import kotlinx.serialization.Serializable

@Serializable
data class EnrichmentRates(
    val requests: Int = 0,
    val intervalInSeconds: Long,
    val allowInDesignTime: Boolean = true
)
