package ai.garrovio.tools.config

import kotlinx.serialization.Serializable

/**
 * HTTP status codes from [from] to [to], both included; a single code when [to] is left out.
 */
@Serializable
data class StatusCodeRange(val from: Int, val to: Int = from) {
    operator fun contains(statusCode: Int): Boolean = statusCode in from..to
}
