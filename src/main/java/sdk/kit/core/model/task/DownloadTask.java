/*
 * Plain data holder for a download's link, label and integer state fields, with no behavior of its
 * own.
 */
package sdk.kit.core.model.task;

/** A download task: its link, label and state. */
public class DownloadTask {
    public int title;
    public int progress;
    public int errorState;
    public int flags;
    public String label;
    public String url;
}
