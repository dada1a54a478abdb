/*
 * Describes EnrichmentApiKeyDescriptor to the introspection framework. Each field is registered
 * through addField together with the introspection of its type, and those same two entries make up
 * the properties list. createBuilder hands back EnrichmentApiKeyDescriptorBuilder, which in turn
 * refers to this object.
 */
package ai.garrovio.enrichment.domain.apikey

import ai.garrovio.core.graph.introspection.base.PropertyIntrospection
import ai.garrovio.core.graph.introspection.base.TypeIntrospectionBase
import ai.garrovio.core.graph.introspection.base.addField
import ai.garrovio.core.graph.introspection.type.base.StringTypeIntrospection
import ai.garrovio.types.identifiers.EnrichmentApiKeyId

public object EnrichmentApiKeyDescriptorIntrospection :
    TypeIntrospectionBase<EnrichmentApiKeyDescriptor>() {
    public val id: PropertyIntrospection<EnrichmentApiKeyDescriptor, EnrichmentApiKeyId> =
        addField(EnrichmentApiKeyDescriptor::id, EnrichmentApiKeyIdIntrospection)

    public val name: PropertyIntrospection<EnrichmentApiKeyDescriptor, String> =
        addField(EnrichmentApiKeyDescriptor::name, StringTypeIntrospection)

    /**
     * The default descriptor is assembled from the per-field defaults: the id default from
     * EnrichmentApiKeyIdIntrospection and the default from StringTypeIntrospection.
     */
    override val defaultValue: EnrichmentApiKeyDescriptor =
        EnrichmentApiKeyDescriptor(EnrichmentApiKeyIdIntrospection.defaultValue, StringTypeIntrospection.defaultValue)

    /**
     * Lists id before name, the same order as the constructor arguments used in defaultValue and
     * in the builder.
     */
    override val properties: List<PropertyIntrospection<EnrichmentApiKeyDescriptor, Any?>> =
        listOf(id, name)

    override fun createBuilder(value: EnrichmentApiKeyDescriptor): EnrichmentApiKeyDescriptorBuilder =
        EnrichmentApiKeyDescriptorBuilder(value)
}
