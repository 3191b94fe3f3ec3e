/*
 * Fixed entry for one order or delivery row, holding the title, subtitle and order id that the
 * list adapters read. isSection returns false, so the adapters bind it as a row and not as a
 * header.
 */
package dalrebex.targets.Adapters;

import dalrebex.targets.Item;

public class OrderItem implements Item {
    public final String title;
    public final String subtitle;
    public final String orderId;

    public OrderItem(String title, String subtitle, String orderId) {
        this.title = title;
        this.subtitle = subtitle;
        this.orderId = orderId;

    }

    @Override
    public boolean isSection() {
        return false;
    }
}
