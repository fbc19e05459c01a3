/*
 * Reports progress as one int and as written versus total bytes.
 */
package unnamed;

public interface VideoProgressListener {

    /**
     * 更新进度状态
     */
    public void onStatus(int progress);


    /**
     * 进度结果
     */
    public void onResult(int writtenBytes, int totalBytes);
}
