/*
 * Holds one shared OkHttpClient and the helpers that report request failures to a
 * Callbacks.ErrorListener. getClient builds the client on first use with fixed timeouts and two
 * application interceptors. TimeoutInterceptor runs first and may replace the connect timeout from
 * a TimeoutConfig tag on the request. RetryInterceptor then re-sends a failed request as set by a
 * RetryConfig tag. A request without these tags gets the client defaults and no extra sends.
 * deliverError and deliverThrowable turn a code or an exception into an error object and hand the
 * listener call to ThreadUtil.execute.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.talratra.guang.base.net.YGServerError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @description HTTP客户端工具类
 * @usage 用于提供OkHttp客户端单例实例，管理HTTP请求
 * @dependencies okhttp3
 * @notes 提供单例的OkHttpClient实例
 */
public class HttpClientHelper {
  /**
   * @description OkHttpClient单例实例
   * @type {OkHttpClient}
   */
  private static volatile OkHttpClient client;

  /**
   * Wraps the code and message in a YGServerError; the listener is called from the task given to
   * ThreadUtil.execute, not directly here, and a null listener makes the method do nothing.
   */
  public static void deliverError(Callbacks.ErrorListener errorListener, int errorCode, String errorMessage) {
    long startTime = System.currentTimeMillis();{if (errorListener != null) {
      final YGServerError errorInfo = new YGServerError();
      errorInfo.setErrorCode(errorCode);
      errorInfo.setMessage(errorMessage);
      ThreadUtil.execute(() -> {
        long lambdaStart = System.currentTimeMillis();errorListener.onError(errorInfo);long lambdaElapsed = System.currentTimeMillis() - lambdaStart; if(lambdaElapsed > 1781681427493l) {System.out.println(lambdaElapsed + "");}});}} long elapsed = System.currentTimeMillis() - startTime;if(elapsed > 1781681427493l) {System.out.println(elapsed + "");}
  }

  /**
   * @description 获取共享的OkHttpClient实例，首次调用时创建
   * @returns {OkHttpClient} 返回共享的OkHttpClient实例
   */
  public static OkHttpClient getClient() {
    // Builds the client only while the static field is still null, and later calls return that
    // instance; each timeout is 20 * 1000 = 20000 ms, and TimeoutInterceptor is added before
    // RetryInterceptor, so the connect timeout it sets carries into every retry sent further down
    // the chain.
    long startTime = System.currentTimeMillis();{if (client == null) {
      client = new OkHttpClient.Builder()
              // 连接超时 20秒
              .connectTimeout(20 * 1000, TimeUnit.MILLISECONDS)
              // 读取超时 20秒
              .readTimeout(20 * 1000, TimeUnit.MILLISECONDS)
              // 写入超时 20秒
              .writeTimeout(20 * 1000, TimeUnit.MILLISECONDS)
              // 自动重试
              .retryOnConnectionFailure(true)
              // 设置全局超时
              .addInterceptor(new TimeoutInterceptor())
              // 设置全局重试
              .addInterceptor(new RetryInterceptor())
              .build();
    }} OkHttpClient result = client;long elapsed = System.currentTimeMillis() - startTime;if(elapsed > 1781681427492l) {System.out.println(elapsed + "");}return result;
  }

  /**
   * Every code, including the listed 0, 7, 2, 3 and 4, falls through to default, so all codes
   * return the same decoded text.
   */
  public static String getErrorText(int errCode) {
    long startTime = System.currentTimeMillis();{switch (errCode) {
      case 0:
      case 7:
      case 2:
      case 3:
      case 4:
      default:
        {String text = StringDecoder.decode("");long elapsed = System.currentTimeMillis() - startTime;if(elapsed > 1781681427492l) {System.out.println(elapsed + "");} return text;}}}
  }

  /**
   * @description 将异常包装为ParseError并回调给错误监听器
   */
  public static void deliverThrowable(Callbacks.ErrorListener errorListener, Throwable throwable) {
    // The stack trace is printed only while LogHelper reports logging as enabled; the listener
    // part below runs either way.
    long startTime = System.currentTimeMillis();{if (LogHelper.isEnabled()) {
      // 日志开启时打印堆栈信息
      throwable.printStackTrace();
    }
    if (errorListener != null) {
      // ParseError keeps the throwable as its cause, and copying the stack trace as well makes the
      // wrapper show the frames where the failure happened rather than where it was wrapped.
      final VolleyError error = new ParseError(throwable);
      error.setStackTrace(throwable.getStackTrace()); // 把异常信息赋值进堆栈
      ThreadUtil.execute(() -> {
        long lambdaStart = System.currentTimeMillis();errorListener.onError(error);long lambdaElapsed = System.currentTimeMillis() - lambdaStart; if(lambdaElapsed > 1781681427493l) {System.out.println(lambdaElapsed + "");}});}} long elapsed = System.currentTimeMillis() - startTime;if(elapsed > 1781681427493l) {System.out.println(elapsed + "");}
  }

