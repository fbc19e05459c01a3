package unnamed

/**
 * Visibility of a declaration, identified by its name.
 *
 * @property isPublicApi whether a declaration with this visibility is public API.
 */
abstract class DescriptorVisibility(private val name: String, val isPublicApi: Boolean) {
    open val displayName: String get() = name

    open fun compareTo(visibility: DescriptorVisibility): Int? = DescriptorVisibilities.compare(this, visibility)

    open fun normalize(): DescriptorVisibility = this

    final override fun toString(): String = displayName
}
