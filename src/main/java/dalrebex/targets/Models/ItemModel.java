/*
 * Carries one catalogue item as twenty-seven String fields, with a getter and setter per field and
 * no computation. The fields cover identity, pricing, stock, tax-named flags, discount and offer
 * slabs, several group ids and packing sizes. Every value, including prices and stock counts, is
 * kept as text, so any arithmetic or comparison happens in callers after parsing. Instances come
 * from the no-arg constructor, which fills each field with a label string, or from the 27-argument
 * constructor, which copies positional arguments straight into the fields.
 */
package dalrebex.targets.Models;

public class ItemModel {
    /**
     * The first twenty fields are assigned by both constructors in this declaration order, and the
     * full constructor's parameter list follows the same order.
     */
    private String item_id;
    private String item_productid;
    private String item_name;
    private String item_image;
    private String item_unit_price;
    private String item_ctn_size;
    private String item_stock;
    private String item_isOffer;
    private String item_discountOnOffer;
    private String item_groupId;
    private String item_groupIdDiscountOffer;
    private String item_status;
    private String item_discount_slab;
    private String item_offer_slab;
    private String item_is_gst;
    private String item_is_advance_tax;
    private String item_tax_price;
    private String item_comment;
    private String item_is_foc;
    private String item_timestamp;

    /**
     * These four fields, like the three below, come after item_timestamp in the declaration and in
     * both constructors, so they occupy positions 21 to 24 of the long parameter list.
     */
    private String item_offer_activ_slab;
    private String item_groupIdDiscountOfferActiv;
    private String item_groupIdDiscountOfferActivPlus;
    private String item_groupIdDiscountItemwise;


    /**
     * These are positions 25 to 27 of the full constructor; item_offer_activ_plus_slab follows the
     * four fields above rather than sitting next to item_offer_activ_slab.
     */
    private String item_offer_activ_plus_slab;
    private String item_box_size;
    private String item_sku_code;

    /**
     * Assigns a fixed label to each field instead of item data, so an instance made here carries
     * key-like strings. Several labels differ from the field names: item_groupId holds "gid",
     * item_unit_price holds "unitprice" and item_is_foc holds "isfoc".
     */
    public ItemModel(){
        item_id = "uid";
        item_productid = "productid";
        item_name = "name";
        item_image = "image";
        item_unit_price = "unitprice";
        item_ctn_size = "ctn_size";
        item_stock = "stock";
        item_isOffer = "isoffer";
        item_discountOnOffer = "discountonoffer";
        item_groupId = "gid";
        item_groupIdDiscountOffer = "gid_discount_offer";
        item_status = "status";
        item_discount_slab = "discount_slab";
        item_offer_slab = "offer_slab";
        item_is_gst = "is_gst";
        item_is_advance_tax = "is_advance_tax";
        item_tax_price = "tax_price";
        item_comment = "comment";
        item_is_foc = "isfoc";
        item_timestamp = "timestamp";


        // Labels in this block use "active" where the field names use "activ":
        // item_offer_activ_slab holds "offer_active_slab", and item_groupIdDiscountItemwise holds
        // "gid_discount_offer_itemwise". Code matching against these labels must use the strings
        // exactly as written here.
        item_offer_activ_slab = "offer_active_slab";
        item_groupIdDiscountOfferActiv = "gid_discount_offer_activ";
        item_groupIdDiscountOfferActivPlus = "gid_discount_offer_activ_plus";
        item_groupIdDiscountItemwise = "gid_discount_offer_itemwise";
        item_offer_activ_plus_slab = "offer_active_plus_slab";
        item_box_size = "box_size";
        item_sku_code = "sku_code";
    }


