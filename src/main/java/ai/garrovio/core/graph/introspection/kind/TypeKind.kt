package ai.garrovio.core.graph.introspection.kind

import kotlinx.serialization.Serializable

@Serializable
enum class TypeKindEnum { Primitive, Type }

/**
 * An element that tells its kind of type, and the id of its type: by default its class name.
 */
interface TypeKindProvider {
    val typeKind: TypeKindEnum

    val typeId: String get() = this::class.simpleName.orEmpty()
}
