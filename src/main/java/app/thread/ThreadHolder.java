/*
 * Supplies two long-lived background HandlerThreads, each exposed as a Looper and Handler and
 * created lazily on first use. getMainLooper and getMainHandler return a separate thread named
 * Telescope_Main_Thread, not the application's main looper.
 */
package app.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadHolder {

    /**
     * 获取后台上报线程的Looper
     */
    public static Looper getReportLooper() {
        return ReportThreadHolder.looper;
    }

    /**
     * 获取后台上报线程的Handler
     */
    public static Handler getReportHandler() {
        return ReportThreadHolder.handler;
    }

    /**
     * 获取主线程的Looper
     */
    public static Looper getMainLooper() {
        return MainThreadHolder.looper;
    }

    /**
     * 获取主线程的Handler
     */
    public static Handler getMainHandler() {
        return MainThreadHolder.handler;
    }

    /**
     * 后台上报线程的holder
     */
    private static class ReportThreadHolder {
        public static Looper looper = null;
        public static Handler handler = null;

        static {
            // The JVM runs this static block once, on first access to a field, and
            // class-initialization locking gives concurrent callers the same thread.
            HandlerThread mThread = new HandlerThread("Telescope_Report_Thread");
            mThread.start();
            // getLooper blocks until the started thread has prepared its looper, so the Handler is
            // built on a ready looper.
            looper = mThread.getLooper();
            handler = new Handler(looper);
        }
    }

    /**
     * 主线程的holder
     */
    private static class MainThreadHolder {
        public static Looper looper = null;
        public static Handler handler = null;

        static {
            HandlerThread mThread = new HandlerThread("Telescope_Main_Thread");
            mThread.start();
            looper = mThread.getLooper();
            handler = new Handler(looper);
        }
    }
}
