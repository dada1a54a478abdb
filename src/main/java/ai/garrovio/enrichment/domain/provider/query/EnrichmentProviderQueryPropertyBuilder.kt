/*
 * Edits an existing EnrichmentProviderQueryProperty through delegated mutable properties and turns
 * the result back into a property. The base element and
 * EnrichmentProviderQueryPropertyIntrospection are passed to ElementBuilder.
 */
package ai.garrovio.enrichment.domain.provider.query

import ai.garrovio.core.graph.introspection.builder.ElementBuilder
import ai.garrovio.core.graph.introspection.builder.ElementBuilderMarker
import ai.garrovio.core.graph.introspection.builder.TPropertyDelegate
import ai.garrovio.expressions.parser.domain.json.JsonPathExpression
import ai.garrovio.types.graph.expression.FieldType

@ElementBuilderMarker
class EnrichmentProviderQueryPropertyBuilder(type: EnrichmentProviderQueryProperty) :
    ElementBuilder<EnrichmentProviderQueryProperty>(type, EnrichmentProviderQueryPropertyIntrospection) {
    var name by TPropertyDelegate<String>()
    var type by TPropertyDelegate<FieldType>()
    var path by TPropertyDelegate<JsonPathExpression>()
    var isSelected by TPropertyDelegate<Boolean>()
    var description by TPropertyDelegate<String>()

    /**
     * Without changes the base instance itself is returned. Otherwise a new property is built, and
     * outputAttributeId is copied from the base because the builder has no field to edit it.
     */
    override fun build(): EnrichmentProviderQueryProperty = when (hasChanges()) {
        true -> EnrichmentProviderQueryProperty(
            name = name,
            type = type,
            path = path,
            isSelected = isSelected,
            description = description,
            outputAttributeId = baseElement.outputAttributeId,
        )

        false -> baseElement
    }
}
