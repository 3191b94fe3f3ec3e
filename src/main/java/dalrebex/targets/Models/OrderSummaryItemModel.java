/*
 * Holds one order summary line as a flat set of 39 String properties, each read and written only
 * through its own getter and setter pair, with no logic, checks or links between properties. Data
 * enters either field by field through the setters or all at once through the 39-argument
 * constructor. The no-argument constructor leaves each property at its declared label text.
 * Nothing is shared between instances and no call order is required, though reading a property
 * before setting it returns that label rather than null. Prices, quantities, percentages and flags
 * are all kept as text, so any arithmetic or comparison must parse them outside this class.
 */
package dalrebex.targets.Models;

/**
 * A plain mutable holder: every setter overwrites in place and no method is synchronized, so an
 * instance used from several threads needs coordination by its callers.
 */
public class OrderSummaryItemModel {

    /**
     * Starts as the text "uid" rather than null, so an order id of "uid" reads the same whether it
     * was set or left at its start.
     */
    private String orderSummaryItem_orderid="uid";

    /**
     * Returns the stored reference as is; it is null only if null was passed in through the setter
     * or the full constructor.
     */
    public String getOrderSummaryItem_orderid() {
        return orderSummaryItem_orderid;
    }

    /**
     * Accepts any String, including null or empty, and replaces the old value outright; every
     * setter in this class works the same way.
     */
    public void setOrderSummaryItem_orderid(String orderSummaryItem_orderid) {
        this.orderSummaryItem_orderid = orderSummaryItem_orderid;
    }

    public String getOrderSummaryItem_name() {
        return orderSummaryItem_name;
    }

    public void setOrderSummaryItem_name(String orderSummaryItem_name) {
        this.orderSummaryItem_name = orderSummaryItem_name;
    }

    /**
     * The discount value and discount type are separate Strings, so a caller that changes one must
     * update the other itself; nothing here keeps the pair consistent.
     */
    public String getOrderSummaryItem_discountvalue() {
        return orderSummaryItem_discountvalue;
    }

    public void setOrderSummaryItem_discountvalue(String orderSummaryItem_discountvalue) {
        this.orderSummaryItem_discountvalue = orderSummaryItem_discountvalue;
    }

    public String getOrderSummaryItem_discounttype() {
        return orderSummaryItem_discounttype;
    }

    public void setOrderSummaryItem_discounttype(String orderSummaryItem_discounttype) {
        this.orderSummaryItem_discounttype = orderSummaryItem_discounttype;
    }

    /**
     * These declarations sit between the accessors, but Java runs all instance initializers in
     * textual order before any constructor body, so their position does not change the starting
     * values.
     */
    private String orderSummaryItem_name="name";
    private String orderSummaryItem_discountvalue="discount_value";
    private String orderSummaryItem_discounttype="discount_type";

    /**
     * Backs a flag distinct from orderSummaryItem_isofferonitem; the two are stored and returned
     * independently, and setting one leaves the other as it was.
     */
    public String getOrderSummaryItem_isoffer() {
        return orderSummaryItem_isoffer;
    }

    public void setOrderSummaryItem_isoffer(String orderSummaryItem_isoffer) {
        this.orderSummaryItem_isoffer = orderSummaryItem_isoffer;
    }

    /**
     * Unit price is text: parsing "12.50" with Double.parseDouble gives 12.5, while the starting
     * label "unitprice" would throw NumberFormatException if parsed before being set.
     */
    public String getOrderSummaryItem_unitprice() {
        return orderSummaryItem_unitprice;
    }

    public void setOrderSummaryItem_unitprice(String orderSummaryItem_unitprice) {
        this.orderSummaryItem_unitprice = orderSummaryItem_unitprice;
    }

    public String getOrderSummaryItem_saledate() {
        return orderSummaryItem_saledate;
    }

    public void setOrderSummaryItem_saledate(String orderSummaryItem_saledate) {
        this.orderSummaryItem_saledate = orderSummaryItem_saledate;
    }

    /**
     * Quantity is also a String, so a value such as "3" must be converted with Integer.parseInt
     * before use; a blank value or the starting label fails that conversion.
     */
    public String getOrderSummaryItem_qty() {
        return orderSummaryItem_qty;
    }

