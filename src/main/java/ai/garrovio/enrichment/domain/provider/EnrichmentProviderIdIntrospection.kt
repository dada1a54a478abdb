/*
 * Marks EnrichmentProviderId as a primitive introspected type; its default,
 * EnrichmentProviderId.empty, also seeds the descriptor's default.
 */
package ai.garrovio.enrichment.domain.provider

import ai.garrovio.core.graph.introspection.type.base.PrimitiveTypeIntrospection
import ai.garrovio.types.identifiers.EnrichmentProviderId

@IntrospectionGenerator
data object EnrichmentProviderIdIntrospection : PrimitiveTypeIntrospection<EnrichmentProviderId> {
  override val defaultValue: EnrichmentProviderId = EnrichmentProviderId.empty
}
