/*
 * Holds a serializable enrichment API key record and converts it to an EnrichmentApiKey, keeping
 * the key fields and paid configuration and turning the owner's id into permissions.
 */
package ai.garrovio.enrichment.domain.apikey

import ai.garrovio.types.api.auth.Permissions
import ai.garrovio.types.api.auth.Role
import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderId
import kotlinx.serialization.Serializable

@Serializable
data class EnrichmentApiKeyMeta(
    val id: EnrichmentApiKeyId,
    val name: String,
    val key: String,
    val enrichmentProviderId: EnrichmentProviderId,
    val default: Boolean,
    val paidConfig: EnrichmentApiKeyPaidConfig? = null,
    val owner: Role? = null,
    val sharedMembers: Int? = null,
) {
    /**
     * Derived from paidConfig on each read, so it cannot disagree with the stored config.
     */
    val paid: Boolean
        get() = this.paidConfig != null

    fun asEnrichmentApiKey(): EnrichmentApiKey {
        // permissions stay null when owner or its id is null; sharedMembers is not carried over.
        return EnrichmentApiKey(
            id = this.id,
            name = this.name,
            key = this.key,
            enrichmentProviderId = this.enrichmentProviderId,
            default = this.default,
            paidConfig = this.paidConfig,
            permissions = this.owner?.id?.let { Permissions.create(it) },
        )
    }
}