    public void setOrderSummaryItem_qty(String orderSummaryItem_qty) {
        this.orderSummaryItem_qty = orderSummaryItem_qty;
    }

    public String getOrderSummaryItem_gst() {
        return orderSummaryItem_gst;
    }

    public void setOrderSummaryItem_gst(String orderSummaryItem_gst) {
        this.orderSummaryItem_gst = orderSummaryItem_gst;
    }

    /**
     * Stored separately from orderSummaryItem_gst, orderSummaryItem_isgst,
     * orderSummaryItem_gstpercent and orderSummaryItem_gstval; the class keeps all five side by
     * side and derives none from another.
     */
    public String getOrderSummaryItem_addgst() {
        return orderSummaryItem_addgst;
    }

    public void setOrderSummaryItem_addgst(String orderSummaryItem_addgst) {
        this.orderSummaryItem_addgst = orderSummaryItem_addgst;
    }

    public String getOrderSummaryItem_id() {
        return orderSummaryItem_id;
    }

    public void setOrderSummaryItem_id(String orderSummaryItem_id) {
        this.orderSummaryItem_id = orderSummaryItem_id;
    }

    public String getOrderSummaryItem_productid() {
        return orderSummaryItem_productid;
    }

    public void setOrderSummaryItem_productid(String orderSummaryItem_productid) {
        this.orderSummaryItem_productid = orderSummaryItem_productid;
    }

    public String getOrderSummaryItem_productname() {
        return orderSummaryItem_productname;
    }

    public void setOrderSummaryItem_productname(String orderSummaryItem_productname) {
        this.orderSummaryItem_productname = orderSummaryItem_productname;
    }

    public String getOrderSummaryItem_purchasedprice() {
        return orderSummaryItem_purchasedprice;
    }

    public void setOrderSummaryItem_purchasedprice(String orderSummaryItem_purchasedprice) {
        this.orderSummaryItem_purchasedprice = orderSummaryItem_purchasedprice;
    }

    /**
     * Nothing computes this from the purchased price or discount fields; whatever the caller
     * stores is returned unchanged, even if it disagrees with them.
     */
    public String getOrderSummaryItem_purchasedpriceafterdiscount() {
        return orderSummaryItem_purchasedpriceafterdiscount;
    }

    public void setOrderSummaryItem_purchasedpriceafterdiscount(String orderSummaryItem_purchasedpriceafterdiscount) {
        this.orderSummaryItem_purchasedpriceafterdiscount = orderSummaryItem_purchasedpriceafterdiscount;
    }

    public String getOrderSummaryItem_isofferonitem() {
        return orderSummaryItem_isofferonitem;
    }

    public void setOrderSummaryItem_isofferonitem(String orderSummaryItem_isofferonitem) {
        this.orderSummaryItem_isofferonitem = orderSummaryItem_isofferonitem;
    }

    public String getOrderSummaryItem_offervalue() {
        return orderSummaryItem_offervalue;
    }

    public void setOrderSummaryItem_offervalue(String orderSummaryItem_offervalue) {
        this.orderSummaryItem_offervalue = orderSummaryItem_offervalue;
    }

    public String getOrderSummaryItem_offertype() {
        return orderSummaryItem_offertype;
    }

    public void setOrderSummaryItem_offertype(String orderSummaryItem_offertype) {
        this.orderSummaryItem_offertype = orderSummaryItem_offertype;
    }

    public String getOrderSummaryItem_discountonoffer() {
        return orderSummaryItem_discountonoffer;
    }

    public void setOrderSummaryItem_discountonoffer(String orderSummaryItem_discountonoffer) {
        this.orderSummaryItem_discountonoffer = orderSummaryItem_discountonoffer;
    }

    /**
     * No arithmetic happens here; the stored text is returned unchanged.
     */
    public String getOrderSummaryItem_multiply() {
        return orderSummaryItem_multiply;
    }

    public void setOrderSummaryItem_multiply(String orderSummaryItem_multiply) {
        this.orderSummaryItem_multiply = orderSummaryItem_multiply;
    }

    public String getOrderSummaryItem_isgst() {
        return orderSummaryItem_isgst;
    }

    public void setOrderSummaryItem_isgst(String orderSummaryItem_isgst) {
        this.orderSummaryItem_isgst = orderSummaryItem_isgst;
    }

