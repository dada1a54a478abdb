/*
 * Tests autocomplete of a query parameter's possible values. The controller asks an
 * EnrichmentMetaService for raw provider text. It then reads names and values out of that text
 * through the JSON paths of the parameter's meta query and transforms the names as configured. The
 * router picks the local service or the paygate service depending on whether the request's key is
 * paid. One test runs the whole path over HTTP, with a DI-built client talking to a stub service.
 * Each test starts from a provider store holding only the test acme provider.
 */
package ai.garrovio.enrichment

import ai.garrovio.enrichment.api.AppEnrichmentServiceClient
import ai.garrovio.enrichment.api.EnrichmentMetaService
import ai.garrovio.enrichment.dimodules.enrichmentModule
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKey
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeyPaidConfig
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeysStore
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaAutocompleteQuery
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaRequest
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentMetaResponse
import ai.garrovio.enrichment.domain.provider.meta.EnrichmentNameTransformType
import ai.garrovio.enrichment.domain.provider.parameter.FilteringValue
import ai.garrovio.enrichment.domain.provider.utils.EnrichmentProviderStore
import ai.garrovio.enrichment.domain.provider.utils.EnrichmentProviderUtils
import ai.garrovio.enrichment.stubs.EnrichmentServiceReplacement
import ai.garrovio.expressions.parser.domain.json.JsonPathExpression
import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryParameterId
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.defaultRequest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.coroutines.runBlocking
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.singleton

class AutocompleteTest {
    private val acme = EnrichmentProviderId("acme")
    private val unpaid = EnrichmentApiKey(EnrichmentApiKeyId(1), "Unpaid", "k1", acme)
    private val paid = EnrichmentApiKey(EnrichmentApiKeyId(2), "Paid", "k2", acme, paidConfig = EnrichmentApiKeyPaidConfig())
    /**
     * unpaid is acme's default key; paid is the only key with a paid config, which is what the
     * router checks.
     */
    private val keys = EnrichmentApiKeysStore().apply { setKey(acme, listOf(unpaid, paid), unpaid) }

    /**
     * Every request targets a parameter of the acme.person query, city unless given otherwise,
     * with request id r1.
     */
    private fun request(text: String, key: EnrichmentApiKey = unpaid, parameter: String = "city") = EnrichmentMetaRequest(
        "r1", EnrichmentProviderQueryId("acme.person"), EnrichmentProviderQueryParameterId(parameter), text, key.id,
    )

    /** Answers every request with the same provider text, and keeps the requests it was asked. */
    private class RecordingService(private val rawText: String) : EnrichmentMetaService {
        val requests = mutableListOf<EnrichmentMetaRequest>()
        // The request is recorded after the response is built, so requests lists every call in
        // order.
        override suspend fun autocomplete(request: EnrichmentMetaRequest) = EnrichmentMetaResponse(rawText).also { requests += request }
    }

    @BeforeTest
    fun register() {
        // The provider store is shared globally, and the autocomplete helper below registers a
        // changed acme. Clearing the store and registering acme again keeps those changes out of
        // other tests.
        EnrichmentProviderStore.deleteAll()
        EnrichmentProviderStore.registerEnrichmentProvider(TestProviders.acme)
    }

    @Test
    fun `typed text is autocompleted through the router, the DI module's client and the service over HTTP`() = runBlocking {
        // The stub answers with name and code pairs. Paris must not come back for the text "ber".
        val service = EnrichmentServiceReplacement(listOf("Berlin" to "BER", "Paris" to "PAR", "Bern" to "BRN")).start()
        val di = DI {
            import(enrichmentModule)
            // The HttpClient is bound as a singleton aimed at the stub's base URL, so the finally
            // block closes the same instance that DI hands out.
            bind<HttpClient>() with singleton { HttpClient(CIO) { defaultRequest { url(service.baseUrl) } } }
        }
        try {
            // The DI-built client is the router's local service, and an empty RecordingService is
            // its paygate. The request uses the unpaid key, so it goes over HTTP.
            val router = EnrichmentMetaRouter(di.direct.instance<AppEnrichmentServiceClient>(), RecordingService(""), keys)
            val response = EnrichmentMetaController(router, EnrichmentProviderUtils).autocomplete(request("ber"))
            // Only the entries matching "ber" come back. Their names are uppercased and their
            // codes become the values.
            assertEquals(listOf(FilteringValue("BERLIN", "BER"), FilteringValue("BERN", "BRN")), response.autoCompleteResult?.values)
        } finally {
            di.direct.instance<HttpClient>().close()
            service.stop()
        }
    }

