package unnamed

import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader

/**
 * Makes a pet's animation files (one per [PetAnimLottie]) ready in its folder, fetching those missing from below the
 * pet's lottieUrl; [callback] hears the pet once all are there, or once one cannot be had.
 */
class PetLoader(private val pet: PetBean, private val callback: IntPairCallback<PetBean, PetBean>) {

    fun load() = next(0)

    private fun next(index: Int) {
        val lottie = PetAnimLottie.values().getOrNull(index) ?: return callback.onSuccess(pet)
        val file = PetRepository.getAnimationFile(pet, lottie)
        if (file.exists()) return next(index + 1)
        val base = pet.lottieUrl
        if (base.isNullOrEmpty()) return callback.onFailure(pet)
        FileDownloader.setup(Utils.getApp())
        FileDownloader.getImpl().create(base.trimEnd('/') + "/" + PetRepository.getLottieName(lottie))
            .setPath(file.absolutePath)
            .setListener(object : FileDownloadSampleListener() {
                override fun completed(task: BaseDownloadTask) = next(index + 1)

                override fun error(task: BaseDownloadTask, e: Throwable) = callback.onFailure(pet)
            })
            .start()
    }
}
