/*
 * Lazily builds one process-wide executor with a single worker thread named "TD.TaskExecuteThread"
 * and hands tasks to it, so tasks run off the caller's thread, one at a time, in the order they
 * were submitted. Callers get the instance through a() and then queue work with a(Runnable).
 */
package cn.thinkingdata.analytics.h;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class a_2 {

    private static a_2 b;

    /**
     * Synchronized so two threads that both see null cannot each build a pool and end up with two
     * workers.
     */
    public static synchronized a_2 a() {
        try {
            if (b == null) {
                b = new a_2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    private final ExecutorService a;

    private a_2() {
        LinkedBlockingQueue<Runnable> workerQueue = new LinkedBlockingQueue<>();
        // Core and maximum size are both 1 and the queue is unbounded, so tasks are never rejected
        // for lack of room; they wait in FIFO order behind the running one.
        a = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "TD.TaskExecuteThread");
                    }
                });
    }

    public void a(Runnable task) {
        try {
            // Any exception from execute, such as a null task or rejection after shutdown, is
            // printed and dropped, so the caller never learns the task did not run.
            a.execute(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
