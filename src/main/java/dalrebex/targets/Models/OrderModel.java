/*
 * Holds one order as six String fields. The no-argument constructor sets each field to a fixed
 * label, and the six-argument constructor copies real values in declaration order. Setters then
 * replace fields one at a time, with no checks.
 */
package dalrebex.targets.Models;

public class OrderModel {

    private String order_id;
    private String order_business_id;
    private String order_string;
    private String order_poststatus;
    private String order_delivery_status;
    private String order_date;

    /**
     * Each field gets a label such as "uid" or "delivery_status", so getters on a new instance
     * return text rather than null.
     */
    public OrderModel(){
        order_id = "uid";
        order_business_id ="orderbusinessid";
        order_string = "string";
        order_poststatus = "poststatus";
        order_delivery_status = "delivery_status";
        order_date = "date";
    }


    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_business_id() {
        return order_business_id;
    }

    public void setOrder_business_id(String order_business_id) {
        this.order_business_id = order_business_id;
    }

    public String getOrder_string() {
        return order_string;
    }

    public void setOrder_string(String order_string) {
        this.order_string = order_string;
    }

    public String getOrder_poststatus() {
        return order_poststatus;
    }

    public void setOrder_poststatus(String order_poststatus) {
        this.order_poststatus = order_poststatus;
    }

    /**
     * The accessor name joins delivery and status, while the field keeps the underscore between
     * them.
     */
    public String getOrder_deliverystatus() {
        return order_delivery_status;
    }

    public void setOrder_deliverystatus(String order_delivery_status) {
        this.order_delivery_status = order_delivery_status;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    /**
     * Arguments are positional Strings. The date is stored as text with no parsing, so any date
     * format passes through unchanged.
     */
    public OrderModel(String order_id, String order_business_id, String order_string, String order_poststatus, String order_delivery_status, String order_date) {
        this.order_id = order_id;
        this.order_business_id = order_business_id;
        this.order_string = order_string;
        this.order_poststatus = order_poststatus;
        this.order_delivery_status = order_delivery_status;
        this.order_date = order_date;
    }
}
