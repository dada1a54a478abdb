package ai.garrovio.expressions.primitive

import ai.garrovio.core.graph.introspection.type.base.PrimitiveTypeIntrospection
import kotlinx.serialization.Serializable

/**
 * A literal value, kept as the text it was written as.
 */
@Serializable
data class PrimitiveValueExpression(val expression: String)

data object PrimitiveValueExpressionIntrospection : PrimitiveTypeIntrospection<PrimitiveValueExpression> {
    override val defaultValue: PrimitiveValueExpression = PrimitiveValueExpression("")
}
