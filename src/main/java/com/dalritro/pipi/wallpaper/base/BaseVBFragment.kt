/*
 * Base fragment that inflates a view binding in onCreateView, then calls initView and initData
 * from onViewCreated, so subclasses can use the binding from initView on. The main view model is
 * resolved lazily from the second generic argument. Other view models come from activity- or
 * fragment-scoped providers built on first request. Views found by id are memoized in viewCache,
 * which is emptied in onDestroyView.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType
import java.util.LinkedHashMap

abstract class BaseVBFragment<VB : ViewBinding, VM : ViewModel> : Fragment(), View.OnClickListener {

    private lateinit var binding: VB
    var viewCache: MutableMap<Int, View?> = LinkedHashMap()
    private var activityProvider: ViewModelProvider? = null
    private var fragmentProvider: ViewModelProvider? = null

    // --- ViewModel 惰性初始化 ---
    private val viewModelLazy: Lazy<VM> = lazy {
        // Reads the generic arguments of the immediate superclass, so the concrete fragment must
        // directly extend BaseVBFragment with concrete types, otherwise the cast or the index
        // fails.
        val clz1 = javaClass.genericSuperclass as ParameterizedType
        // 注意：这里获取 actualTypeArguments[1]，即第二个泛型参数 VM
        val clz = clz1.actualTypeArguments[1] as Class<VM>
        // NewInstanceFactory needs VM to have a public no-argument constructor, and the instance
        // is stored in this fragment's scope.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(clz)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is lateinit, so calling getBinding before this assignment throws.
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    /**
     * 获取 ViewBinding 实例
     * 作用：提供 VB 类型的 View 绑定对象
     */
    fun getBinding(): VB {
        return binding
    }

    fun setBinding(binding: VB) {
        this.binding = binding
    }

    /**
     * 获取 Activity 级别的 ViewModel
     * 作用：获取与宿主 Activity 共享的 ViewModel 实例。
     */
    open fun <T : ViewModel> getActivityViewModel(t: Class<T>): T {
        if (activityProvider == null) {
            // Built once and reused; requireActivity throws if the fragment is not attached.
            activityProvider = ViewModelProvider(requireActivity())
        }
        return activityProvider!!.get(t)
    }

    /**
     * 获取当前 Fragment 级别的 ViewModel
     * 作用：获取当前 Fragment 专属的 ViewModel 实例，生命周期与 Fragment 绑定。
     */
    open fun <T : ViewModel> getFragmentViewModel(t: Class<T>): T {
        if (fragmentProvider == null) {
            fragmentProvider = ViewModelProvider(this)
        }
        return fragmentProvider!!.get(t)
    }

    /**
     * 获取当前类的主 ViewModel
     * 作用：提供基于泛型推断的 VM 类型的 ViewModel 实例。
     */
    fun getViewModel(): VM {
        return viewModelLazy.value // 使用惰性初始化的实例
    }

    override fun onClick(v: View?) {
        // 默认实现为空
    }


    // 声明抽象方法
    abstract fun initView()
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findCachedView(id: Int): View? {
        // A hit returns at once. On a miss it searches the current root view, which is null before
        // onCreateView returns or after the view is destroyed. Only non-null results are stored,
        // so an absent id is searched again on every call.
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById(id)
            view?.let {
                viewCache[id] = it
            }
        }
        return view
    }

    open fun initData() {
        // 默认实现为空
    }

    open fun isAnimationEnabled(): Boolean = true
}
