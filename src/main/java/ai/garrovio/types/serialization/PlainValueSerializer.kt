/*
 * Serializes wrapper types as the primitive value they hold, using a wrap and unwrap pair around
 * that value's serializer. PlainStringSerializer fixes the value type to String.
 */
package ai.garrovio.types.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes a wrapper class as the plain value it wraps, so a string id also works as a JSON map
 * key.
 */
open class PlainValueSerializer<T, V>(
    name: String,
    private val valueSerializer: KSerializer<V>,
    private val wrap: (V) -> T,
    private val unwrap: (T) -> V,
) : KSerializer<T> {
    /**
     * The cast throws ClassCastException at construction if the value serializer's kind is not
     * primitive.
     */
    override val descriptor = PrimitiveSerialDescriptor(name, valueSerializer.descriptor.kind as PrimitiveKind)
    override fun serialize(encoder: Encoder, value: T) = encoder.encodeSerializableValue(valueSerializer, unwrap(value))
    /**
     * Decodes the plain value and then wraps it, so JSON "cities" becomes the wrapper holding
     * "cities".
     */
    override fun deserialize(decoder: Decoder): T = wrap(decoder.decodeSerializableValue(valueSerializer))
}

open class PlainStringSerializer<T>(name: String, wrap: (String) -> T, unwrap: (T) -> String) :
    PlainValueSerializer<T, String>(name, String.serializer(), wrap, unwrap)
