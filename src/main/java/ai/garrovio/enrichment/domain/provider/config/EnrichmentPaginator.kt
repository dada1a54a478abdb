/*
 * Says where pagination details sit in a provider response, each as an optional JSON path.
 */
package ai.garrovio.enrichment.domain.provider.config

import ai.garrovio.expressions.parser.domain.json.JsonPathExpression
import kotlinx.serialization.Serializable

/**
 * Each path defaults to null, so decoded configs may leave any of them out.
 */
@Serializable
data class EnrichmentPaginator(
    val currentPagePath: JsonPathExpression? = null,
    val pageSizePath: JsonPathExpression? = null,
    val totalRecordsPath: JsonPathExpression? = null,
    val totalPagesPath: JsonPathExpression? = null,
    val cursorPath: JsonPathExpression? = null,
)
