/*
 * Shows a list of landing previews and keeps one item selected, into whose container a single
 * shared GLSurfaceView and element-group list are moved. selectItem clears the old item, stores
 * the new index, attaches the shared element-group adapter and starts a LandingPageController with
 * this adapter as its LoadCallback. onLoaded fills the group list and loads the first group
 * through loadElementGroup, whose loader callback runs renderItem to record the choice in
 * LandingWallpaperConfig, start or restart the GL view and enable the set-wallpaper button. Every
 * load callback compares its landing id with the current selection and drops results for items no
 * longer selected.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import unnamed.ChannelType
import unnamed.ElementLoader
import unnamed.EventTracker3
import unnamed.ImageLoader2
import unnamed.LandingPageController
import unnamed.LandingWallpaperConfig
import unnamed.LoadCallback
import unnamed.LoadMoreProvider
import unnamed.NetworkProvider
import unnamed.PageTagHelper
import unnamed.ReportEvent
import unnamed.ReportSender
import unnamed.SensorGLRenderer
import unnamed.StartupHelper
import unnamed.StringDecoder

/**
 * 着陆页预览列表适配器
 */
class LandingPreviewAdapter :
    BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_landing_preview_list),
    LoadMoreProvider, LoadCallback {
    // activity
    private var activity: Activity? = null

    // category
    private var category: CategoryBean? = null

    // 默认不选择
    private var selectedPosition = RecyclerView.NO_POSITION

    // gl
    private var glSurfaceView: GLSurfaceView? = null
    /**
     * Created lazily by updateGlView; once non-null, later renders only pause and resume the
     * surface, and onLoaded uses it to decide whether to re-add the surface itself.
     */
    private var renderer: SensorGLRenderer? = null
    /**
     * Keyed by the layoutPosition seen in convert, so a lookup returns the holder last bound at
     * that position; a missing entry turns the chained ?. calls into no-ops.
     */
    private var holders = HashMap<Int, BaseViewHolder>()
    /**
     * A single instance serves every item: selectItem attaches it to the selected item's list and
     * clear detaches it from the previous one.
     */
    private val elementGroupAdapter = ElementGroupAdapter()

    /**
     * Affects only the selected item's overlay; with no holder stored for that position nothing
     * changes.
     */
    private fun setLoadingVisible(visible: Boolean) {
        holders[selectedPosition]?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)
            ?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Shows the overlay, then loads one element group; on success the overlay is hidden and
     * renderItem draws the selected holder, on failure a toast is shown instead.
     */
    private fun loadElementGroup(id: Int, elementGroupBean: LandingElementGroupBean, needShowAnim: Boolean) {
        setLoadingVisible(true)
        ElementLoader(
            landingId = id,
            callback = object : LoadCallback {
                override fun onLoaded(landingId: Int) {
                    // Stale-result guard: if the user moved from item 1 to item 3 while item 1's
                    // group was loading, item 1's id no longer matches and the result is ignored.
                    if (getItem(selectedPosition).id != landingId) return
                    setLoadingVisible(false)
                    holders[selectedPosition]?.run { renderItem(this, needShowAnim) }
                }

                override fun onLoadFailed(landingId: Int) {
                    if (getItem(selectedPosition).id != landingId) return
                    setLoadingVisible(false)
                    Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                }
            }).load(elementGroupBean)
    }

    /**
     * Resets a freshly bound item to its idle state: preview image shown, group list invisible and
     * the set-wallpaper button disabled until renderItem runs.
     */
    private fun bindPreview(holder: BaseViewHolder, bean: LandingBean) {
        ImageLoader2.with(context)
            .load(bean.previewImage)
            .into(holder.itemView.findViewById(R.id.landingPreviewImageView))
        // The VIP label shows only when vipFeatures is exactly 1; any other value hides it.
        if (bean.vipFeatures == 1) {
            holder.itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.GONE
        }
        holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).visibility = View.INVISIBLE
        holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).layoutManager = LinearLayoutManager(
            context, RecyclerView.HORIZONTAL, false
        )
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).setBackgroundResource(
            if (AppManager.isPaymentEnabled()) R.drawable.bg_theme_c35_nature
            else R.drawable.bg_common_button_c35
        )
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).isEnabled = false // 在view加载后，再设置为true
        // The group code in the tracking extra is read when the button is clicked, so it names
        // whichever group the shared element-group adapter has selected at that moment.
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).setOnClickListener {
            EventTracker3.track(
                pa = StringDecoder.decode(""),
                data = EventTracker3.buildParams(
                    pa = StringDecoder.decode(""),
                    cla = StringDecoder.decode(""),
                    act = StringDecoder.decode(""),
                    lab = StringDecoder.decode(""),
                    extra = bean.id.toString() + StringDecoder.decode("") + bean.elementGroup[elementGroupAdapter.getSelectedPosition()].groupCode,
                    page = PageTagHelper.getPageTag(activity).info
                )
            )
            ReportSender.send(
                ReportEvent(
                    bean.id.toString(),
                    NetworkProvider.getNetworkType(),
                    ChannelType.applyType()
                ).also {
                    // The category here comes from LandingPreviewActivity.launcher, not from this
                    // adapter's category field, and an empty string is sent when it is null.
                    it.setCategoryCode(LandingPreviewActivity.launcher.getCurrentCategory()?.code ?: "")
                    it.setFirstDay(AppManager.firstDayValue.toString())
                    it.setUserSex(AppManager.userSex.toString())
                }
            )
            // Runs before the wallpaper picker is opened, so the config is reset first when the
            // check in resetIfInactive applies.
            LandingWallpaperConfig.resetIfInactive(context)
            StartupHelper.startWallpaperPicker(activity!!)
        }
    }

    // 清理gl相关的控件
    private fun clear() {
        // Nothing has been selected yet on the first selection, so there is no previous item to
        // reset.
        if (selectedPosition == RecyclerView.NO_POSITION) return
        holders[selectedPosition]?.run {
            itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.adapter = null
            // Removing the shared GLSurfaceView from the old container matters because Android
            // refuses to add a view that still has a parent, so it could not be placed in the next
            // item.
            itemView.findViewById<FrameLayout>(R.id.landingPreviewView)?.removeAllViews()
            // Showing the image and overlay again returns the old item to the state bindPreview
            // gave it.
            itemView.findViewById<ImageView>(R.id.landingPreviewImageView)?.visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.visibility = View.VISIBLE
            itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.INVISIBLE
        }
    }

    /**
     * The first call builds the renderer, sets it on the surface (GLSurfaceView accepts
     * setRenderer only once) and adds the surface to the selected container; later calls restart
     * rendering instead. It relies on convert having already created glSurfaceView.
     */
    private fun updateGlView() {
        renderer.let {
            if (it == null) {
                renderer = SensorGLRenderer(context)
                glSurfaceView!!.setRenderer(renderer)
                holders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.apply {
                    addView(glSurfaceView)
                }
            } else {
                // Pausing then resuming the existing surface restarts rendering without creating a
                // second renderer.
                glSurfaceView?.onPause()
                glSurfaceView?.onResume()
            }
        }
    }

    init {
        // elementGroupAdapter
        elementGroupAdapter.setOnItemClickListener(this::onItemClick)
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Tapping the group that is already selected does nothing and starts no reload.
        if (elementGroupAdapter.getSelectedPosition() == position) return
        // Stored before the load so that renderItem and the set-wallpaper button both read the
        // newly tapped group.
        elementGroupAdapter.setSelectedPosition(position)
        EventTracker3.track(
            pa = StringDecoder.decode(""),
            data = EventTracker3.buildParams(
                pa = StringDecoder.decode(""),
                cla = StringDecoder.decode(""),
                act = StringDecoder.decode(""),
                lab = StringDecoder.decode(""),
                page = PageTagHelper.getPageTag(activity).info
            )
        )
        // load element
        loadElementGroup(
            id = getItem(selectedPosition).id,
            elementGroupBean = elementGroupAdapter.data[position],
            needShowAnim = false
        )
    }

    /**
     * Posts its work through runOnMainThread and reads selectedPosition when it runs; the pending
     * path and current group are stored before the GL view is started or restarted.
     */
    private fun renderItem(holder: BaseViewHolder, needShowAnim: Boolean) {
        runOnMainThread {
            LandingWallpaperConfig.setPendingPath(
                formatBeanId(getItem(selectedPosition))
            )
            LandingWallpaperConfig.setCurrentBean(
                getItem(selectedPosition).elementGroup[elementGroupAdapter.getSelectedPosition()]
            )
            updateGlView()
            holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).isEnabled = true
            holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.VISIBLE
            // Only the first group load after a page load passes true, so the preview image fades
            // out over 1200 once, not on every group tap.
            if (needShowAnim) {
                AnimationUtils.animate(
                    holder.itemView.findViewById(R.id.landingPreviewImageView),
                    AnimationUtils.AnimationState.STATE_HIDDEN,
                    1200
                )
            }
        }
    }

    /**
     * Records the holder by position, binds its views, and makes sure the shared surface exists
     * before any selection can use it.
     */
    public override fun convert(holder: BaseViewHolder, item: LandingBean) {
        this.holders.put(holder.layoutPosition, holder)
        bindPreview(holder, item)
        initGlSurfaceView()
    }

    // 首次绑定时创建 GLSurfaceView
    private fun initGlSurfaceView() {
        // Exactly one surface is created for the whole adapter, with an OpenGL ES 2.0 context.
        if (glSurfaceView == null) {
            glSurfaceView = GLSurfaceView(context).apply {
                setEGLContextClientVersion(2)
            }
        }
    }

    fun setCategory(category: CategoryBean?) {
        this.category = category
    }

    /**
     * Landing id 42 gives "42" when make is false; when make is true the decoded suffix is
     * appended to the id.
     */
    private fun formatBeanId(bean: LandingBean): String {
        if (bean.make) {
            return bean.id.toString() + StringDecoder.decode("")
        }
        return bean.id.toString()
    }

    /**
     * Called by the LandingPageController started in selectItem once the selected landing has
     * loaded.
     */
    override fun onLoaded(landingId: Int) {
        // 这里防止重复选择的时候
        val bean = getItem(selectedPosition)
        if (bean.id != landingId) return
        // Reset to the first group before the list is replaced, matching the group 0 that is
        // loaded below.
        elementGroupAdapter.setSelectedPosition(0)
        elementGroupAdapter.setList(getItem(selectedPosition).elementGroup)
        // A non-null renderer means the surface already exists and clear() took it out of the
        // previous item, so it is added here; on the first load updateGlView adds it instead.
        if (renderer != null) {
            holders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.addView(
                glSurfaceView
            )
        }
        // With no groups, no element load starts: the overlay stays visible and the set-wallpaper
        // button stays disabled.
        if (bean.elementGroup.size > 0) { // 这里包含了element group的数量判断
            loadElementGroup(
                id = landingId,
                elementGroupBean = bean.elementGroup[0],
                needShowAnim = true
            )
        }
    }

    /**
     * A failed page load is handled like a failed group load: stale ids are ignored, otherwise the
     * overlay is hidden and a toast shown.
     */
    override fun onLoadFailed(landingId: Int) {
        if (getItem(selectedPosition).id != landingId) return
        setLoadingVisible(false)
        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun getDetailVideoAdLayout(): ViewGroup {
        // Returns the ad container of the selected item and needs a holder stored for that
        // position.
        return holders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.flDetailVideoAd)!!
    }

    /**
     * Tracking and the preview report are sent on every call, even when the index is already
     * selected, because the duplicate check comes after them.
     */
    fun selectItem(index: Int) {
        // 日志
        EventTracker3.track(
            pa = StringDecoder.decode(""),
            data = EventTracker3.buildParams(
                pa = StringDecoder.decode(""),
                cla = StringDecoder.decode(""),
                lab = StringDecoder.decode(""),
                extra = this.getItem(index).id.toString(), page = PageTagHelper.getPageTag(activity).info
            )
        )

        ReportSender.send(
            ReportEvent(getItem(index).id.toString(), NetworkProvider.getNetworkType(), ChannelType.previewType()).also {
                it.setCategoryCode(getCategory()?.code ?: "")
                it.setFirstDay(AppManager.firstDayValue.toString())
                it.setUserSex(AppManager.userSex.toString())
            }
        )

        if (index == selectedPosition) {
            return
        }

        // Must run before selectedPosition changes, since clear() resets the item at the old
        // index.
        clear()
        // 更新选中索引
        selectedPosition = index
        // 获取holder
        val holder = holders[index]
        // 绑定元素组适配器
        holder?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.run {
            // Moves the shared element-group adapter into the newly selected item's list.
            adapter = elementGroupAdapter
        }
        // 触发该页面加载
        LandingPageController(this).setLandingBean(getItem(selectedPosition))
    }

    fun getCategory(): CategoryBean? {
        return category
    }

    /**
     * Returns the bean at the current selection.
     */
    fun getCurrentBean(): LandingBean {
        return getItem(selectedPosition)
    }

}
