package com.norvovia.common.filter.filters;

import java.io.Serializable;

public abstract class BaseFilter implements Serializable {

    /**
     * Priority of the filter. 0 by default.
     */
    private int mPriority;
    /**
     * Name of the filter, used as an identifier.
     */
    private final String mName;
    /**
     * Flag indicates if the filter is used.
     */
    private boolean mActive;

    /**
     * A new filter starts inactive with priority 0. Priority is private and has no setter here.
     */
    public BaseFilter(final String mName) {
        super();
        this.mName = mName;

        mActive = false;
        mPriority = 0;
    }

    /**
     * @return priority
     */
    public final int getPriority() {
        return mPriority;
    }

    /**
     * Get the filter name as an identifier.
     * 
     * @return name of the filter.
     */
    public final String getName() {
        return mName;
    }

    /**
     * Check whether the filter is used at all or not.
     * 
     * @return true if the filter is used, false otherwise.
     */
    public final boolean isActive() {
        return mActive;
    }

    /**
     * Specify whether the filter should be used.
     * 
     * @param active set to true to use the filter, false otherwise.
     */
    public final void setActive(final boolean active) {
        mActive = active;
    }

    /**
     * Compare data with the filter to check if it qualifies.
     * 
     * @param data the data to compare with the filter.
     * @return true if the data satisfies filter's conditions, false otherwise.
     */
    public abstract boolean matches(Object data);

    /**
     * Reset all filter data.
     */
    public void reset() {
        // Only the active flag is cleared, and the name and priority are kept. Subclasses that
        // override this method call super.reset() so the filter is deactivated too.
        mActive = false;
    }

}
