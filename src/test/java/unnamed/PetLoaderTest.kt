/*
 * Writes animation files into PetRepository's folders, runs PetLoader on a pet, and reads back the
 * text its callback set.
 */
package unnamed

import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A pet opens once all its animation files are in its folder; one missing with nowhere to fetch it from fails. */
@RunWith(RobolectricTestRunner::class)
class PetLoaderTest {
    /**
     * result is read as soon as load() returns; if the callback has not run by then, the result
     * stays empty and the comparison fails.
     */
    private fun load(pet: PetBean): String {
        var result = ""
        PetLoader(pet, object : IntPairCallback<PetBean, PetBean> {
            override fun onSuccess(data: PetBean) { result = "ok ${data.id}" }

            override fun onFailure(error: PetBean) { result = "failed ${error.id}" }
        }).load()
        return result
    }

    @Test
    fun readyWhenEveryAnimationFileIsThere() {
        PetRepository.loadCache(RuntimeEnvironment.getApplication())
        val ready = PetBean(id = 7)
        // Writes one "{}" file for each PetAnimLottie value, so pet 7 has every file.
        PetAnimLottie.values().forEach { lottie ->
            PetRepository.getAnimationFile(ready, lottie).apply { parentFile?.mkdirs(); writeText("{}") }
        }
        assertEquals("ok 7", load(ready))

        val halfThere = PetBean(id = 8, lottieUrl = "")
        // Only LEFT_ANIM is written for pet 8, so its load fails and the failure names that id.
        PetRepository.getAnimationFile(halfThere, PetAnimLottie.LEFT_ANIM).apply { parentFile?.mkdirs(); writeText("{}") }
        assertEquals("failed 8", load(halfThere))
    }
}
