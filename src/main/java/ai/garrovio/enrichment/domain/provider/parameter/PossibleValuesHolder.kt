/*
 * Serializable wrapper for a list of filtering values, empty by default.
 */
package ai.garrovio.enrichment.domain.provider.parameter

import kotlinx.serialization.Serializable

@Serializable
data class PossibleValuesHolder (
    val possibleValues: List<FilteringValue> = emptyList(),
)
