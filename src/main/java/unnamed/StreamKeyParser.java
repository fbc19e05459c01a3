/*
 * Wraps another manifest parser: it parses with that parser, then narrows the result to the given
 * stream keys through filter. A null or empty key list returns the parsed manifest as is, so
 * filtering happens only when keys were supplied.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.StreamKey;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class StreamKeyParser<T extends FilterableManifest<T>> implements ParsingLoader.Parser<T> {

    private final ParsingLoader.Parser<? extends T> parser;
    @Nullable
    private final List<StreamKey> streamKeys;

    public StreamKeyParser(ParsingLoader.Parser<? extends T> parser, @Nullable List<StreamKey> streamKeys) {
        this.parser = parser;
        this.streamKeys = streamKeys;
    }

    @Override
    public T parse(Uri uri, InputStream inputStream) throws IOException {
        T manifest = parser.parse(uri, inputStream);
        return streamKeys != null && !streamKeys.isEmpty() ? manifest.filter(streamKeys) : manifest;
    }

}
