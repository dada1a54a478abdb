package ai.garrovio.types.api

/**
 * A stored entity with an id, which can be copied under a new numeric id.
 */
interface Info<T> {
    val id: T

    fun withId(id: Int): Info<T>
}
