/*
 * Exercises EnrichmentProviderScriptStore, a global object that compiles transformer scripts for a
 * query id from inline code or a file path and hands them back through matching getters. Because
 * that state outlives a single test, each test ends by resetting the store.
 */
package ai.garrovio.enrichment

import ai.garrovio.enrichment.domain.provider.utils.EnrichmentProviderScriptStore
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId
import java.io.File
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlinx.coroutines.runBlocking

class TransformerScriptTest {
    /**
     * Two query ids show that compiled scripts are stored per id and per script kind.
     */
    private val first = EnrichmentProviderQueryId("acme.first")
    private val second = EnrichmentProviderQueryId("acme.second")

    /**
     * Without this reset, scripts compiled in one test would still be visible to the next and
     * could break its null checks.
     */
    @AfterTest
    fun reset() = EnrichmentProviderScriptStore.reset()

    @Test
    fun `scripts compile from inline code and from a file, and the same code compiles once`() = runBlocking<Unit> {
        val code = """val body = "{\"name\": \"x\"}".uppercase()"""
        EnrichmentProviderScriptStore.compileBodyScript(first, scriptCode = code)
        EnrichmentProviderScriptStore.compileResponseBodyScript(second, scriptCode = code)
        val body = assertNotNull(EnrichmentProviderScriptStore.getBodyTransformerScript(first))
        // Identical code compiled for another id and another script kind yields the very same
        // object, which shows that compilation is reused for identical code.
        assertSame(body, EnrichmentProviderScriptStore.getResponseBodyTransformerScript(second))

        // The temporary file is removed when the JVM exits.
        val file = File.createTempFile("path-transformer", ".kts").apply {
            writeText("val path = listOf(\"a\", \"b\").joinToString(\"/\")")
            deleteOnExit()
        }
        EnrichmentProviderScriptStore.compilePathScript(first, scriptPath = file.path)
        assertNotNull(EnrichmentProviderScriptStore.getPathTransformerScript(first))
    }

    @Test
    fun `code that does not compile leaves no script, and a missing file neither`() = runBlocking<Unit> {
        // A type mismatch does not throw out of compileBodyScript: the call returns and no script
        // is stored for the id.
        EnrichmentProviderScriptStore.compileBodyScript(first, scriptCode = "val x: Int = \"not a number\"")
        assertNull(EnrichmentProviderScriptStore.getBodyTransformerScript(first))
        // A path to a file that does not exist likewise leaves no path script.
        EnrichmentProviderScriptStore.compilePathScript(first, scriptPath = "no/such/script.kts")
        assertNull(EnrichmentProviderScriptStore.getPathTransformerScript(first))
    }
}
