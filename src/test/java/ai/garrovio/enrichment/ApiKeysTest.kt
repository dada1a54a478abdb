/*
 * Tests the in-memory API key store. Key metadata for one provider is loaded with setKeys, then
 * looked up by id, as the provider's default and as its paid key. The derived fields are checked
 * too: the service key split from the stored text, the masked key and the owner's permissions. A
 * second test covers misses, short keys and emptying the store with resetKeys.
 */
package ai.garrovio.enrichment

import ai.garrovio.core.api.service.key.ServiceApiKey
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeyMeta
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeyPaidConfig
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeysStore
import ai.garrovio.types.api.auth.Permissions
import ai.garrovio.types.api.auth.Role
import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderId
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking

class ApiKeysTest {
    private val acme = EnrichmentProviderId("acme")
    /**
     * The text before the colon becomes the service key and the text after it the organization, as
     * the getApiKey check on id 1 shows.
     */
    private val free = EnrichmentApiKeyMeta(EnrichmentApiKeyId(1), "Free", "k1:org7", acme, default = true)
    private val paid = EnrichmentApiKeyMeta(
        EnrichmentApiKeyId(2), "Paid", "abcdefgh", acme, default = false,
        paidConfig = EnrichmentApiKeyPaidConfig(), owner = Role("user-1"),
    )
    /**
     * setKeys takes every key per provider and, separately, the default key per provider; this
     * store has free as acme's default.
     */
    private val store = EnrichmentApiKeysStore().apply { setKeys(mapOf(acme to listOf(free, paid)), mapOf(acme to free)) }

    @Test
    fun `keys set from their meta are found by id, default and paid flag`() {
        assertEquals("Paid", store.getApiKeyByKeyId(EnrichmentApiKeyId(2))?.name)
        assertEquals(EnrichmentApiKeyId(1), store.getDefaultApiKeyByProviderId(acme)?.id)
        // getPaidApiKeyByProviderId is a suspending call, so it needs runBlocking here.
        assertEquals(EnrichmentApiKeyId(2), runBlocking { store.getPaidApiKeyByProviderId(acme) }?.id)
        assertTrue(store.isPaid(2))
        assertFalse(store.isPaid(1))
        assertEquals(ServiceApiKey("k1", mapOf("organization" to "org7")), store.getApiKey(1))
        // An eight-character key keeps its last five characters behind five stars.
        assertEquals("*****defgh", store.getApiKeyByKeyId(EnrichmentApiKeyId(2))?.maskedApiKey)
        assertEquals(Permissions.create("user-1"), store.getApiKeyByKeyId(EnrichmentApiKeyId(2))?.permissions)
    }

    @Test
    fun `unknown ids, plain keys, short keys and a reset`() {
        // The two lookups treat an unknown id differently: isPaid throws, while getApiKey falls
        // back to ServiceApiKey.empty.
        assertFailsWith<IllegalStateException> { store.isPaid(3) }
        assertEquals(ServiceApiKey.empty, store.getApiKey(3))
        // A key with no colon keeps its whole text as the key and gets an empty organization.
        assertEquals(ServiceApiKey("abcdefgh", mapOf("organization" to "")), store.getApiKey(2))
        // Shorter keys are masked differently: three characters keep their last two behind five
        // stars, and one character comes back unmasked.
        assertEquals("*****bc", free.asEnrichmentApiKey().copy(key = "abc").maskedApiKey)
        assertEquals("a", free.asEnrichmentApiKey().copy(key = "a").maskedApiKey)
        // A key with no owner role has no permissions.
        assertNull(free.asEnrichmentApiKey().permissions)

        // After resetKeys, both the id lookup and fetchAll come back empty.
        store.resetKeys()
        assertNull(store.getApiKeyByKeyId(EnrichmentApiKeyId(1)))
        assertEquals(emptyList(), store.fetchAll())
    }
}
