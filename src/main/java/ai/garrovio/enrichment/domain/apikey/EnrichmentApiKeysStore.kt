/*
 * Holds enrichment API keys grouped by provider, plus one default key per provider, and answers
 * the EnrichmentApiKeysFetcher lookups. Each mutator changes the provider map and then rebuilds
 * two caches: a flat list and an index by id. Id lookups and fetchAll read those caches.
 * Per-provider and paid queries read the map directly.
 */
package ai.garrovio.enrichment.domain.apikey

import ai.garrovio.enrichment.provider.EnrichmentApiKeysFetcher
import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderId

public data class EnrichmentApiKeysStore(
    private val allKeys: MutableMap<EnrichmentProviderId, List<EnrichmentApiKey>> = mutableMapOf(),
    private val defaults: MutableMap<EnrichmentProviderId, EnrichmentApiKey> = mutableMapOf()
) : EnrichmentApiKeysFetcher {

    /**
     * Only refreshFlattenKeys writes these two fields, so any new code that mutates allKeys must
     * call it afterwards or id lookups go stale.
     */
    private var flattenKeys: List<EnrichmentApiKey> = emptyList()
    private var keyById: Map<EnrichmentApiKeyId, EnrichmentApiKey> = emptyMap()

    /** Clears allKeys store */
    fun resetKeys() {
        allKeys.clear()
        refreshFlattenKeys()
    }

    fun setKey(providerId: EnrichmentProviderId, apiKeys: List<EnrichmentApiKey>, default: EnrichmentApiKey) {
        allKeys[providerId] = apiKeys
        defaults[providerId] = default

        refreshFlattenKeys()
    }

    fun setKeys(
        keys: Map<EnrichmentProviderId, List<EnrichmentApiKeyMeta>>,
        defaultKeys: Map<EnrichmentProviderId, EnrichmentApiKeyMeta>,
    ) {
        allKeys.clear()
        // Converts each meta entry with asEnrichmentApiKey and replaces the whole map rather than
        // merging into it.
        allKeys.putAll(keys.mapValues { entry -> entry.value.map { it.asEnrichmentApiKey() } })

        defaults.clear()
        defaults.putAll(defaultKeys.mapValues { entry -> entry.value.asEnrichmentApiKey() })

        refreshFlattenKeys()
    }

    /** Returns list of keys for requested provider id. */
    fun getApiKeysByProviderId(providerId: EnrichmentProviderId): List<EnrichmentApiKey> {
        return allKeys[providerId] ?: emptyList()
    }

    /** Returns list of keys that have paid plan. */
    fun getPaidApiKeys(): List<EnrichmentApiKey> {
        return allKeys.values.flatten().filter { it.paid }
    }

    /** Similar to {@link getApiKeysByProviderId} but flattens store keys. */
    fun fetchAll(): List<EnrichmentApiKey> = flattenKeys

    override fun getApiKeyByKeyId(keyId: EnrichmentApiKeyId): EnrichmentApiKey? {
        return keyById[keyId]
    }

    override fun getDefaultApiKeyByProviderId(providerId: EnrichmentProviderId): EnrichmentApiKey? {
        return defaults[providerId]
    }

    override suspend fun getPaidApiKeyByProviderId(providerId: EnrichmentProviderId): EnrichmentApiKey? {
        // Returns the first paid key in the provider's stored list order, or null when the
        // provider is absent or none of its keys is paid.
        return this.allKeys[providerId]?.firstOrNull {
            it.paid
        }
    }

    /**
     * Throws IllegalStateException when the id is not indexed, instead of returning false.
     */
    fun isPaid(id: Int): Boolean = getApiKeyByKeyId(
        EnrichmentApiKeyId(id)
    )?.paid ?: error("No API key with id: $id found in EnrichmentApiKeysStore")

    private fun refreshFlattenKeys() {
        flattenKeys = allKeys.values.flatten()

        // If two keys share an id, associateBy keeps the last one in flattened order.
        keyById = flattenKeys.associateBy { it.id }
    }
}
