package ai.garrovio.enrichment.domain.provider

/**
 * Marks an introspection object that a code generator may write from its type.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class IntrospectionGenerator
