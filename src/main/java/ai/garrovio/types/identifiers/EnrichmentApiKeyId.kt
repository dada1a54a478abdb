/*
 * Wraps a numeric API key id and serializes it as a bare JSON integer.
 */
package ai.garrovio.types.identifiers

import ai.garrovio.types.serialization.PlainValueSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer

@Serializable(with = EnrichmentApiKeyId.Serializer::class)
data class EnrichmentApiKeyId(val id: Int) {
    /**
     * Only id 0 counts as empty; the negative reserved ids do not.
     */
    fun isEmpty(): Boolean = this == empty

    /**
     * Prints the bare number, e.g. "2".
     */
    override fun toString(): String = id.toString()

    /**
     * Goes through Int.serializer(), so key 2 is written and read as 2.
     */
    object Serializer : PlainValueSerializer<EnrichmentApiKeyId, Int>("EnrichmentApiKeyId", Int.serializer(), ::EnrichmentApiKeyId, { it.id })

    /**
     * Stored keys have positive ids; the reserved ones below are zero or negative.
     */
    companion object {
        val empty = EnrichmentApiKeyId(0)
        val paid = EnrichmentApiKeyId(-1)
        val DEMO_API_KEY = EnrichmentApiKeyId(-2)
        val SYSTEM_API_KEY_OPEN_AI = EnrichmentApiKeyId(-3)
    }
}
