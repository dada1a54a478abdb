/*
 * Serializable summary of a provider: its id, name and app-credit support.
 */
package ai.garrovio.enrichment.domain.provider.ui

import ai.garrovio.types.identifiers.EnrichmentProviderId
import kotlinx.serialization.Serializable

@Serializable
data class UiEnrichmentProvider(
    val id: EnrichmentProviderId,
    val name: String,
    val supportAppCredits: Boolean,
)
