/*
 * Holds pagination settings as a serializable value whose defaults assume paging is supported,
 * pages numbered from 1, and no page-size limit.
 */
package ai.garrovio.enrichment.domain.provider.config

import ai.garrovio.enrichment.domain.provider.parameter.EnrichmentParameterPlacement
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so kotlinx.serialization can decode input that omits any of them.
 */
@Serializable
data class EnrichmentPaginationConfig(
    val pageSizeParamName: String = "",
    val pageNumParamName: String = "",
    val maxPageSize: Int = Int.MAX_VALUE,
    val placement: EnrichmentParameterPlacement = EnrichmentParameterPlacement.PATH,
    val pagingSupported: Boolean = true,
    val paginator: EnrichmentPaginator = EnrichmentPaginator(),
    val pageStartIndex: Int = 1,
)
