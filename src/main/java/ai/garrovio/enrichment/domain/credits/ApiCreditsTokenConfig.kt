/*
 * Holds a token multiplier for kotlinx serialization, which falls back to 1.0 when decoded input
 * omits it.
 */
package ai.garrovio.enrichment.domain.credits

import kotlinx.serialization.Serializable

@Serializable
data class ApiCreditsTokenConfig(
    val multiplier: Double = 1.0,
)
