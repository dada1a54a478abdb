/*
 * Serves the built-in API keys: fetchKeys returns a one-element list holding
 * systemOpenAIEnrichmentApiKey, with no I/O or suspension.
 */
package ai.garrovio.enrichment.domain.provider.ui

import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKey
import ai.garrovio.enrichment.provider.EnrichmentApiKeysSource

object SystemEnrichmentApiKeysSource : EnrichmentApiKeysSource {
    override suspend fun fetchKeys(): List<EnrichmentApiKey> =
        listOf(
            systemOpenAIEnrichmentApiKey,
        )
}