    public String getOrderSummaryItem_isadvancetax() {
        return orderSummaryItem_isadvancetax;
    }

    public void setOrderSummaryItem_isadvancetax(String orderSummaryItem_isadvancetax) {
        this.orderSummaryItem_isadvancetax = orderSummaryItem_isadvancetax;
    }

    public String getOrderSummaryItem_gstpercent() {
        return orderSummaryItem_gstpercent;
    }

    public void setOrderSummaryItem_gstpercent(String orderSummaryItem_gstpercent) {
        this.orderSummaryItem_gstpercent = orderSummaryItem_gstpercent;
    }

    public String getOrderSummaryItem_gstval() {
        return orderSummaryItem_gstval;
    }

    public void setOrderSummaryItem_gstval(String orderSummaryItem_gstval) {
        this.orderSummaryItem_gstval = orderSummaryItem_gstval;
    }

    public String getOrderSummaryItem_advancetaxpercent() {
        return orderSummaryItem_advancetaxpercent;
    }

    public void setOrderSummaryItem_advancetaxpercent(String orderSummaryItem_advancetaxpercent) {
        this.orderSummaryItem_advancetaxpercent = orderSummaryItem_advancetaxpercent;
    }

    public String getOrderSummaryItem_advancetaxval() {
        return orderSummaryItem_advancetaxval;
    }

    public void setOrderSummaryItem_advancetaxval(String orderSummaryItem_advancetaxval) {
        this.orderSummaryItem_advancetaxval = orderSummaryItem_advancetaxval;
    }

    public String getOrderSummaryItem_taxprice() {
        return orderSummaryItem_taxprice;
    }

    public void setOrderSummaryItem_taxprice(String orderSummaryItem_taxprice) {
        this.orderSummaryItem_taxprice = orderSummaryItem_taxprice;
    }

    /**
     * Like the other price fields, this is set by the caller and not derived from
     * orderSummaryItem_taxprice or the purchased price.
     */
    public String getOrderSummaryItem_purchasedpriceaftertax() {
        return orderSummaryItem_purchasedpriceaftertax;
    }

    public void setOrderSummaryItem_purchasedpriceaftertax(String orderSummaryItem_purchasedpriceaftertax) {
        this.orderSummaryItem_purchasedpriceaftertax = orderSummaryItem_purchasedpriceaftertax;
    }

    /**
     * The issued and delivered values are independent Strings; no rule here ties the delivered
     * amount to the issued one.
     */
    public String getOrderSummaryItem_stockIssued() {
        return orderSummaryItem_stockIssued;
    }

    public void setOrderSummaryItem_stockIssued(String orderSummaryItem_stockIssued) {
        this.orderSummaryItem_stockIssued = orderSummaryItem_stockIssued;
    }

    public String getOrderSummaryItem_stockDelivered() {
        return orderSummaryItem_stockDelivered;
    }

    public void setOrderSummaryItem_stockDelivered(String orderSummaryItem_stockDelivered) {
        this.orderSummaryItem_stockDelivered = orderSummaryItem_stockDelivered;
    }

    public String getOrderSummaryItem_discountvalueoffer() {
        return orderSummaryItem_discountvalueoffer;
    }

    public void setOrderSummaryItem_discountvalueoffer(String orderSummaryItem_discountvalueoffer) {
        this.orderSummaryItem_discountvalueoffer = orderSummaryItem_discountvalueoffer;
    }

    public String getOrderSummaryItem_discounttypeoffer() {
        return orderSummaryItem_discounttypeoffer;
    }

    public void setOrderSummaryItem_discounttypeoffer(String orderSummaryItem_discounttypeoffer) {
        this.orderSummaryItem_discounttypeoffer = orderSummaryItem_discounttypeoffer;
    }

    public String getOrderSummaryItem_purchasedpriceafterdiscountoffer() {
        return orderSummaryItem_purchasedpriceafterdiscountoffer;
    }

    public void setOrderSummaryItem_purchasedpriceafterdiscountoffer(String orderSummaryItem_purchasedpriceafterdiscountoffer) {
        this.orderSummaryItem_purchasedpriceafterdiscountoffer = orderSummaryItem_purchasedpriceafterdiscountoffer;
    }

