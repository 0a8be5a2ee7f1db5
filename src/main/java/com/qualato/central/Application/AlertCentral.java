package com.qualato.central.Application;

/**
 * Keeps the unread notice count (MN "count") that notifications carry as the launcher badge number.
 */
public class AlertCentral {

    private static AlertCentral INSTANCE;
    private int badge;

    private AlertCentral() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized AlertCentral getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AlertCentral();
        }
        return INSTANCE;
    }

    public void checkBadge() {
        // The count defaults to 0 when unset, and negative stored values are clamped to 0.
        badge = Math.max(SharedPrefsCentral.getInstance().getValueMN("count", 0), 0);
    }

    public int getBadge() {
        return badge;
    }
}
