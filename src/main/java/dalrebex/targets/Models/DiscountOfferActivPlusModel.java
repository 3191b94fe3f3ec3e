package dalrebex.targets.Models;

/**
 * Holds one discount offer as fifteen String fields, with the same names and constructor order as
 * DiscountOfferActivModel and DiscountOfferModel. No accessor converts, trims or validates, so
 * what is set is what is returned, null included.
 */
public class DiscountOfferActivPlusModel {

    /**
     * These initial values are fixed texts rather than null. An object from the no-argument
     * constructor returns these words from its getters, and any field left unset keeps its text.
     */
    private String discount_id = "uid";
    private String discount_categoryid = "categoryid";
    private String discount_itemid = "itemid";
    /**
     * Slab start and end are separate Strings with no link between them. Nothing stops start from
     * exceeding end, and as text "100" compares below "20".
     */
    private String discount_slab_start = "slabstart";
    private String discount_slab_end = "slabend";

    /**
     * Discount value and type are independent strings. This class does not tie one to the other,
     * so setting one never changes the other.
     */
    private String discount_value = "discount";
    private String discount_type = "discounttype";
    private String discount_start_date = "startdate";
    private String discount_end_date = "enddate";
    private String discount_publish_type = "publishtype";
    private String discount_multiply = "multiply";
    private String discount_timestamp = "timestamp";
    /**
     * The on-TP flag is kept as text and never read inside this class. Any value, including null,
     * is accepted.
     */
    private String discount_isDiscountOnTP = "is_discount_on_tp";
    private String discount_customerid = "customer_id";
    private String discount_isfactor = "is_factor";

    /**
     * Empty constructor
     */
    public DiscountOfferActivPlusModel() {
    }

    /**
     * Returns discount id
     *
     * @return String discount id
     */
    public String getDiscount_id() {
        return discount_id;
    }

    /**
     * Sets discount id
     *
     * @param discount_id discount id
     */
    public void setDiscount_id(String discount_id) {
        this.discount_id = discount_id;
    }

    /**
     * Returns discount category id
     *
     * @return String discount category id
     */
    public String getDiscount_categoryid() {
        return discount_categoryid;
    }

    /**
     * Sets discount category id
     *
     * @param discount_categoryid discount category id
     */
    public void setDiscount_categoryid(String discount_categoryid) {
        this.discount_categoryid = discount_categoryid;
    }

    /**
     * Returns discount item id
     *
     * @return String discount item id
     */
    public String getDiscount_itemid() {
        return discount_itemid;
    }

    /**
     * Sets discount item id
     *
     * @param discount_itemid discount item id
     */
    public void setDiscount_itemid(String discount_itemid) {
        this.discount_itemid = discount_itemid;
    }

    /**
     * Returns discount slab start
     *
     * @return String discount slab start
     */
    public String getDiscount_slabstart() {
        return discount_slab_start;
    }

    /**
     * Sets discount slab start
     *
     * @param discount_slab_start discount slab start
     */
    public void setDiscount_slabstart(String discount_slab_start) {
        // Stored without any comparison to discount_slab_end.
        this.discount_slab_start = discount_slab_start;
    }

    /**
     * Returns discount slab end
     *
     * @return String discount slab end
     */
    public String getDiscount_slabend() {
        return discount_slab_end;
    }

    /**
     * Sets discount slab end
     *
     * @param discount_slab_end discount slab end
     */
    public void setDiscount_slabend(String discount_slab_end) {
        // Stored without any comparison to discount_slab_start, so an end below its start is
        // accepted.
        this.discount_slab_end = discount_slab_end;
    }

    /**
     * Returns discount value
     *
     * @return String discount value
     */
    public String getDiscount_value() {
        return discount_value;
    }

    /**
     * Sets discount value
     *
     * @param discount_value discount value
     */
    public void setDiscount_value(String discount_value) {
        this.discount_value = discount_value;
    }

    /**
     * Returns discount type
     *
     * @return String discount type
     */
    public String getDiscount_type() {
        return discount_type;
    }

    /**
     * Sets discount type
     *
     * @param discount_type discount type
     */
    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    /**
     * Returns discount start date
     *
     * @return String discount start date
     */
    public String getDiscount_startdate() {
        return discount_start_date;
    }

