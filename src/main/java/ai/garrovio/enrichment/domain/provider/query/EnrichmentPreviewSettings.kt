/*
 * Serializable preview settings: batch size choices, empty unless given, and a default batch size
 * of 10.
 */
package ai.garrovio.enrichment.domain.provider.query

import kotlinx.serialization.Serializable

@Serializable
public data class EnrichmentPreviewSettings(
    val batchSizes: List<Int> = emptyList(),
    val defaultBatchSize: Int = 10
)
