package ai.garrovio.expressions.graph.column

import ai.garrovio.core.graph.introspection.type.base.PrimitiveTypeIntrospection
import kotlinx.serialization.Serializable

/**
 * A reference to a column by its name; empty refers to none.
 */
@Serializable
data class ColumnReferenceExpression(val columnName: String = "")

data object ColumnReferenceExpressionIntrospection : PrimitiveTypeIntrospection<ColumnReferenceExpression> {
    override val defaultValue: ColumnReferenceExpression = ColumnReferenceExpression()
}
