/*
 * Records an item's stock level, and the time it was taken, as three Strings. Instances come from
 * a label-filling no-arg constructor or from a three-argument constructor that stores values
 * unchecked. Plain accessors then read or replace each field.
 */
package dalrebex.targets.Models;

public class ItemStockModel {
    private String itemStock_itemId;
    private String itemStock_itemStock;
    private String itemStock_stockTimestamp;

    /**
     * The item id field gets the label "uid" rather than "item_id", and stock and time get "stock"
     * and "timestamp", so the stock value of a default instance is not numeric.
     */
    public ItemStockModel(){
        itemStock_itemId = "uid";
        itemStock_itemStock = "stock";
        itemStock_stockTimestamp = "timestamp";
    }

    public ItemStockModel(String itemStock_itemId, String itemStock_itemStock, String itemStock_stockTimestamp) {
        this.itemStock_itemId = itemStock_itemId;
        this.itemStock_itemStock = itemStock_itemStock;
        this.itemStock_stockTimestamp = itemStock_stockTimestamp;
    }

    public String getItemStock_itemId() {
        return itemStock_itemId;
    }

    public void setItemStock_itemId(String itemStock_itemId) {
        this.itemStock_itemId = itemStock_itemId;
    }

    public String getItemStock_itemStock() {
        return itemStock_itemStock;
    }

    public void setItemStock_itemStock(String itemStock_itemStock) {
        this.itemStock_itemStock = itemStock_itemStock;
    }

    public String getItemStock_stockTimestamp() {
        return itemStock_stockTimestamp;
    }

    public void setItemStock_stockTimestamp(String itemStock_stockTimestamp) {
        this.itemStock_stockTimestamp = itemStock_stockTimestamp;
    }
}
