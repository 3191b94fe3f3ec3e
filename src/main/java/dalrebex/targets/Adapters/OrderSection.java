package dalrebex.targets.Adapters;

import dalrebex.targets.Item;

/**
 * A section row heading a group of orders. The title is the group's date as the screen built it
 * (a "yyyy-MM-dd HH:mm:ss" timestamp or a "weekday - date" label); the list adapters reformat it.
 */
public class OrderSection implements Item {
    private final String title;

    public OrderSection(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