    /**
     * The activ group repeats the offer group's pattern of discount value, discount type and
     * after-discount price with its own three fields, so the groups can hold different numbers for
     * the same item.
     */
    public String getOrderSummaryItem_discountvalueofferactiv() {
        return orderSummaryItem_discountvalueofferactiv;
    }

    public void setOrderSummaryItem_discountvalueofferactiv(String orderSummaryItem_discountvalueofferactiv) {
        this.orderSummaryItem_discountvalueofferactiv = orderSummaryItem_discountvalueofferactiv;
    }

    public String getOrderSummaryItem_discounttypeofferactiv() {
        return orderSummaryItem_discounttypeofferactiv;
    }

    public void setOrderSummaryItem_discounttypeofferactiv(String orderSummaryItem_discounttypeofferactiv) {
        this.orderSummaryItem_discounttypeofferactiv = orderSummaryItem_discounttypeofferactiv;
    }

    public String getOrderSummaryItem_purchasedpriceafterdiscountofferactiv() {
        return orderSummaryItem_purchasedpriceafterdiscountofferactiv;
    }

    public void setOrderSummaryItem_purchasedpriceafterdiscountofferactiv(String orderSummaryItem_purchasedpriceafterdiscountofferactiv) {
        this.orderSummaryItem_purchasedpriceafterdiscountofferactiv = orderSummaryItem_purchasedpriceafterdiscountofferactiv;
    }

    /**
     * Starting labels for the eleven fields in this block; each holds the text form of the
     * property's label rather than a usable value.
     */
    private String orderSummaryItem_isoffer="isoffer";
    private String orderSummaryItem_unitprice="unitprice";
    private String orderSummaryItem_saledate ="saledate";
    private String orderSummaryItem_qty ="qty";
    private String orderSummaryItem_gst ="gst";
    private String orderSummaryItem_addgst ="add_gst";
    /**
     * Item id is kept apart from orderSummaryItem_orderid and orderSummaryItem_productid, and the
     * class does not relate the three.
     */
    private String orderSummaryItem_id ="itemid";
    private String orderSummaryItem_productid ="productid";
    private String orderSummaryItem_productname ="productname";
    /**
     * Starting value for the pre-discount price, which the full constructor takes as its fifth
     * argument.
     */
    private String orderSummaryItem_purchasedprice="item_purchased_price";
    private String orderSummaryItem_multiply="multiply";

    /**
     * Declared in a different order from the constructor, which takes
     * orderSummaryItem_purchasedpriceafterdiscount sixth, ahead of these four offer fields at
     * seventh to tenth.
     */
    private String orderSummaryItem_isofferonitem="isoffer_on_item";
    private String orderSummaryItem_offervalue="offer_value";
    private String orderSummaryItem_offertype="offer_type";
    private String orderSummaryItem_discountonoffer="discount_on_offer";
    private String orderSummaryItem_purchasedpriceafterdiscount="purchased_price_after_discount";

    /**
     * Leaves every field at its declared starting label; callers fill the ones they need through
     * setters, and any left unset keep that label.
     */
    public OrderSummaryItemModel() {
    }

    /**
     * Offer group: discount value, type and after-discount price, taken as constructor arguments
     * 31 to 33 in this order.
     */
    private String orderSummaryItem_discountvalueoffer="discount_value_offer";
    private String orderSummaryItem_discounttypeoffer="discount_type_offer";
    private String orderSummaryItem_purchasedpriceafterdiscountoffer="purchased_price_after_discount_offer";

    /**
     * Activ group, taken as constructor arguments 34 to 36 in this order.
     */
    private String orderSummaryItem_discountvalueofferactiv="discount_value_offer_activ";
    private String orderSummaryItem_discounttypeofferactiv="discount_type_offer_activ";
    private String orderSummaryItem_purchasedpriceafterdiscountofferactiv="purchased_price_after_discount_offer_activ";

