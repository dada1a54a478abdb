/*
 * Serializable batch of key edits for one provider: ids to delete, whole key objects to add or
 * update, and a default key id that every change must carry, since it is non-null.
 */
package ai.garrovio.enrichment.domain.apikey

import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderId
import kotlinx.serialization.Serializable

@Serializable
public data class EnrichmentApiKeysChanges(
    val enrichmentProviderId: EnrichmentProviderId,
    val deleted: List<EnrichmentApiKeyId>,
    val added: List<EnrichmentApiKey>,
    val updated: List<EnrichmentApiKey>,
    val default: EnrichmentApiKeyId,
)
