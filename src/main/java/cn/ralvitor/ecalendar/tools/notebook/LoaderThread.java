/*
 * Background worker that takes NoteBookLoadTasks from a blocking queue one at a time and executes
 * them against the loader, until it takes a StopLoaderTask. Stopping works by enqueuing that task,
 * so any task queued before it still runs first.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Process;

import cn.ralvitor.ecalendar.manager.AppUtils;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 可取消的记事本加载线程
 *
 */
class LoaderThread extends Thread {

    /**
     * 从NoteBookLoader传进来的任务队列
     */
    LinkedBlockingQueue<NoteBookLoadTask> taskQueue;

    /**
     * 加载器
     */
    NoteBookLoader loader;

    /**
     * 使用任务队列初始化加载线程
     * 
     * @param q
     */
    public LoaderThread(LinkedBlockingQueue<NoteBookLoadTask> q, NoteBookLoader loader) {
        this.taskQueue = q;
        this.loader = loader;
    }

    /**
     * 请求停止线程。这种方式之下不会真的停掉线程，只不过是在队列中塞一个特殊的任务。
     */
    public void requestStop() {
        try {
            AppUtils.log("往队列塞消息····结束线程消息··········");
            // put() on an unbounded LinkedBlockingQueue does not block. A null queue produces a
            // NullPointerException, which is caught and printed.
            taskQueue.put(new StopLoaderTask());
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // Lowers the thread priority so database loading competes less with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        AppUtils.log("DataLoader working...");

        while (true) {
            try {
                // take() blocks until a task arrives. An interrupt is only printed and the loop
                // continues, so interrupting the thread does not end it.
                NoteBookLoadTask task = taskQueue.take();
                if(task instanceof LoadNotesTask) {
                    AppUtils.log("取消息，LoadUGC");
                }
                // The stop marker is checked before execute, so its empty execute method is never
                // called here.
                if(task instanceof StopLoaderTask) {
                    break;
                }

                task.execute(loader);
            } catch (InterruptedException x) {
                x.printStackTrace();
            }
        }

        AppUtils.log("DataLoader stop working");
    }
}
