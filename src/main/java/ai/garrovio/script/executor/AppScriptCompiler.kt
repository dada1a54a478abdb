/*
 * Compiles Kotlin script text or files against the running application's whole classpath. Both
 * public entry points turn their input into a script source. They share one private compile, which
 * either wraps the compiled script or throws with the joined diagnostic messages.
 */
package ai.garrovio.script.executor

import java.io.File
import kotlin.script.experimental.api.CompiledScript
import kotlin.script.experimental.api.ResultWithDiagnostics
import kotlin.script.experimental.api.ScriptCompilationConfiguration
import kotlin.script.experimental.api.SourceCode
import kotlin.script.experimental.host.toScriptSource
import kotlin.script.experimental.jvm.dependenciesFromCurrentContext
import kotlin.script.experimental.jvm.jvm
import kotlin.script.experimental.jvmhost.BasicJvmScriptingHost

/**
 * A Kotlin script compiled with the application's classpath.
 */
class AppCompiledScript(val compiledScript: CompiledScript)

/**
 * Compiles Kotlin scripts; code that does not compile throws IllegalArgumentException with the
 * compiler's messages.
 */
class AppScriptCompiler {
    /**
     * One host per compiler, reused by every compile call.
     */
    private val host = BasicJvmScriptingHost()

    private val configuration = ScriptCompilationConfiguration {
        jvm {
            // Scripts can reference any class on the application's current classpath.
            dependenciesFromCurrentContext(wholeClasspath = true)
        }
    }

    suspend fun compile(code: String): AppCompiledScript = compile(code.toScriptSource())

    suspend fun compileByPath(filePath: String): AppCompiledScript = compile(File(filePath).toScriptSource())

    /**
     * Failure messages are joined with "; ", and diagnostics that come with a success are dropped.
     */
    private suspend fun compile(source: SourceCode): AppCompiledScript =
        when (val result = host.compiler(source, configuration)) {
            is ResultWithDiagnostics.Success -> AppCompiledScript(result.value)
            is ResultWithDiagnostics.Failure ->
                throw IllegalArgumentException(result.reports.joinToString("; ") { it.message })
        }
}
