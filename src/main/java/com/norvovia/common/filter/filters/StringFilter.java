package com.norvovia.common.filter.filters;

/**
 * A class containing filter data in a string format.
 * 
 */
public abstract class StringFilter extends BaseFilter {

    /**
     * Current value of the filter.
     */
    protected String mValue;

    public StringFilter(final String name) {
        super(name);
        // Empty rather than null. AddressFilter treats an empty or null value as matching every
        // supported device.
        mValue = "";
    }

    /**
     * Get current filter value.
     * 
     * @return filter value.
     */
    public final String getValue() {
        return mValue;
    }

    /**
     * Set current filter value.
     * 
     * @param value the value to use.
     */
    public final void setValue(final String value) {
        // Null is accepted, and AddressFilter handles it the same way as an empty value.
        mValue = value;
    }

    /**
     * Reset all filter data.
     */
    @Override
    public final void reset() {
        super.reset();
        mValue = "";
    }

}
