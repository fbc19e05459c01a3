package unnamed;

public interface DownloadListener {
    void onPercent(double percent);

    void onError(int error, String msg);
}
