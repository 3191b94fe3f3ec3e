/*
 * Holds one customer record: 27 String fields plus one double distance, each with a getter and
 * setter that store or return the value unchanged. Implementing Serializable lets whole instances
 * pass through Java serialization, which works because every field is a String or a primitive. The
 * no-argument constructor leaves each field at its literal default, such as "uid" for customer_id
 * and 0 for distance. The 28-argument constructor overwrites every field in declaration order.
 */
package dalrebex.targets.Models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it and makes previously serialized instances fail to deserialize.
 */
public class CustomerModel implements Serializable {

    /**
     * Defaults are literals, not null: a CustomerModel() that is never filled returns "uid",
     * "businessname" and so on, which look like ordinary String values to callers.
     */
    private String customer_id = "uid";
    private String customer_businessname = "businessname";
    private String customer_customername = "customername";
    private String customer_email = "email";
    private String customer_address = "address";
    private String customer_subaddress = "subaddress";
    private String customer_mobile = "mobile";
    private String customer_cnic = "cnic";
    private String customer_zoneid = "zoneid";
    private String customer_location = "location";
    private String customer_typeid = "typeid";
    /**
     * Accessors for this field and the next drop the inner underscore (getCustomer_gstnumber,
     * getCustomer_ntnnumber), and their defaults are "gst_no" and "ntn_no".
     */
    private String customer_gst_number = "gst_no";
    private String customer_ntn_number = "ntn_no";
    private String customer_timestamp = "timestamp";
    /**
     * The only non-String field. It starts at 0 rather than a literal, and the setter accepts any
     * double, including negative values or NaN.
     */
    private double customer_distance = 0;
    private String customer_status = "status";
    private String customer_publishtype = "publishtype";
    /**
     * Accessors use camel case: getCustomer_haveOrder for this field and
     * getCustomer_haveOrderTimestamp for customer_have_order_timestamp below. Both are Strings, so
     * no boolean or time parsing happens here.
     */
    private String customer_have_order = "haveorder";
    private String customer_visited = "visited";
    private String customer_have_order_timestamp = "haveordertimestamp";
    /**
     * customer_serial is also a String, so values compare as text: "10" sorts before "9" if a
     * caller orders by it without parsing.
     */
    private String customer_serial = "serial_no";

    /**
     * Unlike its neighbours, this default keeps the customer_ prefix: "customer_tempid".
     */
    private String customer_tempid = "customer_tempid";

    private String customer_gst_reg_value = "gst_value";
    /**
     * The default literal "gst_nonfiler" is worded differently from the field name, as are
     * "advance_tax" and "advance_tax_nonfiler" below, so neither the literal nor the accessor name
     * can be derived from the other.
     */
    private String customer_gst_non_reg_value  = "gst_nonfiler";

    private String customer_advance_tax_filer_value  = "advance_tax";
    private String customer_advance_tax_non_filer_value  = "advance_tax_nonfiler";

    /**
     * Status fields are plain Strings; no allowed set of values is enforced here.
     */
    private String customer_gst_status = "gst_status";
    private String customer_ntn_status = "ntn_status";


    /**
     * Getters and setters below hold no logic; a value that is set is returned unchanged by the
     * matching getter until it is set again.
     */
    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_businessname() {
        return customer_businessname;
    }

    public void setCustomer_businessname(String customer_businessname) {
        this.customer_businessname = customer_businessname;
    }

    public String getCustomer_customername() {
        return customer_customername;
    }