    /**
     * With an itemQuery, acme is registered again with the city parameter's item query replaced.
     * Without one, acme's own definition is used. The controller calls the recording service
     * directly, so the key's paid flag plays no part.
     */
    private fun autocomplete(rawText: String, itemQuery: EnrichmentMetaAutocompleteQuery? = null): List<FilteringValue>? {
        if (itemQuery != null) {
            // single() throws unless acme's queries list holds exactly one query with exactly one
            // parameter.
            val query = TestProviders.acme.queries.single()
            val parameter = query.queryParameters.single()
            // The !! requires the city parameter to have a meta query.
            val config = parameter.possibleValuesConfig.copy(metaQuery = parameter.possibleValuesConfig.metaQuery!!.copy(itemQuery = itemQuery))
            val changed = query.copy(queryParameters = listOf(parameter.copy(possibleValuesConfig = config)))
            EnrichmentProviderStore.registerEnrichmentProvider(TestProviders.acme.copy(queries = listOf(changed)))
        }
        val controller = EnrichmentMetaController(RecordingService(rawText), EnrichmentProviderUtils)
        return runBlocking { controller.autocomplete(request("x")) }.autoCompleteResult?.values
    }

    @Test
    fun `the controller reads strings or objects through its paths, transforms names and skips what misses`() {
        // TITLECASE uppercases only the first letter of the whole string ("new york" becomes "New
        // york"). The value stays the raw string, and the number 5 is skipped.
        assertEquals(
            listOf(FilteringValue("New york", "new york"), FilteringValue("Paris", "paris")),
            autocomplete("""["new york", 5, "paris"]""", EnrichmentMetaAutocompleteQuery(nameTransform = EnrichmentNameTransformType.TITLECASE)),
        )
        val objects = EnrichmentMetaAutocompleteQuery(
            entryPath = JsonPathExpression("$.results"), namePath = JsonPathExpression("$.label"), nameTransform = EnrichmentNameTransformType.LOWERCASE,
        )
        // Only the first entry has a label. The object without one and the plain string "Bern" are
        // dropped, and the lowercased name sits beside the original label as the value.
        assertEquals(listOf(FilteringValue("berlin", "Berlin")), autocomplete("""{"results": [{"label": "Berlin"}, {"name": "x"}, "Bern"]}""", objects))
        // When the entry path reaches an object rather than an array, no values come back.
        assertEquals(emptyList(), autocomplete("""{"results": {"label": "Berlin"}}""", objects))
    }

    @Test
    fun `item, name and value paths of the provider's definition, blank text and an unknown parameter`() = runBlocking {
        // acme's own definition reads each entry's city object, taking label as the name and code
        // as the value. Bern has no code and the town entry has no city, so both are dropped;
        // BERLIN shows that the definition uppercases names.
        assertEquals(
            listOf(FilteringValue("BERLIN", "BER")),
            autocomplete("""{"results": [{"city": {"label": "Berlin", "code": "BER"}}, {"city": {"label": "Bern"}}, {"town": {}}]}"""),
        )
        // Text made only of spaces gives an empty list.
        assertEquals(emptyList(), autocomplete("   "))

        val service = RecordingService("""["a"]""")
        // For a parameter the query does not define, the controller returns an empty response
        // without calling the service, as the empty requests list confirms.
        val response = EnrichmentMetaController(service, EnrichmentProviderUtils).autocomplete(request("x", parameter = "nope"))
        assertEquals(EnrichmentMetaResponse(""), response)
        assertEquals(emptyList(), service.requests)
    }

    @Test
    fun `the router sends paid keys to the paygate, unpaid ones to the local service, and fails on unknown keys`() = runBlocking {
        val local = RecordingService("local")
        val paygate = RecordingService("paygate")
        val router = EnrichmentMetaRouter(local, paygate, keys)
        assertEquals("paygate", router.autocomplete(request("x", paid)).rawText)
        assertEquals("local", router.autocomplete(request("x", unpaid)).rawText)
        // A key id missing from the store fails with IllegalArgumentException before any service
        // is called.
        assertFailsWith<IllegalArgumentException> {
            router.autocomplete(request("x", unpaid.copy(id = EnrichmentApiKeyId(9))))
        }
        // The local service saw only the unpaid request: neither the paid request nor the failed
        // one reached it.
        assertEquals(listOf(request("x", unpaid)), local.requests)
    }
}
