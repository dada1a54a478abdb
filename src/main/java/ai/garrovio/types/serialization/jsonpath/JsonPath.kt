package ai.garrovio.types.serialization.jsonpath

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * A parsed JSON path: the steps from the root "$" through object fields and array indexes.
 */
class JsonPath(val expression: String, private val segments: List<Segment>) {
    sealed interface Segment {
        data class Field(val name: String) : Segment
        data class Index(val index: Int) : Segment
    }

    /**
     * The element at this path, or null where a step is missing.
     */
    fun evaluate(root: JsonElement): JsonElement? = segments.fold(root as JsonElement?) { current, segment ->
        when (segment) {
            is Segment.Field -> (current as? JsonObject)?.get(segment.name)
            is Segment.Index -> (current as? JsonArray)?.getOrNull(segment.index)
        }
    }

    override fun toString(): String = expression
}
