/*
 * Serializable API key descriptor holding an id and a name, which reports a shared introspection
 * object and the Type kind, and checks its id against the empty and demo ids.
 */
package ai.garrovio.enrichment.domain.apikey

import ai.garrovio.core.graph.introspection.base.SupportsIntrospection
import ai.garrovio.core.graph.introspection.kind.TypeKindEnum
import ai.garrovio.core.graph.introspection.kind.TypeKindProvider
import ai.garrovio.types.identifiers.EnrichmentApiKeyId

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("EnrichmentApiKeyDescriptor")
data class EnrichmentApiKeyDescriptor(
    val id: EnrichmentApiKeyId,
    val name: String
) : SupportsIntrospection, TypeKindProvider {
    /**
     * Every instance returns the same shared introspection object.
     */
    override val introspectionDescriptor: EnrichmentApiKeyDescriptorIntrospection
        get() = EnrichmentApiKeyDescriptorIntrospection
    override val typeKind: TypeKindEnum get() = TypeKindEnum.Type

    /**
     * The name is ignored, so a descriptor with any name still counts as empty when its id equals
     * the empty id.
     */
    fun isEmpty(): Boolean = id == EnrichmentApiKeyId.empty
    fun isDemo(): Boolean = id == EnrichmentApiKeyId.DEMO_API_KEY
}
