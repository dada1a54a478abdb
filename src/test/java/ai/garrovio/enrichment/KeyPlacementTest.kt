/*
 * Tests how EnrichmentApiKeyParameters places an API key into an outgoing request. Depending on
 * asHeader, the key is added as headers after the existing ones or as query parameters at the end
 * of the path. An optional prefix can be added to the key, and a key split on ";" can fill a first
 * and a second parameter name.
 */
package ai.garrovio.enrichment

import ai.garrovio.core.graph.node.api.ApiHeaderPair
import ai.garrovio.core.graph.node.api.ExternalApiRequest
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKey
import ai.garrovio.enrichment.domain.provider.EnrichmentApiKeyParameters
import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import kotlin.test.Test
import kotlin.test.assertEquals

class KeyPlacementTest {
    private fun key(value: String) = EnrichmentApiKey(EnrichmentApiKeyId(1), "Key", value)
    /**
     * The request starts with an Accept header and a path without a query string, so additions are
     * visible against both.
     */
    private val request = ExternalApiRequest(path = "/people", headers = listOf(ApiHeaderPair("Accept", "*/*")))

    @Test
    fun `a key goes into a header or into the path`() {
        val bearer = EnrichmentApiKeyParameters(asHeader = true, parameterName = "Authorization", keyPrefix = "Bearer ")
        // The header is added after the existing Accept header, and the prefix is prepended to the
        // key.
        assertEquals(
            listOf(ApiHeaderPair("Accept", "*/*"), ApiHeaderPair("Authorization", "Bearer k")),
            bearer.addKeyToRequest(request, key("k")).headers,
        )
        val twoPart = EnrichmentApiKeyParameters(asHeader = true, parameterName = "id", secondParameterName = "secret")
        // "a;b" splits into two headers, the first part named by parameterName and the second by
        // secondParameterName.
        assertEquals(listOf(ApiHeaderPair("id", "a"), ApiHeaderPair("secret", "b")), twoPart.addKeyToRequest(ExternalApiRequest(), key("a;b")).headers)

        val inPath = EnrichmentApiKeyParameters(parameterName = "api_key")
        assertEquals("/people?api_key=k", inPath.addKeyToRequest(request, key("k")).path)
        // A path with no "?" gets one; a path that already has a query string gets "&" instead.
        assertEquals("/people?q=1&api_key=k", inPath.addKeyToRequest(request.copy(path = "/people?q=1"), key("k")).path)
    }

    @Test
    fun `a prefix is not doubled, and a key that does not split in two adds nothing`() {
        val bearer = EnrichmentApiKeyParameters(asHeader = true, parameterName = "Authorization", keyPrefix = "Bearer ")
        // A key that already starts with the prefix is used as it is.
        assertEquals(listOf(ApiHeaderPair("Authorization", "Bearer k")), bearer.addKeyToRequest(ExternalApiRequest(), key("Bearer k")).headers)
        // An empty key adds no header.
        assertEquals(emptyList(), EnrichmentApiKeyParameters(asHeader = true, parameterName = "id").addKeyToRequest(ExternalApiRequest(), key("")).headers)
        val twoPart = EnrichmentApiKeyParameters(asHeader = true, parameterName = "id", secondParameterName = "secret")
        // A key with three parts adds neither header.
        assertEquals(emptyList(), twoPart.addKeyToRequest(ExternalApiRequest(), key("a;b;c")).headers)
        val twoPartPath = EnrichmentApiKeyParameters(parameterName = "id", secondParameterName = "secret")
        // Without a ";" the two-part path form leaves the path untouched.
        assertEquals("/people", twoPartPath.addKeyToRequest(request, key("ab")).path)
        assertEquals("/people?id=a&secret=b", twoPartPath.addKeyToRequest(request, key("a;b")).path)
    }
}
