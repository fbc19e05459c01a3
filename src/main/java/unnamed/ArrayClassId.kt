/*
 * Renders the class id wrapped once per nesting level; for example, nestedness 2 gives
 * kotlin/Array<kotlin/Array<X>>.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.ClassId

data class ArrayClassId(val classId: ClassId, val arrayNestedness: Int) {
    override fun toString(): String = buildString {
        repeat(arrayNestedness) { append("kotlin/Array<") }
        append(classId)
        repeat(arrayNestedness) { append(">") }
    }
}
