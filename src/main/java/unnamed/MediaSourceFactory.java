package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 创建{@link ReusableExtractor extractor}的工厂。
 */
public interface MediaSourceFactory {

    MediaSourceFactory DEFAULT = new DefaultMediaSourceFactory();

    /**
     * @param uri MediaItem uri.
     * @param format The first {@link DrmRequest}.
     * @param drmRequests Other {@link DrmRequest DrmRequests}, may be null.
     * @param timestampAdjuster Timestamp adjuster.
     * @param responseHeaders Response headers.
     * @param input 输入
     * @param sessionIdHolder Holder for Session ID.
     * @return 创建的{@link ReusableExtractor extractor}。
     * @throws IOException 如果创建失败。
     */
    ReusableExtractor createSource(
            Uri uri,
            DrmRequest format,
            @Nullable List<DrmRequest> drmRequests,
            TimestampAdjuster timestampAdjuster,
            Map<String, List<String>> responseHeaders,
            ExtractorInput input,
            SessionIdHolder sessionIdHolder)
            throws IOException;

}
