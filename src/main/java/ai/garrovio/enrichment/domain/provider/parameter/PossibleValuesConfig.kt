/*
 * Serializable settings naming sources of possible values: optional file, global flag defaulting
 * on, optional meta query.
 */
package ai.garrovio.enrichment.domain.provider.parameter

import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaQuery

import kotlinx.serialization.Serializable

@Serializable
data class PossibleValuesConfig(
    val fileId: String? = null,
    val useGlobal: Boolean = true,
    val metaQuery: EnrichmentMetaQuery? = null,
) {
    /**
     * Fixed at construction from fileId; copy() recomputes it.
     */
    val useFile: Boolean = fileId != null
}
