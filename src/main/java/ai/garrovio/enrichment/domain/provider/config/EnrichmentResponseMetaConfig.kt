/*
 * Optionally points, by JSON path, to the total record count in a provider response.
 */
package ai.garrovio.enrichment.domain.provider.config

import ai.garrovio.expressions.parser.domain.json.JsonPathExpression
import kotlinx.serialization.Serializable

@Serializable
data class EnrichmentResponseMetaConfig(
    val totalRecordsPath: JsonPathExpression? = null,
)
