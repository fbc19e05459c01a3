/*
 * Builds the view binding and view model of each screen by reflection from the two type arguments
 * of the concrete subclass. onCreate then runs a fixed startup order: orientation, content view,
 * initViews, status bar and initData. The subclass has to extend BaseVBActivity directly with
 * concrete types, because otherwise genericSuperclass is not a ParameterizedType and the casts
 * fail.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import java.lang.reflect.ParameterizedType
import unnamed.AppConfig
import unnamed.StringDecoder

abstract class BaseVBActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {


    // Inflates the binding class given as the first type argument through its static factory method
    val binding: VB by lazy {
        val type = this.javaClass.genericSuperclass as ParameterizedType
        val clazz = type.actualTypeArguments[0]
        // The method is looked up by the decoded name with one LayoutInflater parameter, and
        // because it is static, the receiver passed to invoke is ignored.
        val method = (clazz as Class<*>).getDeclaredMethod(StringDecoder.decode(""), LayoutInflater::class.java)
        method.invoke(this, layoutInflater) as VB
    }

    // Creates the view model class given as the second type argument
    val viewModel: VM by lazy {
        val type = this.javaClass.genericSuperclass as ParameterizedType
        val clazz = type.actualTypeArguments[1]
        // NewInstanceFactory needs the class to have a public no-argument constructor, and the
        // instance is kept in this activity's ViewModelStore.
        val viewModel =
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
                clazz as Class<VM>
            )
        viewModel
    }

    private lateinit var viewModelProvider: ViewModelProvider


    open fun isStatusBarLight(): Boolean {
        return true
    }

    open fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    private fun setupStatusBar() {
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        BarUtils.setStatusBarLightMode(this, isStatusBarLight())
    }


    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Portrait is requested on every API level except 26, where the request is skipped.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (e: Exception) {

        }

        // Reading binding here is what triggers its lazy inflation.
        setContentView(binding.root)
        initViews(savedInstanceState)
        // The status bar is set after initViews, so a subclass can change its color and light mode
        // there and still have them applied.
        setupStatusBar()
        initData()
    }


    abstract fun initViews(savedInstanceState: Bundle?)

    open fun initData() {}

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Called again every time the window regains focus, not only the first time.
            AppConfig.onWindowFocus(this)
        }
    }

    open fun <T : ViewModel> createViewModel(cls: Class<T>): T {
        // The provider is created on the first call and reused after that, and it uses the default
        // factory, unlike viewModel above.
        if (!::viewModelProvider.isInitialized) {
            viewModelProvider = ViewModelProvider(this)
        }
        return viewModelProvider.get(cls)
    }


}
