package app.sdk;

public interface DownloadWorker {
    void onDownloaded(String path);
}
