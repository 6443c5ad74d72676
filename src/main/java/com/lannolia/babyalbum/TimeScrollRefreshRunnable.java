package com.lannolia.babyalbum;

class TimeScrollRefreshRunnable implements Runnable {
    final TimeScrollActivity activity;

    TimeScrollRefreshRunnable(final TimeScrollActivity timeScrollActivity) {
        activity = timeScrollActivity;
    }

    /**
     * Screen metrics are read when this runs, not when it is created.
     */
    public void run() {
        this.activity.initScreenMetrics();
    }
}
