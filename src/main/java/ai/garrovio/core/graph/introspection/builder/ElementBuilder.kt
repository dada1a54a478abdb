package ai.garrovio.core.graph.introspection.builder

import ai.garrovio.core.graph.introspection.base.IntrospectionProvidesProperties
import kotlin.reflect.KProperty

@DslMarker
annotation class ElementBuilderMarker

/**
 * Edits a copy of an element: its properties read the base element until they are set.
 */
abstract class ElementBuilder<T>(
    instance: T,
    val introspectionModel: IntrospectionProvidesProperties<T>,
) {
    val baseElement: T = instance

    internal val changes = mutableMapOf<String, Any?>()

    fun hasChanges(): Boolean = changes.isNotEmpty()

    abstract fun build(): T
}

/**
 * A builder property: the value set on the builder, or else the base element's, read through the
 * introspection's property of the same name.
 */
class TPropertyDelegate<V> {
    @Suppress("UNCHECKED_CAST")
    operator fun <T> getValue(builder: ElementBuilder<T>, property: KProperty<*>): V {
        if (property.name in builder.changes) return builder.changes[property.name] as V
        val introspection = builder.introspectionModel.properties.firstOrNull { it.name == property.name }
            ?: error("No property ${property.name} in ${builder.introspectionModel}")
        return introspection.get(builder.baseElement) as V
    }

    operator fun <T> setValue(builder: ElementBuilder<T>, property: KProperty<*>, value: V) {
        builder.changes[property.name] = value
    }
}
