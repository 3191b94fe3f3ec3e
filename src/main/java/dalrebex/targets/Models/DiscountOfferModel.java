/*
 * Holds one discount offer record as fifteen String fields, each with a plain getter and setter.
 * Every field begins as a fixed lowercase name, such as "uid" or "is_discount_on_tp", which
 * survives the no-argument constructor and is replaced in full by the fifteen-argument one. Its
 * fields, defaults and constructor parameter order match the Activ offer class exactly, yet the
 * two types share no parent, so converting between them means copying each of the fifteen values
 * by hand.
 */
package dalrebex.targets.Models;

public class DiscountOfferModel {
    /**
     * Defaults are set by initializers that run before either constructor body, so an object built
     * with new DiscountOfferModel() reports "uid" here until setDiscount_id is called.
     */
    private String discount_id = "uid";
    private String discount_categoryid = "categoryid";
    private String discount_itemid = "itemid";
    private String discount_slab_start = "slabstart";
    private String discount_slab_end = "slabend";

    /**
     * The discount amount is stored as text and never parsed here, so "12.5" and "abc" are kept
     * alike, and any numeric conversion, with its failure handling, belongs to the caller.
     */
    private String discount_value = "discount";
    private String discount_type = "discounttype";
    /**
     * Start and end dates are plain Strings with no format or ordering check, so an end date
     * earlier than the start date is accepted as is.
     */
    private String discount_start_date = "startdate";
    private String discount_end_date = "enddate";
    private String discount_publish_type = "publishtype";
    private String discount_multiply = "multiply";
    private String discount_timestamp = "timestamp";

    private String discount_isDiscountOnTP = "is_discount_on_tp";
    private String discount_customerid = "customer_id";
    private String discount_isfactor = "is_factor";

    public DiscountOfferModel() {
    }

    public String getDiscount_id() {
        return discount_id;
    }

    public void setDiscount_id(String discount_id) {
        this.discount_id = discount_id;
    }

    public String getDiscount_categoryid() {
        return discount_categoryid;
    }

    public void setDiscount_categoryid(String discount_categoryid) {
        this.discount_categoryid = discount_categoryid;
    }

    public String getDiscount_itemid() {
        return discount_itemid;
    }

    public void setDiscount_itemid(String discount_itemid) {
        this.discount_itemid = discount_itemid;
    }

    /**
     * The accessors are named slabstart/slabend without the inner underscore the fields carry, so
     * mapping by accessor name yields discount_slabstart rather than discount_slab_start.
     */
    public String getDiscount_slabstart() {
        return discount_slab_start;
    }

    public void setDiscount_slabstart(String discount_slab_start) {
        this.discount_slab_start = discount_slab_start;
    }

    public String getDiscount_slabend() {
        return discount_slab_end;
    }

    public void setDiscount_slabend(String discount_slab_end) {
        this.discount_slab_end = discount_slab_end;
    }

    public String getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(String discount_value) {
        this.discount_value = discount_value;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public String getDiscount_startdate() {
        return discount_start_date;
    }

    public void setDiscount_startdate(String discount_start_date) {
        this.discount_start_date = discount_start_date;
    }

    public String getDiscount_enddate() {
        return discount_end_date;
    }

    public void setDiscount_enddate(String discount_end_date) {
        this.discount_end_date = discount_end_date;
    }

    public String getDiscount_publishtype() {
        return discount_publish_type;
    }

    public void setDiscount_publishtype(String discount_publish_type) {
        this.discount_publish_type = discount_publish_type;
    }

    public String getDiscount_multiply() {
        return discount_multiply;
    }

    public void setDiscount_multiply(String discount_multiply) {
        this.discount_multiply = discount_multiply;
    }

    public String getDiscount_timestamp() {
        return discount_timestamp;
    }

    public void setDiscount_timestamp(String discount_timestamp) {
        this.discount_timestamp = discount_timestamp;
    }

    public String getDiscount_isDiscountOnTP() {
        return discount_isDiscountOnTP;
    }

    public void setDiscount_isDiscountOnTP(String discount_isDiscountOnTP) {
        this.discount_isDiscountOnTP = discount_isDiscountOnTP;
    }

    public String getDiscount_customerid() {
        return discount_customerid;
    }

    public void setDiscount_customerid(String discount_customerid) {
        this.discount_customerid = discount_customerid;
    }
    /**
     * Returns the text as stored; a default instance gives "is_factor".
     */
    public String getDiscount_isfactor() {
        return discount_isfactor;
    }

    public void setDiscount_isfactor(String discount_isfactor) {
        this.discount_isfactor = discount_isfactor;
    }

    /**
     * Takes all fifteen values positionally in field order, with discount_isDiscountOnTP
     * thirteenth. Since every parameter is a String, the compiler cannot catch two swapped
     * arguments, and a null argument simply replaces that field's default with null.
     */
    public DiscountOfferModel(String discount_id, String discount_categoryid, String discount_itemid, String discount_slab_start, String discount_slab_end, String discount_value, String discount_type, String discount_start_date, String discount_end_date, String discount_publish_type, String discount_multiply, String discount_timestamp, String discount_isDiscountOnTP, String discount_customerid, String discount_isfactor) {
        this.discount_id = discount_id;
        this.discount_categoryid = discount_categoryid;
        this.discount_itemid = discount_itemid;
        this.discount_slab_start = discount_slab_start;
        this.discount_slab_end = discount_slab_end;
        this.discount_value = discount_value;
        this.discount_type = discount_type;
        this.discount_start_date = discount_start_date;
        this.discount_end_date = discount_end_date;
        this.discount_publish_type = discount_publish_type;
        this.discount_multiply = discount_multiply;
        this.discount_timestamp = discount_timestamp;
        this.discount_isDiscountOnTP = discount_isDiscountOnTP;
        this.discount_customerid = discount_customerid;
        this.discount_isfactor = discount_isfactor;
    }
}
