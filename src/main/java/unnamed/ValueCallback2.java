package unnamed;

/**
 * 接收单个值的回调
 *
 * @param <T> 回调值的类型
 */
public interface ValueCallback2 <T> {
    /**
     * Receives each value exactly as passed; nothing here checks for null.
     */
    void onValue(T value);
}