    /**
     * Activ plus group, the last three constructor arguments, 37 to 39; its accessors are declared
     * after the constructor.
     */
    private String orderSummaryItem_discountvalueofferactivplus="discount_value_offer_activ_plus";
    private String orderSummaryItem_discounttypeofferactivplus="discount_type_offer_activ_plus";
    private String orderSummaryItem_purchasedpriceafterdiscountofferactivplus="purchased_price_after_discount_offer_activ_plus";
    /**
     * These eight fields are constructor arguments 21 to 28, in the same order as declared here.
     */
    private String orderSummaryItem_isgst="is_gst";
    private String orderSummaryItem_isadvancetax="is_advance_tax";
    private String orderSummaryItem_gstpercent="gst_percent";
    private String orderSummaryItem_gstval="gst_val";
    private String orderSummaryItem_advancetaxpercent="advance_tax_percent";
    private String orderSummaryItem_advancetaxval="advance_tax_val";
    private String orderSummaryItem_taxprice="tax_price";
    private String orderSummaryItem_purchasedpriceaftertax="purchased_price_after_tax";

    /**
     * Constructor arguments 29 and 30, issued before delivered.
     */
    private String orderSummaryItem_stockIssued="stock_issued";
    private String orderSummaryItem_stockDelivered="stock_delivered";

    /**
     * Copies all 39 arguments straight into the matching fields. Every parameter is a String, so
     * swapping two arguments still compiles and stores values in the wrong properties. The
     * argument order starts with orderid, name, discountvalue and discounttype, then the price and
     * offer fields, and does not follow the field declaration order. Null arguments are stored as
     * given.
     */
    public OrderSummaryItemModel(String orderSummaryItem_orderid, String orderSummaryItem_name, String orderSummaryItem_discountvalue, String orderSummaryItem_discounttype, String orderSummaryItem_purchasedprice, String orderSummaryItem_purchasedpriceafterdiscount, String orderSummaryItem_isofferonitem, String orderSummaryItem_offervalue, String orderSummaryItem_offertype, String orderSummaryItem_discountonoffer, String orderSummaryItem_isoffer, String orderSummaryItem_unitprice, String orderSummaryItem_saledate, String orderSummaryItem_qty, String orderSummaryItem_gst, String orderSummaryItem_addgst, String orderSummaryItem_id, String orderSummaryItem_productid, String orderSummaryItem_productname,String orderSummaryItem_multiply,String orderSummaryItem_isgst, String orderSummaryItem_isadvancetax, String orderSummaryItem_gstpercent, String orderSummaryItem_gstval, String orderSummaryItem_advancetaxpercent, String orderSummaryItem_advancetaxval, String orderSummaryItem_taxprice,String orderSummaryItem_purchasedpriceaftertax,String orderSummaryItem_stockIssued,String orderSummaryItem_stockDelivered,String orderSummaryItem_discountvalueoffer,String orderSummaryItem_discounttypeoffer,String orderSummaryItem_purchasedpriceafterdiscountoffer,String orderSummaryItem_discountvalueofferactiv,String orderSummaryItem_discounttypeofferactiv,String orderSummaryItem_purchasedpriceafterdiscountofferactiv,String orderSummaryItem_discountvalueofferactivplus,String orderSummaryItem_discounttypeofferactivplus,String orderSummaryItem_purchasedpriceafterdiscountofferactivplus) {
        // Field initializers have already run by this point, so each assignment overwrites a
        // starting label; all 39 fields are assigned here.
        this.orderSummaryItem_orderid = orderSummaryItem_orderid;
        this.orderSummaryItem_name = orderSummaryItem_name;
        this.orderSummaryItem_discountvalue = orderSummaryItem_discountvalue;
        this.orderSummaryItem_discounttype = orderSummaryItem_discounttype;

        // Arguments five and six are the purchased price and its after-discount price, placed
        // before the offer fields even though they are declared apart.
        this.orderSummaryItem_purchasedprice = orderSummaryItem_purchasedprice;
        this.orderSummaryItem_purchasedpriceafterdiscount = orderSummaryItem_purchasedpriceafterdiscount;

        this.orderSummaryItem_isofferonitem = orderSummaryItem_isofferonitem;
        this.orderSummaryItem_offervalue = orderSummaryItem_offervalue;

        this.orderSummaryItem_offertype = orderSummaryItem_offertype;
        this.orderSummaryItem_discountonoffer = orderSummaryItem_discountonoffer;


        // Arguments 11 to 20 match the field block declared from orderSummaryItem_isoffer through
        // orderSummaryItem_multiply, in the same order.
        this.orderSummaryItem_isoffer = orderSummaryItem_isoffer;
        this.orderSummaryItem_unitprice = orderSummaryItem_unitprice;
        this.orderSummaryItem_saledate = orderSummaryItem_saledate;
        this.orderSummaryItem_qty = orderSummaryItem_qty;
        this.orderSummaryItem_gst = orderSummaryItem_gst;
        this.orderSummaryItem_addgst = orderSummaryItem_addgst;
        this.orderSummaryItem_id = orderSummaryItem_id;
        this.orderSummaryItem_productid = orderSummaryItem_productid;
        this.orderSummaryItem_productname = orderSummaryItem_productname;
        this.orderSummaryItem_multiply = orderSummaryItem_multiply;

        // Each assignment here is independent: orderSummaryItem_taxprice and
        // orderSummaryItem_purchasedpriceaftertax are stored as given, not computed from the
        // percent and value fields.
        this.orderSummaryItem_isgst=orderSummaryItem_isgst;
        this.orderSummaryItem_isadvancetax=orderSummaryItem_isadvancetax;
        this.orderSummaryItem_gstpercent=orderSummaryItem_gstpercent;
        this.orderSummaryItem_gstval=orderSummaryItem_gstval;
        this.orderSummaryItem_advancetaxpercent=orderSummaryItem_advancetaxpercent;
        this.orderSummaryItem_advancetaxval=orderSummaryItem_advancetaxval;
        this.orderSummaryItem_taxprice=orderSummaryItem_taxprice;
        this.orderSummaryItem_purchasedpriceaftertax=orderSummaryItem_purchasedpriceaftertax;

        this.orderSummaryItem_stockIssued=orderSummaryItem_stockIssued;
        this.orderSummaryItem_stockDelivered=orderSummaryItem_stockDelivered;

        // The three discount groups are assigned as separate triples; a value passed for one group
        // does not fill any other.
        this.orderSummaryItem_discountvalueoffer=orderSummaryItem_discountvalueoffer;
        this.orderSummaryItem_discounttypeoffer=orderSummaryItem_discounttypeoffer;
        this.orderSummaryItem_purchasedpriceafterdiscountoffer=orderSummaryItem_purchasedpriceafterdiscountoffer;

        this.orderSummaryItem_discountvalueofferactiv=orderSummaryItem_discountvalueofferactiv;
        this.orderSummaryItem_discounttypeofferactiv=orderSummaryItem_discounttypeofferactiv;
        this.orderSummaryItem_purchasedpriceafterdiscountofferactiv=orderSummaryItem_purchasedpriceafterdiscountofferactiv;

        this.orderSummaryItem_discountvalueofferactivplus=orderSummaryItem_discountvalueofferactivplus;
        this.orderSummaryItem_discounttypeofferactivplus=orderSummaryItem_discounttypeofferactivplus;
        this.orderSummaryItem_purchasedpriceafterdiscountofferactivplus=orderSummaryItem_purchasedpriceafterdiscountofferactivplus;

    }

