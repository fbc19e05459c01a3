/*
 * Fetches pet lists through WallpaperJsBridge and sends each result to one of two views, while the
 * companion object sends open and delete requests for a single pet. loadPets reports to the view
 * given to setView, and loadPage reports to the one given to setFallbackView. Both parse a JSON
 * string field into a list of PetBean and call showNoNetwork(0) when the list comes out null or
 * the request fails. The setters return this so they can be chained before a load.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.pet.PetBean
import org.json.JSONObject
import unnamed.NetCallbacks.JsonCallback

class PetListLoader {
    private var view: MyPetView? = null
    private var fallbackView: MyPetView? = null

    fun setFallbackView(petView: MyPetView): PetListLoader {
        fallbackView = petView
        return this
    }

    fun setView(myPetView: MyPetView): PetListLoader {
        view = myPetView
        return this
    }

    fun loadPets() {
        WallpaperJsBridge().fetchPets(object : JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // The list arrives as a JSON string inside the response and is parsed by Gson into
                // PetBean items; a null response gives a null list.
                val list = json?.run<JSONObject, ArrayList<PetBean>> { -> GsonUtils.fromJson(optString(StringDecoder.decode("")), GsonUtils.getListType(PetBean::class.java)) }
                if (list != null && view != null) {
                    view?.onPetsLoaded(list)
                } else {
                    // If no view has been set, this null-safe call does nothing, so the result is
                    // silently dropped.
                    view?.showNoNetwork(0)
                }
            }

            override fun onFailure(json: JSONObject?) {
                view?.showNoNetwork(0)
            }
        })

    }

    /**
     * The page number and page size are sent under keys decoded at run time; pageSize is 10 unless
     * the caller passes another value.
     */
    fun loadPage(page: Int, pageSize: Int = 10) {
        val param = JSONObject()
        param.put(StringDecoder.decode(""), page)
        param.put(StringDecoder.decode(""), pageSize)
        WallpaperJsBridge().fetchPage(param, object : JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val list = json?.run<JSONObject, ArrayList<PetBean>> { -> GsonUtils.fromJson(optString(StringDecoder.decode("")), GsonUtils.getListType(PetBean::class.java)) }
                if (list != null && fallbackView != null) {
                    fallbackView?.onPetsLoaded(list)
                } else {
                    fallbackView?.showNoNetwork(0)
                }
            }

            override fun onFailure(json: JSONObject?) {
                fallbackView?.showNoNetwork(0)
            }
        })
    }

    companion object PetOperator {
        /** Tells the backend that the user opened [bean] (it joins the pets fetchPets lists). */
        fun open(bean: PetBean) {
            val param = JSONObject()
            param.put(StringDecoder.decode(""), bean.id)
            WallpaperJsBridge().openPet(param, object : JsonCallback {
                override fun onSuccess(json: JSONObject?) {
                }

                override fun onFailure(json: JSONObject?) {
                }
            })
        }

        /**
         * Like open, this sends only the pet id and ignores both success and failure, so the
         * caller gets no result.
         */
        fun delete(bean: PetBean) {
            val param = JSONObject()
            param.put(StringDecoder.decode(""), bean.id)
            WallpaperJsBridge().deletePet(param, object : JsonCallback {
                override fun onSuccess(json: JSONObject?) {
                }

                override fun onFailure(json: JSONObject?) {
                }

            })
        }
    }
}
