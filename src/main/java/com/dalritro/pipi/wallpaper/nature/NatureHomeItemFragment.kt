/*
 * Shows one category's wallpapers as a paged grid inside a home tab, asking HomePresenter for
 * pages and taking the results back through the HomeTabView callbacks performHomeTabListData and
 * onLoadError. Callers set category, media mode and text-lock with the chained with* methods
 * before the fragment is shown. initData builds the adapter and presenter that initViews and
 * setListeners use, so it has to run before them. The page field decides whether a result replaces
 * or extends the list: refresh sets it to 1, and load-more reuses whatever value the last full
 * page left. Taps open either a detail pager or a tag list, and EventBus status events adjust like
 * and collect counts on the loaded items.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.talratra.guang.pack.view.RoundImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig
import unnamed.AppSettings
import unnamed.Callback3
import unnamed.ContextCallback
import unnamed.EventTracker3
import unnamed.HomeTabView
import unnamed.ListScrollHelper
import unnamed.MediaPicker2
import unnamed.MediaType2
import unnamed.StringDecoder
import unnamed.WallPaperPage
import unnamed.WallPaperStatusEvent

/**
 * 自然界Item常规壁纸列表
 */
class NatureHomeItemFragment : BaseFragment(), HomeTabView {
    /**
     * Set through withCategory; while null, requestCategoryWallpapers sends no request and
     * setupHeader adds no header.
     */
    var category: CategoryBean? = null
    /**
     * Root view height, measured after layout in initData; the back-to-top button appears once
     * scrollY passes twice this value.
     */
    var listHeight = 0
    /**
     * Running total of vertical scroll deltas from onScrolled; the back-to-top click sets it back
     * to 0.
     */
    var scrollY = 0
    lateinit var presenter: HomePresenter
    /**
     * Passed to the presenter and the detail screen; in requestMakePermission, 0 opens the video
     * editor picker, 1 the picture editor picker, and any other value opens neither.
     */
    var mediaMode = 0
    var scrollOffset = 0
    /**
     * Given to the adapter and used to choose the detail scene on item tap.
     */
    private var textLock = false


    lateinit var adapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>
    /**
     * Reset before a first page is converted, so items from earlier loads are not carried into a
     * refreshed list.
     */
    var dataHelper = ListDataHelper()
    /**
     * Backing list handed to the adapter when it is constructed in initData.
     */
    private val wallPapers = arrayListOf<WallPaperBean>()
    /**
     * Next page to request; starts at 1 and is advanced only after a full page arrives.
     */
    var page = 1
    /**
     * Serves both as the request size and as the threshold for deciding there may be more pages;
     * also used as the load-more prefetch distance.
     */
    var pageSize = 26

    /**
     * Uses two grid columns when the stored region equals one of the listed values and three
     * columns for every other region, including one that matches none of them.
     */
    private fun resolveSpanCount(): Int {
        val region = AppSettings.getRegion()
        return when (region) {
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode("") -> 2
            else -> 3
        }
    }

    /**
     * Starts one editor activity per selected item, each carrying a MakeWallpaperParameters built
     * from that item; the target class comes from the picker result. If type matches neither image
     * nor video, nothing is started.
     */
    private fun launchMakeEditor(
        type: Int,
        classType: Class<*>?,
        mediaList: ArrayList<LocalMedia>
    ) {
        val ct = getActivity()
        if (type == MediaType2.ofImage()) {
            for (media in mediaList) {
                val params = MakeWallpaperParameters()
                params.id = "${media.id}"
                params.path = media.path
                params.name = buildFileName(media.id, media.mimeType)
                params.size = media.size
                params.mimeType = media.mimeType
                val intent = Intent(ct, classType)
                intent.putExtra(StringDecoder.decode(""), params)
                startActivity(intent)
            }
        } else if (type == MediaType2.ofVideo()) {
            for (media in mediaList) {
                val params = MakeWallpaperParameters()
                params.id = "${media.id}"
                params.path = media.path
                params.name = buildFileName(media.id, media.mimeType)
                params.size = media.size
                params.mimeType = media.mimeType
                val intent = Intent(ct, classType)
                intent.putExtra(StringDecoder.decode(""), params)
                startActivity(intent)
            }
        }
    }

