package com.talratra.guang.adcore.ad.data;

import java.util.ArrayList;
import java.util.List;

/** The configuration of one ad position: its type and the sources (network code ids) that may fill it. */
public class PositionConfigBean {
    private String adPositionId;
    private int adPositionType;
    private List<PositionConfigItem> adConfig = new ArrayList<>();

    public String getAdPositionId() {
        return adPositionId;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public List<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    /** One source of a position: the network, its code id, the kind of ad, its price and order. */
    public static class PositionConfigItem {
        private String adPlatform;
        private String adId;
        private String adType;
        private double ecpm;
        private int priorityS;
        private boolean bidding;
        private boolean useIcon;
        private int maxShowCount;

        public String getAdPlatform() {
            return adPlatform;
        }

        public String getAdId() {
            return adId;
        }

        public String getAdType() {
            return adType;
        }

        /** The configured price in cents. */
        public double getEcpm() {
            return ecpm;
        }

        /** Order of the waterfall: lower goes first; items of one priority load together. */
        public int getPriorityS() {
            return priorityS;
        }

        public boolean isBidding() {
            return bidding;
        }

        public boolean isUseIcon() {
            return useIcon;
        }

        public int getMaxShowCount() {
            return maxShowCount;
        }
    }
}
