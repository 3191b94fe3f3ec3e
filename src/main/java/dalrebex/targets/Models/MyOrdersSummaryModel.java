/*
 * Holds one order summary as sixteen String fields, with a getter and setter for each and two ways
 * to build an instance. The no-argument constructor fills every field with a fixed label, while
 * the sixteen-argument constructor copies its arguments into the fields in the order they are
 * declared. Nothing is parsed or checked here: amounts, discounts, dates and status stay as
 * whatever text the caller supplies. Each setter replaces exactly one field and leaves the rest
 * alone, and instances share no state, so changing one summary never affects another.
 */
package dalrebex.targets.Models;

/**
 * Accessors use the prefix getMyOrdersSummary_ and setMyOrdersSummary_, while the fields use
 * orderSummary_, so a search by field name alone will not find the accessors.
 */
public class MyOrdersSummaryModel {

    private String orderSummary_id;
    private String orderSummary_companyname;
    private String orderSummary_saledate;
    /**
     * Every field is a String, so numeric values such as the two amounts, the discount figures and
     * the GST value are kept as text, and any arithmetic on them must parse them first.
     */
    private String orderSummary_amountwithoutdisc;
    private String orderSummary_amountafterdisc;
    /**
     * The three sumDisc fields sit between the amounts and the percentage here and in the
     * constructor's argument list, although their getters and setters come at the end of the
     * class.
     */
    private String orderSummary_sumDiscType;
    private String orderSummary_sumDiscValue;
    private String orderSummary_sumDiscTotal;
    private String orderSummary_discpercentage;
    private String orderSummary_disctype;
    private String orderSummary_salenotes;
    private String orderSummary_gstval;
    private String orderSummary_customername;
    private String orderSummary_customeraddress;
    private String orderSummary_orderstatus;
    /**
     * The temp id is a separate value from the id; neither constructor links or derives one from
     * the other.
     */
    private String orderSummary_tempId;

    /**
     * Gives each field a fixed label instead of leaving it null, so a fresh instance returns "uid"
     * from getMyOrdersSummary_id() and "gstVal" from getMyOrdersSummary_gstval(). The labels mix
     * underscores and camelCase as written, so any code that matches on them must use exactly
     * these spellings.
     */
    public MyOrdersSummaryModel(){
        orderSummary_id = "uid";
        orderSummary_companyname = "companyname";
        orderSummary_saledate = "saledate";
        orderSummary_amountwithoutdisc ="amount_without_discount";
        orderSummary_amountafterdisc ="amount_after_discount";
        orderSummary_sumDiscType = "sum_discount_type";
        orderSummary_sumDiscValue = "sum_discount_value";
        orderSummary_sumDiscTotal = "sum_discount_total";
        orderSummary_discpercentage = "discount_percentage";
        orderSummary_disctype = "discount_type";
        orderSummary_salenotes = "salenotes";
        orderSummary_gstval = "gstVal";
        orderSummary_customername = "customername";
        orderSummary_customeraddress = "customeraddress";
        orderSummary_orderstatus = "order_status";
        orderSummary_tempId = "tempId";
    }

    /**
     * All arguments are positional Strings, so swapping two of them still compiles and silently
     * stores them in the wrong fields. The order is id, company name, sale date, amount without
     * and after discount, the three sumDisc values, percentage, type, notes, GST, customer name
     * and address, status and temp id. Null arguments are stored as given.
     */
    public MyOrdersSummaryModel(String orderSummary_id, String orderSummary_companyname, String orderSummary_saledate, String orderSummary_amountwithoutdisc, String orderSummary_amountafterdisc, String orderSummary_sumDiscType, String orderSummary_sumDiscValue, String orderSummary_sumDiscTotal, String orderSummary_discpercentage, String orderSummary_disctype, String orderSummary_salenotes, String orderSummary_gstval, String orderSummary_customername, String orderSummary_customeraddress, String orderSummary_orderstatus, String orderSummary_tempId) {
        this.orderSummary_id = orderSummary_id;
        this.orderSummary_companyname = orderSummary_companyname;
        this.orderSummary_saledate = orderSummary_saledate;
        this.orderSummary_amountwithoutdisc = orderSummary_amountwithoutdisc;
        this.orderSummary_amountafterdisc = orderSummary_amountafterdisc;
        this.orderSummary_sumDiscType = orderSummary_sumDiscType;
        this.orderSummary_sumDiscValue = orderSummary_sumDiscValue;
        this.orderSummary_sumDiscTotal = orderSummary_sumDiscTotal;
        this.orderSummary_discpercentage = orderSummary_discpercentage;
        this.orderSummary_disctype = orderSummary_disctype;
        this.orderSummary_salenotes = orderSummary_salenotes;
        this.orderSummary_gstval = orderSummary_gstval;
        this.orderSummary_customername = orderSummary_customername;
        this.orderSummary_customeraddress = orderSummary_customeraddress;
        this.orderSummary_orderstatus = orderSummary_orderstatus;
        this.orderSummary_tempId = orderSummary_tempId;
    }

