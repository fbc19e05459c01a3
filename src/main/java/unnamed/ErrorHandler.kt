/*
 * Defines how request failures are reported and supplies a default handler. The default turns a
 * throwable into a localized message from the app's string resources, logs the throwable and shows
 * the message as a tip. Failures tied to a view reach that tip path only for conversion,
 * parameter, response and null-pointer errors; all others are only logged.
 */
package unnamed

import android.view.View
import com.drake.net.NetConfig
import com.drake.net.R
import com.drake.net.exception.ConvertException
import com.drake.net.exception.DownloadFileException
import com.drake.net.exception.HttpFailureException
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.NetException
import com.drake.net.exception.NetSocketTimeoutException
import com.drake.net.exception.NoCacheException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import com.drake.net.exception.URLParseException
import com.drake.net.utils.TipUtils
import java.net.UnknownHostException

/**
 * 错误处理接口, 用于处理请求异常
 */
interface ErrorHandler {

    /**
     * 处理请求失败
     */
    fun onError(e: Throwable)

    /**
     * 处理请求失败, 附带相关的view
     */
    fun onViewError(e: Throwable, view: View)

    object DefaultErrorHandler : ErrorHandler {

        override fun onError(e: Throwable) {
            ErrorHandlerUtils.showErrorTip(this, e)
        }

        // Passes itself to the helper, so escalated errors come back through this object's
        // onError.
        override fun onViewError(e: Throwable, view: View) {
            ErrorHandlerUtils.handleViewError(this, e, view)
        }
    }

    companion object {

        /**
         * Java callers reach the shared default handler as a plain static field.
         */
        @JvmField
        val instance: DefaultErrorHandler = DefaultErrorHandler
    }

    object ErrorHandlerUtils {

        @JvmStatic
        fun showErrorTip(errorHandler: ErrorHandler, e: Throwable) {
            // Branches are tested top to bottom and the first match wins, so a type placed below
            // one of its supertypes is never reached. The timeout message is the only one
            // formatted with the exception's own message, response errors show their possibly null
            // message unchanged, and anything unmatched gets the generic text.
            val emsg = when (e) {
                is UnknownHostException -> NetConfig.app.getString(R.string.net_host_error)
                is URLParseException -> NetConfig.app.getString(R.string.net_url_error)
                is NetConnectException -> NetConfig.app.getString(R.string.net_connect_error)
                is NetSocketTimeoutException -> NetConfig.app.getString(
                    R.string.net_connect_timeout_error,
                    e.message
                )
                is DownloadFileException -> NetConfig.app.getString(R.string.net_download_error)
                is ConvertException -> NetConfig.app.getString(R.string.net_parse_error)
                is RequestParamsException -> NetConfig.app.getString(R.string.net_request_error)
                is ServerResponseException -> NetConfig.app.getString(R.string.net_server_error)
                is NullPointerException -> NetConfig.app.getString(R.string.net_null_error)
                is NoCacheException -> NetConfig.app.getString(R.string.net_no_cache_error)
                is ResponseException -> e.message
                is HttpFailureException -> NetConfig.app.getString(R.string.request_failure)
                is NetException -> NetConfig.app.getString(R.string.net_error)
                else -> NetConfig.app.getString(R.string.net_other_error)
            }
            // Every error is logged before its tip is shown, whichever branch produced the
            // message.
            Logger.logError(e)
            TipUtils.玩畅畅想畅转畅畅想转(emsg)
        }

        @JvmStatic
        fun handleViewError(errorHandler: ErrorHandler, e: Throwable, view: View) {
            // The handler passed in decides what to show here, so a custom handler's onError
            // receives these four kinds of error; every other kind is only logged.
            when (e) {
                is ConvertException, is RequestParamsException, is ResponseException, is NullPointerException -> {
                    errorHandler.onError(e)
                }
                else -> Logger.logError(e)
            }
        }
    }
}
