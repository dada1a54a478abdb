/*
 * Serializable reference to a transformer script, given as a slash-separated path, inline script
 * text, or both.
 */
package ai.garrovio.enrichment.domain.provider.query

import kotlinx.serialization.Serializable

@Serializable
data class EnrichmentTransformerScript(
    val path: String = "",
    val inlineScript: String? = null
) {
    /**
     * Everything before the last slash, so "a/b/c.js" gives ["a", "b"] and a path with no slash
     * gives an empty list.
     */
    val directories:List<String> get() = path.split('/').dropLast(1)

    val filename get() = path.split('/').last()

    val isInline get() = inlineScript != null

    /**
     * Checked separately from isInline, so both can be true at once.
     */
    val isFile get() = !path.isBlank()
}
