/*
 * A named trigger; ScheduledManager keys pending tasks by this name.
 */
package com.mirolia.utils.timer.trigger;

public interface Trigger {
    String getName();
}
