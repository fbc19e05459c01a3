/*
 * Read-only lookup of downloads, for worker threads: one record by id, possibly null, or a cursor
 * over the downloads in the given states.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.android.exoplayer2.offline.Download;

import java.io.IOException;

@WorkerThread
public interface DownloadIndex {

@Nullable
Download getDownload(String id) throws IOException;

DownloadCursor getDownloads(int... states) throws IOException;
}
