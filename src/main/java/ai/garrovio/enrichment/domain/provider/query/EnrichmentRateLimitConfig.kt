package ai.garrovio.enrichment.domain.provider.query

import ai.garrovio.enrichment.domain.provider.config.status.EnrichmentResponseStatusIndicator
import kotlinx.serialization.Serializable

// TODO: align on what limits we want!
@Serializable
data class EnrichmentRateLimitConfig(
    val maxRowsPerSearch: EnrichmentMaxRowsPerSearch = EnrichmentMaxRowsPerSearch(100, 1000),
    val minimumIntervalMs: Int? = null,
    val indicators: List<EnrichmentResponseStatusIndicator> = emptyList(),
    val rates: List<EnrichmentRates> = emptyList(),
)
