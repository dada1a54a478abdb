/*
 * Keeps registered enrichment providers in an in-memory map keyed by id and merges them with the
 * system providers when they are read. Lookup checks the system store first, so a registered
 * provider that reuses a system id is hidden from getEnrichmentProvider but still listed in
 * enrichmentProviders.
 */
package ai.garrovio.enrichment.domain.provider.utils

import ai.garrovio.enrichment.domain.provider.EnrichmentProvider
import ai.garrovio.enrichment.domain.provider.ui.SystemEnrichmentProviderStore
import ai.garrovio.types.identifiers.EnrichmentProviderId

object EnrichmentProviderStore {

    fun registerEnrichmentProvider(enrichmentProvider: EnrichmentProvider) {
        // Registering an id that is already present replaces the earlier provider rather than
        // adding a second entry.
        _enrichmentProviders[enrichmentProvider.id] = enrichmentProvider
    }

    private val _enrichmentProviders: MutableMap<EnrichmentProviderId, EnrichmentProvider> =
        mutableMapOf()

    val enrichmentProviders: List<EnrichmentProvider>
        get() = _enrichmentProviders.values.toList() + SystemEnrichmentProviderStore.enrichmentProviders

    /**
     * Counts registered providers only; system providers are not included.
     */
    fun enrichmentProviderSize() = _enrichmentProviders.values.size

    fun getEnrichmentProvider(enrichmentProviderId: EnrichmentProviderId): EnrichmentProvider? {
        return SystemEnrichmentProviderStore.getEnrichmentProvider(enrichmentProviderId)
            ?: _enrichmentProviders[enrichmentProviderId]
    }

    fun enrichmentProvidersHashCode(): Int {
        // Covers the registered map only, not the system providers.
        return _enrichmentProviders.hashCode()
    }

    fun deleteAll() {
        // System providers stay reachable after this, because only the registered map is cleared.
        _enrichmentProviders.clear()
    }
}
