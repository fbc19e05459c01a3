/*
 * Adapts one rewarded-video ad from the TTAdSdk library to the app's own listener, statistics and
 * cache bookkeeping. loadAd() asks the SDK for an ad; on success it stores the ad, attaches a
 * download listener and an interaction listener, then reports onAdLoaded. The interaction listener
 * forwards show, click, close, completion, error, reward and skip events to adListener and updates
 * rewardStrategy and AdManager2. showAd() does something only after a load has succeeded, and the
 * static accessors at the end let the anonymous callbacks reach instance and inherited fields.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 穿山甲激励视频广告实现
 */
public class RewardVideoAdapter3 extends CsjBiddingAd {
    /**
     * Null until onRewardVideoAdLoad stores the SDK ad. showAd() checks it before use, and
     * onVideoError only reads its expiration when it is set. buildBiddingJson() hands it to
     * parseResponse as it stands, even before a load.
     */
    private TTRewardVideoAd rewardVideoAd;
    
    // 广告交互监听器
    private TTRewardVideoAd.RewardAdInteractionListener rewardListener;
    
    // 奖励只回调一次的标志，以及是否已展示的标志
    private final AtomicBoolean rewardTriggered = new AtomicBoolean(false);
    /**
     * Written only by onAdShow through setAdShown and read by onVideoError through isAdShown. Once
     * the ad has been shown, a later video error is logged and recorded but no longer sent to the
     * listener as a failure.
     */
    private boolean adShown = false;
    
    // 广告缓存键
    private String cacheKey;
    
    // 标签信息
    private ArrayList<String> tags;

    /**
     * Hands every argument to the parent constructor, then builds the per-instance cache key and
     * tag list used by showAd() and the show and error callbacks.
     */
    public RewardVideoAdapter3(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem item, 
                             AdListener2 listener, AdRequestConfig reqConfig, String slotId) {
        super(context, params, item, listener, reqConfig, slotId);
        
        // 初始化缓存键
        this.cacheKey = StringDecoder.decode("") + item.getAdPositionType() + hashCode();
        
        // 初始化标签列表
        this.tags = new ArrayList<>();
        // The list holds exactly one decoded entry. showAd() passes it to AdManager2.cacheAd
        // together with cacheKey.
        this.tags.add(StringDecoder.decode(""));
    }

