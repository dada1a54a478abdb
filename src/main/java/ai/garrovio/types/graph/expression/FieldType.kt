package ai.garrovio.types.graph.expression

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The type of a value, written in JSON as {"type": "String"}, {"type": "Array"} and so on.
 */
@Serializable
sealed interface FieldType

@Serializable
sealed class PrimitiveType : FieldType {
    @Serializable @SerialName("Integer") data object Integer : PrimitiveType()
    @Serializable @SerialName("Float") data object Float : PrimitiveType()
    @Serializable @SerialName("Boolean") data object Boolean : PrimitiveType()
    @Serializable @SerialName("String") data object String : PrimitiveType()
}

@Serializable
@SerialName("Array")
data object ArrayType : FieldType

@Serializable
@SerialName("Object")
data object ObjectType : FieldType
