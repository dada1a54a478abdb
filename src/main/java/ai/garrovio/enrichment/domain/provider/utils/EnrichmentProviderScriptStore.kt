package ai.garrovio.enrichment.domain.provider.utils

import ai.garrovio.script.executor.AppCompiledScript
import ai.garrovio.script.executor.AppScriptCompiler
import ai.garrovio.types.identifiers.EnrichmentProviderQueryId
import io.github.oshai.kotlinlogging.KotlinLogging
import java.util.concurrent.atomic.AtomicBoolean
import korlibs.crypto.SHA1
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

/**
 * Will store the compiled enrichment provider scripts.
 */
object EnrichmentProviderScriptStore {

    private val logger = KotlinLogging.logger {}

    /** Map from script id (path or hash of the code) to the compiled script. */
    private val scriptByPath = mutableMapOf<String, AppCompiledScript>()

    /** Map from enrichment query id to the compiled body transformer script. */
    private val bodyTransformerScriptPaths = mutableMapOf<EnrichmentProviderQueryId, AppCompiledScript>()

    /** Map from enrichment query id to the compiled path transformer script. */
    private val pathTransformerScriptPaths = mutableMapOf<EnrichmentProviderQueryId, AppCompiledScript>()

    /** Map from enrichment query id to the compiled response-body transformer script. */
    private val responseBodyTransformerScriptPaths = mutableMapOf<EnrichmentProviderQueryId, AppCompiledScript>()

    /**
     * The instance of the scripts compiler used to compile the enrichment scripts.
     */
    private val scriptCompiler by lazy { AppScriptCompiler() }

    /**
     * Whether the scripts transformer for enrichment query have been registered.
     * If false, the scripts transformer are being registered (and will await before
     * returning scripts).
     */
    private val scriptsHaveBeenRegistered = AtomicBoolean(true)

    //region Initialization
    fun reset() {
        bodyTransformerScriptPaths.clear()
        pathTransformerScriptPaths.clear()
        responseBodyTransformerScriptPaths.clear()
        scriptByPath.clear()
        // Set to true so that getters called after a reset return at once instead of waiting.
        scriptsHaveBeenRegistered.set(true)
    }

    suspend fun initialize(body: suspend () -> Unit) {
        // From here until body finishes, every getter waits in awaitInitialization rather than
        // reading a partly filled map.
        scriptsHaveBeenRegistered.set(false)

        // The finally block clears the waiting state even when body throws, so getters do not
        // block until the timeout.
        try {
            body()
        } finally {
            scriptsHaveBeenRegistered.set(true)
        }
    }
    //endregion

    //region Scripts compilation
    /**
     * Compile the body transformer script of the given query, from its path or its code.
     *
     * @param scriptPath The path of the script to compile.
     * @param scriptCode The code of the script to compile, used when no path is given.
     */
    suspend fun compileBodyScript(
        enrichmentProviderQueryId: EnrichmentProviderQueryId,
        scriptPath: String? = null,
        scriptCode: String? = null,
    ) {
        this.compile(enrichmentProviderQueryId, scriptPath, scriptCode, bodyTransformerScriptPaths)
    }

    /**
     * Compile the path transformer script of the given query, from its path or its code.
     *
     * @param scriptPath The path of the script to compile.
     * @param scriptCode The code of the script to compile, used when no path is given.
     */
    suspend fun compilePathScript(
        enrichmentProviderQueryId: EnrichmentProviderQueryId,
        scriptPath: String? = null,
        scriptCode: String? = null,
    ) {
        this.compile(enrichmentProviderQueryId, scriptPath, scriptCode, pathTransformerScriptPaths)
    }

    /**
     * Compile the response-body transformer script of the given query, from its path or its code.
     *
     * @param scriptPath The path of the script to compile.
     * @param scriptCode The code of the script to compile, used when no path is given.
     */
    suspend fun compileResponseBodyScript(
        enrichmentProviderQueryId: EnrichmentProviderQueryId,
        scriptPath: String? = null,
        scriptCode: String? = null,
    ) {
        this.compile(enrichmentProviderQueryId, scriptPath, scriptCode, responseBodyTransformerScriptPaths)
    }

