package com.fentavo.param;

/**
 * One choice of a filter list (an age group, language, service or country) and whether it is
 * ticked.
 */
public class FilterOption {

    private String title;
    private String id;
    private boolean active;

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
