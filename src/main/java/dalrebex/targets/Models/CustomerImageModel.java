/*
 * Holds one customer image record as four Strings (an id, a path, a customer_id and a timestamp),
 * with getters and setters that do no checks. The no-argument constructor leaves the literal
 * defaults in place (customerimage_id is "uid"). The four-argument constructor overwrites all four
 * in that order.
 */
package dalrebex.targets.Models;

public class CustomerImageModel {

    private String customerimage_id = "uid";
    private String customerimage_path = "path";
    private String customerimage_customer_id = "customer_id";
    private String customerimage_timestamp = "timestamp";

    public String getCustomerImage_id() {
        return customerimage_id;
    }

    public void setCustomerImage_id(String customerimage_id) {
        this.customerimage_id = customerimage_id;
    }

    public String getCustomerimage_path() {
        return customerimage_path;
    }

    public void setCustomerImage_path(String customerimage_path) {
        this.customerimage_path = customerimage_path;
    }

    public String getCustomerImage_customer_id() {
        return customerimage_customer_id;
    }

    public void setCustomerImage_customer_id(String customerimage_customer_id) {
        this.customerimage_customer_id = customerimage_customer_id;
    }


    public String getCustomerImage_timestamp() {
        return customerimage_timestamp;
    }

    public void setCustomerImage_timestamp(String customerimage_timestamp) {
        this.customerimage_timestamp = customerimage_timestamp;
    }

    public CustomerImageModel() {
    }

    /**
     * Arguments are positional Strings, so passing path and customer_id swapped compiles silently
     * and stores each in the other's field.
     */
    public CustomerImageModel(String customerimage_id, String customerimage_path, String customerimage_customer_id, String customerimage_timestamp) {
        this.customerimage_id = customerimage_id;
        this.customerimage_path = customerimage_path;
        this.customerimage_customer_id = customerimage_customer_id;
        this.customerimage_timestamp = customerimage_timestamp;
    }
}
