/*
 * Queues downloads through the system DownloadManager and saves them under the app's external
 * files download directory. getInstance keeps one shared Downloader and refreshes its context on
 * every call, so enqueue always uses the most recently supplied context. Callers build a Request
 * with a URL, set its title and file name, and pass it to enqueue, which returns the id the
 * download service assigns.
 */
package sdk.kit.core.support.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/** Downloads files through the system download service into the app's own download folder. */
public final class Downloader {
    private static Downloader instance;
    private Context context;

    /**
     * Download description: the URL is fixed at construction, while title and file name are set
     * afterwards and passed straight to the system request.
     */
    public static final class Request {
        final String url;
        String title;
        String fileName;

        public Request(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }

    public static synchronized Downloader getInstance(Context context) {
        if (instance == null) instance = new Downloader();
        // The application context is stored instead of the caller's, so the singleton does not
        // keep a passed activity alive. Each call replaces the context held from the previous one.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Queues the download; answers the download service's id. */
    public long enqueue(Request request) {
        DownloadManager.Request r = new DownloadManager.Request(Uri.parse(request.url));
        r.setTitle(request.title);
        // The notification shows while the download runs and stays after it completes.
        r.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves into the Environment.DIRECTORY_DOWNLOADS subfolder of the app's external files
        // area under the given file name.
        r.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, request.fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned id is the handle the DownloadManager uses for that download.
        return manager.enqueue(r);
    }
}
