/*
 * Runs tasks either on the main thread through one shared Handler or on a two-thread background
 * pool, each with an optional delay. Main-thread posts and cancels go through the same Handler, so
 * cancelMain can remove only tasks that were posted through this class.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ThreadDispatcher {
    /**
     * Daemon threads, so pending pool work never keeps the JVM from exiting; both threads carry
     * the name ad-pool.
     */
    private static final ScheduledExecutorService pool = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "ad-pool");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static Handler mainHandler;

    private static synchronized Handler mainHandler() {
        // Rebuilt whenever the cached handler's looper is no longer the main looper; synchronized
        // so two first callers cannot each create a handler.
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static void runOnMain(Runnable task) {
        mainHandler().post(task);
    }

    public static void runOnMainDelayed(Runnable task, long delayMillis) {
        mainHandler().postDelayed(task, delayMillis);
    }

    /**
     * Removes every pending post of this same Runnable instance, so a caller must keep the
     * instance it posted in order to cancel it.
     */
    public static void cancelMain(Runnable task) {
        mainHandler().removeCallbacks(task);
    }

    public static void runPooledDelayed(Runnable task, long delayMillis) {
        pool.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
