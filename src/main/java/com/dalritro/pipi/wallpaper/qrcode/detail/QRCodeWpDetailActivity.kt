/*
 * Shows one QR-code wallpaper item and lets the user put a gallery image, cropped square, into the
 * QR area of a WallpaperQRContainer. The item arrives as a Parcelable extra set by start; after
 * recreation, the title and container state come from the view model instead of the intent. An
 * image goes through openPicker, setMedia, cropMedia, onActivityResult and applyCroppedUri, in
 * that order. Both action buttons first need the overlay to be visible and may be gated behind a
 * rewarded ad. EventBus registration in initViews and unregistration in onDestroy bracket the
 * subscriber that reacts to WallpaperSetEvent.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.luck.picture.lib.entity.LocalMedia
import com.yalantis.ucrop.model.AspectRatio
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpDetailBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.QRCodeWpDetailVM
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import java.io.File
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdControllerListener
import unnamed.AdController
import unnamed.CropRequest
import unnamed.DialogHelper.DialogBuilder
import unnamed.EventTracker3
import unnamed.Logger2
import unnamed.MediaConfig
import unnamed.MediaPicker
import unnamed.MediaSelectCallback
import unnamed.MediaType2
import unnamed.StringDecoder
import unnamed.SupportAuthorListener
import unnamed.WallpaperSetEvent

/**
 * Screen logic lives here, while the view model holds the bean, the picked media and the container
 * state, so they survive recreation.
 */
class QRCodeWpDetailActivity : BaseVBActivity<ActivityQrcodeWpDetailBinding, QRCodeWpDetailVM>() {

