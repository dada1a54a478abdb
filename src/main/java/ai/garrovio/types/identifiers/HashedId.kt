package ai.garrovio.types.identifiers

import java.security.MessageDigest

/**
 * A value that contributes its identity to a hashed id.
 */
interface ProvidesHashedId {
    fun appendHash(builder: HashedIdBuilder)
}

/**
 * Collects parts and gives a stable id: the hex SHA-256 of the parts in order.
 */
class HashedIdBuilder {
    private val digest = MessageDigest.getInstance("SHA-256")

    fun appendHash(part: String): HashedIdBuilder = apply {
        // The length prefix keeps ("ab", "c") apart from ("a", "bc").
        digest.update("${part.length}:$part".encodeToByteArray())
    }

    fun build(): String = digest.digest().joinToString("") { "%02x".format(it) }
}
