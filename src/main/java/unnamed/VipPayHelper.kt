/*
 * Holds the mutable state for a VIP purchase tied to an activity and a product: the current
 * selection, pay type, helpers, result callback, agreement checkbox and flags. Apart from this
 * state, the only code is the companion's JSON builder.
 */
package unnamed

import android.app.Activity
import android.widget.CheckBox

import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import org.json.JSONObject

class VipPayHelper(var activity: Activity, var product: VipProductBean) {

    /**
     * Starts as null and is kept apart from the constructor's product.
     */
    var selectedProduct: VipProductBean? = null
    /**
     * Stays NONE until a caller sets a payment method.
     */
    var payType: PayType = PayType.NONE

    var eventHelper: EventHelper? = null

    var enabled: Boolean = true

    var extraInfo: String = ""
    var aliPayHelper: AliPayHelper? = null
    var resultCallback: IntPairCallback<Int, Int>? = null
    var agreementBox: CheckBox? = null

    companion object JsonHelper {
        /**
         * Puts type.code and value under two keys taken from StringDecoder.decode and returns the
         * compact JSON string.
         */
        fun buildJson(type: BeanType, value: String): String {
            val jObj = JSONObject()
            jObj.put(StringDecoder.decode(""), type.code)
            jObj.put(StringDecoder.decode(""), value)
            return jObj.toString()
        }
    }
}
