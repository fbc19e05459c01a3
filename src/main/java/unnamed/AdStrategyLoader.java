/*
 * Turns a placement's configured ad sources into a ranked list of ad loaders. loadAds runs the
 * pipeline through ThreadUtil.execute and hands the result to the callback through
 * ThreadUtil.post. The pipeline builds one AdItem per config entry, sorts by ecpm from high to
 * low, gives equal prices the same rank, then asks AdLoaderFactory for a loader per item. Items
 * that get no loader are dropped, and each loader that is created is also added to the shared
 * AdChainNode group.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean.PositionConfigItem;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdStrategyLoader implements AdStrategy {

	/**
	 * Passed to the factory as the preload flag of every loader created by this strategy.
	 */
	public boolean pushCacheMode;

	public AdChainNode group;

	public PositionConfigBean positionConfig;

	public String logTag;
	public String strategyTag;

	public AdStrategyLoader(AdChainNode group, PositionConfigBean configBean, AdRequestConfig2 param,
							boolean pushCacheMode) {
		this.pushCacheMode = pushCacheMode;
		this.positionConfig = configBean;
		this.group = group;
		this.param = param;
	}

	public AdRequestConfig2 param;

	@Override
	public void setTags(String logTag, String strategyTag) {
		this.strategyTag = strategyTag;
		this.logTag = logTag;
	}

	@Override
	public List<AdItem> buildItems() {
		List<AdItem> items = new ArrayList<>();
		List<PositionConfigItem> configItems = positionConfig.getAdConfig();
		if (configItems!= null && configItems.size() > 0) {
			for (PositionConfigItem configItem : configItems) {
				AdItem adItem = new AdItem();
				adItem.configItem = configItem;
				items.add(adItem);
			}
		}
		return items;
	}

	@Override
	public List<AdItem> sortItems(List<AdItem> dataListbeforeSort, Comparator<AdItem> comparator) {
		// Sorts the given list in place with EcpmComparator and returns that same list instance.
		Collections.sort(dataListbeforeSort, new EcpmComparator());
		return dataListbeforeSort;
	}

	public AdLoaderFactory.FactoryParam createFactoryParam() {
		// One parameter object is built per preload pass and shared by every loader created in it,
		// so all of them carry the same group id, context and time cost.
		AdLoaderFactory.FactoryParam param = new AdLoaderFactory.FactoryParam();
		param.sessionId = group.groupId;
		param.preload = pushCacheMode;
		param.context = group.context;
		param.positionConfig = this.positionConfig;
		param.holder = group.adConfig;
		param.sceneAdRequest = group.bidConfig.getAdRequest();
		param.timeCost = group.bidConfig.getTimeCost();
		return param;
	}

	public void bindLoader(AdItem ad, AdLoader loader) {
		// The rank must already be set by rankItems, because it is copied onto the loader at this
		// point.
		loader.rank = ad.rank;
		ad.loader = loader;
	}


	@Override
	public void setPositionConfig(PositionConfigBean configBean) {
		this.positionConfig = configBean;
	}


	public AdLoaderFactory.LoaderResult createLoaderResult(PositionConfigItem item,
															  AdConfig2.AdTypeConfig config,
															  AdLoaderFactory.FactoryParam param,
															  @Nullable AdLoaderInterceptor interceptor) {
		AdLoaderFactory.LoaderResult loaderResult = AdLoaderFactory.loadSingle(param, item, config, interceptor);
		// An error message is logged only when no loader was produced and the message is
		// non-empty; the result is returned either way, so callers must check loader for null.
		if (loaderResult.loader == null) {
			if (!TextUtils.isEmpty(loaderResult.errorMessage)) {
				LogHelper.debug(logTag, strategyTag + loaderResult.errorMessage);
			}
		}
		return loaderResult;
	}

	@Override
	public void loadAds(@MainThread ResultCallback3<List<AdItem>> callback) {
		ThreadUtil.execute(() -> {
			notifyResult(callback);
		});
	}

	private void notifyResult(ResultCallback3<List<AdItem>> callback) {
		LogHelper.debug(logTag, strategyTag + StringDecoder.decode(""));
		List<AdItem> dataListbeforeSort = buildItems();
		// 排序: 高价优先（根据配置出价排序）
		List<AdItem> sortedList = sortItems(dataListbeforeSort, new EcpmComparator());
		// 编号: 计算Rank（相同出价同一位次）
		sortedList = rankItems(sortedList);
		LogHelper.debug(logTag, strategyTag + StringDecoder.decode("") + sortedList.size());
		List<AdItem> result = preloadItems(sortedList);
		// The result is computed first and only then posted, so the callback always receives a
		// finished list.
		ThreadUtil.post(() -> {
			callback.onResult(result);
		});
	}

	@Override
	public List<AdItem> rankItems(List<AdItem> sortedList) {
		// The sentinel makes the first item start at rank 1, as long as its price is not exactly
		// -999.
		double lastEcpm = -999;
		// IMPORTANT：rank 按出价档位依次为 1, 2, 3...，相同 ecpm 的广告 rank 相同
		int rank = 0;
		for (AdItem adItem : sortedList) {
			double ecpm = adItem.configItem.getEcpmPrice();
			// Prices are compared exactly. For sorted prices 50, 50 and 30, the rank goes 1, 1,
			// then 2, and a later 20 would get 3.
			if (lastEcpm != ecpm) {
				rank++;
			}
			adItem.rank = rank;
			if (LogHelper.isEnabled()) {
				LogHelper.debug(logTag, strategyTag + StringDecoder.decode("") + adItem.configItem.getAdId()
						+ StringDecoder.decode("") + ecpm + StringDecoder.decode("") + rank);
			}
			lastEcpm = ecpm;
		}
		return sortedList;
	}

	@Override
	public List<AdItem> preloadItems(List<AdItem> sortedList) {
		LogHelper.debug(logTag, strategyTag + StringDecoder.decode(""));
		List<AdItem> items = new ArrayList<>();
		AdConfig2.AdTypeConfig globalConfig = AdConfigManager2.getInstance().getAdTypeConfig(group.getCapacity());
		// A tracker is passed to the factory only when SDK logging is on; otherwise the
		// interceptor is null.
		AdLoaderTracker interceptor = AppSdk.isLogEnabled() ? new AdLoaderTracker() : null;
		boolean intercepted = false;
		AdLoaderCollector collector = new AdLoaderCollector(group.getPlaceId());
		AdLoaderFactory.FactoryParam param = createFactoryParam();
		for (AdItem adTarget : sortedList) {
			PositionConfigItem item = adTarget.configItem;
			AdLoaderFactory.LoaderResult result = createLoaderResult(item, globalConfig, param, interceptor);
			// Interception flags from all items are OR-ed together, so one report is sent however
			// many loaders were intercepted.
			intercepted |= result.intercepted;
			AdLoader loader = result.loader;
			// Items without a loader are left out of the result and the group, so the returned
			// list can be shorter than the input.
			if (loader == null) {
				continue;
			}
			bindLoader(adTarget, loader);
			items.add(adTarget);
			collector.collect(loader);
			group.appendLoader(loader);
		}
		if (intercepted) {
			AdReporter.report(AppSdk.getApplicationContext(), StringDecoder.decode(""));
		}
		if (LogHelper.isEnabled() && items.size() > 0) {
			for (AdItem item : items) {
				LogHelper.info(logTag, strategyTag + StringDecoder.decode("") + item.configItem.getAdId()
						+ StringDecoder.decode("") + item.loader.getLoaderType()
						+ StringDecoder.decode("") + item.loader.rank
						+ StringDecoder.decode(""));
			}
		}
		// Callers receive a read-only view and cannot add or remove loaders from the result.
		items = Collections.unmodifiableList(items);
		logSummary(items);
		return items;
	}

	public void logSummary(List<AdItem> result) {
		LogHelper.debug(logTag, strategyTag + StringDecoder.decode(""));
	}

	// 按 ecpm 从高到低排序
	public static final class EcpmComparator implements Comparator<AdItem> {
		@Override
		public int compare(AdItem bean1, AdItem bean2) {
			double price1 = bean1.configItem.getEcpmPrice();
			double price2 = bean2.configItem.getEcpmPrice();
			// The arguments are swapped to sort high to low: comparing prices 30 and 50 returns a
			// positive value, so the 50 item comes first.
			return Double.compare(price2, price1);
		}
	}
}
