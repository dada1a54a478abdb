/*
 * Serializable internal pair of a provider id and an API key id, encoded with
 * kotlinx.serialization.
 */
package ai.garrovio.enrichment.domain.apikey

import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderId

import kotlinx.serialization.Serializable

@Serializable
internal data class MakeDefaultEnrichmentApiKeyDTO(
    val enrichmentProviderId: EnrichmentProviderId,
    val enrichmentApiKeyId: EnrichmentApiKeyId,
)
