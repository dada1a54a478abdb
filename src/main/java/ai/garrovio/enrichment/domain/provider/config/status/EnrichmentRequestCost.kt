/*
 * Holds serializable request cost settings: an optional fixed value, two optional JSON path
 * expressions, and a flag that defaults to false.
 */
package ai.garrovio.enrichment.domain.provider.config.status

import ai.garrovio.expressions.parser.domain.json.JsonPathExpression
import kotlinx.serialization.Serializable

@Serializable
data class EnrichmentRequestCost(
    val value: Double? = null,
    val path: JsonPathExpression? = null,
    val forcePerRequest: Boolean = false,
    val paidElementsPath: JsonPathExpression? = null,
)
