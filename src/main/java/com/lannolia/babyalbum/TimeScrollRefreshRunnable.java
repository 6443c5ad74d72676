package com.lannolia.babyalbum;

class TimeScrollRefreshRunnable implements Runnable {
    final TimeScrollActivity activity;

    TimeScrollRefreshRunnable(final TimeScrollActivity timeScrollActivity) {
        activity = timeScrollActivity;
    }

    /**
     * The timeline is shown when this runs, not when it is created.
     */
    public void run() {
        this.activity.showTimeline();
    }
}
