/*
 * Holds an optional cost for kotlinx serialization, which stays null when decoded input omits it.
 */
package ai.garrovio.enrichment.domain.credits

import kotlinx.serialization.Serializable

@Serializable
data class ApiCreditsReserveConfig(
    val cost: Double? = null,
)
