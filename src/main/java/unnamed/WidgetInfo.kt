/*
 * Room entity holding one widget's code, name, category, status values and a JSON config string,
 * and exposing code and vipStatus through ExecInfo. fromConfig and setConfigObject convert between
 * that string and typed objects with Gson, and fromConfig returns null instead of throwing.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.blankj.utilcode.util.GsonUtils

@Entity
data class WidgetInfo(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    @get:JvmName("codeValue")
    var code: String = "",
    var name: String = "",
    var categoryName: String = "",
    var config: String = "",
    var vipStatus: Int = 2,
    var statusFlag: Int = 0,
) : ExecInfo {

    /**
     * The property getter is renamed codeValue so that this explicit getCode does not clash with
     * it on the JVM.
     */
    fun getCode(): String = code

    override fun getExecId(): String = code

    override fun getExecVipFeatures(): Int {
       return vipStatus
    }


    object StatusConsts {
        const val STATUS_0 = 0

        const val STATUS_1 = 1

        const val STATUS_2 = 2
    }

    object DefaultStrings {

        @JvmField
        val TEXT_1: String = StringDecoder.decode("")
        @JvmField
        val TEXT_2: String = StringDecoder.decode("")
        @JvmField
        val TEXT_3: String = StringDecoder.decode("")
        @JvmField
        val TEXT_4: String = StringDecoder.decode("")
        @JvmField
        val TEXT_5: String = StringDecoder.decode("")
        @JvmField
        val TEXT_6: String = StringDecoder.decode("")
        @JvmField
        val TEXT_7: String = StringDecoder.decode("")
    }

    fun hasConfig():Boolean = config != StringDecoder.decode("")

    /**
     * 将config解析为[c]类型，解析失败时返回null
     */
    fun <T> fromConfig(c: Class<T>): T?{
        // Any parse exception is printed and turned into null, so callers supply their own
        // default, as FatSharkWidgetProvider does.
        return try {
            GsonUtils.fromJson(config, c)
        }catch (e: Exception){
            e.printStackTrace()
            null
        }
    }

    /**
     * 将对象序列化为json后保存到config
     */
    fun <T> setConfigObject(o: T){
        // Replaces the whole config string; nothing is merged with the old value.
        config = GsonUtils.toJson(o)
    }
}
