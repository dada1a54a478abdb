/*
 * Serializable value holding one enrichment provider's id and name, together with an integer
 * keysCount.
 */
package ai.garrovio.enrichment.domain.apikey

import ai.garrovio.types.identifiers.EnrichmentProviderId
import kotlinx.serialization.Serializable

@Serializable
public data class EnrichmentApiKeyProvider(
    val id: EnrichmentProviderId,
    val name: String,
    val keysCount: Int,
)
