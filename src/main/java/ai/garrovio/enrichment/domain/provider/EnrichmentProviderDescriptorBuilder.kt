/*
 * Edits an EnrichmentProviderDescriptor: id is read and written through TPropertyDelegate, and
 * build either makes a new descriptor or hands back ElementBuilder's base element.
 */
package ai.garrovio.enrichment.domain.provider

import ai.garrovio.core.graph.introspection.builder.ElementBuilder
import ai.garrovio.core.graph.introspection.builder.ElementBuilderMarker
import ai.garrovio.core.graph.introspection.builder.TPropertyDelegate
import ai.garrovio.types.identifiers.EnrichmentProviderId

@ElementBuilderMarker
class EnrichmentProviderDescriptorBuilder(type: EnrichmentProviderDescriptor) :
    ElementBuilder<EnrichmentProviderDescriptor>(
        instance = type,
        introspectionModel = EnrichmentProviderDescriptorIntrospection,
    ) {

    var id: EnrichmentProviderId by TPropertyDelegate()

    override fun build(): EnrichmentProviderDescriptor {
        // With no recorded changes, the base element is returned as it is, not an equal new copy.
        return if (hasChanges()) {
            EnrichmentProviderDescriptor(
                id = id,
            )
        } else baseElement
    }
}
