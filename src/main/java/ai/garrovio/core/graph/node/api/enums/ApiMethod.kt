/*
 * Names the HTTP methods GET and POST, serialized by name.
 */
package ai.garrovio.core.graph.node.api.enums

import kotlinx.serialization.Serializable

@Serializable
enum class ApiMethod { GET, POST }
