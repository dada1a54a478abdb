package ai.garrovio.enrichment.domain.provider.query

import ai.garrovio.core.graph.introspection.type.base.PrimitiveTypeIntrospection
import ai.garrovio.types.identifiers.EnrichmentProviderQueryParameterId

/**
 * Primitive type introspection for the identifier of a query parameter within a provider.
 */
public data object EnrichmentProviderQueryParameterIdIntrospection: PrimitiveTypeIntrospection<EnrichmentProviderQueryParameterId> {
    /**
     * The type is non-null, so an absent parameter identifier is represented by the empty
     * identifier rather than null.
     */
    override val defaultValue: EnrichmentProviderQueryParameterId = EnrichmentProviderQueryParameterId.empty
}
