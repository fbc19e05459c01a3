/*
 * Holds the settings for one ad source inside an aggregated ad request, with getters and setters
 * generated by Lombok's @Data. copy() builds a new instance that holds the same object references
 * as the original, so every copy shares one AdRequestState and its fill counter.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Description : 请求聚合
 */
@Data
@Accessors
public class AdRequestConfig2 {

    private AdHolder adHolder;
    /**
     * 库内优先级
     */
    private int priority;

    private String adProductId;

    /**
     * 请求广告源广告id
     */
    private String adPositionId;

    @Nullable
    private AdListener listener;
    /**
     * 广告请求时的上下文
     */
    private Context context;

    /**
     * 请求广告源泛型
     */
    private AdRequestConfig adWorkerParams;

    /**
     * 竞价库位id
     */
    private String stgId;

    private int adPositionType;

    /**
     * 当前请求会话Id
     */
    private String sessionId;

    /**
     * 当前是否为智能云策略，否则为自定义策略 true:是 ，false :否
     */
    private boolean autoStrategy;

    private String autoStrategyId;

    /**
     * 当前策略类型
     */
    private int autoStrategyType;

    /**
     * 是否为竞价策略
     */
    private boolean bidStrategy;

    /**
     * 每个config总共需要填充的次数
     */
    private int configFillCount;

    /**
     * 依赖于某些公共属性
     */
    private AdRequestState commonParams;

    /**
     * 浅拷贝，不复制 autoStrategyType
     */
    public AdRequestConfig2 copy() {
        AdRequestConfig2 adRequestConfig = new AdRequestConfig2();
        adRequestConfig.adHolder = this.adHolder;
        adRequestConfig.priority = this.priority;
        adRequestConfig.adProductId = this.adProductId;
        // autoStrategyType is left out, so a copy keeps the int default of 0 for it.
        adRequestConfig.adPositionType = this.adPositionType;
        adRequestConfig.listener = this.listener;
        adRequestConfig.context = this.context;
        adRequestConfig.adWorkerParams = this.adWorkerParams;
        adRequestConfig.adPositionId = this.adPositionId;
        adRequestConfig.stgId = this.stgId;
        adRequestConfig.sessionId = this.sessionId;
        adRequestConfig.autoStrategy = this.autoStrategy;
        adRequestConfig.autoStrategyId = this.autoStrategyId;
        adRequestConfig.bidStrategy = this.bidStrategy;
        adRequestConfig.configFillCount = this.configFillCount;
        // The same AdRequestState object is shared rather than cloned, so fills counted through
        // any copy show up in all of them.
        adRequestConfig.commonParams = this.commonParams;

        return adRequestConfig;
    }

    @Data
    public static class AdRequestState {
        /**
         * volatile lets other threads read the latest count without taking the lock.
         */
        private volatile int fillCount = 0;
        private int callSuccessPriority;
        private AdRequest request;

        /**
         * Because this method exists, Lombok does not generate a public setter, so outside code
         * can only raise the count through incrementFillCount.
         */
        private void setFillCount(int fillCount) {
            this.fillCount = fillCount;
        }

        /**
         * 配置耗时记录
         */
        private long timeCost;


        /**
         * synchronized because ++ reads and then writes the field, which volatile alone does not
         * make atomic, so two concurrent fills could otherwise lose one count.
         */
        public synchronized void incrementFillCount() {
            fillCount++;
        }
    }
}