    /**
     * Asks for storage permission and, only when granted, opens the media picker whose selection
     * feeds launchMakeEditor; a denial does nothing.
     */
    private fun requestMakePermission() {
        PermissionHelper.requestStoragePermission(requireActivity(), object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                val cb = Callback3<MediaPicker2.MediaSelection> { result ->
                    launchMakeEditor(result.type, result.elementClass, result.mediaList)
                }
                if (mediaMode == 0) {
                    MediaPicker2.pickMedia(StringDecoder.decode(""), requireActivity(), MakeVideoActivity::class.java, cb)
                } else if (mediaMode == 1) {
                    MediaPicker2.pickMediaWithCallback(StringDecoder.decode(""), requireActivity(), MakePictureActivity::class.java, cb)
                }
            }
            override fun onDenied() {
            }
        })
    }

    /**
     * Joins id, an underscore, the device id, a separator, the current time in milliseconds, a
     * second separator and the extension. If the MIME type has no known extension, StringBuffer
     * appends the text "null" in its place.
     */
    private fun buildFileName(id: Long, mimeType: String): String {
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        return StringBuffer()
            .append("${id}_")
            .append(DeviceInformation.getDeviceId())
            .append(StringDecoder.decode(""))
            .append(System.currentTimeMillis())
            .append(StringDecoder.decode(""))
            .append(extension)
            .toString()
    }

    /**
     * Requests the current page; the answer arrives later through performHomeTabListData or
     * onLoadError.
     */
    private fun requestCategoryWallpapers() {
        category?.let {
            presenter.loadHomeItems(
                it.id,
                page,
                pageSize,
                mediaMode,
                category?.name
            )
        }
    }

    /**
     * Ignores repeat taps on the same view within 1000 ms. Types 0, 1 and 2 open the detail pager,
     * type 6 opens a tag list, and every other type is ignored.
     */
    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (DebouncingUtils.isValid(view, 1000L)) {
            @Suppress("UNCHECKED_CAST")
            val datas = adapter.data as ArrayList<WallPaperBean>
            val data = datas[position]
            when (data.type) {
                0, 1, 2 -> {
                    // The pager gets only wallpaper-type items, with the tapped item's position
                    // inside that filtered list.
                    val queue = buildDetailPage(datas, position)
                    EventTracker3.track(
                        StringDecoder.decode(""),
                        EventTracker3.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(if (mediaMode != 0) "" else ""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            category?.name ?: "",
                        )
                    )
                    // With text-lock set, the detail screen opens in the text-lock scene;
                    // otherwise it opens in the common scene.
                    val scene = if (textLock) DetailPresenter.TargetScene.SET_TEXT_LOCK else DetailPresenter.TargetScene.COMMON
                    DetailPresenter.openDetail(requireContext(), queue, pageTag = PageTag.MAIN, category = category, forcedMediaType = mediaMode, targetScene = scene)
                    WallPaperModuleHelper.reportWallpaperAction(4, data.id)
                }
                6 -> {
                    EventTracker3.track(
                        StringDecoder.decode(""),
                        EventTracker3.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            "${data.tagName}",
                            mediaMode =
                                if (mediaMode == 0) StringDecoder.decode("")
                                else if (mediaMode == 1) StringDecoder.decode("") else "",
                        )
                    )
                    // The item's id and tagName are passed as the tag to list.
                    startActivity(
                        Intent(requireContext(), WallPaperListByTagActivity::class.java).apply {
                            putExtra(StringDecoder.decode(""), data.id)
                            putExtra(StringDecoder.decode(""), data.tagName)
                        }
                    )
                }
            }
        }
    }

    /**
     * Drops entries whose type is not 0, 1 or 2, then finds the tapped item again by id. Example:
     * [A type 0, T type 6, B type 1] with B tapped at position 2 gives [A, B] and position 1. The
     * tapped item always passes the filter, so it is always found; if ids repeat, the last match
     * wins because the loop does not stop early.
     */
    private fun buildDetailPage(datas: ArrayList<WallPaperBean>, position: Int): WallPaperPage {
        val current = datas[position]
        val filteredDatas = arrayListOf<WallPaperBean>()
        for (data in datas) {
            when (data.type) {
                0, 1, 2 -> filteredDatas.add(data)
            }
        }
        var filteredPosition = 0
        for (filteredIndex in 0 until filteredDatas.size) {
            if (filteredDatas[filteredIndex].id == current.id) {
                filteredPosition = filteredIndex
            }
        }
        return WallPaperPage(filteredDatas, filteredPosition)
    }

    /**
     * Delivered on the main thread. Only the first item whose id matches is changed, and only the
     * first true flag in the order collect, like, cancel-collect, cancel-like is applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperStatusEvent) {
        val datas = adapter.data
        for (data in datas) {
            if (data.id == event.id) {
                if (event.isCollect) {
                    data.collectNum++
                    data.collectStatus = true
                } else if (event.isLike) {
                    data.likeNum++
                    data.likeStatus = true
                } else if (event.isCancelCollect) {
                    data.collectNum--
                    data.collectStatus = false
                } else if (event.isCancelLike) {
                    data.likeNum--
                    data.likeStatus = false
                }
                Tag.logDefault(StringDecoder.decode("") + data)
                break
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so events keep arriving across view recreation for
        // the fragment's whole lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns this so the with* setters can be chained when the fragment is created.
     */
    fun withCategory(value: CategoryBean?): NatureHomeItemFragment {
        category = value
        return this
    }

    fun withMediaMode(value: Int): NatureHomeItemFragment {
        mediaMode = value
        return this
    }

    fun withTextLock(value: Boolean): NatureHomeItemFragment {
        textLock = value
        return this
    }

    override fun initData() {
        super.initData()
        adapter = NatureWallPaperListC2Adapter(requireActivity(), wallPapers, textLock)
        adapter.loadMoreModule.loadMoreView = ContextCallback(requireContext())
        // Load-more fires once the user is within pageSize items of the end, about one page ahead.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        // Posted so the height is read after layout; read directly, it would still be 0.
        view?.findViewById<ConstraintLayout>(R.id.rootView)?.post {
            listHeight = view?.findViewById<ConstraintLayout>(R.id.rootView)?.height ?: 0
        }
    }

    override fun onPageResume() {
        super.onPageResume()
        // Loads only when nothing is shown yet, so resuming a filled tab does not fetch again.
        if (adapter.data.isEmpty()) requestCategoryWallpapers()
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_home_tab_nature

    override fun initViews() {
        super.initViews()

        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(ClassicsHeader(context))

        val layoutManager = GridLayoutManager(context, resolveSpanCount())
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter

        // Runs after the adapter is attached to the list, because it adds the header through that
        // same adapter.
        setupHeader()
    }

    override fun bindListeners() {
        super.bindListeners()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener { refreshFromFirstPage() }

        ListScrollHelper.attach(requireView().findViewById<RecyclerView>(R.id.listHomeTab))

        requireView().findViewById<RecyclerView>(R.id.listHomeTab).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                invokeScrollHandler(recyclerView, dy)
            }
        })

        // scrollToPosition reports no scroll distance to onScrolled, so scrollY is reset here by
        // hand to keep the back-to-top check in step.
        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            scrollY = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }
    }

    override fun setListeners() {
        super.setListeners()
        adapter.setOnItemClickListener { adapter, view, position ->
            handleItemClick(adapter, view, position)
        }

        // Reuses the page that performHomeTabListData advanced after the last full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestCategoryWallpapers()
        }
    }

    /**
     * Swallows failures such as requireView throwing when a load result arrives after the view is
     * gone.
     */
    private fun finishRefreshSafely() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)?.finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Resetting to 1 makes the next result replace the list instead of appending to it.
     */
    private fun refreshFromFirstPage() {
        page = 1
        requestCategoryWallpapers()
    }

    /**
     * Adds the make-wallpaper header only when both the channel and the category name equal
     * specific values; tapping its image starts the permission and picker flow.
     */
    private fun setupHeader() {
        if (AppConfig.getChannel() != StringDecoder.decode("")) return
        if (category?.name != StringDecoder.decode("")) return

        val headerView = LayoutInflater.from(requireContext()).inflate(R.layout.nature_header_home_list, null)
        val imgHeaderAdd = headerView.findViewById<RoundImageView>(R.id.imgHeader)
        imgHeaderAdd.setOnClickListener {
            requestMakePermission()
        }
        adapter.addHeaderView(headerView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Stops the refresh spinner and the load-more footer; page is left unchanged, so the next
     * attempt asks for the same page again.
     */
    override fun onLoadError(type: Int) {
        try {
            finishRefreshSafely()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (_: Exception) { }
    }

    /**
     * Page 1 replaces the list after a reset, while later pages are appended; both go through
     * dataHelper.convert, which registers each bean with putBean.
     */
    override fun performHomeTabListData(value: ArrayList<WallPaperBean>) {
        if (page == 1) {
            finishRefreshSafely()
            dataHelper.reset()
            adapter.setList(dataHelper.convert(value, { bean, type ->
                dataHelper.putBean(bean, type)
            }, { _, _ -> }))
            // The empty view is set only for an empty first page; an empty later page just ends
            // load-more.
            if (value.size == 0) {
                try {
                    val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    adapter.setEmptyView(emptyView)
                } catch (_: Exception) {
                    // ignore
                }
            }
        } else {
            adapter.addData(dataHelper.convert(value, { bean, type ->
                dataHelper.putBean(bean, type)
            }, { _, _ -> }))
        }

        // A full page suggests more data: with pageSize 26, receiving 26 items sets page from 1 to
        // 2, while receiving 10 ends load-more and leaves page as it is.
        if (value.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onHomeDayRecommendInfo(value: HomeDayRecommendInfo) {
    }

    /**
     * Example: with listHeight 800, the top button shows once the summed dy passes 1600 and hides
     * again after scrolling back to 1600 or below.
     */
    private fun invokeScrollHandler(invokeScene: RecyclerView, invokeOnScrolledDy: Int) {
        scrollY = scrollY + invokeOnScrolledDy
        scrollOffset = scrollOffset + invokeOnScrolledDy
        if (scrollY > listHeight * 2) {
            view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }
    }
}
