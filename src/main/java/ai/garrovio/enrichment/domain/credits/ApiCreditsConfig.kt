/*
 * Prices one provider's requests in whole credits: calculateCostPerUnit takes the given cost or
 * defaultCost, multiplies it by the named token config's multiplier, and rounds up. Unknown query
 * ids or token names fall back to the entries keyed "Default", which are looked up lazily.
 */
package ai.garrovio.enrichment.domain.credits

import ai.garrovio.types.identifiers.EnrichmentProviderId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId
import kotlinx.serialization.Serializable
import kotlin.math.ceil

@Serializable
public data class ApiCreditsConfig(
    val id: EnrichmentProviderId,
    val defaultCost: Double = 0.0,
    val tokenConfig: Map<String, ApiCreditsTokenConfig> = emptyMap(),
    val queries: Map<String, ApiCreditsQueryConfig> = emptyMap(),
) {
    // Fails on first access if no "Default" entry is configured
    private val defaultTokenConfig: ApiCreditsTokenConfig by lazy {
        requireNotNull(tokenConfig[DEFAULT_CONFIG_NAME])
    }

    private val defaultQueryCreditsConfig: ApiCreditsQueryConfig by lazy {
        // An absent "Default" query entry throws IllegalArgumentException only when a query id
        // with no entry of its own is looked up.
        requireNotNull(queries[DEFAULT_CONFIG_NAME])
    }

    public fun getCreditsConfigByQuery(enrichmentProviderQueryId: EnrichmentProviderQueryId): ApiCreditsQueryConfig {
        return queries[enrichmentProviderQueryId.queryRawId] ?: defaultQueryCreditsConfig
    }

    public fun getTokenMultiplier(tokenConfigName: String): Double {
        val config = tokenConfig[tokenConfigName]
        return config?.multiplier ?: defaultTokenConfig.multiplier
    }

    // Cost is rounded up to whole credits
    public fun calculateCostPerUnit(tokenConfigName: String, cost: Double?): Int {
        val requestCost = cost ?: defaultCost
        // For example, a cost of 2.5 with multiplier 1.5 gives 3.75, charged as 4 credits.
        return ceil(requestCost * getTokenMultiplier(tokenConfigName)).toInt()
    }

    public companion object {
        public const val DEFAULT_CONFIG_NAME: String = "Default"
    }
}
