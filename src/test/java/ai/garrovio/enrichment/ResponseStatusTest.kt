/*
 * Checks how EnrichmentResponseStatusProcessorImpl turns an HTTP status code and a response body
 * into an EnrichmentResponseStatus. The first test runs the full process call with the acme
 * query's status config and the provider's own config. The other two build one indicator at a time
 * with the indicator helper and pass it to applyIndicators through text, which compares only the
 * resulting text. A null text means no indicator matched.
 */
package ai.garrovio.enrichment

import ai.garrovio.enrichment.domain.provider.EnrichmentJsonPathExpression
import ai.garrovio.enrichment.domain.provider.EnrichmentResponseStatus
import ai.garrovio.enrichment.domain.provider.EnrichmentResponseStatusType
import ai.garrovio.enrichment.domain.provider.config.status.EnrichmentResponseStatusIndicator
import ai.garrovio.enrichment.domain.provider.config.status.EnrichmentResponseStatusIndicatorRule
import ai.garrovio.enrichment.domain.provider.config.status.StatusTextCheckAction
import ai.garrovio.enrichment.domain.provider.config.status.StatusTextCheckAction.*
import ai.garrovio.enrichment.domain.provider.utils.EnrichmentResponseStatusProcessorImpl
import ai.garrovio.expressions.parser.domain.json.JsonPathExpression
import ai.garrovio.tools.config.StatusCodeRange
import kotlin.test.Test
import kotlin.test.assertEquals

class ResponseStatusTest {
    /**
     * Referenced without a constructor call, so every test shares the one processor object.
     */
    private val processor = EnrichmentResponseStatusProcessorImpl

    @Test
    fun `query indicators come first, then the provider's, then the query default`() {
        val acme = TestProviders.acme
        val query = acme.queries.single()
        // The query's status config goes in before the provider's, and the test relies on that
        // order to pick which indicator wins.
        fun process(code: Int, body: String) = processor.process(code, body, query.status, acme.status)

        // A non-empty $.emails array matches the query's NOT_EMPTY_ARRAY rule in the 200-299
        // range. That rule has no message in the JSON, so the expected text Succeed comes from
        // outside the provider definition.
        assertEquals(EnrichmentResponseStatus(EnrichmentResponseStatusType.PROCESSED_SUCCESS, "Succeed"), process(200, """{"emails": ["a@b.c"]}"""))
        // A 401 is outside the query's 200-299 range, so the provider's indicator for 401 applies
        // and its stopApiCall flag is carried into the result.
        assertEquals(EnrichmentResponseStatus(EnrichmentResponseStatusType.ENRICHER_TOKEN_ERROR, "Bad key", stopApiCall = true), process(401, ""))
        // An empty array fails the query rule, and the provider's 401 indicator does not match a
        // 200, so the query default PROCESSED_NOT_FOUND with text Nothing is returned.
        assertEquals(EnrichmentResponseStatus(EnrichmentResponseStatusType.PROCESSED_NOT_FOUND, "Nothing"), process(200, """{"emails": []}"""))
    }

    /**
     * Every indicator built here covers codes 200 to 299 and uses ENRICHER_ERROR. Its default
     * message is only the details placeholder, and details defaults to the rule path, so the text
     * echoes the value the rule checked.
     */
    private fun indicator(action: StatusTextCheckAction, value: String = "", path: String = "$.v", message: String? = "{DETAILS_PLACEHOLDER}", details: String = path) =
        EnrichmentResponseStatusIndicator(
            code = StatusCodeRange(200, 299), message = message, status = EnrichmentResponseStatusType.ENRICHER_ERROR,
            rule = EnrichmentResponseStatusIndicatorRule(action, value, EnrichmentJsonPathExpression(JsonPathExpression(path))),
            detailsPath = EnrichmentJsonPathExpression(JsonPathExpression(details)),
        )

    private fun text(indicator: EnrichmentResponseStatusIndicator, body: String, code: Int = 200) =
        processor.applyIndicators(listOf(indicator), code, body)?.text

    @Test
    fun `rule actions read the body through JSON paths`() {
        // The value OK matches the body's ok, so the comparison ignores case.
        assertEquals("ok", text(indicator(EQUALS, "OK"), """{"v": "ok"}"""))
        assertEquals(null, text(indicator(NOT_EQUALS, "OK"), """{"v": "ok"}"""))
        // The text comes back without its surrounding spaces.
        assertEquals("an error here", text(indicator(CONTAINS, "ERROR"), """{"v": " an error here "}"""))
        assertEquals("abc", text(indicator(STARTS_WITH, "a"), """{"v": "abc"}"""))
        assertEquals(null, text(indicator(ENDS_WITH, "a"), """{"v": "abc"}"""))
        // EMPTY matches a JSON null, and the details then read as the string null.
        assertEquals("null", text(indicator(EMPTY), """{"v": null}"""))
        assertEquals("[]", text(indicator(EMPTY_ARRAY), """{"v": []}"""))
        // Arrays come back in compact form without spaces.
        assertEquals("[1,2]", text(indicator(NOT_EMPTY_ARRAY), """{"v": [1, 2]}"""))
        assertEquals("{}", text(indicator(EMPTY_OBJECT), """{"v": {}}"""))
        assertEquals("""{"a":1}""", text(indicator(NOT_EMPTY_OBJECT, path = "$.v[0]"), """{"v": [{"a": 1}]}"""))
        // Bracket notation works as a path, and the details are read from a path separate from the
        // one the rule checks.
        assertEquals("x", text(indicator(NOT_EMPTY, path = "$['v']", details = "$.d"), """{"v": 1, "d": "x"}"""))
    }

    @Test
    fun `rules skip bodies that are not JSON, missing paths and other codes, and status only fills details when it can`() {
        // These three return null: a body that is not JSON, a body without $.v, and a code outside
        // 200-299.
        assertEquals(null, text(indicator(EMPTY), "not json"))
        assertEquals(null, text(indicator(EMPTY), """{"w": 1}"""))
        assertEquals(null, text(indicator(EMPTY), """{"v": ""}""", code = 500))
        // With a null message, STATUS_ONLY falls back to the text Error.
        assertEquals("Error", text(indicator(STATUS_ONLY, message = null), """{"v": "x"}"""))
        assertEquals("x", text(indicator(STATUS_ONLY), """{"v": "x"}"""))
        // When the body cannot be read, the placeholder is left in the text as written.
        assertEquals("{DETAILS_PLACEHOLDER}", text(indicator(STATUS_ONLY), "not json"))
        // The status code placeholder is replaced by the request's code, here 204, even with an
        // empty body.
        assertEquals("Code 204", text(indicator(STATUS_ONLY, message = "Code {STATUS_CODE_PLACEHOLDER}"), "", code = 204))
    }
}
