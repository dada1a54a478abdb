/*
 * Wraps a query parameter's id string, which is serialized and printed as the bare string, such as
 * "city".
 */
package ai.garrovio.types.identifiers

import ai.garrovio.types.serialization.PlainStringSerializer
import kotlinx.serialization.Serializable

@Serializable(with = EnrichmentProviderQueryParameterId.Serializer::class)
data class EnrichmentProviderQueryParameterId(val id: String) {
    override fun toString(): String = id

    object Serializer : PlainStringSerializer<EnrichmentProviderQueryParameterId>("EnrichmentProviderQueryParameterId", ::EnrichmentProviderQueryParameterId, { it.id })

    companion object {
        // The empty string; the class itself accepts any text.
        val empty = EnrichmentProviderQueryParameterId("")
    }
}
