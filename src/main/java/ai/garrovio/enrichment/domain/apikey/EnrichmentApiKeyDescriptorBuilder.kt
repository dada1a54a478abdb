/*
 * Edits an EnrichmentApiKeyDescriptor through the ElementBuilder base, which is given the starting
 * value and EnrichmentApiKeyDescriptorIntrospection. The two delegated properties supply the
 * arguments that build reads when it assembles a result.
 */
package ai.garrovio.enrichment.domain.apikey

import ai.garrovio.core.graph.introspection.base.IntrospectionProvidesProperties
import ai.garrovio.core.graph.introspection.builder.ElementBuilder
import ai.garrovio.core.graph.introspection.builder.ElementBuilderMarker
import ai.garrovio.core.graph.introspection.builder.TPropertyDelegate
import ai.garrovio.core.graph.introspection.kind.TypeKindProvider
import ai.garrovio.types.identifiers.EnrichmentApiKeyId

@ElementBuilderMarker
public class EnrichmentApiKeyDescriptorBuilder(type: EnrichmentApiKeyDescriptor) :
    ElementBuilder<EnrichmentApiKeyDescriptor>(type, EnrichmentApiKeyDescriptorIntrospection) {
    public var id: EnrichmentApiKeyId by TPropertyDelegate()
    public var name: String by TPropertyDelegate()

    /**
     * Only constructs a new descriptor when hasChanges is true; otherwise it returns baseElement
     * itself, so an unedited builder yields the very instance it was created from.
     */
    override fun build(): EnrichmentApiKeyDescriptor = if (hasChanges()) {
        EnrichmentApiKeyDescriptor(id, name)
    } else {
        baseElement
    }
}
