package dalrebex.targets.DB;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for the distributor database: holds the database name, the schema version,
 * and the column key constants for its tables.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * This is the file name of the database on the device. Changing it makes SQLiteOpenHelper open
     * a new, empty database and leaves the old file and its rows where they were.
     */
    public static final String DATABASE_NAME = "ivy_distributor";
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file and runs
     * onUpgrade when this value is higher. It must only go up. A lower value sends an existing
     * install to onDowngrade, which throws by default. Any change to a table or column name below
     * needs this number raised (for example 54 to 55). Without that, devices that already have the
     * file never run onCreate again and keep the old schema.
     */
    public static final int DATABASE_VERSION = 54;

    /** Column keys for customers, visit history, images, and delivery records */
    public static final String KEY_CUSTOMER_ID = "uid";
    /**
     * Private keys can only be used from inside this class. Their values are still column names in
     * stored tables, so renaming one has the same effect on existing files as renaming a public
     * key.
     */
    private static final String KEY_CUSTOMER_NAME = "customername";
    private static final String KEY_CUSTOMER_SERIAL = "serial_no";
    private static final String KEY_CUSTOMER_TEMPID = "customer_tempid";
    private static final String KEY_CUSTOMER_BUSINESSNAME = "businessname";
    private static final String KEY_CUSTOMER_LOCATION = "location";
    private static final String KEY_CUSTOMER_TYPEID = "typeid";
    private static final String KEY_CUSTOMER_ZONEID = "zoneid";
    private static final String KEY_CUSTOMER_ADDRESS = "address";
    private static final String KEY_CUSTOMER_SUBADDRESS = "subaddress";
    private static final String KEY_CUSTOMER_MOBILE = "mobile";
    private static final String KEY_CUSTOMER_EMAIL = "email";
    private static final String KEY_CUSTOMER_STATUS = "status";
    private static final String KEY_CUSTOMER_PUBLISHTYPE = "publishtype";
    private static final String KEY_CUSTOMER_TIMESTAMP = "timestamp";

    private static final String KEY_CUSTOMER_NTN_STATUS = "ntn_status";
    private static final String KEY_CUSTOMER_NTN_NUMBER = "ntn_no";
    private static final String KEY_CUSTOMER_GST_STATUS = "gst_status";
    private static final String KEY_CUSTOMER_GST_NUMBER = "gst_no";

    private static final String KEY_CUSTOMER_CNIC = "cnic";
    private static final String KEY_CUSTOMER_CNIC_FILENAME = "cnic_filename";
    private static final String KEY_CUSTOMER_CNIC_IMAGE = "cnic_image";

    private static final String KEY_CUSTOMER_VISITED = "visited";
    /**
     * This has the same value as KEY_CUSTOMER_ID, "uid". Both names resolve to one column wherever
     * they meet in the same table or result set.
     */
    private static final String KEY_CUSTOMER_VISITED_ID = "uid";
    private static final String KEY_CUSTOMER_VISITED_CUSTOMER_ID = "customer_id";
    private static final String KEY_CUSTOMER_VISITED_STATUS = "visited_status";

    private static final String KEY_CUSTOMER_GST_REG_VALUE = "gst_value";
    private static final String KEY_CUSTOMER_GST_NON_REG_VALUE = "gst_nonfiler";

    private static final String KEY_CUSTOMER_ADVANCE_TAX_FILER_VALUE = "advance_tax";
    private static final String KEY_CUSTOMER_ADVANCE_TAX_NON_FILER_VALUE = "advance_tax_nonfiler";

    private static final String KEY_CUSTOMER_HAVE_ORDER = "haveorder";
    private static final String KEY_CUSTOMER_HAVE_ORDER_TIMESTAMP = "haveordertimestamp";

    /**
     * Delivery, image, item, company and category keys all reuse "uid" for their id column. A
     * query that joins two of these tables must qualify the column with its table name, or SQLite
     * rejects it as ambiguous.
     */
    public static final String KEY_DELIVERY_ID = "uid";
    public static final String KEY_DELIVERY_STRING = "deliverystring";
    public static final String KEY_DELIVERY_DATE = "deliverydate";
    public static final String KEY_DELIVERY_STATUS = "deliverystatus";
    public static final String KEY_DELIVERY_POST_STATUS = "deliverypoststatus";
    public static final String KEY_DELIVERY_PAYMENT_MODE = "paymentmode";
    public static final String KEY_DELIVERY_PAYMENT_VALUE = "paymentvalue";
    public static final String KEY_DELIVERY_CHEQUE_BANK_NAME = "chequebankname";
    public static final String KEY_DELIVERY_CHEQUE_NUMBER = "chequenumber";
    public static final String KEY_DELIVERY_DEPOSIT_DATE = "depositdate";
    public static final String KEY_DELIVERY_BUSINESS_ID = "businessid";

    private static final String KEY_IMAGE_TIMESTAMP = "timestamp";
    private static final String KEY_IMAGE_PATH = "path";
    private static final String KEY_IMAGE_CUSTOMER_ID = "customer_id";
    public static final String KEY_IMAGE_ID = "uid";

    /** Column keys for GPS location and attendance tracking */
    public static final String KEY_GPS_ID = "uid";
    public static final String KEY_GPS_TIMESTAMP = "timestamp";
    public static final String KEY_GPS_STATUS = "status";
    public static final String KEY_GPS_EMP_ID = "emp_id";

    public static final String KEY_ATTENDANCE_ID = "uid";
    public static final String KEY_ATTENDANCE_DISTANCE_COVERED = "distance_covered";
    public static final String KEY_ATTENDANCE_EMP_LOC = "emp_loc";
    public static final String KEY_ATTENDANCE_STATUS = "status";
    public static final String KEY_ATTENDANCE_TIMESTAMP = "timestamp";
    public static final String KEY_ATTENDANCE_WORKING_HOURS = "working_hours";

    public static final String KEY_LOCATION_ID = "uid";
    public static final String KEY_LOCATION_EMPID = "empid";
    /**
     * The underscore style differs from KEY_ATTENDANCE_DISTANCE_COVERED ("distance_covered").
     * These are separate names, so a query written against one table's key does not carry over to
     * the other.
     */
    public static final String KEY_LOCATION_DISTANCE_COVERED = "distanceCovered";
    public static final String KEY_LOCATION_LOC = "loc_detail";
    public static final String KEY_LOCATION_STATUS = "status";
    public static final String KEY_LOCATION_TIMESTAMP = "timestamp";
    public static final String KEY_LOCATION_SPEED = "speed";
    public static final String KEY_LOCATION_BATTERY = "battery";
    public static final String KEY_LOCATION_GPS_STATUS = "gpsstatus";

    /** Column keys for items, price master, and product categories */
    public static final String KEY_ITEM_ID = "uid";
    public static final String KEY_ITEM_NAME = "name";
    public static final String KEY_ITEM_IMAGE = "image";
    public static final String KEY_ITEM_ISFOC = "isfoc";
    public static final String KEY_ITEM_ISOFFER = "isoffer";
    public static final String KEY_ITEM_DISCOUNT_ON_OFFER = "discountonoffer";
    public static final String KEY_ITEM_OFFER_SLAB = "offer_slab";
    public static final String KEY_ITEM_DISCOUNT_SLAB = "discount_slab";
    public static final String KEY_ITEM_OFFER_ACTIV_SLAB = "offer_activ_slab";
    public static final String KEY_ITEM_OFFER_ACTIV_PLUS_SLAB = "offer_activ_plus_slab";
    public static final String KEY_ITEM_STATUS = "status";
    public static final String KEY_ITEM_COMMENT = "comment";
    public static final String KEY_ITEM_CTN_SIZE = "ctn_size";
    public static final String KEY_ITEM_BOX_SIZE = "box_size";
    public static final String KEY_ITEM_UNIT_PRICE = "unitprice";
    public static final String KEY_ITEM_STOCK = "stock";
    public static final String KEY_ITEM_STOCK_TIMESTAMP = "stock_timestamp";
    public static final String KEY_ITEM_GROUP_ID = "gid";
    public static final String KEY_ITEM_GROUP_ID_DISCOUNT_OFFER = "gid_discount_offer";
    public static final String KEY_ITEM_GROUP_ID_DISCOUNT_OFFER_ITEMWISE = "gid_discount_itemwise";
    public static final String KEY_ITEM_GROUP_ID_DISCOUNT_OFFER_ACTIVE = "gid_discount_offer_active";
    public static final String KEY_ITEM_GROUP_ID_DISCOUNT_OFFER_ACTIVE_PLUS = "gid_discount_offer_active_plus";
    public static final String KEY_ITEM_PRODUCT_ID = "productid";
    public static final String KEY_ITEM_TIMESTAMP = "timestamp";
    public static final String KEY_ITEM_IS_ADVANCE_TAX = "is_advance_tax";
    public static final String KEY_ITEM_IS_GST = "is_gst";
    public static final String KEY_ITEM_SKU_CODE = "sku_code";

    /**
     * Many tables name their timestamp column "timestamp" and their status column "status". The
     * same table-qualifying rule applies whenever two of them meet in a join.
     */
    public static final String KEY_ITEM_PRICE_TIMESTAMP = "timestamp";
    public static final String KEY_ITEM_PRICE_ID = "uid";
    public static final String KEY_ITEM_PRICE_ITEM_ID = "item_id";
    public static final String KEY_ITEM_PRICE_PRICE = "price";
    public static final String KEY_ITEM_PRICE_DISTRIBUTOR_ID = "distributor_id";
    /**
     * The stored column is spelled exactly as this value. SQL and cursor lookups must use the
     * constant rather than a retyped name, or the column is not found.
     */
    public static final String KEY_ITEM_PRICE_CATEGORY_ID = "bussiness_cat_id";
    public static final String KEY_ITEM_TAX_PRICE = "tax_price";

    public static final String KEY_COMPANY_ID = "uid";
    public static final String KEY_COMPANY_NAME = "name";
    public static final String KEY_COMPANY_PUBLISHTYPE = "publishtype";
    public static final String KEY_COMPANY_TIMESTAMP = "timestamp";

    public static final String KEY_CATEGORY_ID = "uid";
    private static final String KEY_CATEGORY_NAME = "name";
    private static final String KEY_CATEGORY_PUBLISHTYPE = "publishtype";
    private static final String KEY_CATEGORY_TIMESTAMP = "timestamp";

    /** Column keys for order fulfillment and form data */
    public static final String KEY_ORDER_SUMMARY_ID = "uid";
    /**
     * This shares the value "uid" with KEY_ORDER_SUMMARY_ID. In one table both constants address
     * the same column. In one ContentValues, a put with either key overwrites the other.
     */
    public static final String KEY_ORDER_SUMMARY_ITEM_ORDER_ID = "uid";

    /**
     * This has the same value as KEY_CUSTOMER_TEMPID. A customer row and an order summary row
     * therefore store the temp id under the same column name.
     */
    public static final String KEY_ORDER_SUMMARY_CUSTOMER_TEMPID = "customer_tempid";
    public static final String KEY_ORDER_SUMMARY_CUSTOMER_NAME = "customer_name";
    public static final String KEY_ORDER_SUMMARY_CUSTOMER_UID ="customer_id";
    public static final String KEY_ORDER_SUMMARY_CUSTOMER_ADDRESS ="customer_address";
    public static final String KEY_ORDER_SUMMARY_CUSTOMER_TYPEID = "customer_typeid";
    public static final String KEY_ORDER_SUMMARY_ASSIGNED_EMPID = "assigned_empid";
    public static final String KEY_ORDER_SUMMARY_EMPID = "empid";
    public static final String KEY_ORDER_SUMMARY_AMOUNT_WITHOUT_DISC = "amount_without_discount";
    public static final String KEY_ORDER_SUMMARY_DISC_TYPE = "discount_type";
    public static final String KEY_ORDER_SUMMARY_DISC_PERCENTAGE = "discount_percentage";
    public static final String KEY_ORDER_SUMMARY_AMOUNT_AFTER_DISC = "amount_after_discount";
    public static final String KEY_ORDER_SUMMARY_COMPANY_NAME = "companyname";
    /**
     * "gstVal" and KEY_ORDER_SUMMARY_ITEM_GST_VAL ("gst_val") are different column names. They are
     * not interchangeable between summary and item rows.
     */
    public static final String KEY_ORDER_SUMMARY_GST_VAL = "gstVal";

    public static final String KEY_ORDER_SUMMARY_ITEM_NAME = "name";

    public static final String KEY_ORDER_SUMMARY_ITEM_IS_ADVANCE_TAX = "is_advance_tax";
    public static final String KEY_ORDER_SUMMARY_ITEM_IS_GST = "is_gst";
    public static final String KEY_ORDER_SUMMARY_ITEM_IS_OFFER = "isoffer";
    public static final String KEY_ORDER_SUMMARY_ITEM_IS_OFFER_ON_ITEM = "isoffer_on_item";

    public static final String KEY_ORDER_SUMMARY_ITEM_ADVANCE_TAX_PERCENT = "advance_tax_percent";
    public static final String KEY_ORDER_SUMMARY_ITEM_ADVANCE_TAX_VAL = "advance_tax_val";
    public static final String KEY_ORDER_SUMMARY_ITEM_GST = "gst";
    public static final String KEY_ORDER_SUMMARY_ITEM_ADD_GST = "add_gst";
    public static final String KEY_ORDER_SUMMARY_ITEM_GST_PERCENT = "gst_percent";
    public static final String KEY_ORDER_SUMMARY_ITEM_GST_VAL = "gst_val";
    public static final String KEY_ORDER_SUMMARY_ITEM_PRODUCT_ID = "productid";
    public static final String KEY_ORDER_SUMMARY_ITEM_PRODUCT_NAME = "productname";
    public static final String KEY_ORDER_SUMMARY_ITEM_ID = "itemid";
    public static final String KEY_ORDER_SUMMARY_ITEM_MULTIPLY = "multiply";

    /**
     * This equals KEY_ORDER_SUMMARY_DISC_TYPE, "discount_type". If summary and item rows share a
     * table or a joined cursor, these two cannot hold different values under that name.
     */
    public static final String KEY_ORDER_SUMMARY_ITEM_DISC_TYPE = "discount_type";
    public static final String KEY_ORDER_SUMMARY_ITEM_DISC_VALUE = "discount_value";
    public static final String KEY_ORDER_SUMMARY_ITEM_DISC_ON_OFFER = "discount_on_offer";
    public static final String KEY_ORDER_SUMMARY_ITEM_OFFER_TYPE = "offer_type";
    public static final String KEY_ORDER_SUMMARY_ITEM_OFFER_VALUE = "offer_value";

    public static final String KEY_ORDER_SUMMARY_ITEM_DISC_OFFER_TYPE = "discount_type_offer";
    public static final String KEY_ORDER_SUMMARY_ITEM_DISC_OFFER_VALUE = "discount_value_offer";

    public static final String KEY_ORDER_SUMMARY_ITEM_DISC_ACTIV_TYPE = "discount_type_activ";
    public static final String KEY_ORDER_SUMMARY_ITEM_DISC_ACTIV_VALUE = "discount_value_activ";

    public static final String KEY_ORDER_SUMMARY_ITEM_DISC_ACTIV_PLUS_TYPE = "discount_type_activ_plus";
    public static final String KEY_ORDER_SUMMARY_ITEM_DISC_ACTIV_PLUS_VALUE = "discount_value_activ_plus";


    /**
     * The order and delivery keys are separate columns. KEY_ORDER_DELIVERY_STATUS
     * ("orderdeliverystatus") and KEY_DELIVERY_STATUS ("deliverystatus") are different names and
     * are not interchangeable.
     */
    public static final String KEY_ORDER_STRING = "orderstring";
    public static final String KEY_ORDER_POST_STATUS = "orderpoststatus";
    public static final String KEY_ORDER_DELIVERY_STATUS = "orderdeliverystatus";
    public static final String KEY_ORDER_DATE = "orderdate";

    public static final String KEY_FORMS_UID = "uid";
    public static final String KEY_FORMS_TITLE = "title";
    public static final String KEY_FORMS_VALUE = "value";
    public static final String KEY_FORMS_TYPE = "type";
    public static final String KEY_FORMS_TIMESTAMP = "timestamp";
    /**
     * ORDER is a reserved word in SQL. A bare column named order would break unquoted CREATE,
     * INSERT and SELECT statements, and order_no avoids that.
     */
    public static final String KEY_FORMS_ORDER = "order_no";
    public static final String KEY_FORMS_PUBLISHTYPE = "publishtype";
    public static final String KEY_FORMS_IS_WEB = "is_web";
    public static final String KEY_FORMS_FORM_ID = "form_id";
    public static final String KEY_FORMS_FORM_TITLE = "form_title";
    public static final String KEY_FORMS_BUTTONID = "buttonid";

    /** Column keys for offers, discounts, and discount-offer variants */
    public static final String KEY_OFFER_ID = "uid";
    public static final String KEY_OFFER_TYPE = "offertype";
    public static final String KEY_OFFER_VALUE = "offer";
    public static final String KEY_OFFER_CATEGORY_ID = "categoryid";
    public static final String KEY_OFFER_ITEM_ID = "itemid";
    public static final String KEY_OFFER_PUBLISHTYPE = "publishtype";
    public static final String KEY_OFFER_TIMESTAMP = "timestamp";
    /**
     * The slab start and end pair appears with the same values in the offer, discount and every
     * discount-offer set. Renaming one pair without the others makes slab columns differ by table.
     */
    public static final String KEY_OFFER_SLAB_START = "slabstart";
    public static final String KEY_OFFER_SLAB_END = "slabend";
    public static final String KEY_OFFER_END_DATE = "enddate";
    public static final String KEY_OFFER_START_DATE = "startdate";

    public static final String KEY_DISCOUNT_ID = "uid";
    public static final String KEY_DISCOUNT_TYPE = "discounttype";
    public static final String KEY_DISCOUNT_VALUE = "discount";
    public static final String KEY_DISCOUNT_CATEGORY_ID = "categoryid";
    public static final String KEY_DISCOUNT_ITEM_ID = "itemid";
    public static final String KEY_DISCOUNT_CUSTOMERID = "customer_id";
    public static final String KEY_DISCOUNT_END_DATE = "enddate";
    public static final String KEY_DISCOUNT_PUBLISH_TYPE = "publishtype";
    public static final String KEY_DISCOUNT_START_DATE = "startdate";
    public static final String KEY_DISCOUNT_TIMESTAMP = "timestamp";
    public static final String KEY_DISCOUNT_SLAB_START = "slabstart";
    public static final String KEY_DISCOUNT_SLAB_END = "slabend";
    public static final String KEY_DISCOUNT_IS_FACTOR = "is_factor";
    public static final String KEY_DISCOUNT_MULTIPLY = "multiply";

    /**
     * Each group-discount variant uses "uid", "name", "primary_item_id" and "timestamp". The three
     * offer variants also add "offer_item_id". Only the table a query targets tells them apart.
     */
    public static final String KEY_GROUP_DISCOUNT_ID = "uid";
    public static final String KEY_GROUP_DISCOUNT_NAME = "name";
    public static final String KEY_GROUP_DISCOUNT_PRIMARY_IITEM_ID = "primary_item_id";
    public static final String KEY_GROUP_DISCOUNT_TIMESTAMP = "timestamp";
    public static final String KEY_GROUP_DISCOUNT_OFFER_ID = "uid";
    public static final String KEY_GROUP_DISCOUNT_OFFER_NAME = "name";
    public static final String KEY_GROUP_DISCOUNT_OFFER_PRIMARY_IITEM_ID = "primary_item_id";
    public static final String KEY_GROUP_DISCOUNT_OFFER_IITEM_ID = "offer_item_id";
    /**
     * This has the same value, "offer_item_id", as KEY_GROUP_DISCOUNT_OFFER_IITEM_ID just above.
     * The two constants are one column, so writing both in one ContentValues keeps only the last
     * value put.
     */
    public static final String KEY_GROUP_DISCOUNT_OFFER_OFFER_IITEM_ID = "offer_item_id";
    public static final String KEY_GROUP_DISCOUNT_OFFER_TIMESTAMP = "timestamp";
    public static final String KEY_GROUP_DISCOUNT_OFFER_ACTIVE_ID = "uid";
    public static final String KEY_GROUP_DISCOUNT_OFFER_ACTIVE_NAME = "name";
    public static final String KEY_GROUP_DISCOUNT_OFFER_ACTIVE_PRIMARY_IITEM_ID = "primary_item_id";
    public static final String KEY_GROUP_DISCOUNT_OFFER_ACTIVE_OFFER_IITEM_ID = "offer_item_id";
    public static final String KEY_GROUP_DISCOUNT_OFFER_ACTIVE_TIMESTAMP = "timestamp";
    public static final String KEY_GROUP_DISCOUNT_OFFER_ACTIVE_PLUS_ID = "uid";
    public static final String KEY_GROUP_DISCOUNT_OFFER_ACTIVE_PLUS_NAME = "name";
    public static final String KEY_GROUP_DISCOUNT_OFFER_ACTIVE_PLUS_PRIMARY_IITEM_ID = "primary_item_id";
    public static final String KEY_GROUP_DISCOUNT_OFFER_ACTIVE_PLUS_OFFER_IITEM_ID = "offer_item_id";
    public static final String KEY_GROUP_DISCOUNT_OFFER_ACTIVE_PLUS_TIMESTAMP = "timestamp";

    /**
     * The discount-offer keys reuse the same values as the KEY_DISCOUNT_* set and add only
     * KEY_DISCOUNT_OFFER_DISCONTP. The ACTIVE and ACTIVE_PLUS sets below repeat that list.
     * Changing a value in one set and not the others makes the tables' column names differ.
     */
    public static final String KEY_DISCOUNT_OFFER_ID = "uid";
    public static final String KEY_DISCOUNT_OFFER_TYPE = "discounttype";
    public static final String KEY_DISCOUNT_OFFER_VALUE = "discount";
    public static final String KEY_DISCOUNT_OFFER_CATEGORY_ID = "categoryid";
    public static final String KEY_DISCOUNT_OFFER_ITEM_ID = "itemid";
    public static final String KEY_DISCOUNT_OFFER_CUSTOMERID = "customer_id";
    public static final String KEY_DISCOUNT_OFFER_END_DATE = "enddate";
    public static final String KEY_DISCOUNT_OFFER_PUBLISH_TYPE = "publishtype";
    public static final String KEY_DISCOUNT_OFFER_START_DATE = "startdate";
    public static final String KEY_DISCOUNT_OFFER_TIMESTAMP = "timestamp";
    public static final String KEY_DISCOUNT_OFFER_SLAB_START = "slabstart";
    public static final String KEY_DISCOUNT_OFFER_SLAB_END = "slabend";
    public static final String KEY_DISCOUNT_OFFER_IS_FACTOR = "is_factor";
    public static final String KEY_DISCOUNT_OFFER_MULTIPLY = "multiply";
    /**
     * The same "is_disc_on_tp" name appears in the ACTIVE and ACTIVE_PLUS sets. It has no
     * counterpart in the plain KEY_DISCOUNT_* set.
     */
    public static final String KEY_DISCOUNT_OFFER_DISCONTP  = "is_disc_on_tp";


    /**
     * This set mirrors KEY_DISCOUNT_OFFER_* value for value. A row read with either set's keys
     * finds the same column names.
     */
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_ID = "uid";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_TYPE = "discounttype";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_VALUE = "discount";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_CATEGORY_ID = "categoryid";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_ITEM_ID = "itemid";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_CUSTOMERID = "customer_id";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_END_DATE = "enddate";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_PUBLISH_TYPE = "publishtype";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_START_DATE = "startdate";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_TIMESTAMP = "timestamp";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_SLAB_START = "slabstart";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_SLAB_END = "slabend";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_IS_FACTOR = "is_factor";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_MULTIPLY = "multiply";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_DISCONTP  = "is_disc_on_tp";


    /**
     * This set mirrors KEY_DISCOUNT_OFFER_ACTIVE_* value for value, including "is_disc_on_tp".
     */
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_PLUS_ID = "uid";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_PLUS_TYPE = "discounttype";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_PLUS_VALUE = "discount";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_PLUS_CATEGORY_ID = "categoryid";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_PLUS_ITEM_ID = "itemid";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_PLUS_CUSTOMERID = "customer_id";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_PLUS_END_DATE = "enddate";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_PLUS_PUBLISH_TYPE = "publishtype";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_PLUS_START_DATE = "startdate";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_PLUS_TIMESTAMP = "timestamp";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_PLUS_SLAB_START = "slabstart";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_PLUS_SLAB_END = "slabend";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_PLUS_IS_FACTOR = "is_factor";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_PLUS_MULTIPLY = "multiply";
    public static final String KEY_DISCOUNT_OFFER_ACTIVE_PLUS_DISCONTP  = "is_disc_on_tp";
    
}
