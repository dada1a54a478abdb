/*
 * Attaches an enrichment provider's API key to an outgoing external API request, either as headers
 * or as query parameters appended to the path, depending on asHeader. Both routes first add the
 * optional prefix through buildKey. When secondParameterName is set, the prefixed key must split
 * on ";" into exactly two values; otherwise an error is logged and no key is added.
 */
package ai.garrovio.enrichment.domain.provider

import ai.garrovio.core.graph.node.api.ApiHeaderPair
import ai.garrovio.core.graph.node.api.ExternalApiRequest
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKey
import io.github.oshai.kotlinlogging.KotlinLogging
import kotlinx.serialization.Serializable

@Serializable
data class EnrichmentApiKeyParameters(
    val asHeader: Boolean = false,
    val parameterName: String = "",
    val keyPrefix: String = "",
    val howToAuthoriseUrl: String = "",
    val secondParameterName: String? = null,
) {
    val asPath: Boolean = !asHeader

    private companion object {
        private val logger = KotlinLogging.logger {}
        private const val SPLIT_SYMBOL = ";"
    }

    private fun buildApiKeyHeader(enrichmentApiKey: EnrichmentApiKey): List<ApiHeaderPair> {
        val keyWithPrefix = buildKey(enrichmentApiKey.key)
        // With a single parameter, an empty prefixed key produces no header at all.
        return if (secondParameterName.isNullOrEmpty()) {
            if (keyWithPrefix.isNotEmpty()) listOf(ApiHeaderPair(parameterName, keyWithPrefix)) else emptyList()
        } else {
            // The prefix is added before the split, so only the first value carries it: prefix
            // "Bearer " and key "a;b" give "Bearer a" and "b".
            val keyParts = keyWithPrefix.split(SPLIT_SYMBOL)
            if (keyParts.size != 2) {
                logger.error { "The second Enrichment API Key parameter name ($secondParameterName for provider ${enrichmentApiKey.enrichmentProviderId}) was provided, but key not contains of two parts with split symbol ';'" }
                emptyList()
            } else {
                listOf(ApiHeaderPair(parameterName, keyParts[0]), ApiHeaderPair(secondParameterName, keyParts[1]))
            }
        }
    }

    private fun addPathParameter(path: String, enrichmentApiKey: EnrichmentApiKey): String {
        val keyWithPrefix = buildKey(enrichmentApiKey.key)
        // Unlike the header route, the single-parameter path form is appended even when the key is
        // empty.
        val apiKeyPath = if (secondParameterName.isNullOrEmpty()) {
            "$parameterName=$keyWithPrefix"
        } else {
            val keyParts = keyWithPrefix.split(SPLIT_SYMBOL)
            if (keyParts.size != 2) {
                logger.error { "The second Enrichment API Key parameter name ($secondParameterName for provider ${enrichmentApiKey.enrichmentProviderId}) was provided, but key not contains of two parts with split symbol ';'" }
                return path
            }
            "$parameterName=${keyParts[0]}&$secondParameterName=${keyParts[1]}"
        }
        // Picks the separator from the existing path: "/x?q=1" becomes "/x?q=1&k=V", while "/x"
        // becomes "/x?k=V". Values are not URL-encoded.
        val apiKeyParameter = if (path.contains("?")) "&$apiKeyPath" else "?$apiKeyPath"
        return path + apiKeyParameter
    }

    /**
     * The prefix is skipped when the key already starts with it, so a stored key that includes the
     * prefix does not get it twice.
     */
    private fun buildKey(key: String) =
        if (keyPrefix.isNotEmpty() && !key.startsWith(keyPrefix)) keyPrefix + key else key

    fun addKeyToRequest(externalApiRequest: ExternalApiRequest, apiKey: EnrichmentApiKey): ExternalApiRequest =
        if (asHeader) {
            val authHeaders = buildApiKeyHeader(apiKey)
            externalApiRequest.addHeaders(authHeaders)
        } else {
            val pathWithKey = addPathParameter(externalApiRequest.path, apiKey)
            externalApiRequest.copy(path = pathWithKey)
        }
}
