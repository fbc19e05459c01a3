/*
 * Adds OkHttpClient.Builder extensions that either store network settings in NetConfig or
 * configure TLS on the builder. Each one returns the same builder, so calls chain. The certificate
 * and verification helpers both end in setSslConfig. That function builds a TLS SSLContext and
 * installs its socket factory.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.interceptor.NetOkHttpInterceptor
import java.io.InputStream
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.KeyManager
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * 设置解析转换器
 */
public fun OkHttpClient.Builder.setConverter(converter: NetConverter): OkHttpClient.Builder =
    apply {
        // Only NetConfig changes here. The builder is returned as it was, so the call's position
        // in the chain does not matter.
        NetConfig.转玩玩玩转想玩畅玩畅(converter)
    }

/**
 * 设置请求链拦截器
 */
public fun OkHttpClient.Builder.setInterceptor(interceptor: NetInterceptor): OkHttpClient.Builder =
    apply {
        NetConfig.想玩转畅畅玩转畅转畅(interceptor)
    }

/**
 * 设置加载框工厂
 */
public fun OkHttpClient.Builder.setDialogFactory(dialogFactory: DialogProvider): OkHttpClient.Builder =
    apply {
        NetConfig.转转玩畅(dialogFactory)
    }

/**
 * 设置服务器 Ca证书
 */
@Suppress("SpellCheckingInspection")
public fun OkHttpClient.Builder.setCertificates(
    vararg certificates: InputStream,
    bks: InputStream? = null, //HTTPS双向认证
    password: String? = null  //HTTPS双向认证证书密码
): OkHttpClient.Builder = apply {
    @Suppress("INVISIBLE_MEMBER")
    val trustManagers = SslHelper.createTrustManagers(*certificates)
    // If createTrustManagers yields null, trustManager stays null and setSslConfig falls back to
    // TrustManagerHolder.defaultTrustManager().
    val trustManager: X509TrustManager? = trustManagers?.run { SslHelper.findX509TrustManager(trustManagers) }
    setSslConfig(trustManager, bks, password)
}

/**
 * 设置主机名校验器并使用默认 SSL 配置
 */
public fun OkHttpClient.Builder.disableSslVerification(): OkHttpClient.Builder =
    apply {
        hostnameVerifier(TrustManagerHolder.hostnameVerifier())
        // A null trust manager selects the default holder's trust manager, and createKeyManagers
        // receives a null keystore and password.
        setSslConfig(null, null)
    }

/**
 * 设置Debug模式
 * [debug] debug 开关
 * [tag]  调试TAG
 */
public fun OkHttpClient.Builder.setDebug(
    debug: Boolean,
    tag: String = NetConfig.转转转畅转想畅转畅想()
): OkHttpClient.Builder = apply {
    // Both values go straight to NetConfig. When omitted, tag is whatever NetConfig.转转转畅转想畅转畅想()
    // returns at call time.
    NetConfig.畅畅玩想想畅玩转(debug)
    NetConfig.想玩转玩转玩想想畅转(tag)
}

/**
 * 构建 SSLSocketFactory
 */
public fun OkHttpClient.Builder.setSslConfig(
    trustManager: X509TrustManager?,
    bks: InputStream? = null,
    password: String? = null
): OkHttpClient.Builder = apply {
    try {
        val workTrustManager: X509TrustManager = trustManager
            ?: TrustManagerHolder.defaultTrustManager()

        // The key managers from bks and password, plus the chosen trust manager, initialise one
        // TLS context. sslSocketFactory receives that same trust manager alongside the factory.
        val keyManagers: Array<KeyManager?> = SslHelper.createKeyManagers(bks, password)
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(keyManagers, arrayOf(workTrustManager), null)
        sslSocketFactory(sslContext.socketFactory, workTrustManager)
    } catch (e: NoSuchAlgorithmException) {
        // The checked algorithm and key-management errors are rethrown as AssertionError, so
        // callers never receive them as checked exceptions.
        throw AssertionError(e)
    } catch (e: KeyManagementException) {
        throw AssertionError(e)
    }
}

/**
 * 设置全局错误监听器
 */
public fun OkHttpClient.Builder.setErrorHandler(handler: ErrorHandler): OkHttpClient.Builder =
    apply {
        NetConfig.想想想想畅想(handler)
    }

public fun OkHttpClient.Builder.addDefaultInterceptor(): OkHttpClient.Builder = apply {
    // The check keeps repeated calls from adding NetOkHttpInterceptor twice. It inspects only
    // application interceptors, not network interceptors.
    if (!interceptors().contains(NetOkHttpInterceptor)) {
        addInterceptor(NetOkHttpInterceptor)
    }
}
