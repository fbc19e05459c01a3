/*
 * Resolves ad position configurations for requests. When AdConfigManager has a preset strategy
 * hit, that is used; otherwise the config is fetched from the server through RemoteConfigLoader.
 * Both paths end in requestPositionConfig, which may swap in a cached pre-strategy config.
 * dispatchConfig then fills the missing server ip, copies the parent's fields into each ad and bid
 * item and hands the result to the request's config listener. Fetch failures go through
 * handleLoadError, which tries a cached or locally provided config before failing with a code and
 * message from buildErrorPair. The class also fetches product-to-position mappings, high eCPM pool
 * configs and preload settings; the latter two are parsed with fastjson on BackgroundExecutor2 and
 * the result is passed through ThreadUtil.run.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置加载器
 * 负责从服务器获取广告位配置
 */
public class ParamConfigLoader {
    private static final String constantText = StringDecoder.decode("");

    private final Context context;
    private final RemoteConfigLoader configRequester;
    private final BottomAdPoolConfigLoader localStore;
    private static volatile ParamConfigLoader instance = null;

    private ParamConfigLoader(Context applicationContext) {
        // Only the application context is kept, so the singleton does not hold a reference to
        // whatever context the first caller passed in.
        context = applicationContext.getApplicationContext();
        configRequester = new RemoteConfigLoader(context);
        localStore = new BottomAdPoolConfigLoader();
    }

