/*
 * Holds one serializable status-indicator rule made of a check action, a comparison value and a
 * JSON path, with STATUS_ONLY as the default action.
 */
package ai.garrovio.enrichment.domain.provider.config.status

import ai.garrovio.enrichment.domain.provider.EnrichmentJsonPathExpression
import kotlinx.serialization.Serializable

@Serializable
data class EnrichmentResponseStatusIndicatorRule(

    val action: StatusTextCheckAction = StatusTextCheckAction.STATUS_ONLY,

    val value: String = "",

    val path: EnrichmentJsonPathExpression = EnrichmentJsonPathExpression()
)
