/*
 * Supplies provider definitions for the tests by decoding JSON literals, the same way the program
 * reads them. acme fills most of the config blocks. beta holds about the least that still decodes,
 * so any fields it leaves out must have defaults.
 */
package ai.garrovio.enrichment

import ai.garrovio.enrichment.domain.provider.EnrichmentProvider
import kotlinx.serialization.json.Json

/**
 * Provider definitions as the program reads them: JSON decoded into EnrichmentProvider.
 */
object TestProviders {
    /**
     * Uses the default Json configuration, so an unknown key in a literal makes decoding fail
     * instead of being ignored.
     */
    fun decode(json: String): EnrichmentProvider = Json.decodeFromString(EnrichmentProvider.serializer(), json)

    /**
     * A getter rather than a stored value, so each read decodes again and returns a new provider.
     * Tests can copy it or register it without sharing an instance. Besides a status indicator
     * that stops calls on 401, acme sets a rate limit of one request per 60 seconds. That limit
     * comes with a 429 indicator whose message fills in $.error when it is not empty. acme also
     * has a city parameter whose values come from a /cities autocomplete query, and a search query
     * in the saas subcategory with its own rate limit.
     */
    val acme: EnrichmentProvider get() = decode(
        """
        {
          "id": "acme", "name": "Acme",
          "apiKeyParameters": { "asHeader": true, "parameterName": "X-Api-Key" },
          "status": { "statuses": [
            { "code": { "from": 401 }, "status": "ENRICHER_TOKEN_ERROR", "message": "Bad key", "stopApiCall": true } ] },
          "rateLimit": {
            "rates": [ { "requests": 1, "intervalInSeconds": 60 } ],
            "indicators": [ { "code": { "from": 429 }, "status": "ENRICHER_RATE_LIMIT_ERROR",
              "message": "Slow down: {DETAILS_PLACEHOLDER}",
              "rule": { "action": "NOT_EMPTY", "path": { "path": "$.error" } } } ] },
          "queries": [ {
            "id": "acme.person", "displayName": "Find email", "path": "/people",
            "category": "ENRICH_PEOPLE", "subcategory": "GET_CONTACTS",
            "outputProperties": [ { "name": "email", "type": { "type": "String" }, "path": "$.email" } ],
            "status": { "default": { "type": "PROCESSED_NOT_FOUND", "text": "Nothing" }, "statuses": [
              { "code": { "from": 200, "to": 299 }, "status": "PROCESSED_SUCCESS",
                "rule": { "action": "NOT_EMPTY_ARRAY", "path": { "path": "$.emails" } } } ] },
            "queryParameters": [ {
              "id": "city", "name": "City", "description": "A city", "apiParameterName": "city",
              "inputType": "SuggestiveMultiSelector", "parameterType": { "type": "String" },
              "possibleValuesConfig": { "metaQuery": { "path": "/cities",
                "itemQuery": { "type": "EnrichmentMetaAutocompleteQuery", "entryPath": "$.results",
                  "itemPath": "$.city", "namePath": "$.label", "valuePath": "$.code", "nameTransform": "UPPERCASE" } } }
            } ]
          } ],
          "searchQueries": [ {
            "id": "acme.companies", "displayName": "Companies", "path": "/companies",
            "category": "FIND_COMPANIES", "searchSubcategory": "saas", "outputProperties": [],
            "rateLimit": { "rates": [ { "requests": 5, "intervalInSeconds": 1 } ] }
          } ]
        }
        """
    )

    /**
     * beta has no status or provider rate-limit blocks and an empty apiKeyParameters object. Its
     * people query has no subcategory, and its search query sets only minimumIntervalMs and no
     * searchSubcategory.
     */
    val beta: EnrichmentProvider get() = decode(
        """
        {
          "id": "beta", "name": "Beta", "apiKeyParameters": {},
          "queries": [ { "id": "beta.person", "displayName": "Find email", "path": "/p",
            "category": "ENRICH_PEOPLE", "outputProperties": [] } ],
          "searchQueries": [ { "id": "beta.companies", "displayName": "Companies", "path": "/c",
            "category": "FIND_COMPANIES", "outputProperties": [], "rateLimit": { "minimumIntervalMs": 250 } } ]
        }
        """
    )
}
