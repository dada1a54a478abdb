/*
 * Wraps a query id string and splits it at its first '.' into a provider id and a query key.
 */
package ai.garrovio.types.identifiers

import ai.garrovio.types.serialization.PlainStringSerializer
import kotlinx.serialization.Serializable

/**
 * A query's id, "<provider id>.<query key>". An id without a '.' is a bare query key.
 */
@Serializable(with = EnrichmentProviderQueryId.Serializer::class)
data class EnrichmentProviderQueryId(val id: String) {
    /**
     * "cities.people" gives provider "cities"; with no '.' the "" default gives an empty provider
     * id.
     */
    val enrichmentProviderId: EnrichmentProviderId get() = EnrichmentProviderId(id.substringBefore('.', ""))

    /**
     * Everything after the first '.', so "a.b.c" gives "b.c"; with no '.' it is the whole id.
     */
    val queryRawId: String get() = id.substringAfter('.')

    fun isNotEmpty(): Boolean = id.isNotEmpty()

    override fun toString(): String = id

    object Serializer : PlainStringSerializer<EnrichmentProviderQueryId>("EnrichmentProviderQueryId", ::EnrichmentProviderQueryId, { it.id })

    companion object {
        val empty = EnrichmentProviderQueryId("")
    }
}
