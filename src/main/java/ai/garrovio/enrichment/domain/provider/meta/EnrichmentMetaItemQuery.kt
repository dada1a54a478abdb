package ai.garrovio.enrichment.domain.provider.meta

import ai.garrovio.enrichment.domain.provider.parameter.FilteringValue
import kotlinx.serialization.Serializable

/**
 * How the items of a meta query's answer are read; written in JSON with its "type".
 */
@Serializable
sealed interface EnrichmentMetaItemQuery

/**
 * The values read from an autocomplete answer.
 */
@Serializable
data class EnrichmentMetaAutocompleteResult(val values: List<FilteringValue>)
