/*
 * Treats EnrichmentApiKeyId as a primitive type whose default, EnrichmentApiKeyId.empty, seeds the
 * descriptor's default id.
 */
package ai.garrovio.enrichment.domain.apikey

import ai.garrovio.core.graph.introspection.type.base.PrimitiveTypeIntrospection
import ai.garrovio.types.identifiers.EnrichmentApiKeyId

public data object EnrichmentApiKeyIdIntrospection : PrimitiveTypeIntrospection<EnrichmentApiKeyId> {
    override val defaultValue: EnrichmentApiKeyId = EnrichmentApiKeyId.empty
}
