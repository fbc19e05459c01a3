/*
 * Serializes Array<Element> through the list-like base class. Reading collects elements into an
 * ArrayList builder, and toResult turns that list into a typed array using kClass, because a
 * generic array needs its runtime element class to be created.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

@PublishedApi
internal class ObjectArraySerializer<ElementKlass : Any, Element : ElementKlass>(
    private val kClass: KClass<ElementKlass>,
    eSerializer: KSerializer<Element>
) :
ListLikeSerializer<Element, Array<Element>, ArrayList<Element>>(eSerializer)
{
    override val descriptor: SerialDescriptor = ArrayDescriptor(eSerializer.descriptor)

    override fun Array<Element>.collectionIterator(): Iterator<Element> = iterator()

    /**
     * asList gives a view of the array, and the ArrayList constructor copies it, so inserting into
     * the builder leaves the source array unchanged.
     */
    override fun Array<Element>.toBuilder(): ArrayList<Element> = ArrayList(asList())

    override fun ArrayList<Element>.builderSize(): Int = size

    override fun ArrayList<Element>.toResult(): Array<Element> {
        return toNativeArray(kClass)
    }

    override fun ArrayList<Element>.checkCapacity(size: Int) {
        ensureCapacity(size)
    }

    override fun ArrayList<Element>.insert(index: Int, element: Element) {
        add(index, element)
    }

    override fun Array<Element>.collectionSize(): Int = size

    override fun createBuilder(): ArrayList<Element> = ArrayList()
}
