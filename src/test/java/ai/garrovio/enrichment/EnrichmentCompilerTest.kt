/*
 * Tests the compiler that gathers a provider from the global provider store, an API key from the
 * key store and a query by id into one CompiledEnrichmentQuery. It also tests how the compiler
 * looks up a provider's default key as a descriptor.
 */
package ai.garrovio.enrichment

import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeyDescriptor
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeyDescriptorIntrospection
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeyMeta
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeysStore
import ai.garrovio.enrichment.domain.provider.utils.EnrichmentProviderStore
import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals

class EnrichmentCompilerTest {
    private val acme = EnrichmentProviderId("acme")
    private val key = EnrichmentApiKeyMeta(EnrichmentApiKeyId(1), "Free", "k1", acme, default = true)
    private val store = EnrichmentApiKeysStore().apply { setKeys(mapOf(acme to listOf(key)), mapOf(acme to key)) }
    /**
     * The compiler reads keys only from this store, which holds one default key for acme.
     */
    private val compiler = EnrichmentCompilerImpl(store)

    @BeforeTest
    fun register() {
        EnrichmentProviderStore.deleteAll()
        EnrichmentProviderStore.registerEnrichmentProvider(TestProviders.acme)
    }

    @Test
    fun `a query compiles from provider, key and query ids, with the provider's default key`() {
        // The compiled query carries the provider, the key and the query, each found from its id.
        val compiled = compiler.compileEnrichmentQuery(acme, EnrichmentApiKeyId(1), EnrichmentProviderQueryId("acme.companies"))
        assertEquals("Acme", compiled.enrichmentProvider.name)
        assertEquals("Free", compiled.enrichmentApiKey.name)
        assertEquals("Companies", compiled.query.displayName)
        // The default key comes back as a descriptor holding only its id and name.
        assertEquals(EnrichmentApiKeyDescriptor(EnrichmentApiKeyId(1), "Free"), compiler.getDefaultApiKey(acme))
    }

    @Test
    fun `unknown ids give empty parts, and a provider without a default key the default descriptor`() {
        // With an unknown provider and an unknown key, the result equals an empty
        // CompiledEnrichmentQuery.
        assertEquals(
            CompiledEnrichmentQuery(),
            compiler.compileEnrichmentQuery(EnrichmentProviderId("nope"), EnrichmentApiKeyId(9), EnrichmentProviderQueryId("acme.person")),
        )
        // beta has no key in the store, so the descriptor's default value is returned.
        assertEquals(EnrichmentApiKeyDescriptorIntrospection.defaultValue, compiler.getDefaultApiKey(EnrichmentProviderId("beta")))
    }
}
