/*
 * Describes EnrichmentProviderDescriptor to the graph introspection framework: one id field, a
 * default instance and a builder factory.
 */
package ai.garrovio.enrichment.domain.provider

import ai.garrovio.core.graph.introspection.base.PropertyIntrospection
import ai.garrovio.core.graph.introspection.base.TypeIntrospectionBase
import ai.garrovio.core.graph.introspection.base.addField

@IntrospectionGenerator
object EnrichmentProviderDescriptorIntrospection : TypeIntrospectionBase<EnrichmentProviderDescriptor>() {


  /**
   * Registers the id property, typed by EnrichmentProviderIdIntrospection.
   */
  val id = addField(EnrichmentProviderDescriptor::id, EnrichmentProviderIdIntrospection, false)

  /**
   * Built from the id type's default, so it follows EnrichmentProviderId.empty.
   */
  override val defaultValue: EnrichmentProviderDescriptor = EnrichmentProviderDescriptor(
      EnrichmentProviderIdIntrospection.defaultValue,
  )

  override val properties: List<PropertyIntrospection<EnrichmentProviderDescriptor, Any>> = listOf(
      id,
  )

  override fun createBuilder(value: EnrichmentProviderDescriptor): EnrichmentProviderDescriptorBuilder = EnrichmentProviderDescriptorBuilder(value)

}
