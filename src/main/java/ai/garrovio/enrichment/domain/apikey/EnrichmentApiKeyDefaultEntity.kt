/*
 * Serializable record pairing an enrichment provider id with an API key id for a user, whose user
 * id defaults to an empty string when not given.
 */
package ai.garrovio.enrichment.domain.apikey

import ai.garrovio.types.api.Info
import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderId

import kotlinx.serialization.Serializable

@Serializable
data class EnrichmentApiKeyDefaultEntity(
    override val id: Int,
    val enrichmentProviderId: EnrichmentProviderId,
    val enrichmentApiKeyId: EnrichmentApiKeyId,
    val userId: String = ""
) : Info<Int> {
    /**
     * Returns a data-class copy with only the id replaced and leaves this instance unchanged.
     */
    override fun withId(id: Int): EnrichmentApiKeyDefaultEntity =
        copy(id = id)
}
