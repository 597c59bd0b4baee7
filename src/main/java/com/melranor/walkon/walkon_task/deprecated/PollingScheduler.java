/*
 * Keeps named tasks, each pairing a ReturnRunnable with an interval and a preference key that
 * stores the elapsed-realtime of its last successful run. Adding a name already listed only
 * updates that task's interval. Removing a task leaves it in the list but marks it in a completed
 * set, which getSize subtracts and shouldBerunTasks skips.
 */
package com.melranor.walkon.walkon_task.deprecated;

import android.os.SystemClock;

import com.melranor.walkon.v2.utils.PrefManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PollingScheduler {

    public interface ReturnRunnable {
        boolean run();
    }

    public static class PollingTask {
        private String mName;
        private ReturnRunnable mRunnable;
        private long mIntervalMs;
        private String mLastTimePrefKey;

        private PollingTask(String name, ReturnRunnable runnable, long intervalMs, String lastTimePrefKey) {
            mName = name;
            mRunnable = runnable;
            mIntervalMs = intervalMs;
            mLastTimePrefKey = lastTimePrefKey;
        }

        public static String getName(PollingTask task) {
            return task.mName;
        }

        public static void setIntervalMs(PollingTask task, long intervalMs) {
            task.mIntervalMs = intervalMs;
        }

        public static void runTask(PollingTask task) {
            task.run();
        }

        public static void runIfReadyTask(PollingTask task) {
            task.runIfReady();
        }

        // A stored time later than now (e.g. after a reboot) also counts as elapsed.
        private boolean intervalElapsed() {
            long now = SystemClock.elapsedRealtime();
            long olderExpiryTime = PrefManager.getInstance().getLong(mLastTimePrefKey);
            long dayElapsed = now - olderExpiryTime;
            return olderExpiryTime == 0 || (dayElapsed < 0 || dayElapsed > mIntervalMs);
        }

        private void run() {
            // Only a true result records the time, so a task that reports failure stays due on the
            // next check.
            if (mRunnable.run()) {
                PrefManager.getInstance().putLong(mLastTimePrefKey, SystemClock.elapsedRealtime());
            }
        }

        private void runIfReady() {
            if (intervalElapsed()) {
                run();
            }
        }
    }

    public PollingScheduler() {
    }

    public void addTask(String name, PollingScheduler.ReturnRunnable runnable, long intervalMs, String lastTimePrefKey) {
        addTask(name, runnable, intervalMs, lastTimePrefKey, false);
    }

    public int getSize() {
        // The set ignores duplicates, so removing the same name twice subtracts it once.
        return mTasks.size() - mCompletedTasks.size();
    }

    public void removeTask(String name) {
        synchronized (mTasks) {
            for (int i=0; i< mTasks.size(); i++) {
                if (PollingTask.getName(mTasks.get(i)).equals(name)) {
                    // The first task with a matching name is marked, and an unknown name changes
                    // nothing.
                    mCompletedTasks.add(mTasks.get(i));
                    break;
                }
            }
        }
    }

    public void shouldBerunTasks() {
        // Every unmarked task runs here, whatever its interval, because this path calls run rather
        // than runIfReady.
        for (PollingTask t: mTasks) {
            if (!mCompletedTasks.contains(t)) PollingTask.runTask(t);
        }
    }

    private void addTask(String name, ReturnRunnable runnable, long intervalMs, String lastTimePrefKey, boolean runIfReady) {
        PollingTask task = null;
        for (PollingTask t: mTasks) {
            if(PollingTask.getName(t).equals(name)) {
                task = t;
                // The existing task keeps its first runnable and key, and stays marked if it was
                // removed.
                PollingTask.setIntervalMs(task, intervalMs);
                break;
            }
        }
        if (task == null) {
            task = new PollingTask(name, runnable, intervalMs, lastTimePrefKey);
            mTasks.add(task);
        }

        // The public addTask passes false, so adding never runs a task.
        if (runIfReady) PollingTask.runIfReadyTask(task);
    }

    private final ArrayList<PollingTask> mTasks = new ArrayList<>();
    private final Set<PollingTask> mCompletedTasks = new HashSet<>();

}