    /**
     * The path is preferred as the id, so a path and inline code are never both part of it. Inline
     * code is keyed by the Base64 SHA-1 of its UTF-8 bytes, so identical code given for several
     * queries compiles only once.
     */
    private fun scriptId(scriptPath: String?, scriptCode: String?): String? {
        return scriptPath
            ?: scriptCode?.let { code ->
               SHA1.digest(code.encodeToByteArray()).base64
            }
    }

    private suspend fun compile(
        enrichmentProviderQueryId: EnrichmentProviderQueryId,
        scriptPath: String? = null,
        scriptCode: String? = null,
        map: MutableMap<EnrichmentProviderQueryId, AppCompiledScript>,
    ) {
        logger.debug { "Try to compile Enrichment Script for $enrichmentProviderQueryId" }

        // Without a path or code nothing changes, so any script already stored for this query
        // stays in place.
        if (scriptPath == null && scriptCode == null) {
            return
        }

        val scriptId = scriptId(scriptPath, scriptCode) ?: run {
            logger.error { "Can't compile an enrichment provider script, script path and code was null" }
            return
        }

        // A cache hit only links this query to the shared compiled script, with no recompilation.
        val existingScript = scriptByPath[scriptId]

        if (existingScript != null) {
            map[enrichmentProviderQueryId] = existingScript
            return
        }

        logger.info { "Compile Enrichment Script for $enrichmentProviderQueryId: $scriptId" }

        val script = try {
            // With both a path and code given, only the path is compiled and the code is ignored.
            if (scriptPath != null) {
                scriptCompiler.compileByPath(
                    filePath = scriptPath,
                )
            } else {
                if (scriptCode == null) {
                    logger.error { "Can't compile an enrichment provider script, script path and body not set" }
                    return
                }

                scriptCompiler.compile(scriptCode)
            }
        } catch (e: Exception) {
            // On a failed compile the error is logged and not rethrown. The query keeps whatever
            // script it had before, or none, so the getter may return null.
            logger.error { "Failed to compile Enrichment Script for $enrichmentProviderQueryId, $scriptId: ${e.message}" }
            return
        }

        // The script is cached by id first so that later queries with the same path or code reuse
        // it.
        scriptByPath[scriptId] = script
        map[enrichmentProviderQueryId] = script
    }
    //endregion

    //region Getters
    /**
     * Get the compiled body transformer script for the given query.
     */
    suspend fun getBodyTransformerScript(
        enrichmentProviderQueryId: EnrichmentProviderQueryId
    ): AppCompiledScript? {
        awaitInitialization()
        return bodyTransformerScriptPaths[enrichmentProviderQueryId]
    }

    /**
     * Get the compiled path transformer script for the given query.
     */
    suspend fun getPathTransformerScript(
        enrichmentProviderQueryId: EnrichmentProviderQueryId
    ): AppCompiledScript? {
        awaitInitialization()
        return pathTransformerScriptPaths[enrichmentProviderQueryId]
    }

    /**
     * Get the compiled response-body transformer script for the given query.
     */
    suspend fun getResponseBodyTransformerScript(
        enrichmentProviderQueryId: EnrichmentProviderQueryId
    ): AppCompiledScript? {
        awaitInitialization()
        return responseBodyTransformerScriptPaths[enrichmentProviderQueryId]
    }

    /**
     * Wait for the scripts transformers to be registered.
     * If the scripts are already registered, this function will return immediately.
     */
    suspend fun awaitInitialization() {
        // Fast path: outside initialize the flag is true, so getters never wait.
        if (scriptsHaveBeenRegistered.get()) {
            return
        }

        // Polls every 500 ms; if the flag is still false after 5 minutes, withTimeout throws
        // TimeoutCancellationException to the caller instead of returning a script.
        withTimeout(5.minutes) {
            while (!scriptsHaveBeenRegistered.get()) {
                delay(500.milliseconds)
            }
        }
    }
    //endregion
}
