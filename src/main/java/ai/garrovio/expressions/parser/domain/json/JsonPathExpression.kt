package ai.garrovio.expressions.parser.domain.json

import ai.garrovio.core.graph.introspection.type.base.PrimitiveTypeIntrospection
import ai.garrovio.types.serialization.PlainStringSerializer
import ai.garrovio.types.serialization.jsonpath.JsonPath
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * A JSON path as written, such as "$.results[0].name"; serialized as that string.
 */
@Serializable(with = JsonPathExpression.Serializer::class)
data class JsonPathExpression(val expression: String) {
    object Serializer : PlainStringSerializer<JsonPathExpression>("JsonPathExpression", ::JsonPathExpression, { it.expression })

    companion object {
        val root = JsonPathExpression("$")
    }
}

data object JsonPathExpressionIntrospection : PrimitiveTypeIntrospection<JsonPathExpression> {
    override val defaultValue: JsonPathExpression = JsonPathExpression.root
}

object JsonPathParsedFactory {
    /**
     * Parses "$", ".field", "['field']" and "[index]" steps; a path without "$" starts at the root.
     * Throws IllegalArgumentException for any other text.
     */
    fun parseJsonPath(expression: String): JsonPath {
        val text = expression.trim()
        val steps = when {
            text.startsWith("$") -> text.substring(1)
            text.isEmpty() || text.startsWith("[") -> text
            else -> ".$text"
        }
        val segments = mutableListOf<JsonPath.Segment>()
        var i = 0
        while (i < steps.length) {
            if (steps[i] == '.') {
                var end = i + 1
                while (end < steps.length && steps[end] != '.' && steps[end] != '[') end++
                val name = steps.substring(i + 1, end)
                require(name.isNotEmpty()) { "Empty field name in JSON path '$expression'" }
                segments += JsonPath.Segment.Field(name)
                i = end
            } else if (steps[i] == '[') {
                val close = steps.indexOf(']', i)
                require(close > i) { "Unclosed '[' in JSON path '$expression'" }
                val inner = steps.substring(i + 1, close).trim()
                segments += if (inner.length >= 2 && (inner[0] == '\'' || inner[0] == '"') && inner.last() == inner[0]) {
                    JsonPath.Segment.Field(inner.substring(1, inner.length - 1))
                } else {
                    JsonPath.Segment.Index(
                        requireNotNull(inner.toIntOrNull()) { "Bad index '$inner' in JSON path '$expression'" }
                    )
                }
                i = close + 1
            } else {
                throw IllegalArgumentException("Unexpected '${steps[i]}' in JSON path '$expression'")
            }
        }
        return JsonPath(expression, segments)
    }
}

/**
 * Reads values out of JSON documents through JSON paths.
 */
class JsonPathExpressionUtils {
    /**
     * The value at the path as a T: a String reads a primitive's content, other types the element
     * itself. Null when the path misses or the value is of another type.
     */
    inline fun <reified T> jsonValueWithType(json: JsonElement, path: JsonPathExpression): T? {
        val value = JsonPathParsedFactory.parseJsonPath(path.expression).evaluate(json)
        return if (T::class == String::class) {
            (value as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content as T?
        } else {
            value as? T
        }
    }

    /**
     * The value at the path as text, or null when the text is not JSON or the path misses.
     */
    fun getValueFromJson(jsonString: String, jsonPathExpression: JsonPath): String? {
        val jsonElement = try {
            Json.parseToJsonElement(jsonString)
        } catch (e: IllegalArgumentException) {
            return null
        }
        return getValueFromJson(jsonElement, jsonPathExpression)
    }

    /**
     * A string reads as its content, JSON null as "null", an array or object as its compact JSON.
     */
    fun getValueFromJson(jsonElement: JsonElement, jsonPathExpression: JsonPath): String? =
        when (val value = jsonPathExpression.evaluate(jsonElement)) {
            null -> null
            is JsonPrimitive -> value.content
            else -> value.toString()
        }

    companion object {
        val default = JsonPathExpressionUtils()
    }
}
