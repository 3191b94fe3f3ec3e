/*
 * Holds one price entry as six Strings: an item id, a price, a category id, a distributor id and a
 * timestamp, plus its own id. Each field has plain accessors. The no-arg constructor fills the
 * fields with labels, and the six-argument constructor stores the given values unchecked. Setters
 * overwrite single fields with no effect on the others.
 */
package dalrebex.targets.Models;

public class ItemPricesModel {
    private String item_price_id;
    private String item_price_item_id;
    private String item_price_price;
    private String item_price_category_id;
    private String item_price_distributor_id;
    private String item_price_timestamp;

    /**
     * Each field gets a label, and some labels differ from the field names: item_price_id holds
     * "uid" and item_price_category_id holds "bussiness_cat_id". That spelling is exactly as
     * written here, so code comparing against these labels must use it.
     */
    public ItemPricesModel() {
        this.item_price_id = "uid";
        this.item_price_item_id = "item_id";
        this.item_price_price = "price";
        this.item_price_category_id = "bussiness_cat_id";
        this.item_price_distributor_id = "distributor_id";
        this.item_price_timestamp = "timestamp";
    }

    /**
     * Stores the six arguments in declaration order without validation; as all are Strings,
     * swapping the category and distributor ids would compile and go unnoticed.
     */
    public ItemPricesModel(String item_price_id, String item_price_item_id, String item_price_price, String item_price_category_id, String item_price_distributor_id, String item_price_timestamp) {
        this.item_price_id = item_price_id;
        this.item_price_item_id = item_price_item_id;
        this.item_price_price = item_price_price;
        this.item_price_category_id = item_price_category_id;
        this.item_price_distributor_id = item_price_distributor_id;
        this.item_price_timestamp = item_price_timestamp;
    }

    public String getItem_price_id() {
        return item_price_id;
    }

    public void setItem_price_id(String item_price_id) {
        this.item_price_id = item_price_id;
    }

    public String getItem_price_item_id() {
        return item_price_item_id;
    }

    public void setItem_price_item_id(String item_price_item_id) {
        this.item_price_item_id = item_price_item_id;
    }

    /**
     * The price is text, and parsing is left to callers. On a no-arg instance this returns
     * "price", which no numeric parser accepts.
     */
    public String getItem_price_price() {
        return item_price_price;
    }

    public void setItem_price_price(String item_price_price) {
        this.item_price_price = item_price_price;
    }

    public String getItem_price_category_id() {
        return item_price_category_id;
    }

    public void setItem_price_category_id(String item_price_category_id) {
        this.item_price_category_id = item_price_category_id;
    }

    public String getItem_price_distributor_id() {
        return item_price_distributor_id;
    }

    public void setItem_price_distributor_id(String item_price_distributor_id) {
        this.item_price_distributor_id = item_price_distributor_id;
    }

    public String getItem_price_timestamp() {
        return item_price_timestamp;
    }

    public void setItem_price_timestamp(String item_price_timestamp) {
        this.item_price_timestamp = item_price_timestamp;
    }
}
