/*
 * Saves a download model and reports a status for a given path and file size.
 */
package unnamed;

import com.liulishuo.filedownloader.model.FileDownloadModel;

public interface DownloadStore {
boolean save(FileDownloadModel model);
int getStatus(String path, int fileSize);
}
