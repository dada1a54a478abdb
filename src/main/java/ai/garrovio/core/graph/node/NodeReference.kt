package ai.garrovio.core.graph.node

import ai.garrovio.core.graph.introspection.type.base.PrimitiveTypeIntrospection
import kotlinx.serialization.Serializable

/**
 * A reference to a node of the graph, such as a table, by the node's id; empty refers to none.
 */
@Serializable
data class NodeReference(val nodeId: String = "")

data object NodeReferenceIntrospection : PrimitiveTypeIntrospection<NodeReference> {
    override val defaultValue: NodeReference = NodeReference()
}
