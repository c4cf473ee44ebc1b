package app.filter;

/**
 * Receives notifications from {@link FilterManager}
 */
public interface FilterObserver {

    /**
     * Notify the implementer that the {@link FilterManager} is updated
     * @param filteredData
     *          The FilteredData object that is updated
     */
    void onFiltersUpdated(FilterManager filteredData);

    /**
     * Notify the implementer that the {@link FilterManager} refreshed the filteredData list
     * @param filteredData
     *          The FilteredData object that is updated
     */
    void onFiltersRefreshed(FilterManager filteredData);

}
