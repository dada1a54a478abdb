/*
 * Builds an EnrichmentProviderQueryParameterDescriptor by editing an existing one. The builder is
 * constructed from a base descriptor and is passed
 * EnrichmentProviderQueryParameterDescriptorIntrospection. Its six properties are backed by
 * TPropertyDelegate. build() either assembles a new descriptor from all six values or returns the
 * base unchanged, depending on hasChanges().
 */
package ai.garrovio.enrichment.domain.provider.parameter

import ai.garrovio.core.graph.introspection.builder.ElementBuilder
import ai.garrovio.core.graph.introspection.builder.ElementBuilderMarker
import ai.garrovio.core.graph.introspection.builder.TPropertyDelegate
import ai.garrovio.core.graph.node.NodeReference
import ai.garrovio.expressions.graph.column.ColumnReferenceExpression
import ai.garrovio.expressions.primitive.PrimitiveValueExpression
import ai.garrovio.types.identifiers.EnrichmentProviderQueryParameterId

@ElementBuilderMarker
class EnrichmentProviderQueryFilterDescriptorBuilder(type: EnrichmentProviderQueryParameterDescriptor) :
        ElementBuilder<EnrichmentProviderQueryParameterDescriptor>(
            type,
            EnrichmentProviderQueryParameterDescriptorIntrospection,
        ) {
    var id: EnrichmentProviderQueryParameterId by TPropertyDelegate()
    var table: NodeReference by TPropertyDelegate()
    var column: ColumnReferenceExpression by TPropertyDelegate()

    @Deprecated(
        message = "Use uiManualList instead",
        replaceWith = ReplaceWith("uiManualList"),
    )
    /**
     * Still copied into every rebuilt descriptor alongside uiManualList, so both lists are carried
     * through a build even though callers are steered to uiManualList.
     */
    var manualList: List<PrimitiveValueExpression> by TPropertyDelegate()
    var uiManualList: List<FilteringValue> by TPropertyDelegate()
    var useManualList: Boolean by TPropertyDelegate()

    /**
     * When hasChanges() is false, the original baseElement instance itself is returned, so an
     * untouched builder yields no new descriptor.
     */
    override fun build(): EnrichmentProviderQueryParameterDescriptor =
        if (this.hasChanges()) {
            EnrichmentProviderQueryParameterDescriptor(
                id = id,
                useManualList = useManualList,
                table = table,
                column = column,
                manualList = manualList,
                uiManualList = uiManualList,
            )
        } else {
            baseElement
        }
}
