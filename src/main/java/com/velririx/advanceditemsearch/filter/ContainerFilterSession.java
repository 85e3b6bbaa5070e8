/*
 * Holds the active filter criteria in static state shared across screens, with a delayed clear.
 * scheduleClear() arms a countdown, and tick() decrements it only while no container screen is
 * open. Reopening a container, or calling set() or clear(), cancels the countdown, so criteria
 * survive brief page switches.
 */
package com.velririx.advanceditemsearch.filter;

/** Keeps the selected filters alive while inventory pages are changing. */
public final class ContainerFilterSession {
    /**
     * Three closed-screen tick() calls pass before a scheduled clear runs.
     */
    private static final int PAGE_TRANSITION_GRACE_TICKS = 3;

    private static FilterCriteria criteria = FilterCriteria.EMPTY;
    /**
     * -1 means no clear is pending; a positive value counts the tick() calls left.
     */
    private static int clearCountdown = -1;

    private ContainerFilterSession() {
    }

    public static FilterCriteria get() {
        return criteria;
    }

    public static void set(FilterCriteria newCriteria) {
        criteria = newCriteria == null ? FilterCriteria.EMPTY : newCriteria;
        cancelScheduledClear();
    }

    public static void clear() {
        criteria = FilterCriteria.EMPTY;
        cancelScheduledClear();
    }

    public static void scheduleClear() {
        clearCountdown = PAGE_TRANSITION_GRACE_TICKS;
    }

    public static void cancelScheduledClear() {
        clearCountdown = -1;
    }

    public static void tick(boolean containerScreenOpen) {
        if (containerScreenOpen) {
            cancelScheduledClear();
            return;
        }
        if (clearCountdown > 0 && --clearCountdown == 0) {
            clear();
        }
    }
}
