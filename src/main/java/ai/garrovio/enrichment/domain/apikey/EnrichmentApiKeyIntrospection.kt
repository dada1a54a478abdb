/*
 * Treats EnrichmentApiKey as a primitive type for introspection, with EnrichmentApiKey.empty as
 * its default.
 */
package ai.garrovio.enrichment.domain.apikey

import ai.garrovio.core.graph.introspection.type.base.PrimitiveTypeIntrospection

public data object EnrichmentApiKeyIntrospection : PrimitiveTypeIntrospection<EnrichmentApiKey> {
    override val defaultValue: EnrichmentApiKey = EnrichmentApiKey.empty
}
