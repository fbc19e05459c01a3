/*
 * Value class that holds a nullability report level before and after a given API version.
 * Equality, hashing and string output cover all three fields.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.ReportLevel

class NullabilityStatus constructor(
    val reportLevelBefore: ReportLevel,
    val sinceVersion: ApiVersion? = ApiVersion(1, 0),
    val reportLevelAfter: ReportLevel = reportLevelBefore
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NullabilityStatus) return false
        if (this.reportLevelBefore != other.reportLevelBefore) return false
        if (this.sinceVersion != other.sinceVersion) return false
        if (this.reportLevelAfter != other.reportLevelAfter) return false

        return true
    }

    override fun hashCode(): Int {
        var result = reportLevelBefore.hashCode()
        // A null sinceVersion adds 0, so a null version still hashes consistently.
        result = 31 * result + (sinceVersion?.hashCode() ?: 0)
        result = 31 * result + reportLevelAfter.hashCode()
        return result
    }

    override fun toString(): String =
        "JavaNullabilityAnnotationsStatus(reportLevelBefore=$reportLevelBefore, sinceVersion=$sinceVersion, reportLevelAfter=$reportLevelAfter)"
    companion object {
        /**
         * STRICT both before and after version 1.0.
         */
        val DEFAULT = NullabilityStatus(ReportLevel.STRICT)
    }
}
