/*
 * Mutable bean for one filter entry holding a name and an enabled flag, starting disabled by
 * default and compared for equality by name only.
 */
package app.filter.model;

public class FilterItem {

    String name;
    boolean enabled;

    public FilterItem() {
        this(false);
    }

    public FilterItem(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FilterItem) {
            // Only the name counts, so items differing just in enabled are equal.
            return ((FilterItem) obj).getName().equals(getName());
        }
        return false;
    }
}