    public void setCustomer_customername(String customer_customername) {
        this.customer_customername = customer_customername;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public String getCustomer_address() {
        return customer_address;
    }

    public void setCustomer_address(String customer_address) {
        this.customer_address = customer_address;
    }

    public String getCustomer_subaddress() {
        return customer_subaddress;
    }

    public void setCustomer_subaddress(String customer_subaddress) {
        this.customer_subaddress = customer_subaddress;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getCustomer_cnic() {
        return customer_cnic;
    }

    public void setCustomer_cnic(String customer_cnic) {
        this.customer_cnic = customer_cnic;
    }

    public String getCustomer_zoneid() {
        return customer_zoneid;
    }

    public void setCustomer_zoneid(String customer_zoneid) {
        this.customer_zoneid = customer_zoneid;
    }

    public String getCustomer_location() {
        return customer_location;
    }

    public void setCustomer_location(String customer_location) {
        this.customer_location = customer_location;
    }

    public String getCustomer_typeid() {
        return customer_typeid;
    }

    public void setCustomer_typeid(String customer_typeid) {
        this.customer_typeid = customer_typeid;
    }

    public String getCustomer_gstnumber() {
        return customer_gst_number;
    }

    public void setCustomer_gstnumber(String customer_gst_number) {
        this.customer_gst_number = customer_gst_number;
    }

    public String getCustomer_ntnnumber() {
        return customer_ntn_number;
    }

    public void setCustomer_ntnnumber(String customer_ntn_number) {
        this.customer_ntn_number = customer_ntn_number;
    }

    public String getCustomer_timestamp() {
        return customer_timestamp;
    }

    public void setCustomer_timestamp(String customer_timestamp) {
        this.customer_timestamp = customer_timestamp;
    }

    /**
     * Returns the stored double as is; 0 means either the default or an explicit 0, with no way to
     * tell which.
     */
    public double getCustomer_distance() {
        return customer_distance;
    }

    public void setCustomer_distance(double customer_distance) {
        this.customer_distance = customer_distance;
    }

    public String getCustomer_status() {
        return customer_status;
    }

    public void setCustomer_status(String customer_status) {
        this.customer_status = customer_status;
    }

    public String getCustomer_publishtype() {
        return customer_publishtype;
    }

    public void setCustomer_publishtype(String customer_publishtype) {
        this.customer_publishtype = customer_publishtype;
    }

    public String getCustomer_haveOrder() {
        return customer_have_order;
    }

    public void setCustomer_haveOrder(String customer_have_order) {
        this.customer_have_order = customer_have_order;
    }

    public String getCustomer_visited() {
        return customer_visited;
    }

    public void setCustomer_visited(String customer_visited) {
        this.customer_visited = customer_visited;
    }

    public String getCustomer_haveOrderTimestamp() {
        return customer_have_order_timestamp;
    }

    public void setCustomer_haveOrderTimestamp(String customer_have_order_timestamp) {
        this.customer_have_order_timestamp = customer_have_order_timestamp;
    }

    public String getCustomer_serial() {
        return customer_serial;
    }

    public void setCustomer_serial(String customer_serial) {
        this.customer_serial = customer_serial;
    }
    
    /**
     * Accessor pair for the temporary id; like every other setter here, it overwrites without
     * checking for null or empty.
     */
    public String getCustomer_tempid() {
        return customer_tempid;
    }

    public void setCustomer_tempid(String customer_tempid) {
        this.customer_tempid = customer_tempid;
    }

    /**
     * Returns the String as stored, so any numeric use needs parsing by the caller. An unfilled
     * instance returns "gst_value", which would fail such parsing.
     */
    public String getCustomer_gst_reg_value() {
        return customer_gst_reg_value;
    }

    public void setCustomer_gst_reg_value(String customer_gst_reg_value) {
        this.customer_gst_reg_value = customer_gst_reg_value;
    }

    public String getCustomer_gst_non_reg_value() {
        return customer_gst_non_reg_value;
    }

    public void setCustomer_gst_non_reg_value(String customer_gst_non_reg_value) {
        this.customer_gst_non_reg_value = customer_gst_non_reg_value;
    }

    public String getCustomer_advance_tax_filer_value() {
        return customer_advance_tax_filer_value;
    }

    public void setCustomer_advance_tax_filer_value(String customer_advance_tax_filer_value) {
        this.customer_advance_tax_filer_value = customer_advance_tax_filer_value;
    }

    public String getCustomer_advance_tax_non_filer_value() {
        return customer_advance_tax_non_filer_value;
    }

    public void setCustomer_advance_tax_non_filer_value(String customer_advance_tax_non_filer_value) {
        this.customer_advance_tax_non_filer_value = customer_advance_tax_non_filer_value;
    }

    public String getCustomer_gst_status() {
        return customer_gst_status;
    }

    public void setCustomer_gst_status(String customer_gst_status) {
        this.customer_gst_status = customer_gst_status;
    }

    public String getCustomer_ntn_status() {
        return customer_ntn_status;
    }

    public void setCustomer_ntn_status(String customer_ntn_status) {
        this.customer_ntn_status = customer_ntn_status;
    }

    /**
     * Leaves every field at its literal default. Setters can then be called in any order, since
     * none depends on another.
     */
    public CustomerModel() {
    }

    /**
     * Takes all 28 values positionally in field declaration order, with customer_distance as the
     * fifteenth argument and the only double. The 27 String arguments can be swapped without a
     * compile error: passing mobile where cnic is expected stores each in the other's field.
     */
    public CustomerModel(String customer_id,
                         String customer_businessname,
                         String customer_customername,
                         String customer_email,
                         String customer_address,
                         String customer_subaddress,
                         String customer_mobile,
                         String customer_cnic,
                         String customer_zoneid,
                         String customer_location,
                         String customer_typeid,
                         String customer_gst_number,
                         String customer_ntn_number,
                         String customer_timestamp,
                         double customer_distance,
                         String customer_status,
                         String customer_publishtype,
                         String customer_have_order,
                         String customer_visited,
                         String customer_have_order_timestamp,
                         String customer_serial,
                         String customer_tempid,
                         String customer_gst_reg_value,
                         String customer_gst_non_reg_value,
                         String customer_advance_tax_filer_value,
                         String customer_advance_tax_non_filer_value,
                         String customer_gst_status,
                         String customer_ntn_status) {

        // Every field is assigned exactly once, so none of the literal defaults survive this
        // constructor; null arguments are stored as null.
        this.customer_id = customer_id;
        this.customer_businessname = customer_businessname;
        this.customer_customername = customer_customername;
        this.customer_email = customer_email;
        this.customer_address = customer_address;
        this.customer_subaddress = customer_subaddress;
        this.customer_mobile = customer_mobile;
        this.customer_cnic = customer_cnic;
        this.customer_zoneid = customer_zoneid;
        this.customer_location = customer_location;
        this.customer_typeid = customer_typeid;
        this.customer_gst_number = customer_gst_number;
        this.customer_ntn_number = customer_ntn_number;
        this.customer_timestamp = customer_timestamp;
        // The double is copied by value, so later changes to the caller's variable do not affect
        // the model.
        this.customer_distance = customer_distance;
        this.customer_status = customer_status;
        this.customer_publishtype = customer_publishtype;
        this.customer_have_order = customer_have_order;
        this.customer_visited = customer_visited;
        this.customer_have_order_timestamp = customer_have_order_timestamp;
        this.customer_serial = customer_serial;
        this.customer_tempid = customer_tempid;
        // customer_gst_reg_value and customer_gst_non_reg_value are set independently; nothing
        // ties them to customer_gst_status.
        this.customer_gst_reg_value = customer_gst_reg_value;
        this.customer_gst_non_reg_value = customer_gst_non_reg_value;
        this.customer_advance_tax_filer_value = customer_advance_tax_filer_value;
        this.customer_advance_tax_non_filer_value = customer_advance_tax_non_filer_value;
        this.customer_gst_status = customer_gst_status;
        this.customer_ntn_status = customer_ntn_status;
    }
}