    @Override
    public void loadAd() {
        // The timing here covers only issuing the request. The load result arrives later through
        // the callbacks below, so loadAd() itself reports nothing.
        long now = System.currentTimeMillis();
        // The slot comes from buildAdSlot(), the same call getBidPayload() uses. Success, failure
        // and cache events all come back through this listener rather than through a return value.
        createAdNative2().loadRewardVideoAd(buildAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                long now = System.currentTimeMillis();
                // 记录失败的日志
                LogHelper.error(getSlotId5(RewardVideoAdapter3.this), 
                    RewardVideoAdapter3.this.getClass().getSimpleName() + StringDecoder.decode("") + getLogTag4(RewardVideoAdapter3.this) + StringDecoder.decode("") 
                    + getSceneId5(RewardVideoAdapter3.this) + StringDecoder.decode("") + errorCode + StringDecoder.decode("") + errorMessage);
                // 清理缓存
                clearCachedAdTimed(RewardVideoAdapter3.this);
                // 记录加载错误
                recordErrorTimed(RewardVideoAdapter3.this, errorCode + StringDecoder.decode("") + errorMessage);
                // Elapsed milliseconds since the callback started; the console print runs only
                // when that exceeds the constant.
                long cost = System.currentTimeMillis() - now;
                if (cost > 1781681433840L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Runs once the SDK has an ad. The order matters: store the ad, apply its extras,
                // wire the listeners, and only then tell adListener the load succeeded.
                long now = System.currentTimeMillis();
                // 记录加载成功的日志
                LogHelper.info(getSlotId2(RewardVideoAdapter3.this), 
                    RewardVideoAdapter3.this.getClass().getSimpleName() + StringDecoder.decode("") + getLogTag5(RewardVideoAdapter3.this) + StringDecoder.decode("")
                    + getSceneId2(RewardVideoAdapter3.this));
                
                // Stored before the interaction listener is built, because onVideoError reads this
                // field for the expiration check and showAd() needs it non-null.
                rewardVideoAd = ad;
                // Passes the ad's media extra map to the inherited applyExtras before any event
                // can reach the app.
                applyExtras(rewardVideoAd.getMediaExtraInfo());
                // Download events for app-install ads are routed to a listener bound to this
                // adapter.
                rewardVideoAd.setDownloadListener(new AdDownloadListener(RewardVideoAdapter3.this));
                // Kept in a field as well as attached, so showAd() can attach the same instance
                // again just before showing.
                rewardListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // On display, the adapter checks AdManager2 for the entry that showAd()
                        // registered under cacheKey, stores that result and the canShowAd verdict
                        // in the statistics, marks the ad shown, notifies onShow and sends a
                        // tracking event.
                        long now = System.currentTimeMillis();
                        // The log runs first. The statistics are written before onShow, so a
                        // listener that reads rewardStrategy inside onShow sees this show's
                        // values.
                        LogHelper.info(getSlotId(RewardVideoAdapter3.this), 
                            StringDecoder.decode("") + getLogTag2(RewardVideoAdapter3.this) + StringDecoder.decode("") + getSceneId4(RewardVideoAdapter3.this));
                        
                        // 检查广告缓存状态
                        boolean isCached = AdManager2.getInstance().checkCache(getCacheKey(RewardVideoAdapter3.this));
                        
                        // 更新统计中的缓存状态
                        getRewardStrategy3(RewardVideoAdapter3.this).setShowWithView(isCached);
                        
                        // 检查是否可以展示广告
                        boolean canDisplay = AdManager2.getInstance().canShowAd(StringDecoder.decode(""), 
                            RewardVideoAdapter3.this.getRewardStrategy(RewardVideoAdapter3.this).getLegacyPlacementId());
                        
                        // 更新统计中的展示状态
                        getRewardStrategy4(RewardVideoAdapter3.this).setCanShow(canDisplay);
                        
                        // 设置已展示标志
                        setAdShown(RewardVideoAdapter3.this, true);
                        
                        // 通知展示回调
                        if (getAdListener18(RewardVideoAdapter3.this) != null) {
                            // By this point adShown is already true, so an onVideoError after the
                            // show never sends an error. The tracking call after this block uses
                            // the loader's video tips, or an empty string when loaderCallback is
                            // null.
                            getAdListener14(RewardVideoAdapter3.this).onShow();
                        }

                        // 上报广告展示
                        AdTracker.getInstance(getAppContext3(RewardVideoAdapter3.this))
                                .track(getLoaderCallback(RewardVideoAdapter3.this) != null ? getLoaderCallback2(RewardVideoAdapter3.this).getVideoTips() : "");
                        long cost = System.currentTimeMillis() - now;
                        if (cost > 1781681433839L) {
                            System.out.println(cost + "");
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // A click updates the click-same statistic and then fires onAdClicked.
                        // Both happen only when a listener is set, so with no listener the
                        // statistic is left unchanged.
                        long now = System.currentTimeMillis();
                        LogHelper.info(getSlotId7(RewardVideoAdapter3.this), StringDecoder.decode(""));
                        if (getAdListener4(RewardVideoAdapter3.this) != null) {
                            // The statistic is set before onAdClicked so the listener observes the
                            // updated click-same value.
                            getRewardStrategy5(RewardVideoAdapter3.this).setClickSame(AdManager2.getInstance().getClickSame());
                            getAdListener5(RewardVideoAdapter3.this).onAdClicked();
                        }
                        long cost = System.currentTimeMillis() - now;
                        if (cost > 1781681433839L) {
                            System.out.println(cost + "");
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // On close the listener gets two notifications, onClose and then
                        // onAdClosed, with the click-same statistic refreshed between them. All
                        // three are skipped when adListener is null.
                        long now = System.currentTimeMillis();
                        LogHelper.info(getSlotId11(RewardVideoAdapter3.this), 
                            RewardVideoAdapter3.this.getClass().getSimpleName() + StringDecoder.decode(""));
                        if (getAdListener16(RewardVideoAdapter3.this) != null) {
                            // The order is onClose, then the statistics update, then onAdClosed.
                            // Code that reacts to onAdClosed can rely on the click-same value
                            // being current.
                            getAdListener10(RewardVideoAdapter3.this).onClose();
                            getRewardStrategy2(RewardVideoAdapter3.this).setClickSame(
                                AdManager2.getInstance().getClickSame());

                            getAdListener6(RewardVideoAdapter3.this).onAdClosed();
                        }
                        long cost = System.currentTimeMillis() - now;
                        if (cost > 1781681433839L) {
                            System.out.println(cost + "");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        // Completion notifies onComplete when a listener exists. The tracker
                        // report runs in every case, listener or not.
                        long now = System.currentTimeMillis();
                        LogHelper.info(getSlotId3(RewardVideoAdapter3.this), 
                            RewardVideoAdapter3.this.getClass().getSimpleName() + StringDecoder.decode(""));
                        if (getAdListener8(RewardVideoAdapter3.this) != null) {
                            getAdListener9(RewardVideoAdapter3.this).onComplete();
                        }
                        
                        // Reported unconditionally, matching the report sent from onVideoError.
                        AdTracker.getInstance(getAppContext(RewardVideoAdapter3.this)).report();
                        long cost = System.currentTimeMillis() - now;
                        if (cost > 1781681433839L) {
                            System.out.println(cost + "");
                        }
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error looks up the cache entry (the result is not used),
                        // logs, sends a tracker report, records a detail string that notes
                        // expiration, and reports a failure only if the ad never reached onAdShow.
                        long now = System.currentTimeMillis();
                        // 检查广告缓存状态
                        AdManager2.getInstance().checkCache(getCacheKey(RewardVideoAdapter3.this));

                        // The log line joins the class name, logTag and sceneId with decoded
                        // separators, the same layout used in onError.
                        LogHelper.info(getSlotId4(RewardVideoAdapter3.this),
                            RewardVideoAdapter3.this.getClass().getSimpleName() + StringDecoder.decode("")
                                + getLogTag6(RewardVideoAdapter3.this) + StringDecoder.decode("")
                                + getSceneId3(RewardVideoAdapter3.this));

                        AdTracker.getInstance(getAppContext2(RewardVideoAdapter3.this)).report();

                        // 记录视频播放异常
                        boolean expired = false;
                        // Expiry is checked only when an ad is held; with no ad, expired stays
                        // false. Example: now 5000 and expiration 4000 give expired true;
                        // expiration 6000 gives false.
                        if (rewardVideoAd != null) {
                            // 检查广告是否过期
                            long currentTime = System.currentTimeMillis();
                            long expirationTime = rewardVideoAd.getExpirationTimestamp();
                            expired = currentTime > expirationTime;
                        }
                        // The decoded expiration suffix is appended only when expired is true;
                        // otherwise an empty string is appended.
                        recordDetailTimed(RewardVideoAdapter3.this, StringDecoder.decode("") + (expired ? StringDecoder.decode("") : ""));

                        // 尚未展示时才回调错误
                        if (!isAdShown(RewardVideoAdapter3.this)) {
                            // Sends code -500 through dispatchError. A listener that is an
                            // AdListener receives it as an ErrorResult; any other listener gets
                            // the plain onError().
                            dispatchErrorTimed(RewardVideoAdapter3.this, -500, StringDecoder.decode(""));
                        }
                        long cost = System.currentTimeMillis() - now;
                        if (cost > 1781681433839L) {
                            System.out.println(cost + "");
                        }
                    }

                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean isRewardValid, int rewardAmount, String rewardName, int errorCode, String errorMessage) {
                        // This deprecated callback only logs validity. Rewards are granted solely
                        // in onRewardArrived.
                        long now = System.currentTimeMillis();
                        LogHelper.debug(getSlotId9(RewardVideoAdapter3.this), 
                            StringDecoder.decode("") + isRewardValid);
                        long cost = System.currentTimeMillis() - now;
                        if (cost > 1781681433839L) {
                            System.out.println(cost + "");
                        }
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                        // Extras are wrapped in a RewardInfo for name, amount and error details.
                        // An invalid reward goes to onRewardError, and only for AdListener
                        // listeners. A valid reward calls onRewarded at most once for this
                        // adapter. Type 0 differs from other types only by the extra debug log.
                        long now = System.currentTimeMillis();
                        // 创建奖励信息对象
                        RewardInfo rewardInfo = new RewardInfo(extraInfo);

                        // 记录奖励信息
                        LogHelper.info(getSlotId10(RewardVideoAdapter3.this), 
                            StringDecoder.decode("") + isRewardValid + StringDecoder.decode("") + rewardType + StringDecoder.decode("") + rewardInfo.getRewardName() 
                            + StringDecoder.decode("") + rewardInfo.getRewardAmount() + StringDecoder.decode("") + rewardInfo.getExtraInfo());

                        // 验证奖励是否有效
                        if (!isRewardValid) {
                            // 奖励无效，记录错误信息
                            LogHelper.warn(getSlotId6(RewardVideoAdapter3.this),
                                StringDecoder.decode("") + rewardInfo.getErrorCode()
                                    + StringDecoder.decode("") + rewardInfo.getErrorMessage());

                            // 获取广告监听器并通知错误
                            if (getAdListener12(RewardVideoAdapter3.this) instanceof AdListener) {
                                ((AdListener) getAdListener7(RewardVideoAdapter3.this)).onRewardError(
                                    new ErrorResult(rewardInfo.getErrorCode(), rewardInfo.getErrorMessage()));
                            }
                        } else {
                            // 奖励有效，分配奖励
                            if (rewardType == 0) {
                                // 记录奖励分配信息
                                LogHelper.debug(getSlotId8(RewardVideoAdapter3.this), StringDecoder.decode("")
                                    + rewardInfo.getRewardName() + StringDecoder.decode("") + rewardInfo.getRewardAmount());

                                // 确保奖励只触发一次
                                if (getAdListener19(RewardVideoAdapter3.this) != null && getRewardTriggered(RewardVideoAdapter3.this).compareAndSet(false, true)) {
                                    // compareAndSet flips rewardTriggered from false to true
                                    // exactly once, and nothing in this class resets it. A second
                                    // valid arrival, of either reward type, is ignored.
                                    getAdListener3(RewardVideoAdapter3.this).onRewarded();
                                }
                            } else {
                                // 确保奖励只触发一次
                                if (getAdListener2(RewardVideoAdapter3.this) != null && getRewardTriggered(RewardVideoAdapter3.this).compareAndSet(false, true)) {
                                    // Shares the same flag as the type-0 branch, so the two
                                    // branches together still grant at most one reward.
                                    getAdListener17(RewardVideoAdapter3.this).onRewarded();
                                }
                            }
                        }
                        long cost = System.currentTimeMillis() - now;
                        if (cost > 1781681433839L) {
                            System.out.println(cost + "");
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        // Skip events are forwarded as is; no statistics or tracking are touched.
                        long now = System.currentTimeMillis();
                        if (getAdListener15(RewardVideoAdapter3.this) != null) {
                            getAdListener11(RewardVideoAdapter3.this).onSkippedVideo();
                        }
                        long cost = System.currentTimeMillis() - now;
                        if (cost > 1781681433839L) {
                            System.out.println(cost + "");
                        }
                    }
                };
                // Attached here so events that arrive before showAd() are still handled; showAd()
                // attaches the same object again.
                rewardVideoAd.setRewardAdInteractionListener(rewardListener);
                // 调用广告事件监听，广告加载成功
                if (getAdListener(RewardVideoAdapter3.this) != null) {
                    // Fired only after both listeners are attached and rewardVideoAd is set, so a
                    // listener may call showAd() right from onAdLoaded.
                    getAdListener13(RewardVideoAdapter3.this).onAdLoaded();
                }
                long cost = System.currentTimeMillis() - now;
                if (cost > 1781681433840L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onRewardVideoCached() {
                // The video-cached callbacks do nothing apart from timing. Readiness is signalled
                // only by onRewardVideoAdLoad.
                long now = System.currentTimeMillis();
                long cost = System.currentTimeMillis() - now;
                if (cost > 1781681433840L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                // Receives the cached ad but neither stores it nor compares it with rewardVideoAd.
                long now = System.currentTimeMillis();
                long cost = System.currentTimeMillis() - now;
                if (cost > 1781681433840L) {
                    System.out.println(cost + "");
                }
            }
        });
        // Elapsed time of the request call alone; the callbacks above run separately.
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing without a loaded ad or an Activity, and no error is dispatched in that
        // case. Otherwise it attaches the listener again, registers cacheKey and tags with
        // AdManager2 and starts playback.
        long now = System.currentTimeMillis();
        if (rewardVideoAd != null && activity != null) {
            // 设置广告交互监听器
            rewardVideoAd.setRewardAdInteractionListener(rewardListener);
            
            // 广告展示前先添加到缓存
            AdManager2.getInstance().cacheAd(cacheKey, tags);
            
            // 展示广告
            rewardVideoAd.showRewardVideoAd(activity);
        }
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) {
            System.out.println(cost + "");
        }
    }
    
    @Override
    public boolean isAvailable() {
        long now = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) {
            System.out.println(cost + "");
        }
        return true;
    }

    @Override
    public String getBidPayload() {
        long now = System.currentTimeMillis();
        // Builds the slot the same way loadAd() does and asks the SDK's ad manager for a bidding
        // token with the arguments true and 7. The token is returned unchanged.
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 7);
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) {
            System.out.println(cost + "");
        }
        return biddingToken;
    }

    @Override
    public Object getBiddingInfo() throws Throwable {
        long now = System.currentTimeMillis();
        JSONObject object = buildBiddingJson();
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) {
            System.out.println(cost + "");
        }
        return object;
    }

    /**
     * Parses whatever rewardVideoAd holds at the time of the call, so the result reflects the most
     * recently loaded ad, or null before any load.
     */
    public JSONObject buildBiddingJson() throws Throwable {
        long now = System.currentTimeMillis();
        JSONObject object = parseResponse(rewardVideoAd);
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) {
            System.out.println(cost + "");
        }
        return object;
    }

    /**
     * Chooses the richer onError(ErrorResult) when the listener is an AdListener and falls back to
     * the no-argument onError() otherwise. With a null listener the error is dropped.
     */
    private void dispatchError(int code, String msg) {
        long now = System.currentTimeMillis();
        if (adListener != null) {
            if (adListener instanceof AdListener) {
                ((AdListener) adListener).onError(new ErrorResult(code, msg));
            } else {
                adListener.onError();
            }
        }
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) {
            System.out.println(cost + "");
        }
    }

    // 以下为供内部类使用的静态访问方法，耗时判断的阈值实际不会达到

    public static AdListener2 getAdListener(RewardVideoAdapter3 rewardVideoAdapter3) {
        // Each timed accessor has this shape: read or write one field, or call one method, measure
        // elapsed milliseconds, print only above the constant, and return.
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * getAdListener through getAdListener19 all return the same inherited adListener field. The
     * numeric suffix does not change behaviour, so any of them can stand in for another.
     */
    public static AdListener2 getAdListener2(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static AdListener2 getAdListener3(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * The getSlotId variants likewise all return the inherited slotId, which each callback uses as
     * its first log argument.
     */
    public static String getSlotId10(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.slotId;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static AdListener2 getAdListener4(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static AdListener2 getAdListener5(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * Returns the inherited logTag that is embedded in the load, show and video-error log lines.
     */
    public static String getLogTag2(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.logTag;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * Returns the ad stored by onRewardVideoAdLoad, or null before a successful load.
     */
    public static TTRewardVideoAd getRewardVideoAd(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        TTRewardVideoAd result = rewardVideoAdapter3.rewardVideoAd;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * Gives the anonymous callbacks a route to the private dispatchError. onVideoError uses it
     * with -500.
     */
    public static void dispatchErrorTimed(RewardVideoAdapter3 rewardVideoAdapter3, int i, String str) {
        long now = System.currentTimeMillis();
        rewardVideoAdapter3.dispatchError(i, str);
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
    }

    /**
     * The getRewardStrategy variants return the same inherited AdStatistics object. Writes through
     * any of them, such as setShowWithView, setCanShow or setClickSame, land on one shared
     * instance.
     */
    public static AdStatistics getRewardStrategy(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdStatistics result = rewardVideoAdapter3.rewardStrategy;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static AdListener2 getAdListener6(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * Returns the field's AtomicBoolean itself, not a copy of its value, so compareAndSet in
     * onRewardArrived changes the adapter's real once-only flag.
     */
    public static AtomicBoolean getRewardTriggered(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AtomicBoolean result = rewardVideoAdapter3.rewardTriggered;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * The getSceneId variants all read the inherited sceneId appended to log lines.
     */
    public static String getSceneId2(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.sceneId;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static String getSlotId(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.slotId;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static AdStatistics getRewardStrategy2(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdStatistics result = rewardVideoAdapter3.rewardStrategy;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static AdListener2 getAdListener7(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * Passes the combined code-and-message string from onError to the inherited recordError.
     */
    public static void recordErrorTimed(RewardVideoAdapter3 rewardVideoAdapter3, String str) {
        long now = System.currentTimeMillis();
        rewardVideoAdapter3.recordError(str);
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
    }

    public static AdListener2 getAdListener8(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * Returns the key built in the constructor. onAdShow and onVideoError look it up in AdManager2
     * after showAd() registers it.
     */
    public static String getCacheKey(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.cacheKey;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static AdListener2 getAdListener9(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * Forwards the expiration-aware detail string from onVideoError to the inherited recordDetail.
     */
    public static void recordDetailTimed(RewardVideoAdapter3 rewardVideoAdapter3, String str) {
        long now = System.currentTimeMillis();
        rewardVideoAdapter3.recordDetail(str);
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
    }

    public static AdListener2 getAdListener10(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static AdListener2 getAdListener11(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static AdListener2 getAdListener12(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static AdListener2 getAdListener13(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * The getAppContext variants return the inherited Application used to get the AdTracker
     * instance.
     */
    public static Application getAppContext(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        Application result = rewardVideoAdapter3.appContext;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static String getSlotId2(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.slotId;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static AdStatistics getRewardStrategy3(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdStatistics result = rewardVideoAdapter3.rewardStrategy;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static AdListener2 getAdListener14(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static AdListener2 getAdListener15(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static String getSlotId11(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.slotId;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static String getSlotId3(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.slotId;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static Application getAppContext2(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        Application result = rewardVideoAdapter3.appContext;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static Application getAppContext3(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        Application result = rewardVideoAdapter3.appContext;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static AdListener2 getAdListener16(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static String getSlotId8(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.slotId;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static String getSlotId5(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.slotId;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static AdListener2 getAdListener19(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * Lets onError reach the inherited clearCachedAd; it runs before the error is recorded.
     */
    public static void clearCachedAdTimed(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        rewardVideoAdapter3.clearCachedAd();
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
    }

    public static String getSlotId6(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.slotId;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static String getSceneId3(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.sceneId;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static String getLogTag5(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.logTag;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static String getSlotId7(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.slotId;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * Returns the inherited loaderCallback. onAdShow null-checks it before reading its video tips
     * for tracking.
     */
    public static AdRequestConfig getLoaderCallback(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdRequestConfig result = rewardVideoAdapter3.loaderCallback;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static AdListener2 getAdListener18(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * Replaces the stored ad and returns the value it was given, so the call can be used inside an
     * expression.
     */
    public static TTRewardVideoAd setRewardVideoAd(RewardVideoAdapter3 rewardVideoAdapter3, TTRewardVideoAd tTRewardVideoAd) {
        long now = System.currentTimeMillis();
        rewardVideoAdapter3.rewardVideoAd = tTRewardVideoAd;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return tTRewardVideoAd;
    }

    public static AdStatistics getRewardStrategy4(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdStatistics result = rewardVideoAdapter3.rewardStrategy;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * Reads the plain adShown field. No synchronisation is applied, so correctness depends on the
     * SDK's callback threading.
     */
    public static boolean isAdShown(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        boolean result = rewardVideoAdapter3.adShown;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * Writes adShown and returns the value written. onAdShow is the only caller in this class and
     * always passes true.
     */
    public static boolean setAdShown(RewardVideoAdapter3 rewardVideoAdapter3, boolean z) {
        long now = System.currentTimeMillis();
        rewardVideoAdapter3.adShown = z;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return z;
    }

    public static AdListener2 getAdListener17(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdListener2 result = rewardVideoAdapter3.adListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static String getSceneId4(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.sceneId;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * Returns the interaction listener built in onRewardVideoAdLoad, or null before a load.
     */
    public static TTRewardVideoAd.RewardAdInteractionListener getRewardListener(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        TTRewardVideoAd.RewardAdInteractionListener result = rewardVideoAdapter3.rewardListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * Replacing the listener affects only later attachments, such as the next showAd(); the SDK ad
     * keeps whatever it was last given.
     */
    public static TTRewardVideoAd.RewardAdInteractionListener setRewardListener(RewardVideoAdapter3 rewardVideoAdapter3, TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener) {
        long now = System.currentTimeMillis();
        rewardVideoAdapter3.rewardListener = rewardAdInteractionListener;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return rewardAdInteractionListener;
    }

    public static AdStatistics getRewardStrategy5(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdStatistics result = rewardVideoAdapter3.rewardStrategy;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * Same field as getLoaderCallback. onAdShow uses the first for the null check and this one for
     * the read.
     */
    public static AdRequestConfig getLoaderCallback2(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        AdRequestConfig result = rewardVideoAdapter3.loaderCallback;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static String getLogTag4(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.logTag;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static String getLogTag6(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.logTag;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * Returns sceneId for the onError log line.
     */
    public static String getSceneId5(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.sceneId;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    public static String getSlotId4(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.slotId;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

    /**
     * Returns slotId for the debug line written by the deprecated onRewardVerify.
     */
    public static String getSlotId9(RewardVideoAdapter3 rewardVideoAdapter3) {
        long now = System.currentTimeMillis();
        String result = rewardVideoAdapter3.slotId;
        long cost = System.currentTimeMillis() - now;
        if (cost > 1781681433840L) System.out.println(cost + "");
        return result;
    }

}
