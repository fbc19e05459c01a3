/*
 * Coordinates loading for one ad position by extending the loader-group base class and handing
 * scheduling decisions to an AdLoadScheduler built in the constructor. onRelease calls configure
 * to reset the scheduler and initialise the strategy held in regionCode, then, unless blocked or a
 * load is pending, registers a callback on that strategy. When the strategy delivers a list,
 * applyAdLoadList stores it in sourceName, passes it to the scheduler and calls refresh, which
 * either starts scheduled loading or releases the position when there is nothing to load. The
 * loader outcome hooks, loadFromGroup and onLoaderAttach, wrap the superclass handling with one
 * scheduler notification before it and one after it. Subclasses supply hasPendingLoad and
 * hasPendingShow and may override the hooks that do nothing by default.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 广告位管理抽象类
 * <p>
 * 1. 实现了广告的基础处理逻辑
 * 2. 管理广告加载的过程
 * 3. 将加载调度委托给 AdLoadScheduler
 */
public abstract class AbstractAdController extends BaseAdLoaderGroup {

    /**
     * Tag returned by getTag; configure passes it to both the scheduler and the strategy, so both
     * log under the same tag as startLoad.
     */
    public static final String activeFlag = StringDecoder.decode("");
    /**
     * Strategy that produces the loader list. It is never assigned in this class, so it must be
     * set before onRelease or configure run, because both call methods on it.
     */
    public AdStrategy regionCode;
    /**
     * Loader list last delivered by the strategy. It is null until applyAdLoadList runs and again
     * after destroy, and isEmpty treats null the same as an empty list.
     */
    public List<AdItem> sourceName;
    /**
     * Written into the onRelease debug line and pending-load warning, and appended to logBuffer by
     * refresh; nothing else here reads it.
     */
    public String accountName;
    /**
     * Final and created once per controller, so configure's reset is what prepares it for each new
     * release round.
     */
    public final AdLoadScheduler loadScheduler;


    /**
     * 构造函数，初始化调度组件
     *
     * @param parameter  广告请求配置
     * @param configBean 广告位配置信息
     */
    public AbstractAdController(AdRequestConfig2 parameter, PositionConfigBean configBean) {
        // The base class is set up before the dispatcher is handed this, so inherited state exists
        // when the dispatcher receives the controller.
        super(parameter);
        this.itemList = true;
        // The dispatcher receives this before any subclass constructor body has run.
        this.loadScheduler = new AdLoadDispatcher(this);
    }