    /**
     * Sets discount start date
     *
     * @param discount_start_date discount start date
     */
    public void setDiscount_startdate(String discount_start_date) {
        // Dates are raw text and no date parsing happens here. An unparseable value, or a start
        // after the end, is kept as given.
        this.discount_start_date = discount_start_date;
    }

    /**
     * Returns discount end date
     *
     * @return String discount end date
     */
    public String getDiscount_enddate() {
        return discount_end_date;
    }

    /**
     * Sets discount end date
     *
     * @param discount_end_date discount end date
     */
    public void setDiscount_enddate(String discount_end_date) {
        // Stored without any comparison to discount_start_date, so an end date earlier than the
        // start date is accepted.
        this.discount_end_date = discount_end_date;
    }

    /**
     * Returns discount publish type
     *
     * @return String discount publish type
     */
    public String getDiscount_publishtype() {
        return discount_publish_type;
    }

    /**
     * Sets discount publish type
     *
     * @param discount_publish_type discount publish type
     */
    public void setDiscount_publishtype(String discount_publish_type) {
        this.discount_publish_type = discount_publish_type;
    }

    /**
     * Returns discount multiply
     *
     * @return String discount multiply
     */
    public String getDiscount_multiply() {
        return discount_multiply;
    }

    /**
     * Sets discount multiply
     *
     * @param discount_multiply discount multiply
     */
    public void setDiscount_multiply(String discount_multiply) {
        this.discount_multiply = discount_multiply;
    }

    /**
     * Returns discount timestamp
     *
     * @return String discount timestamp
     */
    public String getDiscount_timestamp() {
        return discount_timestamp;
    }

    /**
     * Sets discount timestamp
     *
     * @param discount_timestamp discount timestamp
     */
    public void setDiscount_timestamp(String discount_timestamp) {
        this.discount_timestamp = discount_timestamp;
    }

    /**
     * Returns discount is discount on tp
     *
     * @return String discount is_discount_on_tp
     */
    public String getDiscount_isDiscountOnTP() {
        return discount_isDiscountOnTP;
    }

    /**
     * Sets discount is discount on tp
     *
     * @param discount_isDiscountOnTP discount is_discount_on_tp
     */
    public void setDiscount_isDiscountOnTP(String discount_isDiscountOnTP) {
        this.discount_isDiscountOnTP = discount_isDiscountOnTP;
    }

    /**
     * Returns discount customer id
     *
     * @return String discount customer id
     */
    public String getDiscount_customerid() {
        return discount_customerid;
    }

    /**
     * Sets discount customer id
     *
     * @param discount_customerid discount customer id
     */
    public void setDiscount_customerid(String discount_customerid) {
        this.discount_customerid = discount_customerid;
    }


    /**
     * Returns discount is item factor
     *
     * @return String discount_isfactor
     */
    public String getDiscount_isfactor() {
        return discount_isfactor;
    }

    /**
     * Sets discount_isfactor
     *
     * @param discount_isfactor discount_isfactor
     */
    public void setDiscount_isfactor(String discount_isfactor) {
        this.discount_isfactor = discount_isfactor;
    }

    /**
     * Constructor
     *
     * @param discount_id discount id set
     * @param discount_categoryid discount category id set
     * @param discount_itemid discount item id set
     * @param discount_slab_start discount slab start set
     * @param discount_slab_end discount slab end set
     * @param discount_value discount value set
     * @param discount_type discount type set
     * @param discount_start_date discount start date set
     * @param discount_end_date discount end date set
     * @param discount_publish_type discount publish type set
     * @param discount_multiply discount multiply set
     * @param discount_timestamp discount timestamp set
     * @param discount_isDiscountOnTP discount_isDiscountOnTP set
     * @param discount_customerid discount customer id set
     * @param discount_isfactor discount_isfactor set
     */
    public DiscountOfferActivPlusModel(String discount_id, String discount_categoryid, String discount_itemid, String discount_slab_start, String discount_slab_end, String discount_value, String discount_type, String discount_start_date, String discount_end_date, String discount_publish_type, String discount_multiply, String discount_timestamp, String discount_isDiscountOnTP, String discount_customerid, String discount_isfactor) {
        // Assignment follows the parameter list one to one. Since all fifteen are Strings, an
        // argument in the wrong position compiles and lands in the wrong field. The order ends
        // timestamp, isDiscountOnTP, customerid, isfactor.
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
