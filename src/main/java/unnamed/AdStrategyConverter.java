/*
 * Turns a protobuf auto-strategy response into an AutoStrategyConfig with its AdPositionConfig,
 * BidStrategy and AutoStrategyRule objects, and writes a config back as a short summary string.
 * parseResponse fills the first and V2 strategy lists. Each strategy copies its id and position
 * type and converts its tables through parseTables, which converts each table's details through
 * parseDetails. serialize reads the same two lists back and writes a label, a combined count and a
 * list of strategy ids.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto.AdAutoStrategy;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto.AdAutoStrategyDetail;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto.AdAutoStrategyResponse;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto.AdAutoStrategyTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位策略等ProtoBuf 实体类转换工具类
 * 将 ProtoBuf构建 -》 普通结构体 构建
 */
public class AdStrategyConverter {

    //广告位策略序列化 AutoStrategyConfig -> 字符串
    public static String serialize(AutoStrategyConfig autoStrategyConfig) {
        ArrayList<AdPositionConfig> strategies = autoStrategyConfig.getAutoStrategies();
        ArrayList<AdPositionConfig> strategiesV2 = autoStrategyConfig.getAutoV2Strategies();
        StringBuilder sb = new StringBuilder();
        String adStress = "";
        List<AdPositionConfig> adPositionConfigList = new ArrayList<>();
        // A null list counts as zero. With at least one first-list strategy, that list's label is
        // chosen and its items are queued for the id section.
        int strategyCount = strategies != null ? strategies.size() : 0;
        if (strategyCount > 0) {
            adStress = StringDecoder.decode("");
            adPositionConfigList.addAll(strategies);
        }
        // The count sums both list sizes whichever ids are written, e.g. 2 first and 3 V2
        // strategies give 5.
        int count = strategyCount + (strategiesV2 != null ? strategiesV2.size() : 0);
        // V2 items join the id section only when the label is still empty at this point, so which
        // ids appear depends on the label set in the branch above.
        if (TextUtils.isEmpty(adStress)) {
            adStress = StringDecoder.decode("");
            if (strategiesV2 != null) {
                adPositionConfigList.addAll(strategiesV2);
            }
        }
        sb.append(adStress).append(StringDecoder.decode(""))
                .append(count).append(StringDecoder.decode(""));
        // With a count of 0 nothing more is appended, so the result is just the label and the
        // count.
        if (count > 0) {
            sb.append(StringDecoder.decode(""));
            for (AdPositionConfig item : adPositionConfigList) {
                sb.append(item.getAutoStrategyId())
                        .append(StringDecoder.decode(""));
            }
            sb.append(StringDecoder.decode(""));
        }
        return sb.toString();
    }

    //PB 数据结构转换 为内部结构
    public static AutoStrategyConfig parseResponse(AdAutoStrategyResponse autoStrategyResponse) {
        // Each list in the result is set only when the matching response list is non-null, so a
        // null source leaves that field unset rather than empty.
        AutoStrategyConfig autoStrategyConfig = new AutoStrategyConfig();
        {
            List<AdAutoStrategy> autoStrategies = autoStrategyResponse.getAutoStrategiesList();
            if (autoStrategies != null) {
                ArrayList<AdPositionConfig> autoPositionStrategies = new ArrayList<>();
                autoStrategyConfig.setAutoStrategies(autoPositionStrategies);
                for (AdAutoStrategy autoStrategy : autoStrategies) {
                    // This does the same field copying as parseStrategy, done inline, so a mapping
                    // change must be made in both places.
                    AdPositionConfig autoStrategyConfig1 = new AdPositionConfig();
                    autoStrategyConfig1.setAutoStrategyId(autoStrategy.getAutoStrategyId());
                    autoStrategyConfig1.setAdPositionType(autoStrategy.getAdPositionType());
                    autoStrategyConfig1.setAdAutoStrategyTables(parseTables(autoStrategy.getAdAutoStrategyTablesList()));
                    autoPositionStrategies.add(autoStrategyConfig1);
                }
            }
        }
        {
            List<AdAutoStrategy> autoStrategies = autoStrategyResponse.getAutoV2StrategiesList();
            if (autoStrategies != null) {
                ArrayList<AdPositionConfig> autoPositionStrategies = new ArrayList<>();
                autoStrategyConfig.setAutoV2Strategies(autoPositionStrategies);
                for (AdAutoStrategy autoStrategy : autoStrategies) {
                    AdPositionConfig autoStrategyConfig1 = parseStrategy(autoStrategy);
                    autoPositionStrategies.add(autoStrategyConfig1);
                }
            }
        }
        return autoStrategyConfig;
    }