    /**
     * Getters return the stored reference directly; String is immutable, so a caller cannot change
     * the field through the returned value.
     */
    public String getMyOrdersSummary_id() {
        return orderSummary_id;
    }

    /**
     * Each setter overwrites one field with no check, so null or an empty string is accepted and
     * kept.
     */
    public void setMyOrdersSummary_id(String orderSummary_id) {
        this.orderSummary_id = orderSummary_id;
    }

    public String getMyOrdersSummary_companyname() {
        return orderSummary_companyname;
    }

    public void setMyOrdersSummary_companyname(String orderSummary_companyname) {
        this.orderSummary_companyname = orderSummary_companyname;
    }

    public String getMyOrdersSummary_saledate() {
        return orderSummary_saledate;
    }

    public void setMyOrdersSummary_saledate(String orderSummary_saledate) {
        this.orderSummary_saledate = orderSummary_saledate;
    }

    /**
     * The amount stays as text, so "100" and "100.00" are held as different values and nothing
     * here compares or normalises them.
     */
    public String getMyOrdersSummary_amountwithoutdisc() {
        return orderSummary_amountwithoutdisc;
    }

    public void setMyOrdersSummary_amountwithoutdisc(String orderSummary_amountwithoutdisc) {
        this.orderSummary_amountwithoutdisc = orderSummary_amountwithoutdisc;
    }

    public String getMyOrdersSummary_amountafterdisc() {
        return orderSummary_amountafterdisc;
    }

    public void setMyOrdersSummary_amountafterdisc(String orderSummary_amountafterdisc) {
        this.orderSummary_amountafterdisc = orderSummary_amountafterdisc;
    }

    public String getMyOrdersSummary_discpercentage() {
        return orderSummary_discpercentage;
    }

    public void setMyOrdersSummary_discpercentage(String orderSummary_discpercentage) {
        this.orderSummary_discpercentage = orderSummary_discpercentage;
    }

    public String getMyOrdersSummary_disctype() {
        return orderSummary_disctype;
    }

    public void setMyOrdersSummary_disctype(String orderSummary_disctype) {
        this.orderSummary_disctype = orderSummary_disctype;
    }

    public String getMyOrdersSummary_salenotes() {
        return orderSummary_salenotes;
    }

    public void setMyOrdersSummary_salenotes(String orderSummary_salenotes) {
        this.orderSummary_salenotes = orderSummary_salenotes;
    }

    public String getMyOrdersSummary_gstval() {
        return orderSummary_gstval;
    }

    public void setMyOrdersSummary_gstval(String orderSummary_gstval) {
        this.orderSummary_gstval = orderSummary_gstval;
    }

    public String getMyOrdersSummary_customername() {
        return orderSummary_customername;
    }

    public void setMyOrdersSummary_customername(String orderSummary_customername) {
        this.orderSummary_customername = orderSummary_customername;
    }

    public String getMyOrdersSummary_customeraddress() {
        return orderSummary_customeraddress;
    }

    public void setMyOrdersSummary_customeraddress(String orderSummary_customeraddress) {
        this.orderSummary_customeraddress = orderSummary_customeraddress;
    }

    public String getMyOrdersSummary_orderstatus() {
        return orderSummary_orderstatus;
    }

    public void setMyOrdersSummary_orderstatus(String orderSummary_orderstatus) {
        this.orderSummary_orderstatus = orderSummary_orderstatus;
    }

    public String getMyOrdersSummary_tempId() {
        return orderSummary_tempId;
    }

    public void setMyOrdersSummary_tempId(String orderSummary_tempId) {
        this.orderSummary_tempId = orderSummary_tempId;
    }

    /**
     * These six accessors for the sumDisc fields follow the same plain read and write pattern as
     * the others, with no link to the amount fields.
     */
    public String getMyOrdersSummary_sumDiscType() {
        return orderSummary_sumDiscType;
    }

    public void setMyOrdersSummary_sumDiscType(String orderSummary_sumDiscType) {
        this.orderSummary_sumDiscType = orderSummary_sumDiscType;
    }

    public String getMyOrdersSummary_sumDiscValue() {
        return orderSummary_sumDiscValue;
    }

    public void setMyOrdersSummary_sumDiscValue(String orderSummary_sumDiscValue) {
        this.orderSummary_sumDiscValue = orderSummary_sumDiscValue;
    }

    public String getMyOrdersSummary_sumDiscTotal() {
        return orderSummary_sumDiscTotal;
    }

    public void setMyOrdersSummary_sumDiscTotal(String orderSummary_sumDiscTotal) {
        this.orderSummary_sumDiscTotal = orderSummary_sumDiscTotal;
    }
}
