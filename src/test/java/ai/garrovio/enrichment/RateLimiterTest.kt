/*
 * Tests the rate limiter. checkLimited is asked before a call and updateRateLimits is fed each
 * response afterwards, both keyed by API key, provider, query and requester. A 429 response is
 * turned into a rate-limit status with a retry flag by the status processor. Every limited check
 * doubles the wait for the requester that made it, and resetRateLimits halves the stored wait.
 * Both limits are taken from the provider definitions registered before each test, so beta's lack
 * of rates can be checked as well.
 */
package ai.garrovio.enrichment

import ai.garrovio.enrichment.domain.EnrichmentResponse
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeyMeta
import ai.garrovio.enrichment.domain.apikey.EnrichmentApiKeysStore
import ai.garrovio.enrichment.domain.provider.EnrichmentResponseStatus
import ai.garrovio.enrichment.domain.provider.EnrichmentResponseStatusType
import ai.garrovio.enrichment.domain.provider.utils.EnrichmentProviderStore
import ai.garrovio.enrichment.domain.provider.utils.EnrichmentResponseStatusProcessorImpl
import ai.garrovio.enrichment.ratelimit.EnrichmentRateLimiter
import ai.garrovio.types.identifiers.EnrichmentApiKeyId
import ai.garrovio.types.identifiers.EnrichmentProviderId
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Acme allows one request a minute for all its queries, so each wait below starts at 60 seconds.
 */
class RateLimiterTest {
    private val acme = EnrichmentProviderId("acme")
    private val keyId = EnrichmentApiKeyId(1)
    private val person = EnrichmentProviderQueryId("acme.person")
    private val key = EnrichmentApiKeyMeta(keyId, "Free", "k1", acme, default = true)
    private val store = EnrichmentApiKeysStore().apply { setKeys(mapOf(acme to listOf(key)), mapOf(acme to key)) }
    /**
     * The limiter reaches the provider and query rate definitions through the compiler, which also
     * needs the key store.
     */
    private val limiter = EnrichmentRateLimiter(EnrichmentCompilerImpl(store), EnrichmentResponseStatusProcessorImpl)
    /**
     * The status message below embeds this error text.
     */
    private val tooMany = EnrichmentResponse(rawText = """{"error": "too many"}""", statusCode = 429)

    @BeforeTest
    fun register() {
        EnrichmentProviderStore.deleteAll()
        EnrichmentProviderStore.registerEnrichmentProvider(TestProviders.acme)
        EnrichmentProviderStore.registerEnrichmentProvider(TestProviders.beta)
    }

    /**
     * Each call is itself a check, so calling wait changes the next wait.
     */
    private fun wait(requester: String): Duration = limiter.checkLimited(keyId, acme, person, requester, 0).nextCallDelay

    private fun assertAbout(expected: Duration, actual: Duration) =
        assertTrue(actual in expected - 5.seconds..expected, "expected about $expected, got $actual")

    @Test
    fun `a second request inside the interval waits, longer for the same requester`() {
        assertFalse(limiter.checkLimited(keyId, acme, person, "r", 0).isLimited)
        val status = limiter.updateRateLimits(keyId, acme, person, "r", 0, tooMany)
        // The first 429 asks for a retry.
        assertEquals(EnrichmentResponseStatus(EnrichmentResponseStatusType.ENRICHER_RATE_LIMIT_ERROR, "Slow down: too many", retry = true), status)
        // A second 429 without a reset turns the retry off.
        assertEquals(false, limiter.updateRateLimits(keyId, acme, person, "r", 0, tooMany)?.retry)

        // The same requester checking again doubles its wait: 60, then 120, then 240 seconds.
        assertAbout(60.seconds, wait("r"))
        assertAbout(120.seconds, wait("r"))
        assertAbout(240.seconds, wait("r"))
    }

    @Test
    fun `a caller that waits the returned delay is let through`() {
        // acme.companies has its own limit of five requests a second: 200 ms apart.
        val companies = EnrichmentProviderQueryId("acme.companies")
        // companies allows five requests a second, so the interval is 200 ms; after 100 ms about
        // 100 ms remain.
        limiter.updateRateLimits(keyId, acme, companies, "r", 0, tooMany)
        Thread.sleep(100)
        val info = limiter.checkLimited(keyId, acme, companies, "r", 0)
        assertTrue(info.isLimited)
        // The 20 ms margin covers timer granularity, so the check lands past the interval.
        Thread.sleep(info.nextCallDelay.inWholeMilliseconds + 20)
        assertFalse(limiter.checkLimited(keyId, acme, companies, "r", 0).isLimited)
    }

    @Test
    fun `a reset halves the wait that waiting requesters build on, and clears the retry flag at zero`() {
        limiter.updateRateLimits(keyId, acme, person, "r", 0, tooMany)
        wait("other")
        repeat(3) { wait("r") }
        // r's three checks raised the stored wait to 240 s. The reset halves it to 120 s, and the
        // next check doubles that back to 240 s.
        limiter.resetRateLimits(keyId, acme, person, "r")
        // Without the reset the stored 240 s would double to 480 s.
        assertAbout(240.seconds, wait("other"))

        // A fresh limiter, so the retry flag is not already cleared by the earlier 429s.
        val fresh = EnrichmentRateLimiter(EnrichmentCompilerImpl(store), EnrichmentResponseStatusProcessorImpl)
        assertEquals(true, fresh.updateRateLimits(keyId, acme, person, "r", 0, tooMany)?.retry)
        fresh.resetRateLimits(keyId, acme, person, "r")
        // The reset cleared the retry flag, so the next 429 asks for a retry again, unlike the
        // second 429 without a reset above.
        assertEquals(true, fresh.updateRateLimits(keyId, acme, person, "r", 0, tooMany)?.retry)
    }

    @Test
    fun `without rates the minimum interval applies, and a response no indicator matches gives no status`() {
        val beta = EnrichmentProviderId("beta")
        val info = limiter.checkLimited(keyId, beta, EnrichmentProviderQueryId("beta.companies"), "r", 0)
        // beta defines no rates; beta.companies still waits the 250 ms minimum.
        assertEquals(250.milliseconds, info.nextCallDelay)
        // beta.person, by contrast, needs no wait at all.
        assertEquals(Duration.ZERO, limiter.checkLimited(keyId, beta, EnrichmentProviderQueryId("beta.person"), "r", 0).nextCallDelay)
        // A 200 response with no matching indicator gives no status at all.
        assertEquals(null, limiter.updateRateLimits(keyId, acme, person, "r", 0, EnrichmentResponse(rawText = "{}", statusCode = 200)))
    }
}
