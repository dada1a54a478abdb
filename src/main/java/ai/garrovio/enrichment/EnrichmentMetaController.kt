package ai.garrovio.enrichment

import ai.garrovio.enrichment.api.EnrichmentMetaService
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaAutocompleteQuery
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaAutocompleteResult
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaQuery
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaRequest
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaResponse
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentNameTransformType
import ai.garrovio.enrichment.domain.provider.parameter.FilteringValue
import ai.garrovio.enrichment.domain.provider.utils.EnrichmentProviderUtils
import ai.garrovio.expressions.parser.domain.json.JsonPathExpression
import ai.garrovio.expressions.parser.domain.json.JsonPathExpressionUtils
import io.github.oshai.kotlinlogging.KotlinLogging
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * This is an autocomplete service layer that works on top of [EnrichmentMetaService] to handle
 * the specific types of responses (or maybe lack of) that are expected from the autocomplete requests.
 */
class EnrichmentMetaController(
  private val enrichmentMetaService: EnrichmentMetaService,
  private val enrichmentProviderUtils: EnrichmentProviderUtils,
) : EnrichmentMetaService {

  private val jsonPathExpressionUtils = JsonPathExpressionUtils.default

  override suspend fun autocomplete(request: EnrichmentMetaRequest): EnrichmentMetaResponse {

    // Fetch provider and find meta query
    // If something goes wrong, return empty response instead of exception.
    val query = enrichmentProviderUtils.getEnrichmentProvider(request.queryId.enrichmentProviderId)
      ?.findEnrichmentMetaQuery(queryId = request.queryId, parameterId = request.parameterId)
      ?: run {
        logger.error { "Parameter not found for ${request.queryId}:${request.parameterId}, return empty response" }
        // Returns before the meta service is called, so an unknown query or parameter never sends
        // an autocomplete request.
        return EnrichmentMetaResponse("")
      }

    // Send request to the autocomplete service
    val response = enrichmentMetaService.autocomplete(request)

    // Handle the response and return it with the parsed autocomplete values
    val autocompleteList = handleAutocompleteResponse(response.rawText, query)
    // Keeps every field of the service response, including rawText, and replaces only the
    // autocomplete list.
    return response.copy(
      autoCompleteResult = EnrichmentMetaAutocompleteResult(autocompleteList)
    )
  }

  private fun transformName(nameTransformType: EnrichmentNameTransformType, value: String): String {
    return when (nameTransformType) {
      EnrichmentNameTransformType.NONE -> value
      EnrichmentNameTransformType.LOWERCASE -> value.lowercase()
      EnrichmentNameTransformType.UPPERCASE -> value.uppercase()
      // Changes only the first character: "new york" becomes "New york".
      EnrichmentNameTransformType.TITLECASE -> value.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
    }
  }

  private fun handleAutocompleteResponse(
    text: String,
    query: EnrichmentMetaQuery,
  ): List<FilteringValue> {
    // Only blank text gives an empty list. Non-blank text that is not valid JSON throws from the
    // decode below.
    if (text.isBlank()) {
      return emptyList()
    }
    val meta = query.itemQuery as? EnrichmentMetaAutocompleteQuery
    val nameTransformType = meta?.nameTransform ?: EnrichmentNameTransformType.NONE
    val json = Json.decodeFromString<JsonElement>(text)

    // Get the JSON element to work on. If the entryPath is provided, it navigates to that path.
    // Otherwise, it defaults to the root of the JSON document.
    val entryPath = meta?.entryPath?.takeIf { it != JsonPathExpression.root }
    val arrayJson = if (entryPath == null) {
      json
    } else {
      jsonPathExpressionUtils.jsonValueWithType<JsonArray>(json, entryPath)
    }

    // Covers a missing path, a non-array value and an empty array alike.
    if (arrayJson !is JsonArray || arrayJson.isEmpty()) {
      return emptyList()
    }

    // Determine if the array is simple (an array of strings) or complex (an array of objects).
    // We check the type of the first element to make a decision.
    val firstItem = arrayJson.first()
    // The first element alone picks the mode. With ["a", {"x": 1}], string mode is used and the
    // object is dropped.
    return if (firstItem is JsonPrimitive && firstItem.isString) {
      // Simple case: The array contains strings. Map each string to a FilteringValue.
      arrayJson
        .mapNotNull { element ->
          if (element is JsonPrimitive && element.isString) {
            element.content.let { value ->
              val name = transformName(nameTransformType, value)
              // Only the displayed name is transformed, and value keeps the original string: with
              // UPPERCASE, "abc" gives name "ABC" and value "abc".
              FilteringValue(displayedValue = name, enrichmentSpecificValue = value)
            }
          } else {
            null // Skip any elements that are not strings.
          }
        }
    } else {
      // Complex case: The array contains objects. Use JsonPath expressions to extract data.

      // The itemPath determines the root object for each item in the array. Defaults to the root, i.e. the item itself.
      val itemPath = meta?.itemPath ?: JsonPathExpression.root
      val namePath = meta?.namePath ?: JsonPathExpression.root
      val valuePath = meta?.valuePath ?: JsonPathExpression.root

      // Items are dropped rather than failing the whole list, so the result can be shorter than
      // the array.
      arrayJson.mapNotNull { element ->
        // Normalize each element. Apply itemPath to navigate down to the object
        // that contains the actual name and value.
        val itemObject = jsonPathExpressionUtils.jsonValueWithType<JsonObject>(element, itemPath)

        if (itemObject != null) {
          // Extract the name and value from the normalized object using namePath and valuePath.
          val name = jsonPathExpressionUtils.jsonValueWithType<String>(itemObject, namePath)
          // The value is looked up only once a name was found.
          val value = name?.let { jsonPathExpressionUtils.jsonValueWithType<String>(itemObject, valuePath) }
          if (name != null && value != null) {
            FilteringValue(displayedValue = transformName(nameTransformType, name), enrichmentSpecificValue = value)
          } else null // Skip if name or value could not be found.
        } else null // Skip if the item path did not point to a JSON object.
      }
    }
  }

  private companion object {
    private val logger = KotlinLogging.logger {}
  }
}
