/*
 * Plain data holder for automatic bid strategy settings, nested three levels deep: each ad
 * position config holds bid strategies, and each bid strategy holds rules. Lombok @Data generates
 * accessors, equals, hashCode and toString at every level.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 自动策略配置相关类
 */
@Data
public class AutoStrategyConfig {
    private ArrayList<AdPositionConfig> autoStrategies;

    private ArrayList<AdPositionConfig> autoV2Strategies;

    public static final int STRATEGY_LEVEL_HIGH = 5;
    public static final int STRATEGY_LEVEL_LOW = 2;

    @Data
    public static final class AdPositionConfig{
        /**
         * The list of bid strategy tables that belongs to this ad position.
         */
        private ArrayList<BidStrategy> adAutoStrategyTables;
        private String autoStrategyId;
        private int adPositionType;
        private String url;
    }

    @Data
    public static final class BidStrategy{
        private int abscissa;
        private int bidPriceHigh;
        private int bidPriceLow;
        private ArrayList<AutoStrategyRule> autoStrategyDetails;

        /**
         * 适用于当前bidStrategy的ad Platform的名字
         */
        private List<String> adPlatforms;
    }

    @Data
    public static class AutoStrategyRule{
        /**
         * The high and low ecpm gap bounds and the probability are plain primitives, with no range
         * or order checks in this class.
         */
        private int ecpmGapHigh;
        private int ecpmGapLow;
        private double probability;
        /**
         * 纵坐标
         */
        private int ordinate;
    }
}
