/*
 * Bundles the values for creating an enrichment API key as a serializable data class.
 */
package ai.garrovio.enrichment.domain.apikey

import ai.garrovio.types.identifiers.EnrichmentProviderId
import kotlinx.serialization.Serializable

/**
 * EnrichmentProviderId must itself be serializable for this to compile.
 */
@Serializable
data class CreateEnrichmentApiKeyDTO(
    val providerId: EnrichmentProviderId,
    val name: String,
    val key: String,
    val makeItDefault: Boolean,
)
