/*
 * Opens an MMKV instance through KvStore and times the call. It prints the elapsed milliseconds
 * only when they exceed a fixed threshold, then returns the instance unchanged.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public class MmkvFactory {
    public static MMKV getMMKV(String mmapID) {
        long begin = System.currentTimeMillis();
        MMKV kv = KvStore.getMmkv(mmapID);
        long elapsed = System.currentTimeMillis() - begin;
        if (elapsed > 1781681430465L) {
            System.out.println(elapsed + "ms)");
        }
        return kv;
    }
}
