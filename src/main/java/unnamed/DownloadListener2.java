package unnamed;

/**
 * 下载监听接口
 * 用于接收下载过程中的各种事件回调
 */
public interface DownloadListener2 {

    /**
     * 下载进度更新
     *
     * @param downloadedBytes 已下载字节数
     */
    void onProgress(long downloadedBytes);

    /**
     * 分片回调
     *
     * @param chunk 分片信息
     * @param chunkIndex 分片索引
     * @param totalChunks 总分片数
     */
    void onChunk(DownloadInfo chunk, long chunkIndex, long totalChunks);

    /**
     * 警告回调
     *
     * @param e 异常信息
     */
    void onWarning(Exception e);

    /**
     * 错误回调
     *
     * @param e 异常信息
     */
    void onError(Exception e);

    /**
     * 是否重试
     *
     * @param e 异常信息
     * @return true 表示重试
     */
    boolean shouldRetry(Exception e);

    /**
     * 下载完成
     */
    void onComplete();
}
