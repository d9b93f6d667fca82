/*
 * Callback that receives a built report together with its report info.
 */
package app.security.hash.listener;

import app.security.hash.model.ReportInfo;

public interface ReportListener {
    void onReport(app.security.hash.model.Report report, ReportInfo info);
}
