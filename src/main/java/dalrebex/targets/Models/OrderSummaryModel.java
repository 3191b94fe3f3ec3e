/*
 * Holds one order summary as a flat record of text values covering the order, its amounts and
 * discounts, the employees involved and the customer. Each field has a plain getter and setter
 * with no checks or conversion, so numbers and dates stay as text and any parsing is left to
 * callers. An instance starts either from the no-argument constructor, which fills every field
 * with a fixed label string, or from the 22-argument constructor, which copies the given values in
 * as they are.
 */
package dalrebex.targets.Models;

/**
 * Nothing here ties related fields together: no code checks that the amount after discount agrees
 * with the amount without discount, the discount values or the GST value, so keeping them
 * consistent falls to whoever sets them.
 */
public class OrderSummaryModel {

    private String orderSummary_id;
    private String orderSummary_companyname;
    private String orderSummary_saledate;
    private String orderSummary_amountwithoutdisc;
    /**
     * Both amounts are Strings, so arithmetic on them needs a parse first, and a label left by the
     * no-argument constructor such as "amount_without_discount" would fail a numeric parse like
     * Double.parseDouble with a NumberFormatException.
     */
    private String orderSummary_amountafterdisc;
    /**
     * The getters and setters for these three sum-discount fields sit at the end of the class,
     * after the constructors, not with the other accessors.
     */
    private String orderSummary_sumDiscType;
    private String orderSummary_sumDiscValue;
    private String orderSummary_sumDiscTotal;
    private String orderSummary_discpercentage;
    private String orderSummary_disctype;
    private String orderSummary_salenotes;
    private String orderSummary_gstval;
    private String orderSummary_orderstatus;
    private String orderSummary_tempId;
    private String orderSummary_assignedEmpId;
    private String orderSummary_orderBookerName;
    private String orderSummary_empid;

    /**
     * These five customer fields have no access modifier, so they are package-private: any class
     * in dalrebex.targets.Models can read or write them directly without the setters, unlike the
     * private fields above.
     */
    String orderSummary_customerId;
    String orderSummary_customerName;
    String orderSummary_customerAddress;
    String orderSummary_customerTypeId;
    String orderSummary_customerTempId;


    public String getOrderSummary_id()
    {
        return orderSummary_id;
    }
    /**
     * Setters like this one store the argument as given, null or empty included, and overwrite any
     * label set by the no-argument constructor.
     */
    public void setOrderSummary_id(String orderSummary_id)
    {
        this.orderSummary_id = orderSummary_id;
    }
    public String getOrderSummary_companyname()
    {
        return orderSummary_companyname;
    }
    public void setOrderSummary_companyname(String orderSummary_companyname)
    {
        this.orderSummary_companyname = orderSummary_companyname;
    }
    public String getOrderSummary_saledate()
    {
        return orderSummary_saledate;
    }
    public void setOrderSummary_saledate(String orderSummary_saledate)
    {
        this.orderSummary_saledate = orderSummary_saledate;
    }
    /**
     * Getters return the stored reference directly, so a caller sees exactly what the last setter
     * or constructor put there.
     */
    public String getOrderSummary_amountwithoutdisc() {
        return orderSummary_amountwithoutdisc;
    }
    public void setOrderSummary_amountwithoutdisc(String orderSummary_amountwithoutdisc) {
        this.orderSummary_amountwithoutdisc = orderSummary_amountwithoutdisc;
    }
    public String getOrderSummary_amountafterdisc() {
        return orderSummary_amountafterdisc;
    }
    public void setOrderSummary_amountafterdisc(String orderSummary_amountafterdisc) {
        this.orderSummary_amountafterdisc = orderSummary_amountafterdisc;
    }
    public String getOrderSummary_discpercentage() {
        return orderSummary_discpercentage;
    }

    public void setOrderSummary_discpercentage(String orderSummary_discpercentage) {
        this.orderSummary_discpercentage = orderSummary_discpercentage;
    }

