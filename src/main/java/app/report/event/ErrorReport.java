/*
 * Plain mutable holder for one error report: the throwable and thread, device, app and page
 * context, a numeric event code, and free-form extras.
 */
package app.report.event;

import java.util.Map;

/**
 * 异常错误报告数据
 */
public class ErrorReport {

    public int eventCode;
    public String className;
    public String message;
    public String pageName;
    public String appVersion;
    public String userId;
    public String activityName;
    public String deviceModel;
    public String osVersion;
    public Throwable throwable;
    public Thread thread;
    public String processName;
    public Map<String, String> extras;
}
