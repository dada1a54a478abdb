/*
 * Describes one query parameter of an enrichment provider, which takes its values either from a
 * manual list or from a table and column reference. Manual values are read from uiManualList first
 * and fall back to converting the deprecated manualList. The companion builds a descriptor from a
 * filter, and the emptiness checks compare fields against the introspection defaults.
 */
package ai.garrovio.enrichment.domain.provider.parameter

import ai.garrovio.core.graph.introspection.base.SupportsIntrospection
import ai.garrovio.core.graph.introspection.kind.TypeKindEnum
import ai.garrovio.core.graph.introspection.kind.TypeKindProvider
import ai.garrovio.core.graph.node.NodeReference
import ai.garrovio.core.graph.node.NodeReferenceIntrospection
import ai.garrovio.expressions.graph.column.ColumnReferenceExpression
import ai.garrovio.expressions.graph.column.ColumnReferenceExpressionIntrospection
import ai.garrovio.expressions.primitive.PrimitiveValueExpression
import ai.garrovio.types.identifiers.EnrichmentProviderQueryParameterId
import kotlinx.serialization.Serializable

@Serializable
data class EnrichmentProviderQueryParameterDescriptor(
    val id: EnrichmentProviderQueryParameterId,
    val useManualList: Boolean = true,
    val table: NodeReference = NodeReferenceIntrospection.defaultValue,
    val column: ColumnReferenceExpression = ColumnReferenceExpressionIntrospection.defaultValue,
    @Deprecated("Use uiManualList instead", ReplaceWith("uiManualList"))
    val manualList: List<PrimitiveValueExpression> = listOf(),
    val uiManualList: List<FilteringValue> = listOf(),
) : SupportsIntrospection, TypeKindProvider {

    override val typeKind: TypeKindEnum = TypeKindEnum.Type
    override val typeId: String = "EnrichmentProviderQueryFilterDescriptor"

    override val introspectionDescriptor
        get() = EnrichmentProviderQueryParameterDescriptorIntrospection

    // Prefers uiManualList; otherwise converts the legacy manualList into filtering values.
    fun manualListValues(): List<FilteringValue> = when {
        uiManualList.isNotEmpty() -> uiManualList
        manualList.isNotEmpty() -> manualList.map {
            // Each legacy expression fills both arguments of the FilteringValue.
            FilteringValue(it.expression, it.expression)
        }

        else -> listOf()
    }

    /**
     * Returns FilteringValue.empty when both lists are empty, so callers never receive null.
     */
    fun firstOfManualList(): FilteringValue {
        return manualListValues().firstOrNull() ?: FilteringValue.empty
    }

    /**
     * True only when both lists are empty; useManualList is not consulted.
     */
    val isManualListEmpty
        get() = manualList.isEmpty() && uiManualList.isEmpty()

    /**
     * Ignores id and useManualList; a descriptor counts as empty only while table and column still
     * equal their introspection defaults and both lists are empty.
     */
    fun isEmpty(): Boolean {
        return table == NodeReferenceIntrospection.defaultValue &&
                column == ColumnReferenceExpressionIntrospection.defaultValue &&
                manualList.isEmpty() && uiManualList.isEmpty()
    }

    companion object {

        /**
         * Only id and uiManualList are set, so useManualList stays true and table and column keep
         * their defaults.
         */
        fun fromEnrichmentQueryParameter(parameter: EnrichmentProviderQueryFilter): EnrichmentProviderQueryParameterDescriptor {
            return EnrichmentProviderQueryParameterDescriptor(
                id = parameter.id,
                uiManualList = parameter.defaultManualList()
            )
        }
    }
}
