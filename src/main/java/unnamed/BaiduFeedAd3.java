/*
 * Loads a feed ad through the Baidu mobads native SDK for a bidding loader, keeps the first
 * returned response and wraps it as a video or image native ad for later display. requestFeedAd
 * builds the request, may set a width, and registers a listener. On success the listener stores
 * the response, reports its price, builds nativeAd and notifies adListener. Each of the three
 * failure paths calls notifyFailure and then doRequest again. showAd binds the activity and a
 * listener to the stored nativeAd, while getAdInstance and createAdInstance expose the stored
 * response; the static helpers at the end give the anonymous listener access to instance fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd3 extends BaseBiddingLoader {

  /**
   * First response from the latest successful load; it stays null until onNativeLoad runs with a
   * non-empty list, and it is replaced on each later success.
   */
  private NativeResponse nativeResponse;

  /**
   * One SDK manager per loader, created once in the constructor and reused for every request.
   */
  private BaiduNativeManager nativeManager;


  public BaiduFeedAd3(Context context, AdRequestParams adParams,
                      PositionConfigBean.PositionConfigItem positionConfigItem,
                      AdListener2 adListener, AdRequestConfig adRequestConfig,
                      String placementId) {
    super(context, adParams, positionConfigItem, adListener, adRequestConfig, placementId);
    // Built with the appId it inherits, but requestFeedAd overwrites the app sid from AppSdk's
    // config before each load.
    nativeManager = new BaiduNativeManager(context, appId);
  }

  @Override
  public void requestFeedAd() {
    // Every method here records a start time and prints the elapsed milliseconds only if it
    // exceeds the fixed constant, so the check changes no result.
    long start = System.currentTimeMillis();
    RequestParameters.Builder builder = buildRequestParameters();
    AdRequestConfig config = adRequestConfig;
    ViewGroup bannerContainer;
    int containerWidth;
    // The width falls back to 0 when there is no request config or no banner container; the
    // assignment inside the condition keeps the container for the else branch.
    if (config == null || (bannerContainer = config.getBannerContainer()) == null) {
      containerWidth = 0;
    } else {
      containerWidth = bannerContainer.getWidth();
    }
    // Only a positive width is sent. A container that has not been laid out yet reports 0, so the
    // request then carries no width and keeps the builder's default.
    if (containerWidth > 0){
      builder.setWidth(containerWidth);
    }
    // This reads the app id from the global AppSdk config on each call, so it replaces whatever
    // was passed to the manager's constructor.
    nativeManager.setAppSid(AppSdk.getConfig().getAppId());
    // The listener's callbacks run later, after this method has returned, so the timing check at
    // the end measures only how long it takes to issue the request.
    nativeManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener(){

      @Override
      public void onVideoDownloadSuccess() {
        long start2 = System.currentTimeMillis();
        LogHelper.info(BaiduFeedAd3.getSlotId(BaiduFeedAd3.this), StringDecoder.decode(""));
        long costTime2 = System.currentTimeMillis() - start2;
        if(costTime2 > 1781681435185L) {
          System.out.println(costTime2 + "");
        }
      }

      @Override
      public void onVideoDownloadFailed() {
        long start2 = System.currentTimeMillis();
        LogHelper.info(BaiduFeedAd3.getPositionId(BaiduFeedAd3.this), StringDecoder.decode(""));
        long costTime2 = System.currentTimeMillis() - start2;
        if(costTime2 > 1781681435185L) {
          System.out.println(costTime2 + "");
        }
      }

      @Override
      // 广告请求成功
      public void onNativeLoad(List<NativeResponse> arg0) {
        long start2 = System.currentTimeMillis();
        LogHelper.info(BaiduFeedAd3.getPlacementId(BaiduFeedAd3.this), StringDecoder.decode(""));
        // A null or empty list counts as a failure. The loader reports it, issues a new request
        // through doRequest and returns before touching nativeResponse, which keeps any older
        // response.
        if (arg0 == null || arg0.size() == 0) {
          BaiduFeedAd3.handleEmptyResult(BaiduFeedAd3.this, StringDecoder.decode(""));
          BaiduFeedAd3.retryAd(BaiduFeedAd3.this);
          long costTime2 = System.currentTimeMillis() - start2;
          if(costTime2 > 1781681435185L) {
            System.out.println(costTime2 + "");
          }
          return;
        }

        // Only the first response is kept and any further entries are ignored. It must be stored
        // before the calls below, because each of them reads it back through getAdResponse.
        BaiduFeedAd3.setNativeResponse(BaiduFeedAd3.this, arg0.get(0));

        // The bid price reported upward comes from the response's PECPM and ECPM level.
        BaiduFeedAd3.this.reportBidPrice(BaiduFeedAd3.getAdResponse(BaiduFeedAd3.this).getPECPM(),BaiduFeedAd3.getAdResponse(BaiduFeedAd3.this).getECPMLevel());

        // The video branch casts the response to XAdNativeResponse to preload its video material,
        // so that path assumes the SDK returned that concrete class.
        if (BaiduFeedAd3.getAdResponse(BaiduFeedAd3.this).getStyleType() == 37) {// 判断是否为信息流视频模板
          LogHelper.info(BaiduFeedAd3.getSpaceId(BaiduFeedAd3.this), StringDecoder.decode(""));
          // The video wrapper also receives the Context, which the image wrapper does not take.
          // Both branches write the same nativeAd field that showAd reads.
          BaiduFeedAd3.setVideoAd(BaiduFeedAd3.this, new NativeVideoAd(BaiduFeedAd3.getContext(BaiduFeedAd3.this), BaiduFeedAd3.getAdResponse(BaiduFeedAd3.this), BaiduFeedAd3.getFeedListener(BaiduFeedAd3.this)));
          ((XAdNativeResponse) BaiduFeedAd3.getAdResponse(BaiduFeedAd3.this)).preloadVideoMaterial();
        } else {// 其他模板使用普通原生信息流广告
          LogHelper.info(BaiduFeedAd3.getAdKey(BaiduFeedAd3.this), StringDecoder.decode(""));
          BaiduFeedAd3.setNormalAd(BaiduFeedAd3.this, new NativeImageAd(BaiduFeedAd3.getAdResponse(BaiduFeedAd3.this), BaiduFeedAd3.getAdCallback(BaiduFeedAd3.this)));
        }

        // getLoadListener and getAdListener both return the same adListener field, so this null
        // check is what guards the onAdLoaded call.
        if (BaiduFeedAd3.getLoadListener(BaiduFeedAd3.this) != null) {
          BaiduFeedAd3.getAdListener(BaiduFeedAd3.this).onAdLoaded();
        }

        long costTime2 = System.currentTimeMillis() - start2;
        if(costTime2 > 1781681435185L) {
          System.out.println(costTime2 + "");
        }
      }

      @Override
      public void onNativeFail(int statusCode, String message, NativeResponse response) {
        long start2 = System.currentTimeMillis();
        // The status code and the SDK message are joined into a single string, which is used both
        // for the error log and for notifyFailure.
        String errorMessage = statusCode + StringDecoder.decode("") + message;
        LogHelper.error(BaiduFeedAd3.getAdUnitId(BaiduFeedAd3.this), StringDecoder.decode("") + errorMessage);
        BaiduFeedAd3.handleNativeFail(BaiduFeedAd3.this, errorMessage);
        // After the failure is reported, refreshAd calls doRequest, so a failed load starts a new
        // request at once.
        BaiduFeedAd3.refreshAd(BaiduFeedAd3.this);
        long costTime2 = System.currentTimeMillis() - start2;
        if(costTime2 > 1781681435185L) {
          System.out.println(costTime2 + "");
        }
      }

      @Override
      public void onNoAd(int statusCode, String message, NativeResponse response) {
        long start2 = System.currentTimeMillis();
        String errorMessage = statusCode + StringDecoder.decode("") + message;
        LogHelper.error(BaiduFeedAd3.getTagId(BaiduFeedAd3.this), StringDecoder.decode("") + errorMessage);
        BaiduFeedAd3.handleNoAd(BaiduFeedAd3.this, errorMessage);
        // This is the same pattern as onNativeFail: report through notifyFailure, then issue a new
        // request through doRequest.
        BaiduFeedAd3.reloadAd(BaiduFeedAd3.this);
        long costTime2 = System.currentTimeMillis() - start2;
        if(costTime2 > 1781681435185L) {
          System.out.println(costTime2 + "");
        }
      }

      @Override
      public void onLpClosed() {
        long start2 = System.currentTimeMillis();
        LogHelper.info(BaiduFeedAd3.getCodeId(BaiduFeedAd3.this), StringDecoder.decode(""));
        long costTime2 = System.currentTimeMillis() - start2;
        if(costTime2 > 1781681435185L) {
          System.out.println(costTime2 + "");
        }
      }
    });
    long costTime3 = System.currentTimeMillis() - start;
    if(costTime3 > 1781681435185L) {
      System.out.println(costTime3 + "");
    }
  }

  @Override
  public AdSourceType getAdSourceType() {
    long start = System.currentTimeMillis();
    AdSourceType adSourceType = AdSourceType.FEED;
    long costTime3 = System.currentTimeMillis() - start;
    if(costTime3 > 1781681435185L) {
      System.out.println(costTime3 + "");
    }
    return adSourceType;
  }

  @Override
  public Object getAdInstance() {
    long start = System.currentTimeMillis();
    // The stored response is returned as it is, so the result is null until the first load
    // succeeds.
    NativeResponse nativeResponse1 = nativeResponse;
    long costTime4 = System.currentTimeMillis() - start;
    if(costTime4 > 1781681435185L) {
      System.out.println(costTime4 + "");
    }
    return nativeResponse1;
  }

  @Override
  public boolean isSupported() {
    long start = System.currentTimeMillis();
    // No extra check is added here; the result is whatever BaseBiddingLoader decides.
    boolean isSupported = super.isSupported();
    long costTime5 = System.currentTimeMillis() - start;
    if(costTime5 > 1781681435185L) {
      System.out.println(costTime5 + "");
    }
    return isSupported;
  }

  @Override
  public void showAd(Activity context) {
    long start = System.currentTimeMillis();
    // 显示广告
    AbstractNativeAd ad = nativeAd;
    // When no ad has loaded yet, the binding below is skipped, but notifyAdShown still runs.
    if (ad != null) {
      // 根据广告类型做不同处理，视频广告需要绑定activity
      if (ad instanceof NativeVideoAd) {
        ((NativeVideoAd) ad).attachActivity(context);
      }
      // 绑定广告状态回调
      nativeAd.setAdListener(new AdListenerBroadcaster(adListener, null) {

        // This override only forwards to AdListenerBroadcaster, which was built with adListener
        // and a null second argument, so video start events reach the same listener as load
        // events.
        @Override
        public void onVideoStart() {
          long start2 = System.currentTimeMillis();
          super.onVideoStart();
          long costTime5 = System.currentTimeMillis() - start2;
          if(costTime5 > 1781681435185L) {
            System.out.println(costTime5 + "");
          }
        }
      });
    }
    // This is called whether or not nativeAd was bound, so listeners are told the ad was shown
    // even when nothing had loaded.
    notifyAdShown();
    long costTime5 = System.currentTimeMillis() - start;
    if(costTime5 > 1781681435185L) {
      System.out.println(costTime5 + "");
    }
  }

  @Override
  public Object createAdInstance() throws Throwable{
    // Reads a named field of nativeResponse through ReflectUtils. Any reflection error is passed
    // to the caller, which is why the method declares Throwable.
    long start = System.currentTimeMillis();
    // 通过反射读取广告响应对象的内部字段
    Object object = ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
    long costTime5 = System.currentTimeMillis() - start;
    if(costTime5 > 1781681435185L) {
      System.out.println(costTime5 + "");
    }
    return object;
  }



  /**
   * Used by the onNativeFail path; it issues a new request through doRequest.
   */
  public static void refreshAd(BaiduFeedAd3 baiduFeedAd3) {
    long startTime = System.currentTimeMillis();
    baiduFeedAd3.doRequest();
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
  }

  /**
   * Returns its argument so the caller can use the assignment as an expression, like a Java field
   * assignment does.
   */
  public static NativeResponse setNativeResponse(BaiduFeedAd3 baiduFeedAd3, NativeResponse nativeResponse) {
    long startTime = System.currentTimeMillis();
    baiduFeedAd3.nativeResponse = nativeResponse;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
    return nativeResponse;
  }

  /**
   * Called by the video branch of onNativeLoad. It returns placementId as it stands, like the
   * other id getters below.
   */
  public static String getSpaceId(BaiduFeedAd3 baiduFeedAd3) {
    long startTime = System.currentTimeMillis();
    String placementId = baiduFeedAd3.placementId;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
    return placementId;
  }

  /**
   * Used by onNoAd. It passes the joined message to notifyFailure unchanged.
   */
  public static void handleNoAd(BaiduFeedAd3 baiduFeedAd3, String errorMessage) {
    long startTime = System.currentTimeMillis();
    baiduFeedAd3.notifyFailure(errorMessage);
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
  }

  /**
   * Called only after getLoadListener has checked the same field for null.
   */
  public static AdListener2 getAdListener(BaiduFeedAd3 baiduFeedAd3) {
    long startTime = System.currentTimeMillis();
    AdListener2 adListener =  baiduFeedAd3.adListener;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
    return adListener;
  }

  /**
   * Used for the image branch. It writes the same nativeAd field as setVideoAd, so whichever load
   * finished last decides what showAd binds.
   */
  public static AbstractNativeAd setNormalAd(BaiduFeedAd3 baiduFeedAd3, AbstractNativeAd ad) {
    long startTime = System.currentTimeMillis();
    baiduFeedAd3.nativeAd = ad;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
    return ad;
  }

  /**
   * Used for the video branch, storing the NativeVideoAd that showAd later attaches to an
   * Activity.
   */
  public static AbstractNativeAd setVideoAd(BaiduFeedAd3 baiduFeedAd3, AbstractNativeAd ad) {
    long startTime = System.currentTimeMillis();
    baiduFeedAd3.nativeAd = ad;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
    return ad;
  }

  /**
   * Returns the same adListener field; the image wrapper receives it as its callback.
   */
  public static AdListener2 getAdCallback(BaiduFeedAd3 baiduFeedAd3) {
    long startTime = System.currentTimeMillis();
    AdListener2 listener = baiduFeedAd3.adListener;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
    return listener;
  }

  /**
   * Used when onNativeLoad gets a null or empty list.
   */
  public static void handleEmptyResult(BaiduFeedAd3 baiduFeedAd3, String empty) {
    long startTime = System.currentTimeMillis();
    baiduFeedAd3.notifyFailure(empty);
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
  }

  /**
   * Used after an empty result; like refreshAd and reloadAd, it calls doRequest.
   */
  public static void retryAd(BaiduFeedAd3 baiduFeedAd3) {
    long startTime = System.currentTimeMillis();
    baiduFeedAd3.doRequest();
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
  }

  /**
   * Returns the adListener that the video wrapper receives.
   */
  public static AdListener2 getFeedListener(BaiduFeedAd3 baiduFeedAd3) {
    long startTime = System.currentTimeMillis();
    AdListener2 localListener = baiduFeedAd3.adListener;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
    return localListener;
  }

  /**
   * Reads back the field set by setNativeResponse, so inside onNativeLoad it returns the response
   * that was just stored.
   */
  public static NativeResponse getAdResponse(BaiduFeedAd3 baiduFeedAd3) {
    long startTime = System.currentTimeMillis();
    NativeResponse nativeResponse = baiduFeedAd3.nativeResponse;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
    return nativeResponse;
  }

  /**
   * Used by the success log at the top of onNativeLoad.
   */
  public static String getPlacementId(BaiduFeedAd3 baiduFeedAd3) {
    long startTime = System.currentTimeMillis();
    String placementId = baiduFeedAd3.placementId;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
    return placementId;
  }

  /**
   * Its result serves only for the null check in onNativeLoad.
   */
  public static AdListener2 getLoadListener(BaiduFeedAd3 baiduFeedAd3) {
    long startTime = System.currentTimeMillis();
    AdListener2 listener =  baiduFeedAd3.adListener;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
    return listener;
  }

  /**
   * Supplies the loader's context to the NativeVideoAd constructor.
   */
  public static Context getContext(BaiduFeedAd3 baiduFeedAd3) {
    long startTime = System.currentTimeMillis();
    Context context = baiduFeedAd3.context;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
    return context;
  }

  /**
   * Used by onNativeFail with the joined status and message string.
   */
  public static void handleNativeFail(BaiduFeedAd3 baiduFeedAd3, String errorMessage) {
    long startTime = System.currentTimeMillis();
    baiduFeedAd3.notifyFailure(errorMessage);
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
  }

  /**
   * Used by the error log in onNativeFail.
   */
  public static String getAdUnitId(BaiduFeedAd3 baiduFeedAd3) {
    long startTime = System.currentTimeMillis();
    String placementId = baiduFeedAd3.placementId;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
    return placementId;
  }

  /**
   * Used by the log in onLpClosed.
   */
  public static String getCodeId(BaiduFeedAd3 baiduFeedAd3) {
    long startTime = System.currentTimeMillis();
    String placementId = baiduFeedAd3.placementId;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
    return placementId;
  }

  /**
   * Used by the log in the image branch of onNativeLoad.
   */
  public static String getAdKey(BaiduFeedAd3 baiduFeedAd3) {
    long startTime = System.currentTimeMillis();
    String placementId = baiduFeedAd3.placementId;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
    return placementId;
  }

  /**
   * Used by the error log in onNoAd.
   */
  public static String getTagId(BaiduFeedAd3 baiduFeedAd3) {
    long startTime = System.currentTimeMillis();
    String placementId = baiduFeedAd3.placementId;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
    return placementId;
  }

  /**
   * Used by the log in onVideoDownloadFailed.
   */
  public static String getPositionId(BaiduFeedAd3 baiduFeedAd3) {
    long startTime = System.currentTimeMillis();
    String placementId = baiduFeedAd3.placementId;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
    return placementId;
  }

  /**
   * Used by the log in onVideoDownloadSuccess.
   */
  public static String getSlotId(BaiduFeedAd3 baiduFeedAd3) {
    long startTime = System.currentTimeMillis();
    String placementId = baiduFeedAd3.placementId;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
    return placementId;
  }

  /**
   * Used by onNoAd; it issues a new request through doRequest, the same as refreshAd and retryAd.
   */
  public static void reloadAd(BaiduFeedAd3 baiduFeedAd3) {
    long startTime = System.currentTimeMillis();
    baiduFeedAd3.doRequest();
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1781681435185L) {
      System.out.println(costTime + "");
    }
  }
}
