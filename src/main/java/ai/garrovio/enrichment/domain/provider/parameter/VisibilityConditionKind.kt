/*
 * Enumerates the operators a visibility condition can use, and gives each a property bag that
 * marks the value type it applies to. The array operators set arrayKind, the string operators set
 * stringKind, the numeric operators set numberKind and the boolean operators set booleanKind.
 * Missing and NotMissing set anyKind. Each bag holds exactly one flag, and that flag is true.
 */
package ai.garrovio.enrichment.domain.provider.parameter

import ai.garrovio.core.graph.introspection.property.PropertiesBag
import ai.garrovio.core.graph.introspection.property.PropertiesBagMap
import ai.garrovio.core.graph.introspection.property.Property

import kotlinx.serialization.Serializable

@Serializable
enum class VisibilityConditionKind(val uiProperties: PropertiesBag) {
    ArrayContainsAll(
        PropertiesBagMap(mapOf(Property.arrayKind to true)),
    ),
    ArrayContainsAny(
        PropertiesBagMap(mapOf(Property.arrayKind to true)),
    ),
    ArrayNotContainsAll(
        PropertiesBagMap(mapOf(Property.arrayKind to true)),
    ),
    /**
     * StartsWith and EndsWith below also use stringKind, though their names have no String prefix.
     */
    StringContains(
        PropertiesBagMap(mapOf(Property.stringKind to true)),
    ),
    StringNotContains(
        PropertiesBagMap(mapOf(Property.stringKind to true)),
    ),
    StringIs(
        PropertiesBagMap(mapOf(Property.stringKind to true)),
    ),
    StringNotIs(
        PropertiesBagMap(mapOf(Property.stringKind to true)),
    ),
    StartsWith(
        PropertiesBagMap(mapOf(Property.stringKind to true)),
    ),
    EndsWith(
        PropertiesBagMap(mapOf(Property.stringKind to true)),
    ),

    /**
     * There are six numeric comparisons, and all of them share the numberKind flag.
     */
    EQ(
        PropertiesBagMap(mapOf(Property.numberKind to true)),
    ),
    NE(
        PropertiesBagMap(mapOf(Property.numberKind to true)),
    ),
    LT(
        PropertiesBagMap(mapOf(Property.numberKind to true)),
    ),
    GT(
        PropertiesBagMap(mapOf(Property.numberKind to true)),
    ),
    LE(
        PropertiesBagMap(mapOf(Property.numberKind to true)),
    ),
    GE(
        PropertiesBagMap(mapOf(Property.numberKind to true)),
    ),

    IsTrue(
        PropertiesBagMap(mapOf(Property.booleanKind to true)),
    ),
    IsFalse(
        PropertiesBagMap(mapOf(Property.booleanKind to true)),
    ),

    /**
     * The presence checks use anyKind, so they are not tied to a single value type.
     */
    Missing(
        PropertiesBagMap(mapOf(Property.anyKind to true)),
    ),
    NotMissing(
        PropertiesBagMap(mapOf(Property.anyKind to true)),
    ),
    ;
}
