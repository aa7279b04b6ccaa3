/*
 * Callback a filter-data loader uses to check names and hand over loaded item and group lists.
 */
package app.filter.listener;

import app.filter.model.FilterGroup;
import app.filter.model.FilterItem;
import java.util.ArrayList;

public interface FilterDataListener {
    public boolean hasName(String name);
    public void onItemsLoaded(ArrayList<FilterItem> items);
    public void onGroupsLoaded(ArrayList<FilterGroup> items);
}
