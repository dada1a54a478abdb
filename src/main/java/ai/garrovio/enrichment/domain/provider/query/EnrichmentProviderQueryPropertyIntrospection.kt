/*
 * Describes EnrichmentProviderQueryProperty to the introspection layer. Its default instance is
 * assembled from the default of each field's own type introspection. Each of the five fields gets
 * a typed property descriptor that pairs its getter with that field's type introspection. The
 * descriptors are then collected into the properties list, and builders are created seeded with an
 * existing value.
 */
package ai.garrovio.enrichment.domain.provider.query

import ai.garrovio.core.graph.introspection.base.PropertyIntrospection
import ai.garrovio.core.graph.introspection.base.TypeIntrospectionBase
import ai.garrovio.core.graph.introspection.base.addField
import ai.garrovio.core.graph.introspection.type.base.BooleanTypeIntrospection
import ai.garrovio.core.graph.introspection.type.base.FieldTypeIntrospection
import ai.garrovio.core.graph.introspection.type.base.StringTypeIntrospection
import ai.garrovio.expressions.parser.domain.json.JsonPathExpression
import ai.garrovio.expressions.parser.domain.json.JsonPathExpressionIntrospection
import ai.garrovio.types.graph.expression.FieldType

object EnrichmentProviderQueryPropertyIntrospection
    : TypeIntrospectionBase<EnrichmentProviderQueryProperty>() {
    // Each field's default is taken from its type introspection, so changing one of those defaults
    // changes this composite default too.
    override val defaultValue = EnrichmentProviderQueryProperty(
        name = StringTypeIntrospection.defaultValue,
        type = FieldTypeIntrospection.defaultValue,
        path = JsonPathExpressionIntrospection.defaultValue,
        isSelected = BooleanTypeIntrospection.defaultValue,
        description = StringTypeIntrospection.defaultValue
    )

    val name: PropertyIntrospection<EnrichmentProviderQueryProperty, String> =
        addField(EnrichmentProviderQueryProperty::name, StringTypeIntrospection)
    val type: PropertyIntrospection<EnrichmentProviderQueryProperty, FieldType> =
        addField(EnrichmentProviderQueryProperty::type, FieldTypeIntrospection)
    val path: PropertyIntrospection<EnrichmentProviderQueryProperty, JsonPathExpression> =
        addField(EnrichmentProviderQueryProperty::path, JsonPathExpressionIntrospection)
    val isSelected: PropertyIntrospection<EnrichmentProviderQueryProperty, Boolean> =
        addField(EnrichmentProviderQueryProperty::isSelected, BooleanTypeIntrospection)
    val description: PropertyIntrospection<EnrichmentProviderQueryProperty, String> =
        addField(EnrichmentProviderQueryProperty::description, StringTypeIntrospection)

    // The list order is the order in which the properties are exposed; a descriptor declared above
    // but left out of this list is not exposed through properties.
    override val properties: List<PropertyIntrospection<EnrichmentProviderQueryProperty, Any?>> =
        listOf(name, type, path, isSelected, description)

    override fun createBuilder(
        value: EnrichmentProviderQueryProperty
    ): EnrichmentProviderQueryPropertyBuilder {
        // The builder starts from the supplied value, not from defaultValue.
        return EnrichmentProviderQueryPropertyBuilder(value)
    }
}
