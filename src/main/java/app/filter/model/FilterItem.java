package app.filter.model;

/**
 * A named filter entry with an on/off flag.
 */
public class FilterItem {

    String name;
    boolean enabled;

    /**
     * Entries start disabled unless a flag is passed.
     */
    public FilterItem() {
        this(false);
    }

    public FilterItem(boolean e) {
        enabled = e;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setName(String title) {
        this.name = title;
    }

    public void setEnabled(boolean check) {
        this.enabled = check;
    }

    /**
     * Items compare by name alone, so two entries differing only in enabled are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FilterItem) {
            return ((FilterItem) obj).getName().equals(getName());
        }
        return false;
    }
}
