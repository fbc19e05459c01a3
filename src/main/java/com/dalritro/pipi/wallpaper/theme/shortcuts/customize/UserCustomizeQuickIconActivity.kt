/*
 * Screen where the user builds a list of custom shortcut rows, each pairing an installed app with
 * a theme name and a theme icon. It then hands the complete rows to ShortcutsManager. The adapter
 * calls back through CustomizeQuickListener to add, clear or update rows, and those callbacks edit
 * the adapter's data in place. Confirm keeps only rows that pass isBeanValid. The EventBus
 * subscription and the ShortcutsManager receiver are registered in initBeforeView and released in
 * onDestroy, and most clicks also send a tracking event.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.guide.CustomizeIconDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CustomizeQuickListener
import unnamed.EventTracker3 as EventReporter
import unnamed.DialogHelper
import unnamed.ShortcutsFinishedEvent
import unnamed.ViewLifecycleTracker
import unnamed.WallpaperCourseLauncher
import unnamed.StringDecoder

class UserCustomizeQuickIconActivity : BaseActivity(), CustomizeQuickListener {
  /**
   * Footer that holds the add-app button. It is set in initBeforeView, and bindListeners
   * dereferences it with !!, so initBeforeView must run before bindListeners.
   */
  private var loadMoreView: View? = null

  private val adapter = CustomizeQuickIconAdapter(this)

  override fun getLayoutId(): Int = R.layout.activity_user_customize_quick_icon

  fun isToolbarEnabled() = false

  override fun initBeforeView() {
    super.initBeforeView()
    EventBus.getDefault().register(this)
    ShortcutsManager.registerReceiver(this)
    // Inflated with no parent; the footer is attached by addFooterView just below.
    loadMoreView =
      LayoutInflater.from(this).inflate(R.layout.layout_user_customize_quick_icon_load_more, null)
    adapter.run {
      addFooterView(loadMoreView!!)
      setActivity(this@UserCustomizeQuickIconActivity)
    }
  }

  override fun initView() {
    super.initView()
    findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView).run {
      layoutManager = LinearLayoutManager(
        this@UserCustomizeQuickIconActivity,
        LinearLayoutManager.VERTICAL,
        false
      )
      adapter = this@UserCustomizeQuickIconActivity.adapter
    }
    // Underlines the hint text, which opens the shortcut-permission dialog when clicked.
    SpanUtils.with(findViewById(R.id.hintTextView))
      .append(StringDecoder.decode(""))
      .setUnderline()
      .create()
    // Runs after the RecyclerView is set up, because it looks up views in the inflated layout.
    loadTutorial()
  }

  override fun bindListeners() {
    findViewById<ImageView>(R.id.imgClose).setOnClickListener {
      onCloseClick(it)
    }
    findViewById<TextView>(R.id.customizeQuickIconConfirm).setOnClickListener {
      onConfirmClick(it)
    }
    loadMoreView!!.findViewById<ImageView>(R.id.addAppIconView).setOnClickListener {
      onAddAppIconClick(it)
    }
    findViewById<TextView>(R.id.hintTextView).setOnClickListener {
      onHintClick(it)
    }
    findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).setOnClickListener {
      onGuideClick(it)
    }
  }

  private fun onHintClick(it: View) {
    EventReporter.report(
      StringDecoder.decode(""),
      EventReporter.buildParams(
        要素1 = StringDecoder.decode(""),
        要素2 = StringDecoder.decode(""),
        要素3 = StringDecoder.decode(""),
        要素4 = StringDecoder.decode(""),
      )
    )
    DialogHelper.DialogBuilder(this)
      .asCustom(RequestShortcutPermissionDialog(this))
      .show()
  }

  private fun onCloseClick(it: View) {
    finish()
  }

  private fun onConfirmClick(it: View) {
    EventReporter.report(
      StringDecoder.decode(""),
      EventReporter.buildParams(
        要素1 = StringDecoder.decode(""),
        要素2 = StringDecoder.decode(""),
        要素3 = StringDecoder.decode(""),
        要素4 = StringDecoder.decode(""),
      )
    )
    saveCustomizedShortcuts()
  }

  private fun onAddAppIconClick(it: View) {
    EventReporter.report(
      StringDecoder.decode(""),
      EventReporter.buildParams(
        要素1 = StringDecoder.decode(""),
        要素2 = StringDecoder.decode(""),
        要素3 = StringDecoder.decode(""),
        要素4 = StringDecoder.decode(""),
      )
    )
    addItem()
  }

  private fun onGuideClick(it: View) {
    EventReporter.report(
      StringDecoder.decode(""),
      EventReporter.buildParams(
        要素1 = StringDecoder.decode(""),
        要素2 = StringDecoder.decode(""),
        要素3 = StringDecoder.decode(""),
        要素4 = StringDecoder.decode(""),
      )
    )
    WallpaperCourseLauncher.showCustomIcon(this, true)
  }

  /**
   * Only acts when ViewLifecycleTracker says the guide should be shown. In that case the tutorial
   * frame is hidden while a dialog the user cannot cancel is shown. A true callback plays the end
   * animation, and a false one brings the tutorial frame back. Otherwise the frame keeps the
   * visibility set by the layout.
   */
  private fun loadTutorial() {
    if (ViewLifecycleTracker.shouldShowCustomizeGuide()) {
      findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).setVisibility(View.GONE)
      DialogHelper.DialogBuilder(this)
        .setCancelable(false)
        .asCustom(CustomizeIconDialog(this) { show ->
          if (show) {
            findViewById<LottieAnimationView>(R.id.guideEndAnimation).apply {
              setVisibility(View.VISIBLE)
              addAnimatorListener(LoadTutorialEndListener(this@UserCustomizeQuickIconActivity))
              playAnimation()
            }
          } else {
            findViewById<FrameLayout>(R.id.customizeQuickIconTutorial).setVisibility(View.VISIBLE)
          }
        })
        .show()
    }
  }

  /**
   * With zero or one row, the list is replaced by two empty rows, dropping any content the single
   * row had. For example, 0 or 1 rows become 2 rows, and 3 rows become 4.
   */
  override fun addItem() {
    if (adapter.data.size <= 1) {
      adapter.setList(arrayListOf(CustomizeQuickBean(), CustomizeQuickBean()))
    } else {
      adapter.addData(CustomizeQuickBean())
    }
  }

  /**
   * pos must be a valid index into adapter.data. All six fields are reset so the row fails
   * isBeanValid until it is filled again.
   */
  override fun clearItem(pos: Int) {
    adapter.data[pos].apply {
      appPackName = null
      appIcon = null
      appName = StringDecoder.decode("")
      beenSelected = false
      themeAppIcon = null
      themeAppName = StringDecoder.decode("")
    }
    adapter.notifyDataSetChanged()
  }

  /**
   * Merges the fields: only non-null values, and non-empty text, from item overwrite the stored
   * row. A null or empty field in item therefore cannot blank a row; clearItem is the way to blank
   * one.
   */
  override fun updateItem(pos: Int, item: CustomizeQuickBean) {
    adapter.data[pos].apply {
      item.appPackName?.takeIf { !TextUtils.isEmpty(it) }?.let {
        appPackName = it
      }
      item.themeAppIcon?.let {
        themeAppIcon = it
      }
      item.themeAppName?.takeIf { !TextUtils.isEmpty(it) }?.let {
        themeAppName = it
      }
      item.appName?.takeIf { !TextUtils.isEmpty(it) }?.let {
        appName = it
      }
      item.appIcon?.let {
        appIcon = it
      }
    }
    adapter.notifyDataSetChanged()
  }

  override fun onDestroy() {
    EventBus.getDefault().unregister(this)
    ShortcutsManager.unregisterReceiver(this)
    super.onDestroy()
  }

  /**
   * Delivered on the main thread; the only action is sending a tracking event.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: ShortcutsFinishedEvent) {
    EventReporter.report(
      StringDecoder.decode(""),
      EventReporter.buildParams(
        要素1 = StringDecoder.decode(""),
        要素2 = StringDecoder.decode(""),
        要素3 = StringDecoder.decode(""),
        要素4 = StringDecoder.decode(""),
      )
    )
  }

  /**
   * Rows that fail validation are skipped. For example, 3 rows with one missing its theme icon
   * produce 2 AppInfoBeans. If no row is valid, a toast is shown instead and the pending shortcuts
   * are left unchanged.
   */
  private fun saveCustomizedShortcuts() {
    val beans = arrayListOf<AppInfoBean>()
    adapter.data.forEach {
      if (!isBeanValid(it)) {
        // 非法快捷方式入参
        return@forEach
      }
      val customizedAppInfoBean = AppInfoBean().apply {
        themeId = System.currentTimeMillis()
        // These !! cannot throw here, because isBeanValid has already rejected empty names and
        // package names.
        label = it.themeAppName!!
        packageName = it.appPackName!!
        icon = BitmapDrawable(resources, it.themeAppIcon)
      }
      beans.add(customizedAppInfoBean)
    }
    if (beans.size >= 1) {
      ShortcutsManager.replacePendingBeans(beans)
    } else {
      ToastUtils.showShort(StringDecoder.decode(""), *emptyArray<Any>())
    }
  }

  /**
   * A row counts as complete only when it has all five parts: both names, the package name, and
   * both icons. Empty strings count as missing.
   */
  private fun isBeanValid(bean: CustomizeQuickBean): Boolean {
    if (TextUtils.isEmpty(bean.appPackName)) {
      return false
    }
    if (TextUtils.isEmpty(bean.themeAppName)) {
      return false
    }
    if (TextUtils.isEmpty(bean.appName)) {
      return false
    }
    if (null == bean.themeAppIcon) {
      return false
    }
    if (null == bean.appIcon) {
      return false
    }
    return true
  }

  override fun onStart() {
    super.onStart()
    // Sent on every onStart, so it repeats whenever the screen becomes visible again. It carries
    // three params where the click events carry four.
    EventReporter.report(
      StringDecoder.decode(""),
      EventReporter.buildParams(
        要素1 = StringDecoder.decode(""),
        要素2 = StringDecoder.decode(""),
        要素4 = StringDecoder.decode("")
      )
    )
  }

}
