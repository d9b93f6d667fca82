package app.security.hash.listener;

import app.security.hash.model.ReportInfo;

public interface StubHolder {
    void onReport(app.security.hash.model.StubHolder report, ReportInfo info);
}
