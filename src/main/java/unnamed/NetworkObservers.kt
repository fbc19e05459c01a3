/*
 * Exposes factory functions that wrap a ViewState or a Context in a NetworkObserver<NetworkState>;
 * the class itself can never be instantiated.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.base.net.okhttp.LoadDialogObserver
import com.dalritro.pipi.wallpaper.base.net.okhttp.ViewStateObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState

class NetworkObservers private constructor() {

    /**
     * Even reflective construction fails here, with a message that starts with the class's simple
     * name.
     */
    init {
        // 不允许实例化
        throw RuntimeException(NetworkObservers::class.java.simpleName + StringDecoder.decode(""))
    }

    /**
     * 观察者创建工厂
     *
     */
    companion object Factory {

        /**
         * 创建网络请求同时可操作View状态的观察者
         */
        fun createViewStateObserver(viewState: ViewState): NetworkObserver<NetworkState> = ViewStateObserver(viewState)

        /**
         * 创建网络请求同时显示加载框的观察者
         */
        fun createLoadDialogObserver(context: Context): NetworkObserver<NetworkState> = LoadDialogObserver(context)

    }

}
