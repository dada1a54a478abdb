// Example: autocomplete end to end, run by the README's command.
package ai.garrovio.enrichment.example

import ai.garrovio.enrichment.EnrichmentMetaController
import ai.garrovio.enrichment.EnrichmentMetaRouter
import ai.garrovio.enrichment.api.AppEnrichmentServiceClient
import ai.garrovio.enrichment.dimodules.enrichmentModule
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKey
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeyPaidConfig
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeysStore
import ai.garrovio.enrichment.domain.provider.EnrichmentProvider
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaRequest
import ai.garrovio.enrichment.domain.provider.utils.EnrichmentProviderStore
import ai.garrovio.enrichment.domain.provider.utils.EnrichmentProviderUtils
import ai.garrovio.enrichment.stubs.EnrichmentServiceReplacement
import ai.garrovio.enrichment.stubs.PaygateStandIn
import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryParameterId
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.defaultRequest
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Provider definition decoded below: one query "cities.people" whose "city" parameter takes its
 * possible values from a meta query on /cities, with JSON paths telling where entries, names and
 * values sit in that answer; the key goes in the X-Api-Key header.
 */
val exampleProvider = """
    {
      "id": "cities", "name": "Cities", "apiKeyParameters": { "asHeader": true, "parameterName": "X-Api-Key" },
      "queries": [ {
        "id": "cities.people", "displayName": "People by city", "path": "/people", "outputProperties": [],
        "queryParameters": [ {
          "id": "city", "name": "City", "description": "", "apiParameterName": "city",
          "inputType": "SuggestiveMultiSelector", "parameterType": { "type": "String" },
          "possibleValuesConfig": { "metaQuery": { "path": "/cities",
            "itemQuery": { "type": "EnrichmentMetaAutocompleteQuery", "entryPath": "$.results",
              "itemPath": "$.city", "namePath": "$.label", "valuePath": "$.code" } } }
        } ]
      } ]
    }
"""

/**
 * City names paired with codes, handed to EnrichmentServiceReplacement as its data.
 */
val exampleCities = listOf("Berlin" to "BER", "Bern" to "BRN", "Aberdeen" to "ABZ", "Paris" to "PAR", "Porto" to "OPO")

/**
 * runBlocking lets main call the suspending autocomplete; with no arguments a single lookup for
 * "ber" runs.
 */
fun main(args: Array<String>) = runBlocking {
    // Started first so its baseUrl exists when the HttpClient singleton below is built.
    val service = EnrichmentServiceReplacement(exampleCities).start()
    val di = DI {
        import(enrichmentModule)
        // defaultRequest makes every relative path, including the client's autocomplete path,
        // resolve against the service's base URL.
        bind<HttpClient>() with singleton { HttpClient(CIO) { defaultRequest { url(service.baseUrl) } } }
    }
    // Throws if the JSON does not match EnrichmentProvider.
    val provider = Json.decodeFromString(EnrichmentProvider.serializer(), exampleProvider)
    // Registers the provider in the shared store before the controller is used.
    EnrichmentProviderStore.registerEnrichmentProvider(provider)
    // Both keys belong to the same provider; only the second has a paid config.
    val unpaid = EnrichmentApiKey(EnrichmentApiKeyId(1), "Unpaid key", "k1", provider.id)
    val paid = EnrichmentApiKey(EnrichmentApiKeyId(2), "Paid key", "k2", provider.id, paidConfig = EnrichmentApiKeyPaidConfig())
    // Both keys are stored under the provider id, with the unpaid key passed again as the third
    // argument.
    val keys = EnrichmentApiKeysStore().apply { setKey(provider.id, listOf(unpaid, paid), unpaid) }
    // The client comes from DI, so the router's calls go through the HttpClient bound above.
    val router = EnrichmentMetaRouter(di.direct.instance<AppEnrichmentServiceClient>(), PaygateStandIn(), keys)
    val controller = EnrichmentMetaController(router, EnrichmentProviderUtils)

    // Asks for values of the "city" parameter of "cities.people" matching text, under the given
    // key's id.
    fun request(text: String, key: EnrichmentApiKey) = EnrichmentMetaRequest(
        "example", EnrichmentProviderQueryId("cities.people"), EnrichmentProviderQueryParameterId("city"), text, key.id,
    )
    for (text in args.ifEmpty { arrayOf("ber") }) {
        // A missing result or values list becomes an empty list, printed as "no values".
        val values = controller.autocomplete(request(text, unpaid)).autoCompleteResult?.values.orEmpty()
        println("\"$text\": " + values.joinToString { "${it.displayedValue} (${it.enrichmentSpecificValue})" }.ifEmpty { "no values" })
    }
    // runCatching keeps a thrown error from ending main, so the paid key's outcome is printed
    // either way.
    val paidAnswer = runCatching { controller.autocomplete(request(args.firstOrNull() ?: "ber", paid)) }
    // On success the values list, or "null" when there is no result; on failure the exception's
    // message.
    println("with the paid key: " + paidAnswer.fold({ "${it.autoCompleteResult?.values}" }, { it.message }))

    // The client is closed before the service it points at stops.
    di.direct.instance<HttpClient>().close()
    service.stop()
}
