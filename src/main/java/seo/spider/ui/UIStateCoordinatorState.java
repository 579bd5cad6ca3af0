package seo.spider.ui;

/**
 *         States can be {IDLE, PAUSED, ACTIVE}.
 */
public enum UIStateCoordinatorState
{
    /**
     * Spider is not running.
     */IDLE,
    /**
     * Spider is running but paused.
     */PAUSED,
    /**
     * Spider is running.
     */ACTIVE;
}