    /**
     * Reached only through the strategy callback registered in onRelease. sourceName is set first
     * because refresh calls isEmpty, which reads it, and the scheduler gets the list before
     * refresh tells it to start.
     */
    private void applyAdLoadList(List list) {
        long currentTimeMillis = System.currentTimeMillis();
        this.sourceName = list;
        this.loadScheduler.setAdLoadList(list);
        refresh();
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsedMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    /**
     * Only the first branch below notifies the scheduler; the other two only log. For example,
     * with versionCode 3 and a loadable state, size 1 sends 1 to onFillCountChanged, while size 3
     * falls to the last branch and is only logged.
     */
    @Override
    public void handleLoaderReport(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        if (this.categoryName.size() < this.versionCode && isLoadable()) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.routeText);
            sb.append(StringDecoder.decode(""));
            sb.append(this.categoryName.size());
            sb.append(StringDecoder.decode(""));
            sb.append(this.versionCode);
            sb.append(StringDecoder.decode(""));
            LogHelper.infoLines(this.productName, sb.toString());
            this.loadScheduler.onFillCountChanged(adLoader, this.categoryName.size());
        } else if (!isLoadable() || this.versionCode <= 1 || this.categoryName.size() < this.versionCode) {
            if (isLoadable() && this.versionCode <= 1) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(this.routeText);
                sb2.append(StringDecoder.decode(""));
                LogHelper.info(this.productName, sb2.toString());
            }
        } else {
            // Only a loadable state with versionCode above 1 and size at least versionCode gets
            // here, e.g. versionCode 3 with size 3; the counts are logged but the scheduler is not
            // told.
            StringBuilder sb3 = new StringBuilder();
            sb3.append(this.routeText);
            sb3.append(StringDecoder.decode(""));
            sb3.append(this.categoryName.size());
            sb3.append(StringDecoder.decode(""));
            sb3.append(this.versionCode);
            sb3.append(StringDecoder.decode(""));
            LogHelper.infoLines(this.productName, sb3.toString());
        }
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append(elapsedMillis);
            sb4.append("");
            System.out.println(sb4.toString());
        }
    }

    /**
     * 调用父类与调度组件的销毁方法，并清空广告列表
     */
    @Override
    public void destroy() {
        long currentTimeMillis = System.currentTimeMillis();
        super.destroy();
        // The scheduler is torn down after the base class.
        this.loadScheduler.destroy();
        // With sourceName null, isEmpty returns true afterwards, so a later refresh releases
        // instead of starting a load.
        this.sourceName = null;
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsedMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    @Override
    public boolean isEmpty() {
        long currentTimeMillis = System.currentTimeMillis();
        List<AdItem> list;
        // True when the base reports empty or no non-empty list has been delivered; an empty list
        // from the strategy counts as empty, so refresh then releases.
        boolean result = super.isEmpty() || (list = this.sourceName) == null || list.size() == 0;
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsedMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
        return result;
    }

    /**
     * 判断广告加载器是否可用
     */
    @Override
    public boolean isLoaderAvailable(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        // isReady is consulted only when the base check returns false, and then adLoader must be
        // non-null.
        boolean result = super.isLoaderAvailable(adLoader) || adLoader.isReady();
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsedMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
        return result;
    }

    /**
     * 停止调度
     */
    @Override
    public void clearRecord() {
        long currentTimeMillis = System.currentTimeMillis();
        // Only stops the scheduler; sourceName and the loader chain are left as they are.
        this.loadScheduler.stop();
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsedMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    /**
     * 尝试加载下一个广告
     */
    @Override
    public boolean tryLoadNext(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        // The scheduler alone decides, and its answer is returned unchanged.
        boolean tryLoadNext = this.loadScheduler.tryLoadNext(adLoader);
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsedMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
        return tryLoadNext;
    }

    /**
     * 刷新广告列表，重新加载
     */
    public void refresh() {
        long currentTimeMillis = System.currentTimeMillis();
        // When planName is set, refresh returns at once, without emptying openFlag or touching the
        // scheduler.
        if (this.planName) {
            long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
            if (elapsedMillis > 1781681430393L) {
                StringBuilder sb = new StringBuilder();
                sb.append(elapsedMillis);
                sb.append("");
                System.out.println(sb.toString());
                return;
            }
            return;
        }
        // openFlag is emptied before the emptiness check, so both the release path and the load
        // path start with it cleared.
        this.openFlag.clear();
        // With no loader list to work from, the position is released rather than loaded.
        if (isEmpty()) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(this.routeText);
            sb2.append(StringDecoder.decode(""));
            LogHelper.debug(this.productName, sb2.toString());
            release();
            long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
            if (elapsedMillis > 1781681430393L) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(elapsedMillis);
                sb3.append("");
                System.out.println(sb3.toString());
                return;
            }
            return;
        }
        this.logBuffer.append(this.accountName).append(StringDecoder.decode(""));
        // The scheduler starts before adPool.head is pointed at payHelper, the loader that
        // startLoad's diagnostic loop treats as the head of the chain.
        this.loadScheduler.startLoad();
        this.adPool.head = this.payHelper;
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append(elapsedMillis);
            sb4.append("");
            System.out.println(sb4.toString());
        }
    }

    /**
     * 开始加载广告
     */
    @Override
    public void startLoad() {
        long currentTimeMillis = System.currentTimeMillis();
        // The dump below is diagnostic only; super.startLoad runs whether or not logging is on.
        if (isLogEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.routeText);
            sb.append(StringDecoder.decode(""));
            LogHelper.debug(getTag(), sb.toString());
            // Walks the chain from payHelper through getNextLoader until null, logging each
            // loader's source, priority and the scheduler's state string for it.
            for (AdLoader adLoader = this.payHelper; adLoader != null; adLoader = adLoader.getNextLoader()) {
                String loaderState = this.loadScheduler.getLoaderState(adLoader);
                StringBuilder sb2 = new StringBuilder();
                sb2.append(this.routeText);
                sb2.append(StringDecoder.decode(""));
                sb2.append(adLoader.getSource());
                sb2.append(StringDecoder.decode(""));
                sb2.append(adLoader.priority);
                sb2.append(StringDecoder.decode(""));
                sb2.append(loaderState);
                LogHelper.debug(getTag(), sb2.toString());
            }
            // premiumFlag is logged separately and only when present, with its status in place of
            // a scheduler state.
            if (this.premiumFlag != null) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(this.routeText);
                sb3.append(StringDecoder.decode(""));
                sb3.append(this.premiumFlag.getSource());
                sb3.append(StringDecoder.decode(""));
                sb3.append(this.premiumFlag.priority);
                sb3.append(StringDecoder.decode(""));
                sb3.append(this.premiumFlag.getStatus());
                sb3.append(StringDecoder.decode(""));
                LogHelper.info(getTag(), sb3.toString());
            }
            StringBuilder sb4 = new StringBuilder();
            sb4.append(this.routeText);
            sb4.append(StringDecoder.decode(""));
            LogHelper.debug(getTag(), sb4.toString());
        }
        super.startLoad();
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb5 = new StringBuilder();
            sb5.append(elapsedMillis);
            sb5.append("");
            System.out.println(sb5.toString());
        }
    }

    /**
     * 判断是否启用日志
     */
    public boolean isLogEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        // Queried on every call rather than cached in the controller.
        boolean isEnabled = LogHelper.isEnabled();
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsedMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
        return isEnabled;
    }

    /**
     * 是否有可展示的广告
     */
    @Override
    public boolean hasAdsToShow() {
        long currentTimeMillis = System.currentTimeMillis();
        // Both conditions are required; e.g. versionCode 1 gives false even when the scheduler is
        // stopped.
        boolean result = this.loadScheduler.isStopped() && this.versionCode > 1;
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsedMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
        return result;
    }

    /**
     * 从组中加载 - 调用调度组件
     */
    @Override
    public void loadFromGroup(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        // The scheduler is told about the failed outcome before the base class handles the loader,
        // and onAdLoadResult tells it again afterwards, so it sees the loader on both sides of the
        // base update; onLoaderAttach does the same with true.
        this.loadScheduler.onLoaderFinished(adLoader, false);
        super.loadFromGroup(adLoader);
        this.loadScheduler.onAdLoadResult(adLoader, false);
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsedMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    /**
     * 基于策略获取广告列表
     */
    @Override
    public void onRelease() {
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append(this.routeText);
        sb.append(StringDecoder.decode(""));
        sb.append(this.accountName);
        sb.append(StringDecoder.decode(""));
        LogHelper.debug(this.productName, sb.toString());
        // configure runs before the isBlocked and hasPendingLoad checks, so even an aborted
        // release leaves the scheduler reset and retagged.
        configure();
        // The default isBlocked returns false, so this early return happens only when a subclass
        // overrides it.
        if (isBlocked()) {
            long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
            if (elapsedMillis > 1781681430393L) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(elapsedMillis);
                sb2.append("");
                System.out.println(sb2.toString());
                return;
            }
            return;
        }
        // A pending load ends this round: the resetRoute hook runs, then release, and no strategy
        // callback is registered.
        if (hasPendingLoad()) {
            LogHelper.warn(this.productName, this.accountName + StringDecoder.decode(""));
            resetRoute();
            release();
            long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
            if (elapsedMillis > 1781681430393L) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append(elapsedMillis);
                sb3.append("");
                System.out.println(sb3.toString());
                return;
            }
            return;
        }
        // Nothing is loaded here; loading starts only when the strategy calls findRule, which
        // hands the list to applyAdLoadList.
        this.regionCode.setCallback(new AdStrategy.RuleCallback() {
            public void findRule(List list) {
                applyAdLoadList(list);
            }
        });
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append(elapsedMillis);
            sb4.append("");
            System.out.println(sb4.toString());
        }
    }

    /**
     * 调度超时 - 子类可重写
     */
    @Override
    public void scheduleTimeout() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsedMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    /**
     * Same wrapping as loadFromGroup, but reports a successful outcome with true in place of
     * false.
     */
    @Override
    public void onLoaderAttach(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        this.loadScheduler.onLoaderFinished(adLoader, true);
        super.onLoaderAttach(adLoader);
        this.loadScheduler.onAdLoadResult(adLoader, true);
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsedMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    @Override
    public boolean isHigherPriority(AdLoader oldAdLoader, AdLoader newAdLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ordering between the two loaders is decided entirely by the scheduler.
        boolean isHigherPriority = this.loadScheduler.isHigherPriority(oldAdLoader, newAdLoader);
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsedMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
        return isHigherPriority;
    }

    /**
     * 重置路由状态，默认不做处理
     */
    public void resetRoute() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsedMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    /**
     * 重置调度组件并设置标签，初始化策略
     */
    public void configure() {
        long currentTimeMillis = System.currentTimeMillis();
        // The reset comes first, then tags and strategy init; regionCode must be non-null by this
        // point.
        this.loadScheduler.reset();
        this.loadScheduler.setTags(this.productName, this.routeText, getTag());
        this.regionCode.init(getTag(), this.routeText);
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsedMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    /**
     * 清除头部，默认不做处理
     */
    @Override
    public void clearHead(boolean isDestroy) {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsedMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
    }

    /**
     * Returns activeFlag unless a subclass overrides it; startLoad logs under this tag, while most
     * other paths log under productName.
     */
    public String getTag() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = activeFlag;
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsedMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
        return str;
    }

    /**
     * Checked by onRelease after configure; returning true aborts the round through resetRoute and
     * release.
     */
    public abstract boolean hasPendingLoad();

    public abstract boolean hasPendingShow();

    /**
     * Hook consulted by onRelease; this default never blocks, so onRelease continues to the
     * pending-load check.
     */
    public boolean isBlocked() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsedMillis = System.currentTimeMillis() - currentTimeMillis;
        if (elapsedMillis > 1781681430393L) {
            StringBuilder sb = new StringBuilder();
            sb.append(elapsedMillis);
            sb.append("");
            System.out.println(sb.toString());
        }
        return false;
    }
}
