/*
 * Callback with a single method that receives a path once a download finishes.
 */
package app.sdk;

public interface DownloadListener {
    void onDownloaded(String path);
}
