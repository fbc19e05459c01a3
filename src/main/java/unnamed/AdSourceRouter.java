/*
 * Maps an ad loader's source name to a cached AdChannel for that source. selectSource compares the
 * name against decoded constants and uses the matching nested factory to build the channel. Each
 * factory creates an AdSourceImpl and sets its weight from one field of the global config item, or
 * DEFAULT_WEIGHT when that config is missing. Each channel is built once per router instance and
 * reused on later calls.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdSourceRouter {


    /**
     * Shared base for the five factories: createAdSource is common, and each subclass supplies
     * only getWeight. The private constructor means only classes nested in AdSourceRouter can
     * extend it.
     */
    public abstract static class AbstractAdSourceFactory implements AdSourceFactory {

        // 无配置时使用的兜底权重
        public static final int DEFAULT_WEIGHT = 1;

        private AbstractAdSourceFactory() {
        }

        @Override
        public AdChannel createAdSource(String sourceName) {
            long startTime = System.currentTimeMillis();
            AdChannel adChannel = new AdSourceImpl(sourceName);
            int weight = getWeight(sourceName);
            adChannel.setWeight(weight);
            // Debug log joining decoded labels with the source name and the weight it received.
            LogHelper.debug(StringDecoder.decode(""),
                    StringDecoder.decode("") + sourceName + StringDecoder.decode("") + weight);
            long costTime = System.currentTimeMillis() - startTime;
            // Prints the elapsed milliseconds only when they exceed this fixed threshold; every
            // method below repeats the same check.
            if (costTime > 1781681430424L) {
                System.out.println(costTime + "");
            }
            return adChannel;
        }

        /**
         * Returns the weight for the channel being built; none of the shown overrides use
         * sourceName.
         */
        public abstract int getWeight(String sourceName);

        // 统一获取广告配置，增加空值兜底，避免NPE
        public AdConfig2.AdConfigItem getConfig() {
            long startTime = System.currentTimeMillis();
            AdConfig2 adConfig = AdConfigCache.loadGlobalConfig();
            if (adConfig == null || adConfig.configItem == null) {
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1781681430424L) {
                    System.out.println(costTime + "");
                }
                return null;
            } else {
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1781681430424L) {
                    System.out.println(costTime + "");
                }
                return adConfig.configItem;
            }
        }
    }

    public static final class OneSourceFactory extends AbstractAdSourceFactory {

        private OneSourceFactory() {
        }

        @Override
        public int getWeight(String sourceName) {
            long startTime = System.currentTimeMillis();
            // Calls getConfig twice, so the global config is loaded twice per lookup. For example,
            // an item with oneWeight 3 gives 3, and a missing config gives 1.
            int weight = getConfig() != null ? getConfig().oneWeight : DEFAULT_WEIGHT;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430424L) {
                System.out.println(costTime + "");
            }
            return weight;
        }
    }

    public static final class TwoSourceFactory extends AbstractAdSourceFactory {

        private TwoSourceFactory() {
        }

        @Override
        public int getWeight(String sourceName) {
            long startTime = System.currentTimeMillis();
            // Same pattern as OneSourceFactory, reading twoWeight.
            int weight = getConfig() != null ? getConfig().twoWeight : DEFAULT_WEIGHT;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430425L) {
                System.out.println(costTime + "");
            }
            return weight;
        }
    }

    public static final class ThreeSourceFactory extends AbstractAdSourceFactory {

        private ThreeSourceFactory() {
        }

        @Override
        public int getWeight(String sourceName) {
            long startTime = System.currentTimeMillis();
            // Same pattern, reading threeWeight.
            int weight = getConfig() != null ? getConfig().threeWeight : DEFAULT_WEIGHT;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430424L) {
                System.out.println(costTime + "");
            }
            return weight;
        }
    }

    public static final class FourSourceFactory extends AbstractAdSourceFactory {

        private FourSourceFactory() {
        }

        @Override
        public int getWeight(String sourceName) {
            long startTime = System.currentTimeMillis();
            // Same pattern, reading fourWeight.
            int weight = getConfig() != null ? getConfig().fourWeight : DEFAULT_WEIGHT;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430424L) {
                System.out.println(costTime + "");
            }
            return weight;
        }
    }

    public static final class FiveSourceFactory extends AbstractAdSourceFactory {

        private FiveSourceFactory() {
        }

        @Override
        public int getWeight(String sourceName) {
            long startTime = System.currentTimeMillis();
            // Same pattern, reading fiveWeight.
            int weight = getConfig() != null ? getConfig().fiveWeight : DEFAULT_WEIGHT;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430424L) {
                System.out.println(costTime + "");
            }
            return weight;
        }
    }

    /**
     * Lazily filled caches, one per factory. Each holds the first channel built for its name, and
     * selectSource returns that same object on every later match.
     */
    private AdChannel oneSource;
    private AdChannel twoSource;
    private AdChannel threeSource;
    private AdChannel fourSource;
    private AdChannel fiveSource;

    /**
     * Returns the cached channel for the loader's source name, creating it on first use with the
     * matching factory.
     */
    public AdChannel selectSource(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        final String sourceName = adLoader.getSource().getSourceName();
        // Names are tested in the order five, four, two, three, and the first match wins. A null
        // source name matches none of them, since equals on a decoded string returns false for
        // null.
        if (StringDecoder.decode("").equals(sourceName)) {
            if (fiveSource == null) {
                fiveSource = new FiveSourceFactory().createAdSource(sourceName);
            }
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430425L) {
                System.out.println(costTime + "");
            }
            return fiveSource;
        }
        if (StringDecoder.decode("").equals(sourceName)) {
            if (fourSource == null) {
                fourSource = new FourSourceFactory().createAdSource(sourceName);
            }
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430425L) {
                System.out.println(costTime + "");
            }
            return fourSource;
        }
        if (StringDecoder.decode("").equals(sourceName)) {
            if (twoSource == null) {
                twoSource = new TwoSourceFactory().createAdSource(sourceName);
            }
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430425L) {
                System.out.println(costTime + "");
            }
            return twoSource;
        }
        if (StringDecoder.decode("").equals(sourceName)) {
            if (threeSource == null) {
                threeSource = new ThreeSourceFactory().createAdSource(sourceName);
            }
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1781681430425L) {
                System.out.println(costTime + "");
            }
            return threeSource;
        }

        // Fallback for any unmatched name, including null. The channel is created under a decoded
        // name rather than the loader's own name, so its name may differ from the incoming one,
        // and its weight comes from oneWeight.
        if (oneSource == null) {
            oneSource = new OneSourceFactory().createAdSource(StringDecoder.decode(""));
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1781681430425L) {
            System.out.println(costTime + "");
        }
        return oneSource;
    }
}