    companion object Launcher {
        /**
         * The same decoded key is used to put the extra in start and to read it in initViews, so
         * both sides always match.
         */
        private val beanExtraKey = StringDecoder.decode("VHiQofQEtUA")

        fun start(context: Context, bean: QRCodeWpBean) {
            context.startActivity(Intent(context, QRCodeWpDetailActivity::class.java).apply {
                putExtra(beanExtraKey, bean)
            })
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Registering here pairs with the unregister in onDestroy, and onMessageEvent only
        // receives events between the two.
        EventBus.getDefault().register(this)
        // FLAG_SECURE tells the system to block screenshots and keep this window's content off
        // non-secure displays.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // Only a fresh launch reads the intent and logs the entry click; a recreated activity
        // relies on what the view model kept and on saveContainerState.
        if (savedInstanceState == null) {
            viewModel.logClick("", StringDecoder.decode("iDSOhfnHck4"))

            // The extra may be null; setBean still gets called, and a null currentBean then skips
            // all binding below.
            val bean = intent.getParcelableExtra<QRCodeWpBean>(beanExtraKey)
            viewModel.setBean(bean)
            viewModel.currentBean?.let { model ->
                binding.routeCode.text = model.wallpaperName
                binding.quantityValue.materialId = model.id.toString()
                binding.quantityValue.setQrImageUrl(model.previewImage)
                model.layerInfo.apply {
                    // The layer's position and size are passed as-is, and t is converted to Float
                    // for the rotation-style last argument of setQRPosition.
                    binding.quantityValue.setQRPosition(
                        this.x,
                        this.y,
                        this.w,
                        this.h,
                        this.t.toFloat()
                    )
                }
            }
        } else {
            binding.routeCode.text = viewModel.currentBean?.wallpaperName
            // Restores what saveContainerState stored, and the label gets a fixed decoded text in
            // place of its initial one.
            viewModel.restoreContainer(binding.quantityValue)
            binding.AdReportStats.text = StringDecoder.decode("_jlxn9KYVsg")
        }

        binding.quantityValue.onQRCodeOverlayClickListener =
            object : WallpaperQRContainer.OnQRCodeOverlayClickListener {
                override fun onReplaceClick() {
                    openPicker()
                }

                override fun onOverlayClick() {
                    openPicker()
                }

                // Any state other than VISIBLE, including INVISIBLE, switches aliasText to
                // VISIBLE; VISIBLE switches it to GONE.
                override fun onOutsideClick() {
                    binding.aliasText.visibility =
                        if (binding.aliasText.visibility == View.VISIBLE) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                }

                // Re-cropping starts again from the original picked media stored by setMedia, not
                // from the last crop output. Nothing happens if no image was picked yet.
                override fun onReCropClick() {
                    val originPath = viewModel.getMedia()
                    if (originPath != null) {
                        cropMedia(originPath)
                    }
                }
            }

        binding.summaryText.setOnClickListener {
            onBackPressed()
        }

        binding.AdReportStats.setOnClickListener {
            viewModel.logClick(
                binding.AdReportStats.text.toString() + StringDecoder.decode(""),
                StringDecoder.decode("0cW7Qe_m6LI")
            )
            openPicker()
        }

        binding.levelValue.setOnClickListener {
            viewModel.logClick(
                StringDecoder.decode("rLo5w8Wiyug"),
                StringDecoder.decode("PYymTyUafds")
            )
            // Without a visible overlay the upload dialog is shown and the click stops here.
            if (checkShowUploadDialog()) return@setOnClickListener
            // When isAdRequired is true, execSetWallpaper runs only after a rewarded ad completes;
            // otherwise it runs at once.
            if (viewModel.isAdRequired()) {
                showAdThenRun { execSetWallpaper() }
            } else {
                execSetWallpaper()
            }
        }

        binding.countValue.setOnClickListener { v ->
            viewModel.logClick(
                StringDecoder.decode("I0fCT6xErYw"),
                StringDecoder.decode("Ph6RdcHdVS0")
            )
            // Same gating as the set button, but the final action is bindQRContainer.
            if (checkShowUploadDialog()) return@setOnClickListener
            if (viewModel.isAdRequired()) {
                showAdThenRun { bindQRContainer() }
            } else {
                bindQRContainer()
            }
        }

        // Each result posted to resultLiveData shows one toast and logs one action, with separate
        // texts for success and failure.
        viewModel.resultLiveData.observe(this) { result ->
            if (result.result) {
                ToastUtils.showShort(StringDecoder.decode("UtzRVaa_E8k"))
                viewModel.logAction(
                    StringDecoder.decode("o2nQJBGWBGg"),
                    "",
                    StringDecoder.decode("ng8HCocYGns")
                )
            } else {
                ToastUtils.showShort(StringDecoder.decode("pXCQx8jfUZ0"))
                viewModel.logAction(
                    StringDecoder.decode("_FwMCvzX1zo"),
                    "",
                    StringDecoder.decode("AWwSdDmqLck")
                )
            }
        }
    }

    override fun initData() {
    }

    private fun execSetWallpaper() {
        // lifecycleScope cancels this coroutine if the activity is destroyed while the capture is
        // running.
        lifecycleScope.launch {
            // Without a bean the launch returns before hiding the overlay, so the screen stays
            // unchanged.
            val bean = viewModel.currentBean ?: return@launch
            // The overlay layout is hidden before capture and is not shown again here.
            binding.quantityValue.setOverlayLayoutHidden(true)
            // withLoading wraps the suspend capture of the container, and its result carries both
            // a success flag and the saved file path.
            val result = viewModel.withLoading(this@QRCodeWpDetailActivity) {
                viewModel.captureAndSave(binding.quantityValue)
            }
            if (result.result) {
                // The saved path is handed to the setup dialog, together with the bean it belongs
                // to.
                QRCodeSetupWallpaperDialog.show(this@QRCodeWpDetailActivity, bean, result.filePath)
            } else {
                ToastUtils.showShort(StringDecoder.decode("Dqp9TS2cUsE"))
            }
        }
    }

    // Returns true when the overlay is not shown yet, so the upload dialog is offered instead
    private fun checkShowUploadDialog(): Boolean {
        // If currentBean is null, no dialog appears, yet true is still returned and the click is
        // swallowed. The dialog's callback opens the picker.
        if (binding.quantityValue.isOverlayVisible) return false
        viewModel.currentBean?.let { model ->
            QRCodeWpUploadDialog.show(this, model) {
                openPicker()
            }
        }
        return true
    }

    /**
     * Shows a support dialog first; only on confirm does it set a flag to 1 and load a
     * MOTIVATIONAL ad with force-show and show-on-load enabled.
     */
    private fun showAdThenRun(callback: () -> Unit) {
        WallPaperModuleHelper.showSupportAuthorDialog(this, EventHelper().apply {
            actionType = 15
            viewModel.currentBean?.let { bean = it }
        }, object : SupportAuthorListener {
            override fun onConfirm() {
                AppManager.setFlagValue(StringDecoder.decode("oGLIUEXuXwg"), 1)
                AdController.AdControllerBuilder(
                    StringDecoder.decode("56AusdhxDLA"),
                    StringDecoder.decode("pj2Of9m5plY"),
                    AdType.MOTIVATIONAL
                ).enableForceShow().enableShowOnLoad().setListener(object : AdControllerListener() {
                    // Belongs to this one listener: set in onAdRewarded and checked in onAdClosed,
                    // so closing the ad without a reward drops the callback.
                    private var isRewardVerify = false

                    override fun onAdLoadFailed(controller: AdController) {
                        // After a load failure the flag is refreshed and the callback never runs.
                        AppManager.refreshFlag()
                    }

                    override fun onAdShown(controller: AdController) {
                        EventTracker3.track(
                            StringDecoder.decode("SVxMeRyd6FM"),
                            EventTracker3.buildEvent(
                                StringDecoder.decode("wdlVCTCG"),
                                StringDecoder.decode("ew_73NNJ"),
                                eventName = StringDecoder.decode("28MYrz_4"),
                                actionName = StringDecoder.decode("")
                            )
                        )
                    }

                    override fun onAdClosed(controller: AdController) {
                        // The flag is refreshed on every close, rewarded or not, before the
                        // callback decision.
                        AppManager.refreshFlag()
                        if (isRewardVerify) callback()
                    }

                    override fun onAdRewarded(controller: AdController) {
                        EventTracker3.track(
                            StringDecoder.decode("VBvSEp3X"),
                            EventTracker3.buildEvent(
                                StringDecoder.decode("ew_73NNJ"),
                                StringDecoder.decode("k9FtKOuV"),
                                eventName = StringDecoder.decode("Txht1AQp"),
                                actionName = StringDecoder.decode("")
                            )
                        )
                        isRewardVerify = true
                    }
                }).build().loadAd(this@QRCodeWpDetailActivity)
            }
        })
    }

    override fun onBackPressed() {
        // The click is logged after super.onBackPressed, so the log still runs as the activity
        // finishes.
        super.onBackPressed()
        viewModel.logClick(
            StringDecoder.decode("zd1NcpMXgyw"),
            StringDecoder.decode("YQGa9HfHLVE")
        )
    }

    private fun bindQRContainer() {
        // Hides the overlay layout first, then passes the container itself to downloadArea.
        binding.quantityValue.setOverlayLayoutHidden(true)
        viewModel.downloadArea(binding.quantityValue)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger2.record(StringDecoder.decode("Ot-TC0Pm"), StringDecoder.decode("qCOCD3GF"))
        super.onSaveInstanceState(outState)
        // Container state goes into the view model rather than the Bundle, and restoreContainer
        // reads it back in initViews.
        viewModel.saveContainerState(binding.quantityValue)
    }

    private fun openPicker() {
        viewModel.logAction(StringDecoder.decode("UqXfOOVIimw"), "", StringDecoder.decode("oJRmpOMmiV8"))
        // Allows one image only, no camera, no GIFs, and files of at least 20 * 1024 = 20480
        // bytes.
        MediaPicker.create(this)
            .mediaType(MediaType2.ofImage())
            .maxSelect(1)
            .isShowCamera(false)
            .setFilterGif(true)
            .setMinFileSize(20 * 1024L)
            .setConfig(MediaConfig.defaultConfig())
            .forResult(object : MediaSelectCallback<LocalMedia> {
                override fun onResult(items: ArrayList<LocalMedia>?) {
                    // A null or empty result returns before logging, so only real selections are
                    // counted.
                    if (items.isNullOrEmpty()) return
                    viewModel.logAction(
                        StringDecoder.decode("vBJSRbA1oWw"),
                        StringDecoder.decode(""),
                        StringDecoder.decode("p8VmaXyw7Z8")
                    )

                    // maxSelect(1) makes the first item the only one; storing it before cropping
                    // is what lets onReCropClick reuse it.
                    val media = items.first()
                    viewModel.setMedia(media)
                    cropMedia(media)
                }

                override fun onCancel() {
                    viewModel.logAction(
                        StringDecoder.decode("VkpxJxteBMw"),
                        StringDecoder.decode("IIbJE6YWVOE"),
                        StringDecoder.decode("ry8PDYYDqhU")
                    )
                }
            })
    }

    private fun cropMedia(media: LocalMedia) {
        viewModel.logAction(StringDecoder.decode("IsCqgasg3pI"), "", StringDecoder.decode("fJj2d_eoXhY"))
        // The source is the media's availablePath, and the output is a new file in cacheDir whose
        // name embeds the current millis, so each crop writes a distinct file.
        CropRequest.create(
            Uri.parse(media.availablePath),
            Uri.fromFile(
                File(
                    cacheDir,
                    StringDecoder.decode("6TX2DK0") + System.currentTimeMillis() + StringDecoder.decode(
                        "fJfvptSS"
                    )
                )
            )
        )
            .withOptions(CropRequest.CropOptions().apply {
                // The crop is fixed to a 1:1 aspect ratio, matching the square QR area.
                setAspectRatio(0, AspectRatio("1:1", 1f, 1f))
                setCompress(1, 2, 1)
            })
            .start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with the crop request code is applied; RESULT_ERROR and
        // RESULT_CANCELED are handled whatever the request code.
        if (resultCode == RESULT_OK && requestCode == CropRequest.REQUEST_CROP) {
            val resultUri = CropRequest.getOutput(data!!)
            viewModel.logAction(
                StringDecoder.decode("Usuz9Rb24VU"),
                StringDecoder.decode(""),
                StringDecoder.decode("SkMzQh6D5vw")
            )
            // A successful result without an output URI is logged but changes nothing.
            if (resultUri != null) {
                applyCroppedUri(resultUri)
            }
        } else if (resultCode == CropRequest.RESULT_ERROR) {
            CropRequest.getError(data!!)?.printStackTrace()
            ToastUtils.showShort(StringDecoder.decode("CBX_fyHT5co"))
        } else if (resultCode == RESULT_CANCELED) {
            viewModel.logAction(
                StringDecoder.decode("5TpvdA7QYuY"),
                StringDecoder.decode(""),
                StringDecoder.decode("g0BjManeTaY")
            )
        }
    }

    private fun applyCroppedUri(uri: Uri) {
        // Crop state is reset before the new image path is set, and the URI is resolved to a file
        // path through UriUtils.
        viewModel.resetCrop()
        binding.quantityValue.setQrImagePath(UriUtils.uri2File(uri).absolutePath)
        binding.AdReportStats.text = StringDecoder.decode("z2yPVYq7cqI")
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; failed events are ignored, while a success resets state and
     * shows a non-cancelable dialog with the bean id, or "0" when there is no bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperSetEvent) {
        if (event.success) {
            viewModel.resetState()
            DialogBuilder(this)
                .setCancelable(false)
                .setDialog(QRCodeSetSuccessfulDialog(this, viewModel.currentBean?.id?.toString() ?: "0"))
                .show()
        }
    }
}