    //PB 单个策略结构转换
    public static AdPositionConfig parseStrategy(AdAutoStrategy autoStrategy) {
        AdPositionConfig autoStrategyConfig1 = new AdPositionConfig();
        autoStrategyConfig1.setAutoStrategyId(autoStrategy.getAutoStrategyId());
        autoStrategyConfig1.setAdPositionType(autoStrategy.getAdPositionType());
        autoStrategyConfig1.setAdAutoStrategyTables(parseTables(autoStrategy.getAdAutoStrategyTablesList()));
        return autoStrategyConfig1;
    }


    /**
     * 将 PB 数据结构（List<AdAutoStrategyDetail>）转换为 Java 内部结构（ArrayList<AutoStrategyRule>）
     */
    private static ArrayList<AutoStrategyRule> parseDetails(List<AdAutoStrategyDetail> adAutoStrategyDetails) {
        // Returns null, not an empty list, for a null or empty input, so a table with no details
        // ends up with a null rule list.
        ArrayList<AutoStrategyRule> ret = null;
        if (adAutoStrategyDetails != null && adAutoStrategyDetails.size() > 0) {
            ret = new ArrayList<>();
            for (AdAutoStrategyDetail item : adAutoStrategyDetails) {
                AutoStrategyRule autoStrategyRule = new AutoStrategyRule();
                // The ECPM gaps are narrowed to int by cast, while ordinate and probability are
                // copied unchanged.
                autoStrategyRule.setEcpmGapHigh((int) item.getEcpmGapHigh());
                autoStrategyRule.setEcpmGapLow((int) item.getEcpmGapLow());
                autoStrategyRule.setOrdinate(item.getOrdinate());
                autoStrategyRule.setProbability(item.getProbability());
                ret.add(autoStrategyRule);
            }
        }
        return ret;
    }

    /**
     * 将 PB 数据结构（List<AdAutoStrategyTable>）转换为 Java 内部结构（ArrayList<BidStrategy>）
     */
    private static ArrayList<BidStrategy> parseTables(List<AdAutoStrategyTable> adAutoStrategyTables) {
        // Returns null for a null or empty table list, so a strategy without tables carries null
        // tables, which readers of the config must allow for.
        ArrayList<BidStrategy> ret = null;
        if (adAutoStrategyTables != null && adAutoStrategyTables.size() > 0) {
            ret = new ArrayList<>();
            for (AdAutoStrategyTable item : adAutoStrategyTables) {
                BidStrategy bidStrategy = new BidStrategy();
                bidStrategy.setAbscissa(item.getAbscissa());
                // Bid prices are narrowed to int by cast, and the platform list is taken as the
                // source returns it.
                bidStrategy.setBidPriceHigh((int) item.getBidPriceHigh());
                bidStrategy.setBidPriceLow((int) item.getBidPriceLow());
                bidStrategy.setAutoStrategyDetails(parseDetails(item.getAutoStrategyDetailsList()));
                bidStrategy.setAdPlatforms(item.getAdPlatformsList_2());
                ret.add(bidStrategy);
            }
        }
        return ret;
    }

}
