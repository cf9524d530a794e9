package com.mirolia.utils.timer.schedule;

import com.mirolia.utils.timer.trigger.SimpleTrigger;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs each trigger's job at its time on one background timer thread. Triggers are known by
 * name: a new one replaces a pending one of the same name.
 */
public class ScheduledManager {
    private static ScheduledManager instance = null;
    private final Timer timer = new Timer("ScheduledManager", true);
    private final Map<String, TimerTask> pending = new HashMap<String, TimerTask>();

    public static synchronized ScheduledManager getInstance() {
        if (instance == null) {
            instance = new ScheduledManager();
        }
        return instance;
    }

    public synchronized void schedule(final SimpleTrigger trigger) {
        cancel(trigger.getName());
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                trigger.getJob().execute(trigger);
            }
        };
        pending.put(trigger.getName(), task);
        timer.schedule(task, trigger.getFireTime());
    }

    public synchronized void cancel(String name) {
        TimerTask task = pending.remove(name);
        if (task != null) {
            task.cancel();
        }
    }
}
