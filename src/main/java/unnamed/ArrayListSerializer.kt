/*
 * Supplies the hooks ListLikeSerializer uses to encode and decode a List. Decoding fills an
 * ArrayList builder, and toResult hands back that same list without copying it. Size hints from
 * the decoder are passed to ensureCapacity.
 */
package unnamed

import kotlin.PublishedApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Serializer for [List] that builds its result in an [ArrayList].
 */
@InternalSerializationApi
@PublishedApi
internal class ArrayListSerializer<T>(element: KSerializer<T>) : ListLikeSerializer<T, List<T>, ArrayList<T>>(element) {
    override val descriptor: SerialDescriptor = ListSerialDescriptor(element.descriptor)

    override fun builder(): ArrayList<T> = arrayListOf()
    override fun List<T>.collectionIterator(): Iterator<T> = iterator()
    override fun ArrayList<T>.toResult(): List<T> = this
    override fun ArrayList<T>.checkCapacity(size: Int) = ensureCapacity(size)
    override fun List<T>.collectionSize(): Int = size
    override fun ArrayList<T>.builderSize(): Int = size
    /**
     * An incoming ArrayList is reused as the builder, so later inserts change that list. Any other
     * List is copied first.
     */
    override fun List<T>.toBuilder(): ArrayList<T> = this as? ArrayList<T> ?: ArrayList(this)
    override fun ArrayList<T>.insert(index: Int, element: T) { add(index, element) }
}
