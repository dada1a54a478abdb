/*
 * Describes one named, typed value that an enrichment provider query reads from a JSON path, with
 * a selection flag, a description and an optional output attribute id. Instances are immutable and
 * serializable, and changes produce copies. The property also reports a fixed introspection
 * descriptor, type kind and type id to the introspection framework.
 */
package ai.garrovio.enrichment.domain.provider.query

import ai.garrovio.core.graph.introspection.base.SupportsIntrospection
import ai.garrovio.core.graph.introspection.kind.TypeKindEnum
import ai.garrovio.core.graph.introspection.kind.TypeKindProvider
import ai.garrovio.expressions.parser.domain.json.JsonPathExpression
import ai.garrovio.types.enrichment.EnrichmentOutputAttribute
import ai.garrovio.types.graph.expression.FieldType

import kotlinx.serialization.Serializable

@Serializable
data class EnrichmentProviderQueryProperty(
    val name: String,
    val type: FieldType,
    val path: JsonPathExpression,
    val isSelected: Boolean = true,
    val description: String = "",
    override val outputAttributeId: String? = null,
) : SupportsIntrospection, TypeKindProvider,
    EnrichmentOutputAttribute {
    override val introspectionDescriptor: EnrichmentProviderQueryPropertyIntrospection
        get() = EnrichmentProviderQueryPropertyIntrospection

    override val typeKind: TypeKindEnum
        get() = TypeKindEnum.Type

    override val typeId: String
        get() = "EnrichmentProviderQueryProperty"

    /**
     * Takes the path as a string and parses it into a JsonPathExpression. It lists description
     * before isSelected but passes them on in the primary order, and always leaves
     * outputAttributeId null.
     */
    constructor(
        name: String,
        type: FieldType,
        path: String,
        description: String = "",
        isSelected: Boolean = true,
    ) : this(name, type, JsonPathExpression(path), isSelected, description)

    // Marks the property as selected when its output attribute is among the given ones
    fun withAttributes(attributes: Set<String>): EnrichmentProviderQueryProperty = when {
        // Selection is only ever turned on, never off, and the same instance is returned when
        // nothing changes. For example, with isSelected false, id "a" and attributes {"a"}, a copy
        // is made; with attributes {"b"}, this is returned.
        isSelected -> this
        outputAttributeId == null -> this
        !attributes.contains(outputAttributeId) -> this
        else -> copy(isSelected = true)
    }

    companion object;
}
