/*
 * Defines how a status code and response text are turned into an EnrichmentResponseStatus using
 * configured indicators. process combines query-level and provider-level configs, applyIndicators
 * builds a status from the first applicable indicator, and findApplicableIndicator returns that
 * indicator together with an optional detail value.
 */
package ai.garrovio.enrichment.domain.provider.utils

import ai.garrovio.enrichment.domain.provider.EnrichmentResponseStatus
import ai.garrovio.enrichment.domain.provider.config.status.EnrichmentResponseStatusConfig
import ai.garrovio.enrichment.domain.provider.config.status.EnrichmentResponseStatusIndicator

interface EnrichmentResponseStatusProcessor {
    /**
     * The provider config defaults to one built with no arguments, so callers that have no
     * provider-level rules can leave it out.
     */
    fun process(
        statusCode: Int,
        text: String,
        enrichmentQueryStatusConfig: EnrichmentResponseStatusConfig,
        enrichmentProviderStatusConfig: EnrichmentResponseStatusConfig = EnrichmentResponseStatusConfig()
    ): EnrichmentResponseStatus

    /**
     * Returns null when no indicator applies, so the caller can fall back to another config.
     */
    fun applyIndicators(
        indicators: List<EnrichmentResponseStatusIndicator>,
        statusCode: Int,
        text: String
    ): EnrichmentResponseStatus?

    fun findApplicableIndicator(
        indicators: List<EnrichmentResponseStatusIndicator>,
        statusCode: Int,
        text: String
    ): Pair<EnrichmentResponseStatusIndicator, String?>?
}
