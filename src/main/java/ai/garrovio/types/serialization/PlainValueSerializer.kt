package ai.garrovio.types.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes a wrapper class as the plain string it wraps, so it also works as a JSON map key.
 */
open class PlainStringSerializer<T>(
    name: String,
    private val wrap: (String) -> T,
    private val unwrap: (T) -> String,
) : KSerializer<T> {
    override val descriptor = PrimitiveSerialDescriptor(name, PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: T) = encoder.encodeString(unwrap(value))
    override fun deserialize(decoder: Decoder): T = wrap(decoder.decodeString())
}

/**
 * Serializes a wrapper class as the plain number it wraps.
 */
open class PlainIntSerializer<T>(
    name: String,
    private val wrap: (Int) -> T,
    private val unwrap: (T) -> Int,
) : KSerializer<T> {
    override val descriptor = PrimitiveSerialDescriptor(name, PrimitiveKind.INT)
    override fun serialize(encoder: Encoder, value: T) = encoder.encodeInt(unwrap(value))
    override fun deserialize(decoder: Decoder): T = wrap(decoder.decodeInt())
}
