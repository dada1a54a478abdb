/*
 * A serializable value that identifies an enrichment provider by id alone. It reports the Type
 * kind and points introspection at EnrichmentProviderDescriptorIntrospection, whose default value
 * isDefault compares against.
 */
package ai.garrovio.enrichment.domain.provider

import ai.garrovio.core.graph.introspection.base.SupportsIntrospection
import ai.garrovio.core.graph.introspection.kind.TypeKindEnum
import ai.garrovio.core.graph.introspection.kind.TypeKindProvider
import ai.garrovio.types.identifiers.EnrichmentProviderId
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("EnrichmentProviderDescriptor")
data class EnrichmentProviderDescriptor(
    val id: EnrichmentProviderId,
) : SupportsIntrospection, TypeKindProvider {

    override val typeKind get() = TypeKindEnum.Type
    override val introspectionDescriptor get() = EnrichmentProviderDescriptorIntrospection

    /**
     * Uses data-class equality, so any descriptor whose id equals the default's id counts as
     * default.
     */
    fun isDefault(): Boolean {
        return this == introspectionDescriptor.defaultValue
    }
}
