// Stand-in for drake BRV's BindingAdapter (com.github.liangjingkanji:BRV, not served): a RecyclerView adapter over
// [models] whose item layouts are chosen by the model's class (addType); onBind runs for each bound item, onClick for a
// tap on one of the given view ids of an item; the holder gives its model, context and view binding.
package com.drake.brv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    val typePool = LinkedHashMap<Class<*>, Int>()
    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = LinkedHashMap<Int, BindingViewHolder.(Int) -> Unit>()

    var models: List<Any?>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inline fun <reified M> addType(layout: Int) {
        typePool[M::class.java] = layout
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    fun onClick(vararg id: Int, block: BindingViewHolder.(viewType: Int) -> Unit) {
        for (i in id) clickListeners[i] = block
    }

    override fun getItemCount(): Int = models?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val model = models?.get(position) ?: throw IllegalStateException("no model at $position")
        return typePool.entries.firstOrNull { it.key.isInstance(model) }?.value
            ?: throw NoSuchElementException("no addType for ${model.javaClass.name}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val holder = BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        for ((id, block) in clickListeners) {
            val target = if (holder.itemView.id == id) holder.itemView else holder.itemView.findViewById<View>(id)
            target?.setOnClickListener { block(holder, viewType) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.item = models?.get(position)
        onBind?.invoke(holder)
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var item: Any? = null

        val context: Context get() = itemView.context

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = item as M

        /** The item's view binding, made by the binding class's bind(View). */
        inline fun <reified B> getBinding(): B = B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B
    }
}