    /** 获取单例实例 */
    public static ParamConfigLoader getInstance(Context context) {
        // Double-checked locking: the volatile field publishes the instance built inside the lock
        // to other threads. Only the first caller's context is used, and contexts passed later are
        // ignored.
        if (instance == null) {
            synchronized (ParamConfigLoader.class) {
                if (instance == null) {
                    instance = new ParamConfigLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * 加载配置
     * @param requestParams 请求参数
     */
    public void loadAd(RequestParams requestParams) {
        // 创建监听器
        Callbacks.SuccessListener<PositionConfigBean> listener = response -> ParamConfigLoader.this.requestPositionConfig(requestParams, response);
        // Network and parse failures of the remote fetch are routed to handleLoadError, which may
        // still succeed from a fallback config.
        Callbacks.ErrorListener errorListener = error -> ParamConfigLoader.this.handleLoadError(requestParams, error);
        
        // 先检查是否已有可直接使用的策略配置
        AdResult adResult = AdConfigManager.getInstance().getSceneAd(requestParams.getPositionId(), requestParams.isForceRefresh());

        PositionConfigBean bean1;
        // A hit with a bean skips the network. The bean is flagged as preset cache, which later
        // makes shouldRequestRemote return false, so it is only cached, not saved. Here the
        // listener runs synchronously on the caller's thread.
        if (adResult.hit && (bean1 = adResult.getBean()) != null) {
            LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + requestParams.getPositionId() + StringDecoder.decode(""));
            bean1.setUseLocalStgReason(StringDecoder.decode(""));
            bean1.setUsePresetCache(true);
            listener.onSuccess(bean1);
        } else {
            // The same two listeners are handed to the remote fetch, so both paths converge on
            // requestPositionConfig or handleLoadError.
            configRequester.fetchPosition(requestParams, listener, errorListener);
        }
    }

    // 请求广告产品ID与广告位ID的映射
    public void requestAdProdMappings(BidCallback<List<AdProdID2PosAdIDBean>> callback) {
        configRequester.fetchAdProdMappings(response -> {
            // A response without the expected array is treated like a request error: onFail with a
            // null message.
            JSONArray jsonArray = response.optJSONArray(StringDecoder.decode(""));
            if(jsonArray == null) {
                callback.onFail(null);
                return;
            }
            // fastjson maps each array element to an AdProdID2PosAdIDBean. Parsing runs on the
            // thread that delivered the response, unlike the preload and high eCPM requests.
            List<AdProdID2PosAdIDBean> list = JSON.parseArray(jsonArray.toString(), AdProdID2PosAdIDBean.class);
            callback.onSuccess(list);
        }, error -> {
            callback.onFail(null);
        });
    }

    // 请求高eCPM值的广告策略
    public void requestHighEcpmConfig(BidCallback<HighEcpmPositionConfigBean> callback) {
        // Only the error's message reaches the callback, not the VolleyError itself.
        configRequester.fetchHighEcpmConfig(response -> handleHighEcpmResponse(callback, response), 
            error -> callback.onFail(error.getMessage()));
    }

    // 获取预加载配置
    public void requestPreLoad(BidCallback<PreLoadBean> callback) {
        configRequester.fetchPreLoad(response -> {
            // Parsing moves to BackgroundExecutor2, and the callback is only invoked from inside
            // ThreadUtil.run.
            BackgroundExecutor2.execute(() -> {
                PreLoadBean bean = JSON.parseObject(response.toString(), PreLoadBean.class);
                ThreadUtil.run(() -> {
                    // A null bean from fastjson becomes onFail rather than onSuccess.
                    if (bean != null) {
                        callback.onSuccess(bean);
                    } else {
                        callback.onFail(StringDecoder.decode(""));
                    }
                });
            });
        }, error -> {
            callback.onFail(error.getMessage());
        });
    }

    private void handleHighEcpmResponse(BidCallback<HighEcpmPositionConfigBean> callback, JSONObject response) {
        BackgroundExecutor2.execute(() -> parseHighEcpmConfig(response, callback));
    }

    private void parseHighEcpmConfig(JSONObject response, BidCallback<HighEcpmPositionConfigBean> callback) {
        HighEcpmPositionConfigBean bean = JSON.parseObject(response.toString(), HighEcpmPositionConfigBean.class);
        if (bean != null) {
            // All four pool lists get the same filling; null lists are skipped inside
            // fillAdPosIds.
            fillAdPosIds(bean.poolConfigs);
            fillAdPosIds(bean.errorPoolConfigs);
            fillAdPosIds(bean.bottomAdPoolConfigs);
            fillAdPosIds(bean.errorBottomAdPoolConfigs);
        }

        // Unlike requestPreLoad, a null bean is still delivered through onSuccess, so callers must
        // check for null.
        ThreadUtil.run(() -> callback.onSuccess(bean));
    }

    private void fillAdPosIds(List<? extends PositionConfigBean> list) {
        if (list != null) {
            for (PositionConfigBean bean : list) {
                // The pool id is copied into both the cp and v position ids, and the pool name
                // into the position name.
                bean.setCpAdPosId(bean.getAdPoolId()); // ADID
                bean.setVAdPosId(bean.getAdPoolId());
                bean.setAdPosName(bean.getAdPoolName());
                // These calls must follow the setters above, because copyConfigToItems reads those
                // ids and the name from the bean. The product id is null and the pool id is passed
                // as the position id.
                copyConfigToItems(null, bean.getAdPoolId(), bean, bean.getAdConfig());
                copyConfigToItems(null, bean.getAdPoolId(), bean, bean.getBidConfigs());
            }
        }
    }


    private void handleLoadError(RequestParams requestParams, VolleyError error) {
        // 1. 检查本地是否有缓存的配置
        PositionConfigBean positionConfigBean1 = null;
        // A NoConnectionError skips every fallback, so the listener gets onFail even when a cached
        // config exists.
        if (!(error instanceof NoConnectionError)) {
            // Local-only requests also skip the fallback and only log a warning.
            if (!requestParams.isLocalOnly()) {
                // 获取本地缓存
                positionConfigBean1 = AdConfigCache.loadPositionConfig(requestParams.getPositionId());
                if (positionConfigBean1 == null) {
                    LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + error.getClass().getSimpleName());
                    // 使用本地广告兜底
                    positionConfigBean1 = AdConfigManager.getInstance().getAdForPosition(requestParams.getPositionId(), 0).getBean();
                    if(positionConfigBean1 == null) {
                        LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + requestParams.getPositionId() + StringDecoder.decode(""));
                    }
                }
                else {
                    LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
            else {
                LogHelper.warn(StringDecoder.decode(""), StringDecoder.decode("") + error);
            }
        }

        // 解析错误码与错误消息
        Pair<Integer, String> pair = buildErrorPair(error);
        // The fallback config is marked as local cache, and its reason records the error code and
        // message. For example, a TimeoutError records code 500.
        if (positionConfigBean1 != null) { // 存在缓存的配置数据，直接返回
            positionConfigBean1.setLocalCacheConfig(true);
            positionConfigBean1.setUseLocalStgReason(pair.first + StringDecoder.decode("") + pair.second);

            dispatchConfig(requestParams, requestParams.getConfigListener(), positionConfigBean1);
            // cachePositionConfig is called after dispatch, once dispatchConfig has filled in the
            // ip and item fields on this bean.
            AdConfigCache.cachePositionConfig(requestParams.getPositionId(), positionConfigBean1);
        }
        else if (requestParams.getConfigListener() != null) {
            requestParams.getConfigListener().onFail(pair.first, pair.second);
        }
    }

    private Pair<Integer, String> buildErrorPair(VolleyError error) {
        String errorMessage;
        // -500 is the default code and is kept for ParseError and NoConnectionError. Timeouts get
        // 500, YGServerError supplies its own code, and any other VolleyError gets -1.
        int errorCode = -500;
        // The base message joins the error's simple class name and its message; some branches
        // below extend it and others replace it.
        errorMessage = error.getClass().getSimpleName() + StringDecoder.decode("") + error.getMessage();

        if (error instanceof YGServerError) {
            errorMessage = StringDecoder.decode("") + errorMessage;
            errorCode = ((YGServerError)error).getErrorCode();
        } else if (error instanceof ParseError) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(""));
            StackTraceElement[] stackTraceElements = error.getStackTrace();
            // A ParseError message carries the whole stack trace, with each frame appended after a
            // separator.
            for(StackTraceElement element : stackTraceElements) {
                sb.append(StringDecoder.decode(""));
                sb.append(element.toString());
            }
            errorMessage += sb.toString();
        } else if (error instanceof TimeoutError) {
            errorCode = 500;
            // Timeout and no-connection messages replace the base message entirely instead of
            // extending it.
            errorMessage = StringDecoder.decode("");
        } else if (error instanceof NoConnectionError) {
            errorMessage = StringDecoder.decode("");
        } else {
            errorCode = -1;
        }
        return new Pair<>(errorCode, errorMessage);

    }

    /** 广告位配置是否需要持久保存 */
    public static boolean isConfigUsable(ParamConfigLoader paramConfigLoader, RequestParams requestParams, PositionConfigBean bean) {
        // Only delegates to shouldRequestRemote. In requestPositionConfig a true result means the
        // config is saved with savePositionConfig; false means it is only cached with
        // cachePositionConfig.
        return paramConfigLoader.shouldRequestRemote(requestParams, bean);
    }

    /** 不使用预置策略、预置缓存且竞价列表可用时返回 true */
    private boolean shouldRequestRemote(RequestParams requestParams, PositionConfigBean config) {
        boolean shouldCache = false;

        // 判断竞价策略
        boolean isEmptyBidList = false;
        // The empty-bid-list check applies only to bid strategies. For example, a bid strategy
        // whose request bid list has size 0 yields false even when neither preset flag is set.
        if(config.isBidStrategy()) {
            if(requestParams.getBidList() == null || requestParams.getBidList().size() == 0) {
                // 没有竞价列表
                isEmptyBidList = true;
            }
        }

        // True only when the config is not a pre-strategy, does not come from the preset cache,
        // and is not a bid strategy lacking bids.
        if(config.isUsePreStg() || isEmptyBidList || config.isUsePresetCache()) {
            shouldCache = false;
        } else {
            shouldCache = true;
        }

        // Reasons are logged only when logging is enabled, and the preset-cache case has no log
        // line.
        if(LogHelper.isEnabled() && !shouldCache) {
            if(config.isUsePreStg()) {
                LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + requestParams.getPositionId() + StringDecoder.decode(""));
            } else if(isEmptyBidList) {
                LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + requestParams.getPositionId() + StringDecoder.decode(""));
            }
        }
        return shouldCache;
    }

    private void dispatchConfig(RequestParams requestParams, final AdBiddingCache callback, PositionConfigBean positionConfig) {

        // 算法策略
        if(positionConfig != null && positionConfig.isAlgStrategy()) {
            AlgStrategyManager.getInstance().applyStrategy();
        }

        // 没有回调监听器
        if(callback == null) {
            return;
        }
        // A null or empty config is reported as failure code -1 and never reaches onSuccess.
        if(positionConfig == null || positionConfig.isEmpty()) {
            // 无可用广告位策略
            callback.onFail(-1, StringDecoder.decode(""));
            return;
        }
        // An empty server ip is replaced by AdConfigManager2's config version. This happens before
        // the copy below, so every item receives it.
        if(TextUtils.isEmpty(positionConfig.getIp())) {
            // server ip is empty
            positionConfig.setIp(AdConfigManager2.getInstance().getConfigVersion());
        }

        String adProdID = requestParams.getAdProductId();
        String posID = requestParams.getPositionId();

        // 填充参数值
        copyConfigToItems(adProdID, posID, positionConfig, positionConfig.getAdConfig());
        copyConfigToItems(adProdID, posID, positionConfig, positionConfig.getBidConfigs());
        callback.onSuccess(positionConfig);

    }

    /** 填充广告配置中的其他参数 */
    private void copyConfigToItems(String adProdID, String adPositionID, PositionConfigBean positionConfigBean, ArrayList<PositionConfigBean.PositionConfigItem> adConfig) {
        // A null list is skipped, and an empty list changes nothing.
        if(adConfig == null) {
            return;
        }
        for (PositionConfigBean.PositionConfigItem adItem : adConfig) {
            adItem.setVAdPosId(positionConfigBean.getVAdPosId());
            adItem.setVadPosName(positionConfigBean.getVadPosName());
            adItem.setAdProductID(adProdID);
            adItem.setAdPositionID(adPositionID);
            adItem.setStgId(positionConfigBean.getStgId());
            adItem.setStgName(positionConfigBean.getStgName());
            adItem.setCrowdId(positionConfigBean.getCrowdId());
            adItem.setModuleId(positionConfigBean.getModuleId());
            adItem.setModuleName(positionConfigBean.getModuleName());

            adItem.setCpAdPosId(positionConfigBean.getCpAdPosId());
            adItem.setAdPosName(positionConfigBean.getAdPosName());

            adItem.setAdPositionType(positionConfigBean.getAdPositionType());
            adItem.setAdPositionTypeName(positionConfigBean.getAdPositionTypeName());

            // The parent's show limit becomes each item's maximum show count.
            adItem.setMaxShowCount(positionConfigBean.getShowLimit());
            adItem.setEcpmLimit(positionConfigBean.getEcpmLimit());
            adItem.setMuted(positionConfigBean.getMuted());

            adItem.setIp(positionConfigBean.getIp());

            adItem.setAutoStrategyId(positionConfigBean.getAutoStrategyId());
            adItem.setAutoStrategyType(positionConfigBean.getAutoStrategyType());
            adItem.setBidStrategyType(positionConfigBean.getBidStrategyType());

            // The preset-cache flag and the local-strategy reason are copied too, so each item
            // records where its config came from.
            adItem.setUsePresetCache(positionConfigBean.isUsePresetCache());
            adItem.setUseLocalStgReason(positionConfigBean.getUseLocalStgReason());
        }
    }

    /** 处理请求到的广告位配置 */
    private void requestPositionConfig(RequestParams requestParams, PositionConfigBean bean) {
        // 记录请求的广告位ID
        AdConfigCache.addSceneAdId(requestParams.getPositionId());
        // Only positive position types are counted in AdPositionStats.
        if (bean.getAdPositionType() > 0) {
            AdPositionStats.recordPositionType(bean.getAdPositionType());
        }

         PositionConfigBean batchImportConfig = null;
         // Cleared here because handleLoadError sets it to true on its own fallback path, which
         // does not pass through this method.
         bean.setLocalCacheConfig(false);
         // For a pre-strategy, a config cached for the position replaces the received bean when
         // one exists; otherwise the received bean itself is dispatched.
         if(bean.isUsePreStg()) {
             LogHelper.debugWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + requestParams.getPositionId(), 2);
             batchImportConfig = AdConfigCache.loadPositionConfig(requestParams.getPositionId());
             if (batchImportConfig != null && AppSdk.isLogEnabled()) {
                 LogHelper.debugWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(batchImportConfig), 2);
             }
             if(batchImportConfig != null) {
                 batchImportConfig.setUseLocalStgReason(StringDecoder.decode(""));
             }
         }

            // The wrapper persists the config before forwarding success to the request's config
            // listener; failures are forwarded unchanged.
            dispatchConfig(requestParams, new AdBiddingCache() {
                @Override
                public void onFail(int errorCode, String errorMessage) {
                    if (requestParams.getConfigListener() != null) {
                        requestParams.getConfigListener().onFail(errorCode, errorMessage);
                    }
                }

                @Override
                public void onSuccess(PositionConfigBean positionConfigBean) {
                    if(positionConfigBean != null) {
                        // The usability check picks between long-lived saving and plain caching.
                        // For example, a bean from loadAd's preset hit has usePresetCache set, so
                        // it is only cached.
                        if (ParamConfigLoader.isConfigUsable(ParamConfigLoader.this, requestParams, positionConfigBean)) {
                            LogHelper.debugWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + requestParams.getPositionId() + StringDecoder.decode(""), 2);
                            AdConfigCache.savePositionConfig(requestParams.getPositionId(), positionConfigBean);
                        }
                        else {
                            AdConfigCache.cachePositionConfig(requestParams.getPositionId(), positionConfigBean);
                        }
                    }
                    if (requestParams.getConfigListener() != null) {
                        requestParams.getConfigListener().onSuccess(positionConfigBean);
                    }
                }
            }, batchImportConfig != null ? batchImportConfig : bean);
    }
}