    public String getOrderSummary_disctype() {
        return orderSummary_disctype;
    }

    public void setOrderSummary_disctype(String orderSummary_disctype) {
        this.orderSummary_disctype = orderSummary_disctype;
    }

    public String getOrderSummary_salenotes() {
        return orderSummary_salenotes;
    }

    public void setOrderSummary_salenotes(String orderSummary_salenotes) {
        this.orderSummary_salenotes = orderSummary_salenotes;
    }

    public String getOrderSummary_gstval() {
        return orderSummary_gstval;
    }

    public void setOrderSummary_gstval(String orderSummary_gstval) {
        this.orderSummary_gstval = orderSummary_gstval;
    }

    public String getOrderSummary_orderstatus() {
        return orderSummary_orderstatus;
    }

    public void setOrderSummary_orderstatus(String orderSummary_orderstatus) {
        this.orderSummary_orderstatus = orderSummary_orderstatus;
    }

    public String getOrderSummary_tempId() {
        return orderSummary_tempId;
    }

    public void setOrderSummary_tempId(String orderSummary_tempId) {
        this.orderSummary_tempId = orderSummary_tempId;
    }

    public String getOrderSummary_assignedEmpId() {
        return orderSummary_assignedEmpId;
    }

    public void setOrderSummary_assignedEmpId(String orderSummary_assignedEmpId) {
        this.orderSummary_assignedEmpId = orderSummary_assignedEmpId;
    }

    public String getOrderSummary_orderBookerName() {
        return orderSummary_orderBookerName;
    }

    public void setOrderSummary_orderBookerName(String orderSummary_orderBookerName) {
        this.orderSummary_orderBookerName = orderSummary_orderBookerName;
    }

    public String getOrderSummary_empid() {
        return orderSummary_empid;
    }

    public void setOrderSummary_empid(String orderSummary_empid) {
        this.orderSummary_empid = orderSummary_empid;
    }

    /**
     * Code in this package may bypass these customer accessors and use the fields directly, so a
     * setter here is not the only way a customer value can change.
     */
    public String getOrderSummary_customerId() {
        return orderSummary_customerId;
    }

    public void setOrderSummary_customerId(String orderSummary_customerId) {
        this.orderSummary_customerId = orderSummary_customerId;
    }

    public String getOrderSummary_customerName() {
        return orderSummary_customerName;
    }

    public void setOrderSummary_customerName(String orderSummary_customerName) {
        this.orderSummary_customerName = orderSummary_customerName;
    }

    public String getOrderSummary_customerAddress() {
        return orderSummary_customerAddress;
    }

    public void setOrderSummary_customerAddress(String orderSummary_customerAddress) {
        this.orderSummary_customerAddress = orderSummary_customerAddress;
    }

    public String getOrderSummary_customerTypeId() {
        return orderSummary_customerTypeId;
    }

    public void setOrderSummary_customerTypeId(String orderSummary_customerTypeId) {
        this.orderSummary_customerTypeId = orderSummary_customerTypeId;
    }

    public String getOrderSummary_customerTempId() {
        return orderSummary_customerTempId;
    }

    public void setOrderSummary_customerTempId(String orderSummary_customerTempId) {
        this.orderSummary_customerTempId = orderSummary_customerTempId;
    }

