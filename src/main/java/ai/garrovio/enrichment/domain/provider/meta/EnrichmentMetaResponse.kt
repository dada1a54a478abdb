/*
 * Serializable raw-text response with an optional autocomplete result.
 */
package ai.garrovio.enrichment.domain.provider.meta

import kotlinx.serialization.Serializable

@Serializable
data class EnrichmentMetaResponse(
    val rawText: String,
    val autoCompleteResult: EnrichmentMetaAutocompleteResult? = null
) {
    /**
     * Whitespace-only text counts as empty, whatever autoCompleteResult holds.
     */
    val isEmpty get() = rawText.isBlank()
}
