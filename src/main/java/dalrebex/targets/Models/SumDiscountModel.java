/*
 * Holds one sum-discount rule as text: a value range, a date range, the discount and its type, and
 * also a customer id, publish type, timestamp and its own id. Every field has a plain getter and
 * setter. An instance starts either from the no-argument constructor, which stores a fixed label
 * in each field, or from the ten-argument constructor, which copies values in. Nothing here tests
 * whether an amount or date falls within the stored ranges; that comparison, and any parsing of
 * these strings into numbers or dates, is left to callers.
 */
package dalrebex.targets.Models;

public class SumDiscountModel {
    private String sumdiscount_id;
    private String sumdiscount_customerid;
    /**
     * The start and end values are stored independently, and nothing ensures the start is not
     * above the end. As Strings they compare by text, not by number, unless parsed first:
     * "9".compareTo("10") is positive, so "9" sorts after "10".
     */
    private String sumdiscount_startvalue;
    private String sumdiscount_endvalue;
    private String sumdiscount_discount;
    private String sumdiscount_discounttype;
    private String sumdiscount_startdate;
    private String sumdiscount_enddate;
    private String sumdiscount_publishtype;
    private String sumdiscount_timestamp;

    /**
     * The accessor names use two casings, getSumDiscount_... for some fields and
     * getSumdiscount_... for the customer id, dates and publish type, so each call must use the
     * exact name shown.
     */
    public String getSumDiscount_id() {
        return sumdiscount_id;
    }

    public void setSumDiscount_id(String sumdiscount_id) {
        this.sumdiscount_id = sumdiscount_id;
    }

    public String getSumdiscount_customerid() {
        return sumdiscount_customerid;
    }

    public void setSumdiscount_customerid(String sumdiscount_customerid) {
        this.sumdiscount_customerid = sumdiscount_customerid;
    }

    public String getSumDiscount_startvalue() {
        return sumdiscount_startvalue;
    }

    public void setSumDiscount_startvalue(String sumdiscount_startvalue) {
        this.sumdiscount_startvalue = sumdiscount_startvalue;
    }

    public String getSumDiscount_endvalue() {
        return sumdiscount_endvalue;
    }

    public void setSumDiscount_endvalue(String sumdiscount_endvalue) {
        this.sumdiscount_endvalue = sumdiscount_endvalue;
    }

    public String getSumDiscount_discount() {
        return sumdiscount_discount;
    }

    public void setSumDiscount_discount(String sumdiscount_discount) {
        this.sumdiscount_discount = sumdiscount_discount;
    }

    public String getSumDiscount_discounttype() {
        return sumdiscount_discounttype;
    }

    public void setSumDiscount_discounttype(String sumdiscount_discounttype) {
        this.sumdiscount_discounttype = sumdiscount_discounttype;
    }


    public String getSumdiscount_startdate() {
        return sumdiscount_startdate;
    }

    public void setSumdiscount_startdate(String sumdiscount_startdate) {
        this.sumdiscount_startdate = sumdiscount_startdate;
    }

    public String getSumdiscount_enddate() {
        return sumdiscount_enddate;
    }

    public void setSumdiscount_enddate(String sumdiscount_enddate) {
        this.sumdiscount_enddate = sumdiscount_enddate;
    }

    public String getSumdiscount_publishtype() {
        return sumdiscount_publishtype;
    }

    public void setSumdiscount_publishtype(String sumdiscount_publishtype) {
        this.sumdiscount_publishtype = sumdiscount_publishtype;
    }

    public String getSumDiscount_timestamp() {
        return sumdiscount_timestamp;
    }

    public void setSumDiscount_timestamp(String sumdiscount_timestamp) {
        this.sumdiscount_timestamp = sumdiscount_timestamp;
    }

    /**
     * Gives each field a fixed label rather than null; for example getSumDiscount_discounttype()
     * on a new instance returns "discounttype".
     */
    public SumDiscountModel()
    {

        sumdiscount_id = "uid";
        sumdiscount_customerid = "customerid";
        sumdiscount_startvalue = "startvalue";
        sumdiscount_endvalue = "endvalue";
        sumdiscount_discount = "discount";
        sumdiscount_discounttype = "discounttype";
        sumdiscount_startdate = "startdate";
        sumdiscount_enddate = "enddate";
        sumdiscount_publishtype = "publishtype";
        sumdiscount_timestamp = "timestamp";

    }
    /**
     * Copies all ten values unchanged in parameter order; since every parameter is a String,
     * swapping the start and end value arguments or the date arguments still compiles.
     */
    public SumDiscountModel(String sumdiscount_id,
                            String sumdiscount_customerid,
                            String sumdiscount_startvalue,
                            String sumdiscount_endvalue,
                            String sumdiscount_discount,
                            String sumdiscount_discounttype,
                            String sumdiscount_startdate,
                            String sumdiscount_enddate,
                            String sumdiscount_publishtype,
                            String sumdiscount_timestamp)
    {

        this.sumdiscount_id = sumdiscount_id;
        this.sumdiscount_customerid = sumdiscount_customerid;
        this.sumdiscount_startvalue = sumdiscount_startvalue;
        this.sumdiscount_endvalue = sumdiscount_endvalue;
        this.sumdiscount_discount = sumdiscount_discount;
        this.sumdiscount_discounttype = sumdiscount_discounttype;
        this.sumdiscount_startdate = sumdiscount_startdate;
        this.sumdiscount_enddate = sumdiscount_enddate;
        this.sumdiscount_publishtype = sumdiscount_publishtype;
        this.sumdiscount_timestamp = sumdiscount_timestamp;

    }
}
