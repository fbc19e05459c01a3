package unnamed;

import java.util.List;

/**
 * The ad stack's global configuration as the ad server sends it (read with fastjson and cached by AdConfigCache):
 * the switches, the per-ad-type settings, the strategy, the scenes each position type is barred from and the
 * networks' sources. The stack's older names for it, ConfigResult and AdGlobalConfig, are this class.
 */
public class AdConfig2 {
    public GlobalConfigBean globalConfig;
    public List<AdTypeConfig> adTypeConfigs;
    public AdStrategy adStrategy;
    public List<PositionScene> positionScenes;
    public SourceConfig sourceConfig;
    public AdConfigItem configItem;
    public List<String> labels;
    public List<String> allowedPositions;
    public Integer sampleRate;
    public String floorRate;
    public String showRate;
    public String adSourceIdJson;
    public String sourceTag;
    public int maxRetries;
    public String configVersion;
    public String configUrl;

    /** The switches and network lists. */
    public static class GlobalConfigBean {
        public List<String> allowedSourceList;
        public List<String> allowedSources;
        public boolean biddingEnabled;
        public boolean fallbackEnabled;
        public boolean featureEnabled;
        public boolean forceRefresh;
        public boolean preloadEnabled;
        public Double defaultPrice;
        public int reportType;
        public int reportSource;
        public int reportPosition;
        public int reportCount;
    }

    /** The settings of one ad position type: how long a loaded ad stays usable and how long a load is waited for. */
    public static class AdTypeConfig {
        public int adType;
        public int expireTime;
        public int defaultWaitTime;

        /** The settings of a type the configuration does not name: none set. */
        public static AdTypeConfig getDefault() {
            return new AdTypeConfig();
        }
    }

    /** The pool strategy: the price below which a shown ad does not refresh the pools. */
    public static class AdStrategy {
        public double floorPrice;
    }

    /** The scenes in which ads of a position type are not shown. */
    public static class PositionScene {
        public int adPositionType;
        public List<String> sceneIds;
    }

    public static class SourceConfig {
        public List<SourceItem> sourceItems;
    }

    /** One network source: the position types it serves and whether it may bid. */
    public static class SourceItem {
        public String sourceType;
        public List<Integer> positionTypes;
        public boolean bidAllowed;
    }

    /** The weighted-channel item of the dispatcher design. */
    public static class AdConfigItem {
    }
}
