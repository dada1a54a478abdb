package ai.garrovio.types.api.auth

import ai.garrovio.types.api.Info
import kotlinx.serialization.Serializable

/**
 * An entity whose access is set by its permissions; null permissions mean none are set.
 */
interface InfoWithPermissions<T> : Info<T> {
    val permissions: Permissions?
}

@Serializable
data class Permissions(val ownerId: String) {
    companion object {
        fun create(ownerId: String): Permissions = Permissions(ownerId = ownerId)
    }
}

@Serializable
data class Role(val id: String? = null)
