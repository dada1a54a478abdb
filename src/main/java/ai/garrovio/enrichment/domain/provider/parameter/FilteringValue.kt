/*
 * Serializable pair of displayed text and enrichment-specific value, reported to introspection as
 * a primitive kind.
 */
package ai.garrovio.enrichment.domain.provider.parameter

import ai.garrovio.core.graph.introspection.kind.TypeKindEnum
import ai.garrovio.core.graph.introspection.kind.TypeKindProvider

import kotlinx.serialization.Serializable

@Serializable
data class FilteringValue(val displayedValue: String, val enrichmentSpecificValue: String) : TypeKindProvider {
    override val typeKind: TypeKindEnum
        get() = TypeKindEnum.Primitive

    /**
     * Only the enrichment-specific value decides emptiness.
     */
    val isEmpty: Boolean
        get() = enrichmentSpecificValue.isEmpty()

    companion object {
        val empty: FilteringValue = FilteringValue("", "")
    }

    /**
     * Case-insensitive "true" yields true; anything else, including empty, yields false.
     */
    fun asBoolean(): Boolean {
        return enrichmentSpecificValue.toBoolean()
    }
}
