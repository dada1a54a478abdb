/*
 * Serializable request pairing a provider query string with its query, parameter and enrichment
 * API key identifiers, plus a request id.
 */
package ai.garrovio.enrichment.domain.provider.meta

import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryParameterId
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the serializer, and property names become the encoded keys.
 */
@Serializable
data class EnrichmentMetaRequest(
    val requestId: String,
    val queryId: EnrichmentProviderQueryId,
    val parameterId: EnrichmentProviderQueryParameterId,
    val query: String,
    val enrichmentApiKeyId: EnrichmentApiKeyId,
)
