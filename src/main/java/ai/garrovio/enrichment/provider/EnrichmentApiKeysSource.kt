package ai.garrovio.enrichment.provider

import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKey

/**
 * Callers must handle both a null result and an empty list.
 */
interface EnrichmentApiKeysSource {
    /**
     * Fetch API Keys from API Keys source
     *
     * @return List of API Keys
     */
    suspend fun fetchKeys(): List<EnrichmentApiKey>?
}
