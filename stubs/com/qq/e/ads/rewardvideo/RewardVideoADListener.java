/* Stand-in for the GDT (Tencent Youlianghui) ads SDK (com.qq.e), not served here: only the members the app calls.
 * A request is filled with a plain placeholder ad that says what it is; its price is the one the request configures
 * (the bid token the request carries, "price=<cents>"); without a position id there is no fill. No real ad is fetched. */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;
import java.util.Map;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward(Map<String, Object> map);

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
