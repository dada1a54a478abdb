package ai.garrovio.core.graph.node.api

import ai.garrovio.core.graph.introspection.type.base.PrimitiveTypeIntrospection
import ai.garrovio.types.serialization.PlainStringSerializer
import kotlinx.serialization.Serializable

@Serializable
data class ApiHeaderPair(val name: String, val value: String)

/**
 * An HTTP request to an external API: its path with any query string, and its headers.
 */
@Serializable
data class ExternalApiRequest(
    val path: String = "",
    val headers: List<ApiHeaderPair> = emptyList(),
) {
    fun addHeaders(headers: List<ApiHeaderPair>): ExternalApiRequest = copy(headers = this.headers + headers)

    companion object {
        val defaultValue = ExternalApiRequest()
    }
}

/**
 * The path template of a request, written in JSON as a plain string.
 */
@Serializable(with = PathType.Serializer::class)
data class PathType(val path: String) {
    object Serializer : PlainStringSerializer<PathType>("PathType", ::PathType, { it.path })
}

data object PathTypeIntrospection : PrimitiveTypeIntrospection<PathType> {
    override val defaultValue: PathType = PathType("")
}

/**
 * The body template of a request, written in JSON as a plain string.
 */
@Serializable(with = BodyType.Serializer::class)
data class BodyType(val body: String) {
    object Serializer : PlainStringSerializer<BodyType>("BodyType", ::BodyType, { it.body })
}

data object BodyTypeIntrospection : PrimitiveTypeIntrospection<BodyType> {
    override val defaultValue: BodyType = BodyType("")
}
