/*
 * Serializable row-count settings per search, defaulting to 100 rows, limit 1000, step 1.
 */
package ai.garrovio.enrichment.domain.provider.query

import kotlinx.serialization.Serializable

@Serializable
public data class EnrichmentMaxRowsPerSearch(
    val default: Int = 100,
    val limit: Int = 1000,
    val step: Int = 1
)
