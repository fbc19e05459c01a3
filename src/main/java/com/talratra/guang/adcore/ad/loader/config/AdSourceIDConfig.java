package com.talratra.guang.adcore.ad.loader.config;

/** One network's ids as the ad server sends them (keyed by [platform]), and the bidding kind it uses. */
public class AdSourceIDConfig {
    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;
    public int bidType;

    @Override
    public String toString() {
        return platform + ":" + appId;
    }
}
