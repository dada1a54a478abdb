package ai.garrovio.enrichment.provider

import ai.garrovio.core.api.service.key.ApiKeyFetcherService
import ai.garrovio.core.api.service.key.ServiceApiKey
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKey
import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderId

/**
 * Adapts enrichment keys to ApiKeyFetcherService. getApiKey returns ServiceApiKey.empty when no
 * key exists for the id, and otherwise always sets an "organization" parameter, which may be an
 * empty string.
 */
interface EnrichmentApiKeysFetcher : ApiKeyFetcherService {
    /**
     * Get the API key by its unique identifier
     *
     * @param keyId API Key ID
     * @return API Key
     */
    fun getApiKeyByKeyId(keyId: EnrichmentApiKeyId): EnrichmentApiKey?

    /**
     * Get default API key for an Enrichment Provider
     *
     * @param providerId Enrichment Provider ID
     * @return Default API Key for the Provider
     */
    fun getDefaultApiKeyByProviderId(providerId: EnrichmentProviderId): EnrichmentApiKey?

    /**
     * Get paid API key for an Enrichment Provider
     *
     * @param providerId Enrichment Provider ID
     * @return Paid API Key for the Provider
     */
    suspend fun getPaidApiKeyByProviderId(providerId: EnrichmentProviderId): EnrichmentApiKey?

    override fun getApiKey(id: Int): ServiceApiKey {
        // Get the API Key by its ID
        val apiKey = getApiKeyByKeyId(EnrichmentApiKeyId(id))
            ?: return ServiceApiKey.empty

        // Parse the API Key & Optional Organization ID from the API Key
        val (key, organization) = if (apiKey.key.contains(":")) {
            // If the API Key contains a colon, split the key into two parts
            // The first part is the API Key and the second part is the Organization ID
            // Destructuring reads only the first two parts. For example, "k1:org7" gives key "k1"
            // and organization "org7", while "k1:org7:x" drops "x".
            apiKey.key.split(":")
        } else {
            // Pads with an empty organization so the destructuring always finds two elements.
            arrayListOf(apiKey.key, "")
        }

        // Create The Service API Key
        return ServiceApiKey(
            key = key,
            parameters = mapOf("organization" to organization)
        )
    }
}
