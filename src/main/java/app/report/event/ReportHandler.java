package app.report.event;

import android.content.Context;

/**
 * 报告处理器
 */
public interface ReportHandler {
    /**
     * 异常上报后的回调
     */
    void handleReport(Context context, ErrorReport report);
}
