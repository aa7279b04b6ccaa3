/*
 * Mutable bean for a filter group holding a display title, a key and a selected flag; the
 * no-argument constructor starts it unselected, and identity for equals comes from the key alone.
 */
package app.filter.model;

public class FilterGroup {
    String title;
    String key;
    boolean selected;

    public FilterGroup() {
        this(false);
    }

    public FilterGroup(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // Groups are equal when their keys match
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FilterGroup) {
            // title and selected play no part, so a selected and an unselected group with one key
            // compare equal.
            return ((FilterGroup) obj).getKey().equals(getKey());
        }
        return false;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
