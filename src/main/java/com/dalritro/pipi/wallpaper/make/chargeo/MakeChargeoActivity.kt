/*
 * Runs the charging-effect variant of the make-video screen on top of MakeVideoActivity, reusing
 * its layout and relabelling the set-wallpaper button. On submit, Android 6.0 (API 23) and later
 * first need draw-overlay permission: if it is granted the base submit runs, and if not a dialog
 * leads the user to the system request. When loadContent runs, it builds a user-made wallpaper
 * bean, passes it to ChargeManager and shows a success dialog. View lookups go through a per-id
 * map cache that clearViewCache empties.
 */
package com.dalritro.pipi.wallpaper.make.chargeo

import android.os.Build
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import unnamed.DialogHelper
import unnamed.StringDecoder

class MakeChargeoActivity : MakeVideoActivity() {

    /**
     * Keyed by view id; findViewCached fills it lazily and clearViewCache empties it.
     */
    @JvmField
    var viewCache10: MutableMap<Int, View> = LinkedHashMap()
    override fun initView() {
        
        // The base setup runs first so the layout's views exist before the button text is
        // replaced.
        super.initView()        
        (findViewCached(R.id.tvSetWallpaper) as BoomTextView).text = StringDecoder.decode("")
    }                           
    override fun getEventName(): String {                         
        return StringDecoder.decode("")
    }
                                
    override fun loadContent() {
        
        val currentVideoWallPaper = WallPaperBean()
        // 本地视频+充电特效标记
        currentVideoWallPaper.userMakeWallpaper = true
        // Links the bean to the name that buildFileName returns, alongside the user-made flag set
        // above.
        currentVideoWallPaper.userMakeWallpaperId = buildFileName()
        ChargeManager.applyWallPaper(currentVideoWallPaper)

        // The success dialog cannot be closed by tapping outside it, and it gets this screen's
        // event name.
        DialogHelper.DialogBuilder(this).dismissOnTouchOutside(false)
            .asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getEventName())).show()
                        
    }
    
    override fun submitWallpaper() {
        // Overlay permission is granted at runtime only from API 23, so older versions submit
        // straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                super.submitWallpaper()
            } else {
                DialogHelper.DialogBuilder(this).asCustom(RequestFloatPermissionDialog(this, object : RequestFloatPermissionDialog.RequestFloatPermissionCallback {
                    override fun onConfirm() {
                        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                // The qualified super is needed inside these anonymous objects;
                                // calling submitWallpaper() here would run the overlay check again
                                // instead of the base submit.
                                super@MakeChargeoActivity.submitWallpaper()
                            }

                            override fun onDenied() {
                                // On denial the user only sees a toast and nothing is submitted.
                                ToastUtils.showShort(StringDecoder.decode(""))
                            }
                        })
                    }
                })).show()
            }
        } else {
            super.submitWallpaper()
        }
    }

    override fun getLayoutId(): Int {                             
        return R.layout.activity_make_video
    }          

    override fun clearViewCache(){
        viewCache10.clear()
    }
    /**
     * Returns the cached view if present, otherwise looks it up and caches it; an id that is not
     * found returns null and is not cached, so each later call searches again.
     */
    override fun findViewCached(id: Int): View?{   
                              
        var view = viewCache10[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null)
                viewCache10[id] = view
            else
                return null
        }
        return view
    }
}