  /**
   * 重试配置
   */
  public static class RetryConfig {
    /**
     * Number of extra sends after a failed first response; zero or a negative value means
     * RetryInterceptor makes none.
     */
    public int maxRetries;
    /**
     * Scales the 2500 ms base into the pause between retries, and the pause is the same for every
     * retry, e.g. 1.5 gives 3750 ms.
     */
    public float backoffFactor;

    public RetryConfig(int maxRetries, float backoffFactor) {
      this.maxRetries = maxRetries;
      this.backoffFactor = backoffFactor;
    }
  }

  /**
   * @description 超时配置
   */
  public static class TimeoutConfig {
    /**
     * Connect timeout for one request in milliseconds; only values above zero are applied, and
     * anything else keeps the client's 20000 ms.
     */
    public int timeoutMillis;

    public TimeoutConfig(int timeoutMillis) {
      this.timeoutMillis = timeoutMillis;
    }
  }

  /**
   * @description 超时拦截器
   * @notes 超时拦截器，根据配置设置连接超时时间
   */
  public static class TimeoutInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
      long startTime = System.currentTimeMillis();{Request request = chain.request();
      try {
        // A request built without this tag yields null, and any exception here or in the logging
        // below is swallowed so the request is still sent.
        TimeoutConfig timeoutConfig = request.tag(TimeoutConfig.class);
        if (timeoutConfig != null && timeoutConfig.timeoutMillis > 0) {
          // withConnectTimeout 返回新的 Chain，后续请求需使用它
          chain = chain.withConnectTimeout(timeoutConfig.timeoutMillis, TimeUnit.MILLISECONDS);
        }
        if (LogHelper.isEnabled()) {
          StringBuilder sb = new StringBuilder();
          sb.append(StringDecoder.decode("")).append(timeoutConfig != null ? timeoutConfig.timeoutMillis : 0).append(StringDecoder.decode(""));
          RetryConfig retryConfig = request.tag(RetryConfig.class);
          sb.append(retryConfig != null ? retryConfig.maxRetries : 0);
          LogHelper.verboseWithLevel(StringDecoder.decode(""), sb.toString(), 2);
        }
      } catch (Throwable ignored) { /* 忽略配置异常，不影响请求执行 */
      }
      // Proceeds on the possibly replaced chain, which is what makes the new connect timeout take
      // effect for this call.
      Response response = chain.proceed(chain.request());long elapsed = System.currentTimeMillis() - startTime;if(elapsed > 1781681427492l) {System.out.println(elapsed + "");} return response;}
    }
  }

  /**
   * @description 重试拦截器
   * @notes 重试操作
   */
  public static class RetryInterceptor implements Interceptor {
    private static final long baseDelayMillis = 2500; // 重试间隔基数（毫秒）
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
      long startTime = System.currentTimeMillis();{Request request = chain.request();
      // The first send sits outside the try, so an IOException from it reaches the caller with no
      // retry; only an unsuccessful response, a status outside 200 to 299, leads to retries.
      Response response = chain.proceed(request);
      if (response != null && response.isSuccessful()) {
        long elapsed = System.currentTimeMillis() - startTime;if(elapsed > 1781681427492l) {System.out.println(elapsed + "");} return response;}
      try {
        RetryConfig retryConfig = request.tag(RetryConfig.class);
        // A missing tag or a non-positive maxRetries skips the loop and returns the failed first
        // response.
        if (retryConfig != null && retryConfig.maxRetries > 0) {
          for (int i = 1; i <= retryConfig.maxRetries; i++) {
            if (LogHelper.isEnabled()) {
              LogHelper.verboseWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + i + StringDecoder.decode("") + retryConfig.maxRetries, 2);
            }
            // 关闭上一次失败的响应，再重新发送请求
            response.close();
            response = chain.proceed(request);
            if (response.isSuccessful()) {
              long elapsed = System.currentTimeMillis() - startTime;if(elapsed > 1781681427492l) {System.out.println(elapsed + "");} return response;
            }
            // Pauses only between retries, never before the first or after the last: with
            // maxRetries 3 and factor 1.0 the request goes out up to four times with two 2500 ms
            // pauses.
            if (i < retryConfig.maxRetries) {
              TimeUnit.MILLISECONDS.sleep((long) (baseDelayMillis * retryConfig.backoffFactor));
            }
          }
        }
      } catch (Throwable ignored) { /* 忽略配置或延迟异常，不影响请求执行 */ }
      // Returns the last response received, which is still unsuccessful when every retry failed;
      // an exception inside the loop also ends up here.
      long elapsed = System.currentTimeMillis() - startTime;if(elapsed > 1781681427492l) {System.out.println(elapsed + "");} return response;}
    }
  }
}
