/*
 * Keeps one ContextElement per thread in a ThreadLocal, so threads never see each other's value;
 * getOrCreate fills an empty slot from ContextFactory and stores it.
 */
package unnamed

object CurrentContextHolder {
    private val currentContext = ThreadLocal<ContextElement?>()

    fun getCurrent(): ContextElement? {
        return currentContext.get()
    }
    fun setCurrent(context: ContextElement){
        currentContext.set(context)
    }
   fun clear(){
       currentContext.set(null)
   }
    /**
     * 返回当前线程的值，没有时新建一个并保存
     */
    fun getOrCreate(): ContextElement {
        return currentContext.get() ?: ContextFactory.create()
            .also { currentContext.set(it) }
    }
}
