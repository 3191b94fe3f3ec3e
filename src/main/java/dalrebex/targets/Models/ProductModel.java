/*
 * Holds one product as text: id, company id, name, timestamp and status, each with a plain getter
 * and setter. The class implements Serializable and every field is a String, so an instance can
 * pass through Java serialization as a whole.
 */
package dalrebex.targets.Models;

import java.io.Serializable;

public class ProductModel implements Serializable{
    private String product_id;
    private String product_company_id;
    private String product_name;
    private String product_timestamp;
    private String product_status;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_company_id() {
        return product_company_id;
    }

    public void setProduct_company_id(String product_company_id) {
        this.product_company_id = product_company_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_timestamp() {
        return product_timestamp;
    }

    public void setProduct_timestamp(String product_timestamp) {
        this.product_timestamp = product_timestamp;
    }

    public String getProduct_status() {
        return product_status;
    }

    public void setProduct_status(String product_status) {
        this.product_status = product_status;
    }

    /**
     * Fills each field with a fixed label instead of null; for example getProduct_company_id() on
     * a new instance returns "companyid".
     */
    public ProductModel()
    {

        product_id = "uid";
        product_company_id = "companyid";
        product_name = "name";
        product_timestamp = "timestamp";
        product_status = "status";
    }

    /**
     * The parameter names are shortened with a pro_ prefix but map one to one, in order, onto the
     * five fields, and the values are stored unchecked.
     */
    public ProductModel(String pro_id, String pro_company_id, String pro_name, String pro_time, String pro_status){

        product_id = pro_id;
        product_company_id = pro_company_id;
        product_name = pro_name;
        product_timestamp = pro_time;
        product_status = pro_status;

    }
}
