package ai.garrovio.types.identifiers

import ai.garrovio.types.serialization.PlainStringSerializer
import kotlinx.serialization.Serializable

@Serializable(with = EnrichmentProviderId.Serializer::class)
data class EnrichmentProviderId(val id: String) {
    /** Appends text to the raw id, e.g. a provider id and ".search" give "<id>.search". */
    operator fun plus(text: String): String = id + text

    override fun toString(): String = id

    object Serializer : PlainStringSerializer<EnrichmentProviderId>("EnrichmentProviderId", ::EnrichmentProviderId, { it.id })

    companion object {
        val empty = EnrichmentProviderId("")
    }
}
