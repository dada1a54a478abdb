/*
 * Serializable status config that pairs a list of status indicators, empty by default, with a
 * fallback status built with no arguments.
 */
package ai.garrovio.enrichment.domain.provider.config.status

import ai.garrovio.enrichment.domain.provider.EnrichmentResponseStatus
import ai.garrovio.enrichment.domain.provider.EnrichmentResponseStatusType
import kotlinx.serialization.Serializable

@Serializable
data class EnrichmentResponseStatusConfig(
    val statuses: List<EnrichmentResponseStatusIndicator> = emptyList(),
    val default: EnrichmentResponseStatus = EnrichmentResponseStatus(),
) {
    /**
     * Returns the first indicator whose status matches, so earlier duplicates win, or null when
     * nothing matches.
     */
    fun findByStatusType(statusType: EnrichmentResponseStatusType): EnrichmentResponseStatusIndicator? =
        statuses.find { it.status == statusType }
}
