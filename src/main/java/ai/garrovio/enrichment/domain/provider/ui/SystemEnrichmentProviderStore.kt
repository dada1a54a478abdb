/*
 * Holds a fixed, read-only registry of system enrichment providers keyed by id, with one entry,
 * the OpenAI provider. Lookups return null for unknown ids, and the list property builds a new
 * list on each access.
 */
package ai.garrovio.enrichment.domain.provider.ui

import ai.garrovio.enrichment.domain.provider.EnrichmentProvider
import ai.garrovio.types.identifiers.EnrichmentProviderId

object SystemEnrichmentProviderStore {


    private val _enrichmentProviders: Map<EnrichmentProviderId, EnrichmentProvider> = mapOf(
        SYSTEM_ENRICHMENT_PROVIDER_ID_OPENAI to SYSTEM_ENRICHMENT_PROVIDER_OPENAI
    )

    val enrichmentProviders: List<EnrichmentProvider>
        get() = _enrichmentProviders.values.toList()


    fun enrichmentProviderSize(): Int = _enrichmentProviders.values.size

    fun getEnrichmentProvider(enrichmentProviderId: EnrichmentProviderId): EnrichmentProvider? {
        return _enrichmentProviders[enrichmentProviderId]
    }
}
