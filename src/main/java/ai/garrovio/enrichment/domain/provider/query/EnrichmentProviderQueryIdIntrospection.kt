package ai.garrovio.enrichment.domain.provider.query

import ai.garrovio.core.graph.introspection.type.base.PrimitiveTypeIntrospection
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId

/**
 * Primitive type introspection for the identifier of a query within a provider.
 */
public data object EnrichmentProviderQueryIdIntrospection: PrimitiveTypeIntrospection<EnrichmentProviderQueryId> {
    /**
     * The type is non-null, so the empty query identifier stands in for an absent value.
     */
    override val defaultValue: EnrichmentProviderQueryId = EnrichmentProviderQueryId.empty
}
