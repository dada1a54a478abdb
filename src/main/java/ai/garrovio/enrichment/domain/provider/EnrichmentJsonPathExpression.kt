/*
 * Pairs a JSON path expression with dictionary-to-array flags and parses that expression into a
 * JsonPath.
 */
package ai.garrovio.enrichment.domain.provider

import ai.garrovio.expressions.parser.domain.json.JsonPathExpression
import ai.garrovio.expressions.parser.domain.json.JsonPathParsedFactory
import ai.garrovio.types.serialization.jsonpath.JsonPath
import kotlinx.serialization.Serializable

@Serializable
data class EnrichmentJsonPathExpression(
    val path: JsonPathExpression = JsonPathExpression.root,
    val transformDictionaryToArray: Boolean = false,
    val transformedDictionaryKeyName: String? = null,
) {

    /**
     * Parsed on first read, not at construction, so a bad expression only fails here; being
     * delegated, it is left out of equals, copy and serialization.
     */
    val jsonPath: JsonPath by lazy {
        JsonPathParsedFactory.parseJsonPath(expression = path.expression)
    }
}
