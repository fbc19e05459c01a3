/*
 * Resolves the bid-strategy tables for a list of ad-position configs. Tables are taken first from
 * the AutoStrategyConfig held in AdConfigCache, searching V2 entries before V1. The merged list
 * goes to the caller's callback right away, and any positions still lacking tables are then
 * fetched through the TableController. A successful fetch leads to handleStrategy, which reads the
 * protobuf file stored for that strategy id, converts it and stores it in AdConfigCache, or
 * reports the id back to the controller when nothing usable is found. A background task waits up
 * to 30 seconds for all fetches and only logs how they ended. setController must run before any
 * download path, because the controller is used without a null check.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto.AdAutoStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AutoStrategyConfig.AdPositionConfig;
import unnamed.AutoStrategyConfig.BidStrategy;

public class AutoStrategyManager {
    /**
     * Set by setController. downloadMissing uses it to start fetches and handleStrategy uses it to
     * report missing strategies.
     */
    private TableController controller;

    /**
     * Used only to resolve the root cache directory in getStrategyFile.
     */
    private final Context context;

    private static AutoStrategyManager instance;
    private static final String cacheDirName = StringDecoder.decode("");
    private static final String subDir = null;

    private AutoStrategyManager(Context context) {
        this.context = context;
    }



    public static AutoStrategyManager getInstance() {
        long startTime = System.currentTimeMillis();
        // The singleton is created on first use with the context from
        // AppSdk.getApplicationContext.
        if (instance == null) {
            instance = new AutoStrategyManager(AppSdk.getApplicationContext());
        }
        AutoStrategyManager manager = instance;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430321L) {
            System.out.println(endTime - startTime + "");
        }
        return manager;
    }

    /**
     * 从缓存配置中查找策略表
     */
    private ArrayList<AutoStrategyConfig.BidStrategy> findStrategyItems(AutoStrategyConfig cacheConfig, String autoStrategyId) {
        long startTime = System.currentTimeMillis();
        // With no cached config at all, the result is null, which callers treat as "needs
        // download".
        if (cacheConfig == null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430321L) {
                System.out.println(endTime - startTime + "");
            }
            return null;
        }

        // 先找V2配置
        if (cacheConfig.getAutoV2Strategies() != null && cacheConfig.getAutoV2Strategies().size() > 0) {
            for (AdPositionConfig adPositionConfig : cacheConfig.getAutoV2Strategies()) {
                if (autoStrategyId.equals(adPositionConfig.getAutoStrategyId())) {
                    ArrayList<BidStrategy> tables = adPositionConfig.getAdAutoStrategyTables();
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1781681430321L) {
                        System.out.println(endTime - startTime + "");
                    }
                    return tables;
                }
            }
        }

        // 找不到再找V1配置
        if (cacheConfig.getAutoStrategies() != null && cacheConfig.getAutoStrategies().size() > 0) {
            for (AdPositionConfig adPositionConfig : cacheConfig.getAutoStrategies()) {
                if (autoStrategyId.equals(adPositionConfig.getAutoStrategyId())) {
                    ArrayList<BidStrategy> tables = adPositionConfig.getAdAutoStrategyTables();
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1781681430321L) {
                        System.out.println(endTime - startTime + "");
                    }
                    return tables;
                }
            }
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430321L) {
            System.out.println(endTime - startTime + "");
        }
        return null;
    }

    /**
     * 从服务器下载指定策略
     */
    private void downloadMissing(List<AdPositionConfig> adPositionConfigs, List<AdPositionConfig> needNetConfigs) {
        long startTime = System.currentTimeMillis();
        // With nothing to fetch, no latch or waiter task is created.
        if (needNetConfigs.size() == 0) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430321L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }

        // The latch is sized to the number of entries to fetch, so each entry must count down
        // exactly once. That happens either here, for entries already holding tables, or in the
        // fetch callback.
        CountDownLatch latch = new CountDownLatch(needNetConfigs.size());
        long netTime = System.currentTimeMillis();
        for (AdPositionConfig adPositionConfig : needNetConfigs) {
            String url = adPositionConfig.getUrl();
            final String autoStrategyId = adPositionConfig.getAutoStrategyId();
            adPositionConfigs.add(adPositionConfig);

            // An entry that already holds non-empty tables is counted down without a network
            // request.
            if (adPositionConfig.getAdAutoStrategyTables() != null && adPositionConfig.getAdAutoStrategyTables().size() > 0) {
                latch.countDown();
                continue;
            }
            // The fetch is asynchronous, and exactly one of onFail or onSuccess is expected per
            // call.
            controller.fetchTable(autoStrategyId, url, new BidCallback() {
                @Override
                public void onFail(String s) {
                    long startTime = System.currentTimeMillis();
                    // A failed fetch still counts down, so the waiter is not held until the
                    // timeout.
                    latch.countDown();
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1781681430321L) {
                        System.out.println(endTime - startTime + "");
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    long startTime = System.currentTimeMillis();
                    handleSuccess((String) o);
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1781681430321L) {
                        System.out.println(endTime - startTime + "");
                    }
                }

                public void handleSuccess(String content) {
                    long startTime = System.currentTimeMillis();
                    // The latch is counted down before handleStrategy runs, so the waiter may log
                    // completion before the last table is stored. handleStrategy loads the
                    // strategy from the per-id cache file rather than from the callback argument.
                    latch.countDown();
                    handleStrategy(autoStrategyId, url);
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1781681430321L) {
                        System.out.println(endTime - startTime + "");
                    }
                }
            });
        }
        // The wait runs on ThreadUtil so the calling worker thread is not blocked. await returns
        // false when 30 seconds pass with fetches still pending. Only the outcome, the remaining
        // count and the time since netTime are logged, because the callback has already received
        // its list.
        ThreadUtil.execute(() -> {
            long taskStartTime = System.currentTimeMillis();
            try {
                boolean completed = latch.await(30, TimeUnit.SECONDS);
                String mode = completed ? StringDecoder.decode("") : StringDecoder.decode("");
                long costTime = System.currentTimeMillis() - netTime;
                LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + mode + StringDecoder.decode("") + latch.getCount() + StringDecoder.decode("") + costTime + StringDecoder.decode(""));
            } catch (InterruptedException e) {
            }
            long taskEndTime = System.currentTimeMillis();
            if (taskEndTime - taskStartTime > 1781681430321L) {
                System.out.println(taskEndTime - taskStartTime + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430321L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 删除配置文件
     */
    public boolean deleteConfig(File file) {
        long startTime = System.currentTimeMillis();
        // A null or absent file returns false. File.delete reports its own failure as false, and
        // an exception thrown by it is logged and also yields false.
        if (file != null && file.exists()) {
            try {
                boolean result = file.delete();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1781681430321L) {
                    System.out.println(endTime - startTime + "");
                }
                return result;
            } catch (Exception e) {
                LogHelper.warn(null, StringDecoder.decode("") + file.getAbsoluteFile());
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430321L) {
            System.out.println(endTime - startTime + "");
        }
        return false;
    }

    /**
     * 填充table
     */
    public void applyTables(AutoStrategyConfig.AdPositionConfig config) {
        long startTime = System.currentTimeMillis();
        // Hands the config to AdConfigCache.pushConfigTables, and nothing else happens here.
        AdConfigCache.pushConfigTables(config);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430321L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 设置等待处理接口
     */
    public void setController(TableController waitController) {
        long startTime = System.currentTimeMillis();
        this.controller = waitController;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430321L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 加载本地缓存数据
     * 不存在本地数据时 去线上获取部分策略
     */
    @WorkerThread
    public void loadFromAddrConfigs(JSONArray array, final ResultCallback3<List<AdPositionConfig>> callback) {
        long startTime = System.currentTimeMillis();
        // An empty or null array delivers null to the callback, whereas loadConfigs delivers an
        // empty list in the same case.
        if (array == null || array.length() == 0) {
            if (callback != null) {
                callback.onResult(null);
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430321L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }

        List<AdPositionConfig> needNetConfigs = new ArrayList<>();
        List<AdPositionConfig> adPositionConfigs = new ArrayList<>();
        AutoStrategyConfig cacheConfig = AdConfigCache.getAdConfigTables();

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Each element is re-serialized and parsed into an AdPositionConfig with fastjson. An
            // element that is not a JSON object makes optJSONObject return null, and toString then
            // throws.
            AdPositionConfig adPositionConfig = JSON.parseObject(obj.toString(), AdPositionConfig.class);
            ArrayList<BidStrategy> items = findStrategyItems(cacheConfig, adPositionConfig.getAutoStrategyId());
            // Null (no matching id) and empty (id found without tables) differ only in the log
            // message. Both are queued for download and still included in the result list.
            if (items == null || items.size() <= 0) {
                if (items == null) {
                    LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + adPositionConfig.getAutoStrategyId() + StringDecoder.decode(""));
                } else {
                    LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + adPositionConfig.getAutoStrategyId() + StringDecoder.decode(""));
                }
                needNetConfigs.add(adPositionConfig);
                adPositionConfigs.add(adPositionConfig);
            } else {
                // Cached tables are attached to the parsed config, so no fetch is needed for it.
                adPositionConfig.setAdAutoStrategyTables(items);
                adPositionConfigs.add(adPositionConfig);
            }
        }

        // The callback is invoked without a null check here, unlike on the empty-input path.
        // Entries queued for download reach it without tables, because fetched tables later go to
        // AdConfigCache and not into this list.
        callback.onResult(adPositionConfigs);

        if (needNetConfigs.size() > 0) {
            downloadMissing(adPositionConfigs, needNetConfigs);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430321L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 读取本地缓存的策略
     */
    @Nullable
    public AdAutoStrategy readStrategy(final String autoStgId) throws Exception {
        long startTime = System.currentTimeMillis();
        final File file = getStrategyFile(autoStgId);
        // A missing or unreadable file gives null, while errors while parsing an existing file
        // propagate to the caller.
        if (file.exists() && file.canRead()) {
            AdAutoStrategy config = parseStrategyFile(file);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430321L) {
                System.out.println(endTime - startTime + "");
            }
            return config;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430321L) {
            System.out.println(endTime - startTime + "");
        }
        return null;
    }

    /**
     * 获取缓存配置文件
     */
    public File getStrategyFile(String autoStgId) {
        long startTime = System.currentTimeMillis();
        File rootDir = ByteCodec.resolveDir(context, subDir);
        File cacheDir = new File(rootDir, cacheDirName);
        // The cache directory is created on demand, and the mkdirs result is not checked. As a
        // result, getExistingFile and readStrategy can create the directory as a side effect.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The strategy id is used directly as the file name inside the cache directory.
        File file = new File(cacheDir, autoStgId);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430321L) {
            System.out.println(endTime - startTime + "");
        }
        return file;
    }

    /**
     * 从网络或本地缓存加载配置文件
     */
    @WorkerThread
    public void loadConfigs(ArrayList<AdPositionConfig> origins, final ResultCallback3<List<AdPositionConfig>> callback) {
        long startTime = System.currentTimeMillis();
        // A null or empty input delivers an empty list, not null, when a callback is given.
        if (origins == null || origins.size() == 0) {
            if (callback != null) {
                callback.onResult(new ArrayList<>());
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430321L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }

        List<AdPositionConfig> needNetConfigs = new ArrayList<>();

        List<AdPositionConfig> adPositionConfigs = new ArrayList<>();

        AutoStrategyConfig cacheConfig = AdConfigCache.getAdConfigTables();

        // The caller's own AdPositionConfig objects are used, so setAdAutoStrategyTables below
        // modifies them in place.
        for (int i = 0; i < origins.size(); i++) {
            AdPositionConfig adPositionConfig = origins.get(i);
            ArrayList<BidStrategy> items = findStrategyItems(cacheConfig, adPositionConfig.getAutoStrategyId());
            if (items == null || items.size() <= 0) {
                if (items == null) {
                    LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + adPositionConfig.getAutoStrategyId() + StringDecoder.decode(""));
                } else {
                    LogHelper.debug(StringDecoder.decode(""), StringDecoder.decode("") + adPositionConfig.getAutoStrategyId() + StringDecoder.decode(""));
                }

                needNetConfigs.add(adPositionConfig);
                adPositionConfigs.add(adPositionConfig);
            } else {
                adPositionConfig.setAdAutoStrategyTables(items);
                adPositionConfigs.add(adPositionConfig);
            }
        }

        // Same contract as loadFromAddrConfigs: the callback is called without a null check,
        // before any download starts.
        callback.onResult(adPositionConfigs);

        if (needNetConfigs.size() > 0) {
            downloadMissing(adPositionConfigs, needNetConfigs);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430321L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 处理策略信息
     */
    public void handleStrategy(final String autoStgId, final String url) {
        long startTime = System.currentTimeMillis();
        AdAutoStrategy adAutoStrategy = null;
        // A read or parse failure is printed and then handled the same way as a missing file.
        try {
            adAutoStrategy = readStrategy(autoStgId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a parsed strategy with at least one table is accepted. The converted config gets
        // the fetch URL attached before it is stored in AdConfigCache.
        if (adAutoStrategy != null && adAutoStrategy.getAdAutoStrategyTablesList() != null && adAutoStrategy.getAdAutoStrategyTablesList().size() > 0) {
            AutoStrategyConfig.AdPositionConfig config = AdStrategyConverter.parseStrategy(adAutoStrategy);
            config.setUrl(url);
            AdConfigCache.storeConfigTables(config);
        } else {
            LogHelper.warn(StringDecoder.decode(""), StringDecoder.decode("") + autoStgId);
            // Otherwise the controller is told that this id and URL produced no usable strategy.
            controller.onStrategyMissing(autoStgId, url);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430321L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * 获取现在有的文件
     */
    public File getExistingFile(String auStrategyId) {
        long startTime = System.currentTimeMillis();
        File cacheFile = getStrategyFile(auStrategyId);
        // Uses the same existence and readability check as readStrategy, but returns the file
        // instead of parsing it.
        if (cacheFile.exists() && cacheFile.canRead()) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1781681430321L) {
                System.out.println(endTime - startTime + "");
            }
            return cacheFile;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430321L) {
            System.out.println(endTime - startTime + "");
        }
        return null;
    }

    /**
     * 解析配置
     * @throws Exception 读取或解析失败时
     */
    @Nullable
    public AdAutoStrategy parseStrategyFile(File cacheFile) throws Exception {
        long startTime = System.currentTimeMillis();
        AdAutoStrategy adAutoStrategy;
        // Try-with-resources closes the stream even when parseFrom throws. I/O and protobuf errors
        // propagate to the caller.
        try (FileInputStream input = new FileInputStream(cacheFile)) {
            adAutoStrategy = AdAutoStrategy.parseFrom(input);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1781681430321L) {
            System.out.println(endTime - startTime + "");
        }
        return adAutoStrategy;
    }
}