    /**
     * Fills every field with a fixed, non-null label instead of leaving it null, so each getter on
     * a fresh instance returns that label; for example new
     * OrderSummaryModel().getOrderSummary_id() returns "uid" and getOrderSummary_customerName()
     * returns "business_name".
     */
    public OrderSummaryModel()
    {

        orderSummary_id = "uid";
        orderSummary_companyname = "companyname";
        orderSummary_saledate = "saledate";
        orderSummary_amountwithoutdisc = "amount_without_discount";
        orderSummary_amountafterdisc = "amount_after_discount";
        orderSummary_sumDiscType = "sum_discount_type";
        orderSummary_sumDiscValue = "sum_discount_value";
        orderSummary_sumDiscTotal = "sum_discount_total";
        orderSummary_discpercentage = "discount_percentage";
        orderSummary_disctype = "discount_type";
        orderSummary_salenotes = "salenotes";
        // The labels mix styles: "gstVal", "tempId" and "orderBookerName" are camel case while
        // "order_status" uses an underscore, so any code matching against these strings must use
        // each one exactly.
        orderSummary_gstval = "gstVal";
        orderSummary_orderstatus = "order_status";
        orderSummary_tempId = "tempId";
        orderSummary_assignedEmpId = "assigned_empid";
        orderSummary_orderBookerName = "orderBookerName";
        orderSummary_empid = "empid";

        orderSummary_customerId = "customer_uid";
        // The customer-name field gets the label "business_name", not one built from its own field
        // name.
        orderSummary_customerName = "business_name";
        orderSummary_customerAddress = "customer_address";
        orderSummary_customerTypeId = "customer_typeid";
        orderSummary_customerTempId = "customer_tempid";
    }



    /**
     * Takes all 22 values by position and every one is a String, so swapping two arguments still
     * compiles and stores values in the wrong fields; the parameter order follows the field order
     * declared above.
     */
    public OrderSummaryModel(String orderSummary_id, String orderSummary_companyname,
                             String orderSummary_saledate, String orderSummary_amountwithoutdisc,
                             String orderSummary_amountafterdisc, String orderSummary_sumDiscType,
                             String orderSummary_sumDiscValue, String orderSummary_sumDiscTotal,
                             String orderSummary_discpercentage, String orderSummary_disctype,
                             String orderSummary_salenotes, String orderSummary_gstval,
                             String orderSummary_orderstatus, String orderSummary_tempId,
                             String orderSummary_assignedEmpId, String orderSummary_orderBookerName
            , String orderSummary_empid,  String orderSummary_customerId,
                             String orderSummary_customerName, String orderSummary_customerAddress,
                             String orderSummary_customerTypeId, String orderSummary_customerTempId)
    {

        // Each value is copied in unchanged, nulls included; none of the labels from the
        // no-argument constructor apply here, so a null argument leaves that field null.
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
        this.orderSummary_orderstatus = orderSummary_orderstatus;
        this.orderSummary_tempId = orderSummary_tempId;
        this.orderSummary_assignedEmpId = orderSummary_assignedEmpId;
        this.orderSummary_orderBookerName = orderSummary_orderBookerName;
        this.orderSummary_empid = orderSummary_empid;

        this.orderSummary_customerId = orderSummary_customerId;
        this.orderSummary_customerName = orderSummary_customerName;
        this.orderSummary_customerAddress = orderSummary_customerAddress;
        this.orderSummary_customerTypeId = orderSummary_customerTypeId;
        this.orderSummary_customerTempId = orderSummary_customerTempId;


    }

    /**
     * These are plain accessors for the three sum-discount fields, with no check that the type,
     * value and total agree with one another.
     */
    public String getOrderSummary_sumDiscType() {
        return orderSummary_sumDiscType;
    }

    public void setOrderSummary_sumDiscType(String orderSummary_sumDiscType) {
        this.orderSummary_sumDiscType = orderSummary_sumDiscType;
    }

    public String getOrderSummary_sumDiscValue() {
        return orderSummary_sumDiscValue;
    }

    public void setOrderSummary_sumDiscValue(String orderSummary_sumDiscValue) {
        this.orderSummary_sumDiscValue = orderSummary_sumDiscValue;
    }

    public String getOrderSummary_sumDiscTotal() {
        return orderSummary_sumDiscTotal;
    }

    public void setOrderSummary_sumDiscTotal(String orderSummary_sumDiscTotal) {
        this.orderSummary_sumDiscTotal = orderSummary_sumDiscTotal;
    }
}
