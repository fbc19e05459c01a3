/*
 * Edit panel for an air-conditioner widget that turns clicks and the effect checkbox into Listener
 * calls. The constructor wires the handlers, and update stores the EditConfig.AirConditioner that
 * the handlers then read and, for the effect flag, change in place. Before the first update, the
 * open and effect handlers do nothing. The draw-overlay button is shown only on Android M and
 * above.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class AirConditionerEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  ConstraintLayout(context, attrs) {
  
  /**
   * Callbacks raised by this panel; with no listener set, the handlers still run their checks but
   * notify no one.
   */
  interface Listener {
    fun onOpenSettings()
    fun onOpenControl()
    fun onEffectToggled(enabled: Boolean)
    fun onPreview()
  }
  
  var listener: Listener? = null
  private var config: EditConfig.AirConditioner? = null
  private val viewCache = mutableMapOf<Int, View?>()
  
  /**
   * tvFloat is hidden with GONE below API 23, matching the version check in onFloatClick that
   * guards requestDrawOverlays.
   */
  init {
    LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_air_conditioner, this)
    (getCachedView(R.id.tvFloat) as TextView).visibility =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) View.VISIBLE else View.GONE
    (getCachedView(R.id.tvFloat) as TextView).setOnClickListener { view -> onFloatClick(view) }
    (getCachedView(R.id.cbEffect) as CheckBox).apply {
      setOnCheckedChangeListener { btn, checked -> onEffectChanged(this@AirConditionerEditView, btn, checked) }
    }
    (getCachedView(R.id.tvOpen) as TextView).apply {
      setOnClickListener { view -> onOpenClick(this@AirConditionerEditView, view) }
    }
    (getCachedView(R.id.tvPreview) as TextView).apply {
      setOnClickListener { view -> onPreviewClick(this@AirConditionerEditView, view) }
    }
  }
  
  /**
   * Returns early before update, in control mode, or when the box already matches cfg.effect; that
   * last check keeps the isChecked write in update from echoing back as onEffectToggled.
   */
  private fun onEffectChanged(view: AirConditionerEditView, button: CompoundButton, checked: Boolean) {
    val cfg = view.config ?: return
    if (cfg.control) return
    if (cfg.effect == checked) return
    // Writes through to the config object passed to update, so the caller's instance sees the new
    // flag.
    cfg.effect = checked
    view.listener?.onEffectToggled(checked)
  }
  
  private fun onPreviewClick(view: AirConditionerEditView, view1: View) {
    view.listener?.onPreview()
  }
  
  private fun onOpenClick(view: AirConditionerEditView, view1: View) {
    val cfg = view.config ?: return
    // Control mode routes to onOpenControl, otherwise to onOpenSettings.
    if (cfg.control) view.listener?.onOpenControl() else view.listener?.onOpenSettings()
  }
  
  private fun onFloatClick(view1: View) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      PermissionUtils.requestDrawOverlays( object:PermissionUtils.SimpleCallback {
        override fun onGranted() {
        }
        
        override fun onDenied() {
        }
      })
    }
  }
  
  /**
   * config is set before the checkbox so that a change listener fired by isChecked finds the new
   * config with a matching effect value; the effect group is GONE in control mode.
   */
  fun update(cfg: EditConfig.AirConditioner) {
    config = cfg
    (getCachedView(R.id.gpEffect) as Group).visibility = if (cfg.control) View.GONE else View.VISIBLE
    (getCachedView(R.id.cbEffect) as CheckBox).isChecked = cfg.effect
  }
  
  // 获取或缓存 View
  private fun getCachedView(id: Int): View? {
    // A miss runs findViewById and stores only a non-null result.
    return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
  }
  
  // 清理缓存
  fun clearCache() {
    viewCache.clear()
  }
}
