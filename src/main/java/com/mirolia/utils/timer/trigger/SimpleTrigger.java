/*
 * Holds a name, a fire time and a job; ScheduledManager runs the job at fireTime and replaces any
 * pending trigger with the same name.
 */
package com.mirolia.utils.timer.trigger;

import com.mirolia.utils.timer.schedule.Job;

import java.util.Date;

/**
 * Fires its job once, at the given time.
 */
public class SimpleTrigger implements Trigger {
    private final String name;
    private final Date fireTime;
    private final Job job;

    public SimpleTrigger(String name, Date fireTime, Job job) {
        this.name = name;
        this.fireTime = fireTime;
        this.job = job;
    }

    @Override
    public String getName() {
        return name;
    }

    public Date getFireTime() {
        return fireTime;
    }

    public Job getJob() {
        return job;
    }
}
