/*
 * Describes one provider query parameter for the UI as a serializable value, which can also be
 * built directly from an EnrichmentProviderQueryFilter.
 */
package ai.garrovio.enrichment.domain.provider.ui

import ai.garrovio.enrichment.domain.provider.parameter.EnrichmentProviderParameterInputType
import ai.garrovio.enrichment.domain.provider.parameter.EnrichmentProviderQueryFilter
import kotlinx.serialization.Serializable

@Serializable
data class UiEnrichmentProviderQueryParameter(
    val displayName: String,
    val viewType: EnrichmentProviderParameterInputType,
    val isRequired: Boolean,
) {

    /**
     * Maps the filter's name to displayName and its inputType to viewType, and copies isRequired
     * over unchanged.
     */
    constructor(parameter: EnrichmentProviderQueryFilter) : this(
        displayName = parameter.name,
        viewType = parameter.inputType,
        isRequired = parameter.isRequired,
    )
}