    /**
     * Copies all 27 arguments into the fields with no checks, so null or empty values are kept.
     * Every parameter is a String, so passing two arguments in swapped order, for instance stock
     * and ctn_size, still compiles and silently stores each in the other's field. Callers must
     * therefore follow the declaration order exactly.
     */
    public ItemModel(String item_id, String item_productid, String item_name, String item_image, String item_unit_price, String item_ctn_size, String item_stock, String item_isOffer, String item_discountOnOffer, String item_groupId, String item_groupIdDiscountOffer, String item_status, String item_discount_slab, String item_offer_slab, String item_is_gst, String item_is_advance_tax, String item_tax_price, String item_comment, String item_is_foc, String item_timestamp, String item_offer_activ_slab, String item_groupIdDiscountOfferActiv, String item_groupIdDiscountOfferActivPlus, String item_groupIdDiscountItemwise, String item_offer_activ_plus_slab, String item_box_size, String item_sku_code) {
        this.item_id = item_id;
        this.item_productid = item_productid;
        this.item_name = item_name;
        this.item_image = item_image;
        this.item_unit_price = item_unit_price;
        this.item_ctn_size = item_ctn_size;
        this.item_stock = item_stock;
        this.item_isOffer = item_isOffer;
        this.item_discountOnOffer = item_discountOnOffer;
        this.item_groupId = item_groupId;
        this.item_groupIdDiscountOffer = item_groupIdDiscountOffer;
        this.item_status = item_status;
        this.item_discount_slab = item_discount_slab;
        this.item_offer_slab = item_offer_slab;
        this.item_is_gst = item_is_gst;
        this.item_is_advance_tax = item_is_advance_tax;
        this.item_tax_price = item_tax_price;
        this.item_comment = item_comment;
        this.item_is_foc = item_is_foc;
        this.item_timestamp = item_timestamp;
        this.item_offer_activ_slab = item_offer_activ_slab;
        this.item_groupIdDiscountOfferActiv = item_groupIdDiscountOfferActiv;
        this.item_groupIdDiscountOfferActivPlus = item_groupIdDiscountOfferActivPlus;
        this.item_groupIdDiscountItemwise = item_groupIdDiscountItemwise;
        this.item_offer_activ_plus_slab = item_offer_activ_plus_slab;
        this.item_box_size = item_box_size;
        this.item_sku_code = item_sku_code;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_productid() {
        return item_productid;
    }

    public void setItem_productid(String item_productid) {
        this.item_productid = item_productid;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_image() {
        return item_image;
    }

    public void setItem_image(String item_image) {
        this.item_image = item_image;
    }

    /**
     * Returns the unit price as text. A caller parsing it with Double.parseDouble gets 12.5 for
     * "12.50", but gets a NumberFormatException on an instance from the no-arg constructor, whose
     * value is "unitprice".
     */
    public String getItem_unit_price() {
        return item_unit_price;
    }

    public void setItem_unit_price(String item_unit_price) {
        this.item_unit_price = item_unit_price;
    }

    public String getItem_ctn_size() {
        return item_ctn_size;
    }

    public void setItem_ctn_size(String item_ctn_size) {
        this.item_ctn_size = item_ctn_size;
    }

    /**
     * Stock is text too, so comparing two stock values as strings orders them lexically: "9" sorts
     * after "10" unless both are parsed first.
     */
    public String getItem_stock() {
        return item_stock;
    }

    public void setItem_stock(String item_stock) {
        this.item_stock = item_stock;
    }

    public String getItem_isOffer() {
        return item_isOffer;
    }

    public void setItem_isOffer(String item_isOffer) {
        this.item_isOffer = item_isOffer;
    }

    /**
     * Like the other numeric-looking fields, discount-on-offer is held as a String with no range
     * or format check.
     */
    public String getItem_discountOnOffer() {
        return item_discountOnOffer;
    }

    public void setItem_discountOnOffer(String item_discountOnOffer) {
        this.item_discountOnOffer = item_discountOnOffer;
    }

    public String getItem_groupId() {
        return item_groupId;
    }

    public void setItem_groupId(String item_groupId) {
        this.item_groupId = item_groupId;
    }

    public String getItem_groupIdDiscountOffer() {
        return item_groupIdDiscountOffer;
    }

    public void setItem_groupIdDiscountOffer(String item_groupIdDiscountOffer) {
        this.item_groupIdDiscountOffer = item_groupIdDiscountOffer;
    }

    public String getItem_status() {
        return item_status;
    }

    public void setItem_status(String item_status) {
        this.item_status = item_status;
    }

    public String getItem_discount_slab() {
        return item_discount_slab;
    }

    public void setItem_discount_slab(String item_discount_slab) {
        this.item_discount_slab = item_discount_slab;
    }

    public String getItem_offer_slab() {
        return item_offer_slab;
    }

    public void setItem_offer_slab(String item_offer_slab) {
        this.item_offer_slab = item_offer_slab;
    }

    /**
     * This and the other flag-named fields, item_is_advance_tax and item_is_foc, hold whatever
     * string was stored; no fixed set of values is enforced here.
     */
    public String getItem_is_gst() {
        return item_is_gst;
    }

    public void setItem_is_gst(String item_is_gst) {
        this.item_is_gst = item_is_gst;
    }

    public String getItem_is_advance_tax() {
        return item_is_advance_tax;
    }

    public void setItem_is_advance_tax(String item_is_advance_tax) {
        this.item_is_advance_tax = item_is_advance_tax;
    }

    public String getItem_tax_price() {
        return item_tax_price;
    }

    public void setItem_tax_price(String item_tax_price) {
        this.item_tax_price = item_tax_price;
    }

    public String getItem_comment() {
        return item_comment;
    }

    public void setItem_comment(String item_comment) {
        this.item_comment = item_comment;
    }

    public String getItem_is_foc() {
        return item_is_foc;
    }

    public void setItem_is_foc(String item_is_foc) {
        this.item_is_foc = item_is_foc;
    }

    public String getItem_timestamp() {
        return item_timestamp;
    }

    public void setItem_timestamp(String item_timestamp) {
        this.item_timestamp = item_timestamp;
    }

    public String getItem_offer_activ_slab() {
        return item_offer_activ_slab;
    }

    public void setItem_offer_activ_slab(String item_offer_activ_slab) {
        this.item_offer_activ_slab = item_offer_activ_slab;
    }

    public String getItem_groupIdDiscountOfferActiv() {
        return item_groupIdDiscountOfferActiv;
    }

    public void setItem_groupIdDiscountOfferActiv(String item_groupIdDiscountOfferActiv) {
        this.item_groupIdDiscountOfferActiv = item_groupIdDiscountOfferActiv;
    }

    public String getItem_groupIdDiscountOfferActivPlus() {
        return item_groupIdDiscountOfferActivPlus;
    }

    public void setItem_groupIdDiscountOfferActivPlus(String item_groupIdDiscountOfferActivPlus) {
        this.item_groupIdDiscountOfferActivPlus = item_groupIdDiscountOfferActivPlus;
    }

    public String getItem_groupIdDiscountItemwise() {
        return item_groupIdDiscountItemwise;
    }

    public void setItem_groupIdDiscountItemwise(String item_groupIdDiscountItemwise) {
        this.item_groupIdDiscountItemwise = item_groupIdDiscountItemwise;
    }

    public String getItem_offer_activ_plus_slab() {
        return item_offer_activ_plus_slab;
    }

    public void setItem_offer_activ_plus_slab(String item_offer_activ_plus_slab) {
        this.item_offer_activ_plus_slab = item_offer_activ_plus_slab;
    }

    public String getItem_box_size() {
        return item_box_size;
    }

    public void setItem_box_size(String item_box_size) {
        this.item_box_size = item_box_size;
    }

    /**
     * This is the last of the 27 fields; an instance from the no-arg constructor returns
     * "sku_code".
     */
    public String getItem_sku_code() {
        return item_sku_code;
    }

    public void setItem_sku_code(String item_sku_code) {
        this.item_sku_code = item_sku_code;
    }
}
