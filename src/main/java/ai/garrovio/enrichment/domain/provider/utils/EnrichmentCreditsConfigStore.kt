/*
 * Process-wide in-memory registry that keeps one credits configuration per enrichment provider,
 * filled by registration and read back by provider id.
 */
package ai.garrovio.enrichment.domain.provider.utils

import ai.garrovio.enrichment.domain.credits.ApiCreditsConfig
import ai.garrovio.types.identifiers.EnrichmentProviderId

/**
 * Registers the credits configuration of each service provider for enrichment
 */
object EnrichmentCreditsConfigStore {

    private val _creditsConfigStore: MutableMap<EnrichmentProviderId, ApiCreditsConfig> =  mutableMapOf()

    fun registerEnrichmentApiCreditsConfig(credits: ApiCreditsConfig) {
        // Re-registering a config with the same id replaces the earlier one.
        _creditsConfigStore[credits.id] = credits
    }

    /**
     * Yields each key's id in first-registration order.
     */
    fun enrichmentProvidersWithCreditsConfig() = _creditsConfigStore.keys.map { it.id }

    /**
     * Null when no config was registered for that provider.
     */
    fun getEnrichmentCreditsConfig(enrichmentProviderId: EnrichmentProviderId) = _creditsConfigStore[enrichmentProviderId]

    fun deleteAll() = _creditsConfigStore.clear()
}
