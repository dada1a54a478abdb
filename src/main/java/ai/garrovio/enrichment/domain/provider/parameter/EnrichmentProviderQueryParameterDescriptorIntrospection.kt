/*
 * Describes EnrichmentProviderQueryParameterDescriptor to the introspection framework. Each of its
 * six properties pairs a property object defined beside it with the introspection of its value
 * type. The properties list fixes their order. createBuilder hands out a builder whose unset
 * properties read the base descriptor through these same entries, found by name.
 */
package ai.garrovio.enrichment.domain.provider.parameter

import ai.garrovio.core.graph.introspection.base.PropertyIntrospection
import ai.garrovio.core.graph.introspection.base.TypeIntrospectionBase
import ai.garrovio.core.graph.introspection.base.addField
import ai.garrovio.core.graph.introspection.type.base.BooleanTypeIntrospection
import ai.garrovio.core.graph.node.NodeReference
import ai.garrovio.core.graph.node.NodeReferenceIntrospection
import ai.garrovio.enrichment.domain.provider.query.EnrichmentProviderQueryParameterIdIntrospection
import ai.garrovio.expressions.graph.column.ColumnReferenceExpression
import ai.garrovio.expressions.graph.column.ColumnReferenceExpressionIntrospection
import ai.garrovio.expressions.primitive.PrimitiveValueExpression
import ai.garrovio.expressions.primitive.PrimitiveValueExpressionIntrospection
import ai.garrovio.types.identifiers.EnrichmentProviderQueryParameterId
import kotlin.reflect.KProperty1

/**
 * Built on the property objects beside it; list properties name their element's introspection.
 */
object EnrichmentProviderQueryParameterDescriptorIntrospection :
    TypeIntrospectionBase<EnrichmentProviderQueryParameterDescriptor>() {

    /**
     * typed only changes the static type of the property object; a mismatch would show up when the
     * property is read, not here.
     */
    val id: PropertyIntrospection<EnrichmentProviderQueryParameterDescriptor, EnrichmentProviderQueryParameterId> =
        addField(typed(EnrichmentProviderQueryParameterDescriptorIntrospectionIdProperty), EnrichmentProviderQueryParameterIdIntrospection)
    /**
     * None of the six passes nullable, so each takes addField's default of false.
     */
    val useManualList: PropertyIntrospection<EnrichmentProviderQueryParameterDescriptor, Boolean> =
        addField(typed(EnrichmentProviderQueryParameterDescriptorIntrospectionUseManualListProperty), BooleanTypeIntrospection)
    val table: PropertyIntrospection<EnrichmentProviderQueryParameterDescriptor, NodeReference> =
        addField(typed(EnrichmentProviderQueryParameterDescriptorIntrospectionTableProperty), NodeReferenceIntrospection)
    val column: PropertyIntrospection<EnrichmentProviderQueryParameterDescriptor, ColumnReferenceExpression> =
        addField(typed(EnrichmentProviderQueryParameterDescriptorIntrospectionColumnProperty), ColumnReferenceExpressionIntrospection)
    val manualList: PropertyIntrospection<EnrichmentProviderQueryParameterDescriptor, List<PrimitiveValueExpression>> =
        addField(typed(EnrichmentProviderQueryParameterDescriptorIntrospectionManualListProperty), PrimitiveValueExpressionIntrospection)
    val uiManualList: PropertyIntrospection<EnrichmentProviderQueryParameterDescriptor, List<FilteringValue>> =
        addField(typed(EnrichmentProviderQueryParameterDescriptorIntrospectionUiManualListProperty), FilteringValueIntrospection)

    /**
     * Only the id is given, as the parameter id introspection's default; every other field takes
     * the descriptor's own constructor defaults.
     */
    override val defaultValue: EnrichmentProviderQueryParameterDescriptor =
        EnrichmentProviderQueryParameterDescriptor(EnrichmentProviderQueryParameterIdIntrospection.defaultValue)

    /**
     * TPropertyDelegate finds entries here by name and errors on a miss, so a builder property
     * left out of this list cannot be read until it is set.
     */
    override val properties: List<PropertyIntrospection<EnrichmentProviderQueryParameterDescriptor, Any?>> =
        listOf(id, useManualList, table, column, manualList, uiManualList)

    /**
     * The return type is narrowed to EnrichmentProviderQueryFilterDescriptorBuilder, so callers
     * get its typed properties without a cast.
     */
    override fun createBuilder(value: EnrichmentProviderQueryParameterDescriptor): EnrichmentProviderQueryFilterDescriptorBuilder =
        EnrichmentProviderQueryFilterDescriptorBuilder(value)

    /**
     * The star-projected property is cast to this descriptor and to the V that each field's
     * declared type infers at its call site.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <V> typed(property: KProperty1<*, *>) = property as KProperty1<EnrichmentProviderQueryParameterDescriptor, V>
}
