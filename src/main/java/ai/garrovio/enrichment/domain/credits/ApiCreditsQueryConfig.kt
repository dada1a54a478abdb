/*
 * Groups a query's credit settings into one kotlinx-serializable value: cost type, reserve
 * settings, payRules indicators, token config name and optional reserve texts.
 */
package ai.garrovio.enrichment.domain.credits

import ai.garrovio.enrichment.domain.provider.config.status.EnrichmentResponseStatusIndicator
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that omits any field.
 */
@Serializable
data class ApiCreditsQueryConfig(
    val costType: ApiCreditsCostType = ApiCreditsCostType.default,

    val reserveConfig: ApiCreditsReserveConfig = ApiCreditsReserveConfig(),

    val payRules: List<EnrichmentResponseStatusIndicator> = emptyList(),
    val tokenConfigName: String = "Default",

    val reserveTitle: String? = null,
    val reserveHelp: String? = null
)