    /**
     * Accessors for the activ plus group follow the constructor but behave like the others: plain
     * reads and writes with no checks.
     */
    public String getOrderSummaryItem_discountvalueofferactivplus() {
        return orderSummaryItem_discountvalueofferactivplus;
    }

    public void setOrderSummaryItem_discountvalueofferactivplus(String orderSummaryItem_discountvalueofferactivplus) {
        this.orderSummaryItem_discountvalueofferactivplus = orderSummaryItem_discountvalueofferactivplus;
    }

    public String getOrderSummaryItem_discounttypeofferactivplus() {
        return orderSummaryItem_discounttypeofferactivplus;
    }

    public void setOrderSummaryItem_discounttypeofferactivplus(String orderSummaryItem_discounttypeofferactivplus) {
        this.orderSummaryItem_discounttypeofferactivplus = orderSummaryItem_discounttypeofferactivplus;
    }

    public String getOrderSummaryItem_purchasedpriceafterdiscountofferactivplus() {
        return orderSummaryItem_purchasedpriceafterdiscountofferactivplus;
    }

    public void setOrderSummaryItem_purchasedpriceafterdiscountofferactivplus(String orderSummaryItem_purchasedpriceafterdiscountofferactivplus) {
        this.orderSummaryItem_purchasedpriceafterdiscountofferactivplus = orderSummaryItem_purchasedpriceafterdiscountofferactivplus;
    }
}
