package com.dalritro.pipi.wallpaper.pet

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.Utils
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import unnamed.Callback3
import unnamed.DialogHelper
import unnamed.PetRepository
import unnamed.PetUpdateEvent

/*
 * PetRepository's members for the pets floating on screen: they live in PetService's binder (PetView4Float views),
 * which this binds. Kept beside the pet pages (their package) because the service, its views and dialogs come into
 * the build with the start cycle, which PetRepository itself does not need.
 */

/** The bound PetService's binder, once connected. */
var PetRepository.binderReference: WeakReference<PetService.PetBinder>?
    get() = PetBinding.binder
    set(value) {
        PetBinding.binder = value
    }

private object PetBinding {
    var binder: WeakReference<PetService.PetBinder>? = null
    var binding = false
    val pending = ArrayList<(PetService.PetBinder) -> Unit>()

    val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val petBinder = service as? PetService.PetBinder ?: return
            binder = WeakReference(petBinder)
            // The pets saved last time float again (when the pet switch is on).
            petBinder.setPets(ArrayList(PetRepository.myPets()))
            if (PetRepository.getSwitchState()) petBinder.startAllAnimations()
            pending.forEach { it(petBinder) }
            pending.clear()
            EventBus.getDefault().post(PetUpdateEvent())
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            binder = null
            binding = false
        }
    }
}

/** Binds PetService (once); [action] runs on its binder as soon as it is connected. */
fun PetRepository.prepare(action: ((PetService.PetBinder) -> Unit)? = null) {
    binderReference?.get()?.let { binder ->
        action?.invoke(binder)
        return
    }
    action?.let { PetBinding.pending.add(it) }
    if (PetBinding.binding) return
    PetBinding.binding = true
    val context = Utils.getApp()
    context.bindService(Intent(context, PetService::class.java), PetBinding.connection, Context.BIND_AUTO_CREATE)
}

/** The pets floating on screen now. */
fun PetRepository.getPetViews(): List<PetView4Float> {
    prepare()
    return binderReference?.get()?.allPetViews() ?: emptyList()
}

/** Whether [pet] floats on screen now. */
fun PetRepository.isCached(pet: PetBean): Boolean = getPetViews().any { it.pet.id == pet.id }

fun PetRepository.addPet(pet: PetBean) = prepare { it.addPet(pet) }

fun PetRepository.replacePet(oldPet: PetBean, newPet: PetBean) = prepare { it.replacePet(oldPet, newPet) }

/** The user stops using [pet]: its floating view goes. */
fun PetRepository.markUsed(pet: PetBean) = prepare { it.removePet(pet) }

/** Keeps the floating pets for the next start. */
fun PetRepository.saveAll(views: List<PetView4Float>) = saveMyPets(views.map { it.pet })

/** The pet switch on: the user's pets float again. */
fun PetRepository.enableSwitch() {
    saveSwitch(true)
    prepare { it.startAllAnimations() }
}

/** The pet switch off: the pets stop floating (they stay the user's pets). */
fun PetRepository.disableSwitch() {
    saveSwitch(false)
    binderReference?.get()?.hideAllPetsWithHost()
}

/** A pet's panel (PetDialog) was closed: the next tap on a pet builds it anew. */
fun PetRepository.markPetClosed() {
    binderReference?.get()?.setDialog(null)
}

/**
 * Lets [pet] float: at once when no pet floats, else the user picks whether it joins or replaces one (two at most).
 * [callBack] hears 1 once it floats. Floating needs the overlay permission, asked for first.
 */
fun PetRepository.fetchPet(context: Context, pet: PetBean, callBack: Callback3<Int>? = null) {
    if (!PermissionUtils.isGrantedDrawOverlays()) {
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
            override fun onGranted() = fetchPet(context, pet, callBack)

            override fun onDenied() {}
        })
        return
    }
    prepare { binder ->
        val views = binder.allPetViews()
        when {
            views.any { it.pet.id == pet.id } -> return@prepare
            views.isEmpty() -> {
                binder.addPet(pet)
                callBack?.call(1)
            }
            views.size == 1 -> DialogHelper.DialogBuilder(context).asCustom(AddPet4SingleDialog(context, pet, callBack)).show()
            else -> DialogHelper.DialogBuilder(context).asCustom(AddPet4DoubleDialog(context, pet, callBack)).show()
        }
    }
}
