/*
 * Resolves a response status in a fixed order: query-level indicators first, then provider-level
 * indicators, then the query's default status. Within one list, indicators are filtered by status
 * code and evaluated lazily in order, so the first match wins. STATUS_ONLY indicators match on the
 * status code alone and may pull out a detail value. Every other indicator parses the text as JSON
 * and tests its rule against a value found by a JSON path. The matched indicator and its detail
 * value supply the status type, message and stopApiCall flag.
 */
package ai.garrovio.enrichment.domain.provider.utils

import ai.garrovio.enrichment.domain.provider.EnrichmentResponseStatus
import ai.garrovio.enrichment.domain.provider.config.status.EnrichmentResponseStatusConfig
import ai.garrovio.enrichment.domain.provider.config.status.EnrichmentResponseStatusIndicator
import ai.garrovio.enrichment.domain.provider.config.status.StatusTextCheckAction.*
import ai.garrovio.expressions.parser.domain.json.JsonPathExpressionUtils

import io.github.oshai.kotlinlogging.KotlinLogging

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

object EnrichmentResponseStatusProcessorImpl : EnrichmentResponseStatusProcessor {

    private val logger = KotlinLogging.logger {}
    /**
     * The same JSON path helper is used on raw text and on already parsed elements.
     */
    private val jsonPathUtils = JsonPathExpressionUtils.default

    /**
     * Example: if no query indicator matches code 429 but a provider indicator does, the
     * provider's status is returned; if neither matches, the query default is returned.
     */
    override fun process(
        statusCode: Int,
        text: String,
        enrichmentQueryStatusConfig: EnrichmentResponseStatusConfig,
        enrichmentProviderStatusConfig: EnrichmentResponseStatusConfig
    ): EnrichmentResponseStatus {
        // Try query-specific conditions first
        var resultStatus: EnrichmentResponseStatus? = applyIndicators(
            indicators = enrichmentQueryStatusConfig.statuses,
            statusCode = statusCode,
            text = text
        )

        // Try provider-specific conditions if no query-specific condition applied
        if (resultStatus == null) {
            // The provider config's own default is never consulted; only the query default serves
            // as the last fallback.
            resultStatus = applyIndicators(
                indicators = enrichmentProviderStatusConfig.statuses,
                statusCode = statusCode,
                text = text
            )
            // Fall back to query's default if no conditions applied
            if (resultStatus == null) {
                 resultStatus = enrichmentQueryStatusConfig.default
            }
        }
        return resultStatus
    }

    override fun applyIndicators(
        indicators: List<EnrichmentResponseStatusIndicator>,
        statusCode: Int,
        text: String
    ): EnrichmentResponseStatus? {
       // A null from findApplicableIndicator ends the method with null before any status is built.
       val (indicator, value) = findApplicableIndicator(
            indicators = indicators,
            statusCode = statusCode,
            text = text
        ) ?: return null

        // The message comes from indicator.getMessage, which receives the extracted detail value
        // and the status code.
        return EnrichmentResponseStatus(
            type = indicator.status,
            text = indicator.getMessage(value, statusCode),
            stopApiCall = indicator.stopApiCall
        )
    }

    override fun findApplicableIndicator(
        indicators: List<EnrichmentResponseStatusIndicator>,
        statusCode: Int,
        text: String
    ): Pair<EnrichmentResponseStatusIndicator, String?>? {
        // asSequence makes filter and mapNotNull lazy, so evaluation stops at the first non-null
        // pair and JSON is not parsed for the remaining indicators.
        return indicators.asSequence()
            .filter { it.checkApplicableStatus(statusCode) }
            .mapNotNull {
                // Once its status code applies, a STATUS_ONLY indicator always produces a pair, so
                // no later indicator is reached.
                if (it.rule.action == STATUS_ONLY) {
                    // Without a message, or with blank text, there is nothing to extract, so the
                    // indicator still matches with null details.
                    if (it.message == null || text.isBlank()) {
                        return@mapNotNull it to null
                    }
                    // The path is read straight from the raw text; a missing value still counts as
                    // a match, with null details.
                    val value = jsonPathUtils.getValueFromJson(
                        jsonString = text,
                        jsonPathExpression = it.detailsPath.jsonPath
                    ) ?: return@mapNotNull it to null

                    return@mapNotNull it to value
                }
                // A rule-based indicator can return null, and mapNotNull then moves on to the next
                // indicator.
                applyRule(it, text)
            }
            .firstOrNull()
    }

    private fun applyRule(
        indicator: EnrichmentResponseStatusIndicator,
        text: String
    ): Pair<EnrichmentResponseStatusIndicator, String?>? {
        val rule = indicator.rule
        // Text that is not valid JSON is logged and treated as no match instead of being thrown.
        val jsonElement = try {
            Json.decodeFromString<JsonElement>(text)
        } catch (e: Exception) {
            logger.error { "Error: Failed to parse json for text $text: ${e.message}" }

            return null
        }
        // A missing path value means no match for every action, including EMPTY. Found values are
        // trimmed first, so " null " becomes "null" and satisfies EMPTY.
        val textValue = jsonPathUtils.getValueFromJson(
            jsonElement = jsonElement,
            jsonPathExpression = rule.path.jsonPath
        )?.trim() ?: return null
        // Every comparison against this value ignores case.
        val checkValue = rule.value
        val isTrue = when (rule.action) {
            // The text null, in any case, counts as empty, just like a blank value.
            EMPTY -> textValue.isBlank() || textValue.equals("null", ignoreCase = true)
            NOT_EMPTY -> !(textValue.isBlank() || textValue.equals("null", ignoreCase = true))
            EQUALS -> textValue.equals(checkValue, ignoreCase = true)
            NOT_EQUALS -> !textValue.equals(checkValue, ignoreCase = true)
            CONTAINS -> textValue.contains(checkValue, ignoreCase = true)
            ENDS_WITH -> textValue.endsWith(checkValue, ignoreCase = true)
            STARTS_WITH -> textValue.startsWith(checkValue, ignoreCase = true)
            // Only the exact text "[]" matches; "[ ]" with a space inside does not.
            EMPTY_ARRAY -> textValue.length == 2 && textValue == "[]"
            // The check is purely textual: "[1]" matches, as does any text longer than two
            // characters that starts with [ and ends with ].
            NOT_EMPTY_ARRAY -> textValue.length > 2 && textValue.startsWith("[") && textValue.endsWith("]")
            // Only the exact text "{}" matches.
            EMPTY_OBJECT -> textValue.length == 2 && textValue == "{}"
            // The check is textual in the same way as for arrays: "{"a":1}" matches because of its
            // braces and length.
            NOT_EMPTY_OBJECT -> textValue.length > 2 && textValue.startsWith("{") && textValue.endsWith("}")
            else -> false
        }

        return if (isTrue) {
            // The details are taken from the element parsed above, so the text is not parsed a
            // second time.
            indicator to getDetailsTextValue(indicator, textValue, jsonElement)
        } else {
            null
        }
    }

    private fun getDetailsTextValue(
        indicator: EnrichmentResponseStatusIndicator,
        textValue: String,
        jsonElement: JsonElement
    ): String? {
        // When the check path and the details path coincide, the already trimmed value is reused
        // without another lookup.
        if (indicator.checkAndDetailsPathSame) return textValue
        // Otherwise the details come from a separate lookup, which is not trimmed and may be null.
        return jsonPathUtils.getValueFromJson(
            jsonElement = jsonElement,
            jsonPathExpression = indicator.detailsPath.jsonPath
        )
    }
}
