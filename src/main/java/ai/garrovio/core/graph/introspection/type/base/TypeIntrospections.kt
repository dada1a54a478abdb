package ai.garrovio.core.graph.introspection.type.base

import ai.garrovio.core.graph.introspection.base.TypeIntrospection
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.PrimitiveType

/**
 * Describes a type that is read as a whole, with no properties of its own.
 */
interface PrimitiveTypeIntrospection<T> : TypeIntrospection<T>

data object StringTypeIntrospection : PrimitiveTypeIntrospection<String> {
    override val defaultValue: String = ""
}

data object BooleanTypeIntrospection : PrimitiveTypeIntrospection<Boolean> {
    override val defaultValue: Boolean = false
}

data object FieldTypeIntrospection : PrimitiveTypeIntrospection<FieldType> {
    override val defaultValue: FieldType = PrimitiveType.String
}
