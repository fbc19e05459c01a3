/*
 * Bound service whose binder keeps the floating pet views, lets clients set, add, remove, replace,
 * animate and hide them, and owns one reusable PetDialog. The views live in a synchronized list of
 * PetView4Float built from PetBean data. removePet and a successful addPet both save the whole
 * list through PetRepository.saveAll and post events on the default EventBus so listeners can
 * refresh. addPet goes through PetLoader, and a view is created and stored only in its success
 * callback. onDestroy calls release on the binder from the latest bind.
 */
package com.dalritro.pipi.wallpaper.pet

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.view.WindowManager
import com.blankj.utilcode.util.ToastUtils
import java.util.ArrayList
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import unnamed.DataChangeEvent
import unnamed.IntPairCallback
import unnamed.PetLoader
import unnamed.PetRepository
import unnamed.PetUpdateEvent
import unnamed.StringDecoder

class PetService : Service() {

    /**
     * Holds the binder from the latest onBind and stays null until the first bind.
     */
    private var binder: PetBinder? = null

    /**
     * 返回一个 binder 对象
     */
    override fun onBind(intent: Intent): IBinder? {
        // Each bind makes a new binder with its own empty pet list, replacing the one kept in the
        // field.
        binder = PetBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }

    override fun onStartCommand(
        intent: Intent,
        flags: Int,
        startId: Int
    ): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class PetBinder : Binder() {
        private var dialog: PetDialog? = null

        /**
         * Each single add, remove or clear on this wrapper is synchronized.
         */
        private var petViews = Collections.synchronizedList(
            ArrayList<PetView4Float>()
        )

        private val winManager: WindowManager by lazy {
            getSystemService(StringDecoder.decode("")) as WindowManager
        }

        /**
         * Returns the live list rather than a copy, so callers see later adds and removes.
         */
        fun allPetViews(): List<PetView4Float> {
            return petViews
        }

        /**
         * Only builds views; it does not start them, save the list or post events, so call
         * startAllAnimations afterwards to show them.
         */
        fun setPets(pets: ArrayList<PetBean>) {
            petViews.clear()
            pets.forEach {
                val petView = PetView4Float(
                    this@PetService,
                    it
                )
                petViews.add(petView)
            }
        }

        fun startAllAnimations() {
            petViews.forEach {
                it.startAnimation()
            }
        }


        /**
         * Matches by id; if no view matches, the list is left unchanged but is still saved and the
         * update event is still posted.
         */
        fun removePet(bean: PetBean) {
            var selectPet: PetView4Float? = null
            petViews.forEach {
                if (it.pet.id == bean.id) {
                    selectPet = it
                    it.hideAndReleaseWithHost()
                }
            }
            selectPet?.apply {
                petViews.remove(this)
            }
            PetRepository.saveAll(petViews)
            EventBus.getDefault().post(PetUpdateEvent())
        }

        fun setDialog(dialog: PetDialog?) {
            this.dialog = dialog
        }

        fun getDialog(): PetDialog? {
            return dialog
        }

        fun dismissDialog() {
            dialog?.dismiss()
        }

        /**
         * Views stay in petViews after hiding, so allPetViews still returns them.
         */
        fun hideAllPetsWithHost() {
            petViews.forEach {
                it.hideAndReleaseWithHost()
            }
        }

        fun release() {
        }

        /**
         * Restarts the current views before loading; the new view appears only when the load
         * succeeds.
         */
        fun addPet(bean: PetBean) {
            startAllAnimations()

            PetLoader(bean, object : IntPairCallback<PetBean, PetBean> {
                override fun onSuccess(result: PetBean) {
                    // Builds the view from the bean passed to addPet, not from the loader's
                    // result.
                    val petView = PetView4Float(this@PetService, bean)
                    // What gets stored is the view returned by startAnimation.
                    val view = petView.startAnimation()
                    petViews.add(view)
                    PetRepository.saveAll(petViews)
                    // Unlike removePet, this path also posts DataChangeEvent.
                    EventBus.getDefault().post(DataChangeEvent())
                    EventBus.getDefault().post(PetUpdateEvent())
                }

                // On failure only a toast is shown; nothing is stored, saved or posted.
                override fun onFailure(data: PetBean) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }).load()
        }


        /**
         * The dialog is created on first use and reused after that; setDialog can replace or clear
         * it.
         */
        fun showDialog(bean: PetBean) {
            if (dialog == null) {
                dialog = PetDialog(this@PetService)
            }
            dialog?.show(bean)
        }

        fun replacePet(
            oldChose: PetBean,
            newChose: PetBean
        ) {
            // The removal, with its save and event, finishes first, while the new pet is added
            // later when its load succeeds.
            removePet(oldChose)
            startAllAnimations()
            addPet(newChose)
        }
    }
}
