package ai.garrovio.core.graph.introspection.base

import ai.garrovio.core.graph.introspection.builder.ElementBuilder
import kotlin.reflect.KProperty1

/**
 * Describes a type: the value it takes when nothing is set.
 */
interface TypeIntrospection<T> {
    val defaultValue: T
}

/**
 * A type whose values are read property by property.
 */
interface IntrospectionProvidesProperties<T> {
    val properties: List<PropertyIntrospection<T, Any?>>
}

/**
 * Describes a composite type: its default, its properties and how to build a changed copy.
 */
abstract class TypeIntrospectionBase<T> : TypeIntrospection<T>, IntrospectionProvidesProperties<T> {
    abstract fun createBuilder(value: T): ElementBuilder<T>
}

/**
 * An element that can tell the introspection of its own type.
 */
interface SupportsIntrospection {
    val introspectionDescriptor: TypeIntrospectionBase<*>
}

/**
 * One property of a composite type: its name, its type and how to read it from an element.
 */
class PropertyIntrospection<T, out V>(
    private val property: KProperty1<T, V>,
    val type: TypeIntrospection<*>,
    val nullable: Boolean,
) {
    val name: String get() = property.name

    fun get(element: T): V = property.get(element)
}

fun <T, V> TypeIntrospectionBase<T>.addField(
    property: KProperty1<T, V>,
    type: TypeIntrospection<*>,
    nullable: Boolean = false,
): PropertyIntrospection<T, V> = PropertyIntrospection(property, type, nullable)
