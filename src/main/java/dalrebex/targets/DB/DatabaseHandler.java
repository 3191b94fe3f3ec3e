package dalrebex.targets.DB;
import android.database.sqlite.SQLiteOpenHelper;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.content.ContentValues;
import android.database.Cursor;
import dalrebex.targets.Models.CustomerModel;
import java.util.ArrayList;
import android.database.sqlite.SQLiteStatement;
import dalrebex.targets.Models.CategoryModel;
import dalrebex.targets.Models.TypeModel;
import dalrebex.targets.Models.ZoneModel;
import dalrebex.targets.Models.CompanyModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.ItemStockModel;
import dalrebex.targets.Models.ProductModel;
import dalrebex.targets.Models.ItemPricesModel;
import dalrebex.targets.Models.OrderModel;
import dalrebex.targets.Models.DeliveryModel;
import dalrebex.targets.Models.DiscountModel;
import dalrebex.targets.Models.DiscountOfferActivModel;
import dalrebex.targets.Models.DiscountOfferModel;
import dalrebex.targets.Models.DiscountOfferActivPlusModel;
import dalrebex.targets.Models.GroupDiscountModel;
import dalrebex.targets.Models.GroupDiscountOfferModel;
import dalrebex.targets.Models.OfferModel;
import dalrebex.targets.Models.CustomerImageModel;
import dalrebex.targets.Models.FormsModel;
import dalrebex.targets.Models.GroupDiscountOfferActivModel;
import dalrebex.targets.Models.GroupDiscountOfferActivPlusModel;
import dalrebex.targets.Models.OrderSummaryModel;
import dalrebex.targets.Models.SumDiscountModel;
import dalrebex.targets.Models.MyOrdersSummaryModel;
import dalrebex.targets.Models.OrderSummaryItemModel;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.util.Log;
import dalrebex.targets.Models.AttendanceModel;
import dalrebex.targets.Models.GPSModel;
import dalrebex.targets.Models.LocationModel;
import dalrebex.targets.Models.OrderImagesModel;
import dalrebex.targets.Models.PJPTypeModel;
import dalrebex.targets.Models.PJPZoneModel;

/**
 * SQLite helper for the distributor database: holds the database name, the schema version,
 * and the column key constants for its tables.
 * <p>
 * Holds the schema of the local "ivy_distributor" database as name constants and CREATE TABLE
 * strings. The CREATE strings spell out column names literally instead of using the KEY_
 * constants. Renaming a constant therefore does not rename a column, and a column renamed in a
 * CREATE string also needs its constant changed. Most columns are declared TEXT, so SQL
 * comparisons and ORDER BY on prices, quantities or ids compare as strings ("10" sorts before "9")
 * unless cast. In orders, ID is AUTOINCREMENT, so ids of deleted rows are never handed out again;
 * uid there is a separate TEXT value.
 * <p>
 * Opens the app's local SQLite store and reads and writes customer rows. Every query method uses
 * the field db rather than a passed-in handle, so db must be assigned to an open database before
 * any of them is called.
 * <p>
 * Every method reads and writes through db, so it must hold an open database before any of them is
 * called.
 * <p>
 * Every method works through db, which must be an open database before any of them is called. No
 * method here closes it.
 * <p>
 * Every query and write uses the db field directly, so it must hold an open database before any
 * method is called. Getters read rows by column position, so they depend on each table's column
 * order.
 * <p>
 * Every method works on the field db, so it must hold an open database before any call. Getters
 * read columns by position from SELECT *, so their indexes follow each table's column order.
 * Adding or reordering a column shifts every index after it.
 * <p>
 * Every method uses db directly, so db must already hold an open database before any of them is
 * called.
 * <p>
 * Reads and writes the discount, offer and group discount tables through one shared database
 * handle. Lookups that match nothing return empty strings or "0" rather than throwing.
 * <p>
 * Every method uses the db field directly and never opens it, so db must hold an open database
 * before any call.
 * <p>
 * Every method uses the db field directly and reads columns by position from SELECT *. The index
 * used for each getString call must follow the table's declared column order. Inserting, removing
 * or reordering a column shifts every later index without any error.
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
    /**
     * This is separate from the db parameter of onCreate and onUpgrade, which hides it inside
     * those two methods.
     * <p>
     * Holds the database used by every query and update below.
     * <p>
     * Every method uses this handle directly, so it must hold an open database before any call.
     * <p>
     * No method here opens or checks this handle, so it must already hold an open database before
     * any method is called, or the first call throws a NullPointerException.
     */
    SQLiteDatabase db;
    Context mContext;

    // Opens the "ivy_distributor" database at schema version 54
    public DatabaseHandler(Context context) {
        // The version number may only go up. Raising it sends existing installs through onUpgrade
        // on their next open. Lowering it sends them to onDowngrade, which SQLiteOpenHelper by
        // default answers with an exception.
        super(context, "ivy_distributor", null, 54);
        mContext = context;
        // Opening here runs the helper's create or upgrade step before the constructor returns, on
        // the calling thread. A file that cannot be opened surfaces as an exception from the
        // constructor. Each instance keeps its own open connection in db.
        db = this.getWritableDatabase();
        db.setLockingEnabled(false);
    }


    // Columns names
    public static final String KEY_TYPE_ID = "uid";
    private static final String KEY_TYPE_NAME = "name";
    private static final String KEY_TYPE_CATEGORY_ID = "categoryid";
    private static final String KEY_TYPE_PUBLISHTYPE = "publishtype";
    private static final String KEY_TYPE_TIMESTAMP = "timestamp";

    private static final String KEY_ZONE_NAME = "name";
    /**
     * Several constants share the literal "uid", "name", "timestamp" or "saledate"; each names the
     * column in its own table. Changing one value only stays consistent if the matching CREATE
     * string changes too.
     */
    public static final String KEY_ZONE_ID = "uid";
    private static final String KEY_ZONE_TIMESTAMP = "timestamp";

    public static final String KEY_PRODUCT_NAME = "name";
    public static final String KEY_PRODUCT_COMPANY_ID = "companyid";
    public static final String KEY_PRODUCT_ID = "uid";
    public static final String KEY_PRODUCT_TIMESTAMP = "timestamp";
    public static final String KEY_PRODUCT_STATUS = "status";

    public static final String KEY_SPOTSALE_ID = "uid";
    private static final String KEY_SPOTSALE_ORDER_ID = "order_id";
    private static final String KEY_SPOTSALE_ITEM_ID = "itemid";
    private static final String KEY_SPOTSALE_SALEDATE = "saledate";
    private static final String KEY_SPOTSALE_QTY_ISSUED = "qty_issued";

    public static final String KEY_SUM_DISCOUNT_ID = "uid";
    public static final String KEY_SUM_DISCOUNT_CUSTOMER_ID = "customerid";
    /**
     * startvalue and endvalue are declared INTEGER in sum_discount, while discount itself is TEXT.
     */
    public static final String KEY_SUM_DISCOUNT_START_VALUE = "startvalue";
    public static final String KEY_SUM_DISCOUNT_END_VALUE = "endvalue";
    public static final String KEY_SUM_DISCOUNT_VALUE = "discount";
    public static final String KEY_SUM_DISCOUNT_TYPE = "discounttype";
    public static final String KEY_SUM_DISCOUNT_START_DATE = "startdate";
    public static final String KEY_SUM_DISCOUNT_END_DATE = "enddate";
    public static final String KEY_SUM_DISCOUNT_PUBLISH_TYPE = "publishtype";
    public static final String KEY_SUM_DISCOUNT_TIMESTAMP = "timestamp";

    /**
     * This column exists in the company table, not in the order summary tables, which use
     * "sum_discount_type" (KEY_ORDER_SUMMARY_SUM_DISCOUNT_TYPE).
     */
    public static final String KEY_SUMMARY_DISCOUNT_TYPE = "summary_discount_type";

    public static final String KEY_ORDER_SUMMARY_SALE_DATE = "saledate";
    public static final String KEY_ORDER_SUMMARY_SALE_NOTES = "salenotes";
    public static final String KEY_ORDER_SUMMARY_SUM_DISCOUNT_TYPE = "sum_discount_type";
    public static final String KEY_ORDER_SUMMARY_SUM_DISCOUNT_VALUE = "sum_discount_value";
    public static final String KEY_ORDER_SUMMARY_SUM_DISCOUNT_TOTAL = "sum_discount_total";
    public static final String KEY_ORDER_SUMMARY_ORDER_STATUS = "order_status";
    public static final String KEY_ORDER_SUMMARY_TEMPID = "tempId";
    /**
     * order_booker_name exists only in order_summary. my_orders_summary has no such column, so
     * this key cannot be written to that table.
     */
    public static final String KEY_ORDER_SUMMARY_ORDER_BOOKER_NAME = "order_booker_name";

    public static final String KEY_ORDER_SUMMARY_ITEM_PURCHASED_PRICE = "item_purchased_price";
    public static final String KEY_ORDER_SUMMARY_ITEM_PURCHASED_PRICE_AFTER_DISC = "purchased_price_after_discount";
    public static final String KEY_ORDER_SUMMARY_ITEM_PURCHASED_PRICE_AFTER_DISC_ACTIV = "purchased_price_after_discount_activ";
    public static final String KEY_ORDER_SUMMARY_ITEM_PURCHASED_PRICE_AFTER_DISC_ACTIV_PLUS = "purchased_price_after_discount_activ_plus";
    public static final String KEY_ORDER_SUMMARY_ITEM_PURCHASED_PRICE_AFTER_DISC_OFFER = "purchased_price_after_discount_offer";
    /**
     * purchased_price_after_tax exists only in order_summary_items, as does tax_price. An insert
     * carrying either into my_orders_summary_items fails on the unknown column.
     */
    public static final String KEY_ORDER_SUMMARY_ITEM_PURCHASED_PRICE_AFTER_TAX = "purchased_price_after_tax";
    public static final String KEY_ORDER_SUMMARY_ITEM_QTY = "qty";
    public static final String KEY_ORDER_SUMMARY_ITEM_SALE_DATE = "saledate";
    public static final String KEY_ORDER_SUMMARY_ITEM_STOCK_DELIVERED = "stock_delivered";
    public static final String KEY_ORDER_SUMMARY_ITEM_STOCK_ISSUED = "stock_issued";
    public static final String KEY_ORDER_SUMMARY_ITEM_TAX_PRICE = "tax_price";
    public static final String KEY_ORDER_SUMMARY_ITEM_UNIT_PRICE = "unitprice";

    private static final String KEY_PHOTO_CUSTOMER_ID = "image_customer_id";

    private static final String KEY_PHOTO_NAME = "image_name";
    private static final String KEY_PHOTO_STRING = "image";
    public static final String KEY_PHOTO_ID = "uid";
    private static final String KEY_PHOTO_TIMESTAMP = "image_timestamp";


    // Table Names
    private static final String TABLE_CUSTOMER = "customer";
    /**
     * The table behind this constant is named "offline_customer_orders"; its rows hold an
     * autoincrement uid, path, customer_id and timestamp.
     */
    private static final String TABLE_CUSTOMER_IMAGES = "offline_customer_orders";
    private static final String TABLE_ASSIGNED_CUSTOMER = "assigned_customer";
    private static final String TABLE_OFFLINE_CUSTOMER = "offline_customer";
    private static final String TABLE_TYPE = "business_type";
    private static final String TABLE_ZONE = "zone";
    private static final String TABLE_CATEGORY = "business_category";
    private static final String TABLE_COMPANY = "company";
    private static final String TABLE_PRODUCT = "product";
    private static final String TABLE_ITEM = "item";
    private static final String TABLE_LOCATION = "location";
    private static final String TABLE_ITEM_PRICE = "items_prices";
    private static final String TABLE_DISCOUNT = "discount";
    private static final String TABLE_DISCOUNT_OFFER = "discount_offer";
    private static final String TABLE_DISCOUNT_OFFER_ACTIVE = "discount_offer_active";
    private static final String TABLE_DISCOUNT_OFFER_ACTIVE_PLUS = "discount_offer_active_plus";
    private static final String TABLE_OFFER = "offer";
    private static final String TABLE_GROUP_DISCOUNT = "group_discount";
    private static final String TABLE_GROUP_DISCOUNT_OFFER = "group_discount_offer";
    private static final String TABLE_GROUP_DISCOUNT_OFFER_ACTIVE = "group_discount_offer_active";
    private static final String TABLE_GROUP_DISCOUNT_OFFER_ACTIVE_PLUS = "group_discount_offer_active_plus";
    private static final String TABLE_SUM_DISCOUNT = "sum_discount";
    private static final String TABLE_ORDER = "orders";
    private static final String TABLE_DELIVERY = "deliveries";
    private static final String TABLE_ORDER_SUMMARY = "order_summary";
    private static final String TABLE_ORDER_SUMMARY_ITEMS = "order_summary_items";
    private static final String TABLE_MY_ORDERS_SUMMARY = "my_orders_summary";
    private static final String TABLE_MY_ORDERS_SUMMARY_ITEMS = "my_orders_summary_items";
    private static final String TABLE_ATTENDANCE = "attendance";
    /**
     * The table is named "order_images"; the KEY_PHOTO_ constants above match its columns.
     */
    private static final String TABLE_PHOTOS = "order_images";
    private static final String TABLE_GPS_STATS = "gps_stats";
    private static final String TABLE_SPOTSALE_STOCK = "spotsale_stock";
    private static final String TABLE_CUSTOMER_VISITED = "customer_visited";
    private static final String TABLE_FORMS = "forms";
    private static final String TABLE_PJP_ZONE = "tbl_pjp_zone";
    private static final String TABLE_PJP_TYPE = "tbl_pjp_type";
    /**
     * The PJP tables declare no key, so inserting the same week, day and zone or type twice
     * produces duplicate rows.
     */
    public static final String KEY_PJP_ZONE_WEEKID = "week_id";
    public static final String KEY_PJP_ZONE_DAYID = "day_id";
    public static final String KEY_PJP_ZONE_ZONEID = "zone_id";
    public static final String KEY_PJP_ZONE_NAME = "name";
    public static final String KEY_PJP_ZONE_EMPID = "emp_id";
    public static final String KEY_PJP_TYPE_WEEKID = "week_id";
    public static final String KEY_PJP_TYPE_DAYID = "day_id";
    public static final String KEY_PJP_TYPE_TYPEID = "type_id";
    public static final String KEY_PJP_TYPE_NAME = "name";
    public static final String KEY_PJP_TYPE_EMPID = "emp_id";

    // Table Create Statements
    // CUSTOMER Table create statement
    String CREATE_TABLE_CUSTOMER = "CREATE TABLE " + TABLE_CUSTOMER
            + "(uid INTEGER PRIMARY KEY,businessname TEXT,customername TEXT,email TEXT,address TEXT,subaddress TEXT,mobile TEXT,cnic TEXT,zoneid TEXT,location TEXT,typeid TEXT,gst_no TEXT,ntn_no TEXT,timestamp TEXT,status TEXT,publishtype TEXT,haveorder TEXT,visited TEXT,haveordertimestamp TEXT,serial_no TEXT,customer_tempid TEXT,gst_value TEXT,gst_nonfiler TEXT,advance_tax TEXT,advance_tax_nonfiler TEXT,gst_status TEXT,ntn_status TEXT,cnic_filename TEXT,cnic_image TEXT )";

    /**
     * uid INTEGER PRIMARY KEY makes uid the rowid in customer and assigned_customer. A second
     * insert with the same uid fails, or overwrites the row under a replace conflict strategy.
     * offline_customer declares uid TEXT with no key, so it accepts non-numeric ids and duplicate
     * rows.
     */
    String CREATE_TABLE_ASSIGNED_CUSTOMER = "CREATE TABLE " + TABLE_ASSIGNED_CUSTOMER
            + "(uid INTEGER PRIMARY KEY,businessname TEXT,customername TEXT,email TEXT,address TEXT,subaddress TEXT,mobile TEXT,cnic TEXT,zoneid TEXT,location TEXT,typeid TEXT,gst_no TEXT,ntn_no TEXT,timestamp TEXT,status TEXT,publishtype TEXT,haveorder TEXT,visited TEXT,haveordertimestamp TEXT,serial_no TEXT,customer_tempid TEXT,gst_value TEXT,gst_nonfiler TEXT,advance_tax TEXT,advance_tax_nonfiler TEXT,gst_status TEXT,ntn_status TEXT,cnic_filename TEXT,cnic_image TEXT )";

    // OFFLINE CUSTOMER Table create statement
    String CREATE_TABLE_OFFLINE_CUSTOMER = "CREATE TABLE " + TABLE_OFFLINE_CUSTOMER
            + "(uid TEXT,businessname TEXT,customername TEXT,email TEXT,address TEXT,subaddress TEXT,mobile TEXT,cnic TEXT,zoneid TEXT,location TEXT,typeid TEXT,gst_no TEXT,ntn_no TEXT,timestamp TEXT,status TEXT,publishtype TEXT,haveorder TEXT,visited TEXT,haveordertimestamp TEXT,serial_no TEXT,customer_tempid TEXT,gst_value TEXT,gst_nonfiler TEXT,advance_tax TEXT,advance_tax_nonfiler TEXT,gst_status TEXT,ntn_status TEXT,cnic_filename TEXT,cnic_image TEXT )";


    // ZONE Table create statement
    String CREATE_TABLE_ZONE = "CREATE TABLE " + TABLE_ZONE
            + "(uid TEXT,name TEXT,timestamp TEXT )";

    // BUSINESS_CATEGORY Table create statement
    String CREATE_TABLE_CATEGORY = "CREATE TABLE " + TABLE_CATEGORY
            + "(uid TEXT,name TEXT,publishtype TEXT,timestamp TEXT )";

    // BUSINESS_TYPE Table create statement
    String CREATE_TABLE_TYPE = "CREATE TABLE " + TABLE_TYPE
            + "(uid TEXT,name TEXT,categoryid TEXT,publishtype TEXT,timestamp TEXT )";

    // COMPANY Table create statement
    String CREATE_TABLE_COMPANY = "CREATE TABLE " + TABLE_COMPANY
            + "(uid TEXT,name TEXT,summary_discount_type TEXT,timestamp TEXT,publishtype TEXT )";

    // PRODUCT Table create statement
    String CREATE_TABLE_PRODUCT = "CREATE TABLE " + TABLE_PRODUCT
            + "(uid TEXT,companyid TEXT,name TEXT,timestamp TEXT,status TEXT )";

    // ITEM Table create statement
    String CREATE_TABLE_ITEM = "CREATE TABLE " + TABLE_ITEM
            + "(uid TEXT,productid TEXT,name TEXT,image TEXT,unitprice TEXT,ctn_size TEXT,stock TEXT,isoffer TEXT,discountonoffer TEXT,gid TEXT,gid_discount_offer TEXT,status TEXT,discount_slab TEXT,offer_slab TEXT,is_gst TEXT,is_advance_tax TEXT,tax_price TEXT,comment TEXT,isfoc TEXT,timestamp TEXT,stock_timestamp TEXT,offer_activ_slab TEXT,gid_discount_offer_active TEXT,gid_discount_offer_active_plus TEXT,gid_discount_itemwise TEXT,offer_activ_plus_slab TEXT,box_size TEXT,sku_code TEXT )";

    // Item_Price Table create statement
    String CREATE_TABLE_ITEM_PRICE = "CREATE TABLE " + TABLE_ITEM_PRICE
            + "(uid TEXT,item_id TEXT,price TEXT,bussiness_cat_id TEXT,distributor_id TEXT,timestamp TEXT )";

    // Discount Table create statement
    String CREATE_TABLE_DISCOUNT = "CREATE TABLE " + TABLE_DISCOUNT
            + "(uid TEXT,categoryid INTEGER,itemid INTEGER,slabstart INTEGER,slabend INTEGER,discount TEXT,discounttype TEXT,startdate DATETIME,enddate DATETIME,publishtype TEXT,multiply TEXT,timestamp TEXT,customer_id TEXT,is_factor TEXT )";
    /**
     * DATETIME gives startdate and enddate numeric affinity, and date strings that do not look
     * like numbers stay text. Range checks in SQL are therefore only correct when every value uses
     * one sortable format such as yyyy-MM-dd. The offer tables add is_disc_on_tp, which the plain
     * discount table lacks.
     */
    String CREATE_TABLE_DISCOUNT_OFFER = "CREATE TABLE " + TABLE_DISCOUNT_OFFER
            + "(uid TEXT,categoryid INTEGER,itemid INTEGER,slabstart INTEGER,slabend INTEGER,discount TEXT,discounttype TEXT,startdate DATETIME,enddate DATETIME,publishtype TEXT,multiply TEXT,timestamp TEXT,is_disc_on_tp TEXT,customer_id TEXT,is_factor TEXT )";
    /**
     * Same column list as discount_offer; discount_offer_active_plus below matches it as well.
     */
    String CREATE_TABLE_DISCOUNT_OFFER_ACTIVE = "CREATE TABLE " + TABLE_DISCOUNT_OFFER_ACTIVE
            + "(uid TEXT,categoryid INTEGER,itemid INTEGER,slabstart INTEGER,slabend INTEGER,discount TEXT,discounttype TEXT,startdate DATETIME,enddate DATETIME,publishtype TEXT,multiply TEXT,timestamp TEXT,is_disc_on_tp TEXT,customer_id TEXT,is_factor TEXT )";
    String CREATE_TABLE_DISCOUNT_OFFER_ACTIVE_PLUS = "CREATE TABLE " + TABLE_DISCOUNT_OFFER_ACTIVE_PLUS
            + "(uid TEXT,categoryid INTEGER,itemid INTEGER,slabstart INTEGER,slabend INTEGER,discount TEXT,discounttype TEXT,startdate DATETIME,enddate DATETIME,publishtype TEXT,multiply TEXT,timestamp TEXT,is_disc_on_tp TEXT,customer_id TEXT,is_factor TEXT )";

    // Offer Table create statement
    /**
     * SQLite accepts DATETIME but gives it numeric affinity, so date strings that cannot be read
     * as numbers are stored as text and compared as text.
     */
    String CREATE_TABLE_OFFER = "CREATE TABLE " + TABLE_OFFER
            + "(uid TEXT,categoryid INTEGER,itemid INTEGER,slabstart INTEGER,slabend INTEGER,offer TEXT,offertype TEXT,startdate DATETIME,enddate DATETIME,publishtype TEXT,timestamp TEXT )";

    // GROUP Discount Table create statement
    String CREATE_TABLE_GROUP_DISCOUNT = "CREATE TABLE " + TABLE_GROUP_DISCOUNT
            + "(uid TEXT,name TEXT,primary_item_id TEXT,offer_item_id TEXT,timestamp TEXT )";
    /**
     * group_discount and its three offer variants share one column list and declare no key.
     * Inserting the same uid again without deleting first leaves duplicate rows.
     */
    String CREATE_TABLE_GROUP_DISCOUNT_OFFER = "CREATE TABLE " + TABLE_GROUP_DISCOUNT_OFFER
            + "(uid TEXT,name TEXT,primary_item_id TEXT,offer_item_id TEXT,timestamp TEXT )";
    String CREATE_TABLE_GROUP_DISCOUNT_OFFER_ACTIVE = "CREATE TABLE " + TABLE_GROUP_DISCOUNT_OFFER_ACTIVE
            + "(uid TEXT,name TEXT,primary_item_id TEXT,offer_item_id TEXT,timestamp TEXT )";
    String CREATE_TABLE_GROUP_DISCOUNT_OFFER_ACTIVE_PLUS = "CREATE TABLE " + TABLE_GROUP_DISCOUNT_OFFER_ACTIVE_PLUS
            + "(uid TEXT,name TEXT,primary_item_id TEXT,offer_item_id TEXT,timestamp TEXT )";

    // SUM_DISCOUNT Table create statement
    String CREATE_TABLE_SUM_DISCOUNT = "CREATE TABLE " + TABLE_SUM_DISCOUNT
            + "(uid TEXT,customerid TEXT,startvalue INTEGER,endvalue INTEGER,discount TEXT,discounttype TEXT,startdate DATETIME,enddate DATETIME,publishtype TEXT,timestamp TEXT )";

    // ORDER Table create statement
    /**
     * orders and the tables below use an INTEGER AUTOINCREMENT key. The tables above store uid as
     * plain TEXT with no key, so nothing stops two rows sharing the same uid.
     */
    String CREATE_TABLE_ORDER = "CREATE TABLE " + TABLE_ORDER
            + "(ID INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT,orderstring TEXT,orderpoststatus TEXT,orderdeliverystatus TEXT,orderdate TEXT )";

    // DELIVERY Table create statement
    String CREATE_TABLE_DELIVERY = "CREATE TABLE " + TABLE_DELIVERY
            + "(uid TEXT,businessid TEXT,deliverystring TEXT,deliverypoststatus TEXT,deliverystatus TEXT,deliverydate TEXT,paymentvalue TEXT,paymentmode TEXT,chequebankname TEXT,chequenumber TEXT,depositdate TEXT )";

    // Customer Images Table create statement
    String CREATE_TABLE_CUSTOMER_IMAGES = "CREATE TABLE " + TABLE_CUSTOMER_IMAGES
            + "(uid INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT,customer_id TEXT,timestamp TEXT )";

    // FOR SUMMARY
    String CREATE_TABLE_ORDER_SUMMARY = "CREATE TABLE " + TABLE_ORDER_SUMMARY
            + "(uid TEXT,companyname TEXT,saledate TEXT,amount_without_discount TEXT,amount_after_discount TEXT,sum_discount_type TEXT,sum_discount_value TEXT,sum_discount_total TEXT,discount_percentage TEXT,discount_type TEXT,salenotes TEXT,gstVal TEXT,order_status TEXT,tempId TEXT,assigned_empid TEXT,order_booker_name TEXT,empid TEXT,customer_id TEXT,customer_name TEXT,customer_address TEXT,customer_typeid TEXT,customer_tempid TEXT )";
    String CREATE_TABLE_ORDER_SUMMARY_ITEMS = "CREATE TABLE " + TABLE_ORDER_SUMMARY_ITEMS
            + "(uid TEXT,name TEXT,discount_value TEXT,discount_type TEXT,item_purchased_price TEXT,purchased_price_after_discount TEXT,isoffer_on_item TEXT,offer_value TEXT,offer_type TEXT,discount_on_offer TEXT,isoffer TEXT,unitprice TEXT,saledate TEXT,qty TEXT,gst TEXT,add_gst TEXT,itemid TEXT,productid TEXT,productname TEXT,multiply TEXT,is_gst TEXT,is_advance_tax TEXT,gst_percent TEXT,gst_val TEXT,advance_tax_percent TEXT,advance_tax_val TEXT,tax_price TEXT,purchased_price_after_tax TEXT,stock_issued TEXT,stock_delivered TEXT,discount_value_offer TEXT,discount_type_offer TEXT,purchased_price_after_discount_offer TEXT,discount_value_activ TEXT,discount_type_activ TEXT,purchased_price_after_discount_activ TEXT,discount_value_activ_plus TEXT,discount_type_activ_plus TEXT,purchased_price_after_discount_activ_plus TEXT )";

    // MY ORDERS Summary Table
    String CREATE_TABLE_MY_ORDERS_SUMMARY = "CREATE TABLE " + TABLE_MY_ORDERS_SUMMARY
            + "(uid TEXT,companyname TEXT,saledate TEXT,amount_without_discount TEXT,amount_after_discount TEXT,sum_discount_type TEXT,sum_discount_value TEXT,sum_discount_total TEXT,discount_percentage TEXT,discount_type TEXT,salenotes TEXT,gstVal TEXT,customer_name TEXT,customer_address TEXT,order_status TEXT,tempId TEXT )";
    /**
     * Unlike order_summary_items, this table has none of the tax columns (is_gst through
     * purchased_price_after_tax). my_orders_summary likewise lacks assigned_empid,
     * order_booker_name, empid, customer_id, customer_typeid and customer_tempid.
     */
    String CREATE_TABLE_MY_ORDERS_SUMMARY_ITEMS = "CREATE TABLE " + TABLE_MY_ORDERS_SUMMARY_ITEMS
            + "(uid TEXT,name TEXT,discount_value TEXT,discount_type TEXT,item_purchased_price TEXT,purchased_price_after_discount TEXT,isoffer_on_item TEXT,offer_value TEXT,offer_type TEXT,discount_on_offer TEXT,isoffer TEXT,unitprice TEXT,saledate TEXT,qty TEXT,gst TEXT,add_gst TEXT,itemid TEXT,productid TEXT,productname TEXT,multiply TEXT,stock_issued TEXT,stock_delivered TEXT,discount_value_offer TEXT,discount_type_offer TEXT,purchased_price_after_discount_offer TEXT,discount_value_activ TEXT,discount_type_activ TEXT,purchased_price_after_discount_activ TEXT,discount_value_activ_plus TEXT,discount_type_activ_plus TEXT,purchased_price_after_discount_activ_plus TEXT )";

    // FOR ATTENDANCE
    String CREATE_TABLE_ATTENDANCE = "CREATE TABLE " + TABLE_ATTENDANCE
            + "(uid INTEGER PRIMARY KEY AUTOINCREMENT,status TEXT,distance_covered TEXT,timestamp TEXT,working_hours TEXT,emp_loc TEXT )";

    // GPS TABLE create statement
    String CREATE_TABLE_GPS = "CREATE TABLE " + TABLE_GPS_STATS
            + "(uid INTEGER PRIMARY KEY AUTOINCREMENT,emp_id TEXT,status TEXT,timestamp TEXT )";

    // Photos Table create statement
    String CREATE_TABLE_PHOTO = "CREATE TABLE " + TABLE_PHOTOS
            + "(uid INTEGER PRIMARY KEY AUTOINCREMENT,image_name TEXT,image TEXT,image_customer_id TEXT,image_timestamp TEXT )";

    // Location Table create statement
    String CREATE_TABLE_LOCATION = "CREATE TABLE " + TABLE_LOCATION
            + "(uid INTEGER PRIMARY KEY AUTOINCREMENT,empid TEXT,loc_detail TEXT,speed TEXT,status TEXT,gpsstatus TEXT,battery TEXT,distanceCovered TEXT,timestamp TEXT )";

    // Spotsale Stock Table create statement
    String CREATE_TABLE_SPOTSALE_STOCK = "CREATE TABLE " + TABLE_SPOTSALE_STOCK
            + "(uid INTEGER PRIMARY KEY AUTOINCREMENT,order_id TEXT,itemid TEXT,qty_issued TEXT,saledate TEXT )";

    // Customer Visited Table create statement
    String CREATE_TABLE_CUSTOMER_VISITED = "CREATE TABLE " + TABLE_CUSTOMER_VISITED
            + "(uid INTEGER PRIMARY KEY AUTOINCREMENT,customer_id TEXT,visited_status TEXT )";

    // forms Table create statement
    String CREATE_TABLE_FORMS = "CREATE TABLE " + TABLE_FORMS
            + "(uid TEXT,form_id TEXT,form_title TEXT,buttonid TEXT,title TEXT,value TEXT,order_no TEXT,type TEXT,is_web TEXT,publishtype TEXT,timestamp TEXT )";

    // PJP ZONE Table create statement
    String CREATE_TABLE_PJP_ZONE = "CREATE TABLE " + TABLE_PJP_ZONE
            + "(week_id TEXT,day_id TEXT,zone_id TEXT,name TEXT,emp_id TEXT )";

    // PJP TYPE Table create statement
    String CREATE_TABLE_PJP_TYPE = "CREATE TABLE " + TABLE_PJP_TYPE
            + "(week_id TEXT,day_id TEXT,type_id TEXT,name TEXT,emp_id TEXT )";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created. Later schema changes only reach
        // existing installs through onUpgrade.
        db.execSQL(CREATE_TABLE_CUSTOMER);
        db.execSQL(CREATE_TABLE_ASSIGNED_CUSTOMER);
        db.execSQL(CREATE_TABLE_ZONE);
        db.execSQL(CREATE_TABLE_CATEGORY);
        db.execSQL(CREATE_TABLE_TYPE);
        db.execSQL(CREATE_TABLE_COMPANY);
        db.execSQL(CREATE_TABLE_PRODUCT);
        db.execSQL(CREATE_TABLE_ITEM);
        db.execSQL(CREATE_TABLE_ITEM_PRICE);
        db.execSQL(CREATE_TABLE_DISCOUNT);
        db.execSQL(CREATE_TABLE_DISCOUNT_OFFER);
        db.execSQL(CREATE_TABLE_DISCOUNT_OFFER_ACTIVE);
        db.execSQL(CREATE_TABLE_DISCOUNT_OFFER_ACTIVE_PLUS);
        db.execSQL(CREATE_TABLE_OFFER);
        db.execSQL(CREATE_TABLE_GROUP_DISCOUNT);
        db.execSQL(CREATE_TABLE_GROUP_DISCOUNT_OFFER);
        db.execSQL(CREATE_TABLE_GROUP_DISCOUNT_OFFER_ACTIVE);
        db.execSQL(CREATE_TABLE_GROUP_DISCOUNT_OFFER_ACTIVE_PLUS);
        db.execSQL(CREATE_TABLE_SUM_DISCOUNT);
        db.execSQL(CREATE_TABLE_ORDER);
        db.execSQL(CREATE_TABLE_DELIVERY);
        db.execSQL(CREATE_TABLE_OFFLINE_CUSTOMER);
        db.execSQL(CREATE_TABLE_CUSTOMER_IMAGES);
        db.execSQL(CREATE_TABLE_ORDER_SUMMARY);
        db.execSQL(CREATE_TABLE_ORDER_SUMMARY_ITEMS);
        db.execSQL(CREATE_TABLE_MY_ORDERS_SUMMARY);
        db.execSQL(CREATE_TABLE_MY_ORDERS_SUMMARY_ITEMS);
        db.execSQL(CREATE_TABLE_ATTENDANCE);
        db.execSQL(CREATE_TABLE_GPS);
        db.execSQL(CREATE_TABLE_PHOTO);
        db.execSQL(CREATE_TABLE_LOCATION);
        db.execSQL(CREATE_TABLE_SPOTSALE_STOCK);
        db.execSQL(CREATE_TABLE_CUSTOMER_VISITED);
        db.execSQL(CREATE_TABLE_FORMS);
        db.execSQL(CREATE_TABLE_PJP_ZONE);
        db.execSQL(CREATE_TABLE_PJP_TYPE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops and rebuilds only tbl_pjp_type, losing its rows. All other
        // tables keep their old schema and data, so a column added to any of them here reaches
        // only fresh installs through onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + "tbl_pjp_type");
        db.execSQL(CREATE_TABLE_PJP_TYPE);
    }

    public void addCustomerData(CustomerModel customerModel) {
        // Keys must match the customer column names exactly. A name that does not exist as a
        // column makes the insert fail.
        ContentValues cv = new ContentValues();
        cv.put("uid", customerModel.getCustomer_id());
        cv.put("businessname", customerModel.getCustomer_businessname());
        cv.put("customername", customerModel.getCustomer_customername());
        cv.put("email", customerModel.getCustomer_email());
        cv.put("address", customerModel.getCustomer_address());
        cv.put("subaddress", customerModel.getCustomer_subaddress());
        cv.put("mobile", customerModel.getCustomer_mobile());
        cv.put("cnic", customerModel.getCustomer_cnic());
        cv.put("zoneid", customerModel.getCustomer_zoneid());
        cv.put("location", customerModel.getCustomer_location());
        cv.put("typeid", customerModel.getCustomer_typeid());
        cv.put("gst_no", customerModel.getCustomer_gstnumber());
        cv.put("ntn_no", customerModel.getCustomer_ntnnumber());
        cv.put("timestamp", customerModel.getCustomer_timestamp());
        cv.put("status", customerModel.getCustomer_status());
        cv.put("publishtype", customerModel.getCustomer_publishtype());
        cv.put("haveorder", customerModel.getCustomer_haveOrder());
        cv.put("visited", customerModel.getCustomer_visited());
        cv.put("haveordertimestamp", customerModel.getCustomer_haveOrderTimestamp());
        cv.put("serial_no", customerModel.getCustomer_serial());
        cv.put("customer_tempid", customerModel.getCustomer_tempid());
        cv.put("gst_value", customerModel.getCustomer_gst_reg_value());
        cv.put("gst_nonfiler", customerModel.getCustomer_gst_non_reg_value());
        cv.put("advance_tax", customerModel.getCustomer_advance_tax_filer_value());
        cv.put("advance_tax_nonfiler", customerModel.getCustomer_advance_tax_non_filer_value());
        cv.put("gst_status", customerModel.getCustomer_gst_status());
        cv.put("ntn_status", customerModel.getCustomer_ntn_status());
        // CONFLICT_REPLACE deletes and re-inserts a row only when a unique or primary key
        // constraint on customer conflicts. Without such a constraint, each call adds a new row.
        db.insertWithOnConflict("customer", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<CustomerModel> getCustomerRecord(String id) {
        ArrayList<CustomerModel> customerList = new ArrayList<>();
        CustomerModel customerModel;
        // String.valueOf on a null id gives the text "null", so a null id matches only rows whose
        // uid is that literal text.
        String idArg = String.valueOf(id);
        // UNION needs all three tables to return the same number of columns, or SQLite rejects the
        // query. It also drops rows that are equal in every column, so a customer copied unchanged
        // into two tables comes back once, while a copy that differs in any column comes back
        // twice.
        Cursor cursor = db.rawQuery
                ("SELECT * FROM " + "customer" + " WHERE (uid=? AND publishtype= 'PUBLISHED')" +
                        " UNION SELECT * FROM " + "offline_customer" + " WHERE (uid=? AND publishtype= 'PUBLISHED')" +
                        " UNION SELECT * FROM " + "assigned_customer" + " WHERE (uid=? AND publishtype= 'PUBLISHED')",
                        new String[]{idArg, idArg, idArg});
        if (cursor.moveToFirst()) {
            do {
                customerModel = new CustomerModel();
                // Columns are read by position, not name. The customer, offline_customer and
                // assigned_customer tables must keep this column order, or every field after a
                // moved column shifts.
                customerModel.setCustomer_id(cursor.getString(0));
                customerModel.setCustomer_businessname(cursor.getString(1));
                customerModel.setCustomer_customername(cursor.getString(2));
                customerModel.setCustomer_email(cursor.getString(3));
                customerModel.setCustomer_address(cursor.getString(4));
                customerModel.setCustomer_subaddress(cursor.getString(5));
                customerModel.setCustomer_mobile(cursor.getString(6));
                customerModel.setCustomer_cnic(cursor.getString(7));
                customerModel.setCustomer_zoneid(cursor.getString(8));
                customerModel.setCustomer_location(cursor.getString(9));
                customerModel.setCustomer_typeid(cursor.getString(10));
                customerModel.setCustomer_gstnumber(cursor.getString(11));
                customerModel.setCustomer_ntnnumber(cursor.getString(12));
                customerModel.setCustomer_timestamp(cursor.getString(13));
                // Index 14 is not read here, so the model's status stays at its default.
                customerModel.setCustomer_publishtype(cursor.getString(15));
                customerModel.setCustomer_haveOrder(cursor.getString(16));
                customerModel.setCustomer_visited(cursor.getString(17));
                customerModel.setCustomer_haveOrderTimestamp(cursor.getString(18));
                customerModel.setCustomer_serial(cursor.getString(19));
                customerModel.setCustomer_tempid(cursor.getString(20));
                customerModel.setCustomer_gst_reg_value(cursor.getString(21));
                customerModel.setCustomer_gst_non_reg_value(cursor.getString(22));
                customerModel.setCustomer_advance_tax_filer_value(cursor.getString(23));
                customerModel.setCustomer_advance_tax_non_filer_value(cursor.getString(24));
                customerModel.setCustomer_gst_status(cursor.getString(25));
                customerModel.setCustomer_ntn_status(cursor.getString(26));
                // This check relies on CustomerModel.equals to catch repeats that UNION kept
                // because some column differed.
                if (!customerList.contains(customerModel)) {
                    customerList.add(customerModel);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return customerList;
    }


    public boolean checkIfCNICPhotoAttached(String id) {
        ArrayList<CustomerModel> customerList = new ArrayList<>();
        Cursor cursor = db.rawQuery
                ("SELECT * FROM " + "offline_customer" + " WHERE uid=? AND publishtype= 'PUBLISHED'",
                        new String[]{String.valueOf(id)});
        boolean attached = false;
        if (cursor.moveToFirst()) {
            // The photo path is read from position 28 of offline_customer, so that table needs at
            // least 29 columns with the path in that slot. Only the first matching row is checked,
            // and a null or empty path counts as not attached.
            if ((cursor.getString(28) != null) && !(cursor.getString(28).isEmpty())) {
                attached = true;
            }
        }
        cursor.close();
        return attached;
    }


    public String getCustomerCNICImage(String id) {
        String path = "";
        Cursor cursor = db.rawQuery
                ("SELECT * FROM " + "offline_customer" + " WHERE uid=? AND publishtype= 'PUBLISHED'",
                        new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                // When several rows match, the last non-empty path wins. The method returns ""
                // when no row matches or none has a path.
                if ((cursor.getString(28) != null) && !(cursor.getString(28).isEmpty())) {
                    path = cursor.getString(28);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return path;
    }


    public String getCustomerHaveOrder(String id) {
        String timestamp = "";
        Cursor cursor = db.rawQuery
                ("SELECT haveorder FROM " + "customer" + " WHERE uid=? AND publishtype= 'PUBLISHED'",
                        new String[]{String.valueOf(id)});
        // If several published rows share the uid, the last one read wins. The method returns ""
        // when none match, and null when the stored value is NULL.
        if (cursor.moveToFirst()) {
            do {
                timestamp = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return timestamp;
    }

    public String getCustomerHaveOrderTimestamp(String id) {
        String timestamp = "";
        Cursor cursor = db.rawQuery
                ("SELECT haveordertimestamp FROM " + "customer" + " WHERE uid=? AND publishtype= 'PUBLISHED'",
                        new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                timestamp = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return timestamp;
    }

    public String getCustomerVisited(String id) {
        String timestamp = "";
        Cursor cursor = db.rawQuery
                ("SELECT visited FROM " + "customer" + " WHERE uid=? AND publishtype= 'PUBLISHED'",
                        new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                timestamp = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return timestamp;
    }


    public String getMaxCustomerSerial() {
        String maxVlaue = "";
        Cursor cursor = db.rawQuery
                ("SELECT MAX(CAST(serial_no AS INT)) " +
                        "FROM " + "customer", null);
        if (cursor.moveToFirst()) {
            do {
                // On an empty table MAX yields NULL, so this returns null rather than "".
                maxVlaue = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return maxVlaue;
    }

    public String getCustomerSerial(String id) {
        String serial = "";
        Cursor cursor = db.rawQuery
                ("SELECT * FROM " + "customer" + " WHERE uid=? AND publishtype= 'PUBLISHED'",
                        new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                // Position 19 is serial_no in the customer column order used by addCustomerData
                // and the readers below. If several rows match, the last one wins.
                serial = cursor.getString(19);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return serial;
    }

    public ArrayList<CustomerModel> getOfflineCustomers() {
        ArrayList<CustomerModel> customerList = new ArrayList<>();
        CustomerModel customerModel;
        // Offline customers are picked by status = 'offline' in the customer table itself, not by
        // reading the offline_customer table.
        Cursor cursor = db.rawQuery("SELECT * FROM " + "customer" + " WHERE status = 'offline'" + " AND publishtype= 'PUBLISHED'", null);
        if (cursor.moveToFirst()) {
            do {
                customerModel = new CustomerModel();
                customerModel.setCustomer_id(cursor.getString(0));
                customerModel.setCustomer_businessname(cursor.getString(1));
                customerModel.setCustomer_customername(cursor.getString(2));
                customerModel.setCustomer_email(cursor.getString(3));
                customerModel.setCustomer_address(cursor.getString(4));
                customerModel.setCustomer_subaddress(cursor.getString(5));
                customerModel.setCustomer_mobile(cursor.getString(6));
                customerModel.setCustomer_cnic(cursor.getString(7));
                customerModel.setCustomer_zoneid(cursor.getString(8));
                customerModel.setCustomer_location(cursor.getString(9));
                customerModel.setCustomer_typeid(cursor.getString(10));
                customerModel.setCustomer_gstnumber(cursor.getString(11));
                customerModel.setCustomer_ntnnumber(cursor.getString(12));
                customerModel.setCustomer_timestamp(cursor.getString(13));
                customerModel.setCustomer_publishtype(cursor.getString(15));
                customerModel.setCustomer_haveOrder(cursor.getString(16));
                customerModel.setCustomer_visited(cursor.getString(17));
                customerModel.setCustomer_haveOrderTimestamp(cursor.getString(18));
                customerModel.setCustomer_serial(cursor.getString(19));
                customerModel.setCustomer_tempid(cursor.getString(20));
                customerModel.setCustomer_gst_reg_value(cursor.getString(21));
                customerModel.setCustomer_gst_non_reg_value(cursor.getString(22));
                customerModel.setCustomer_advance_tax_filer_value(cursor.getString(23));
                customerModel.setCustomer_advance_tax_non_filer_value(cursor.getString(24));
                customerModel.setCustomer_gst_status(cursor.getString(25));
                customerModel.setCustomer_ntn_status(cursor.getString(26));
                customerList.add(customerModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return customerList;
    }

    //---------get all published customers------------------------------------------
    public ArrayList<CustomerModel> getAllCustomerRecord() {
        ArrayList<CustomerModel> customerList = new ArrayList<>();
        CustomerModel customerModel;
        Cursor cursor = db.rawQuery("SELECT * FROM " + "customer" + " WHERE publishtype= 'PUBLISHED'", null);
        if (cursor.moveToFirst()) {
            do {
                customerModel = new CustomerModel();
                customerModel.setCustomer_id(cursor.getString(0));
                customerModel.setCustomer_businessname(cursor.getString(1));
                customerModel.setCustomer_customername(cursor.getString(2));
                customerModel.setCustomer_email(cursor.getString(3));
                customerModel.setCustomer_address(cursor.getString(4));
                customerModel.setCustomer_subaddress(cursor.getString(5));
                customerModel.setCustomer_mobile(cursor.getString(6));
                customerModel.setCustomer_cnic(cursor.getString(7));
                customerModel.setCustomer_zoneid(cursor.getString(8));
                customerModel.setCustomer_location(cursor.getString(9));
                customerModel.setCustomer_typeid(cursor.getString(10));
                customerModel.setCustomer_gstnumber(cursor.getString(11));
                customerModel.setCustomer_ntnnumber(cursor.getString(12));
                customerModel.setCustomer_timestamp(cursor.getString(13));
                customerModel.setCustomer_publishtype(cursor.getString(15));
                customerModel.setCustomer_haveOrder(cursor.getString(16));
                customerModel.setCustomer_visited(cursor.getString(17));
                customerModel.setCustomer_haveOrderTimestamp(cursor.getString(18));
                customerModel.setCustomer_serial(cursor.getString(19));
                customerModel.setCustomer_tempid(cursor.getString(20));
                customerModel.setCustomer_gst_reg_value(cursor.getString(21));
                customerModel.setCustomer_gst_non_reg_value(cursor.getString(22));
                customerModel.setCustomer_advance_tax_filer_value(cursor.getString(23));
                customerModel.setCustomer_advance_tax_non_filer_value(cursor.getString(24));
                customerModel.setCustomer_gst_status(cursor.getString(25));
                customerModel.setCustomer_ntn_status(cursor.getString(26));
                customerList.add(customerModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return customerList;
    }

    //---------get customers visited count------------------------------------------
    public int getVisitedCustomers() {
        int visitedCount = 0;
        // visited is matched as the text '1'. The count is of distinct rows across both tables, so
        // a customer stored identically in both counts once, and one whose copies differ counts
        // twice.
        Cursor cursor = db.rawQuery("SELECT * FROM " + "customer" + " WHERE (visited='1' AND publishtype= 'PUBLISHED')" +
                " UNION SELECT * FROM " + "offline_customer" + " WHERE (visited='1' AND publishtype= 'PUBLISHED')", null);
        visitedCount = cursor.getCount();
        cursor.close();
        return visitedCount;
    }

    // Get list of published customers by selected zones and customer types
    public ArrayList<CustomerModel> getCustomerDayRecords(ArrayList<String> zoneids, ArrayList<String> typeids)
    {
        // Null for either list skips the query and returns an empty list.
        ArrayList<String> zoneidsdata = zoneids;
        ArrayList<String> typeidsdata = typeids;
        ArrayList<CustomerModel> CustomerModelList = new ArrayList<>();

        if (zoneidsdata != null && typeidsdata != null)
        {
            // An empty zone list returns at once, before the type list is looked at, since a
            // filter with no ids would match nothing.
            if (zoneidsdata.size() == 0)
            {
                return CustomerModelList;
            }
            String zone = "";
            ArrayList<String> queryArgs = new ArrayList<>();

            // build selection query
            if (zoneidsdata.size() == 1)
            {
                zone = "zoneid = ?";
                // String.valueOf turns a null id into the text "null", so it is matched as that
                // text rather than failing to bind.
                queryArgs.add(String.valueOf(zoneidsdata.get(0)));
            }
            else
            {
                // Builds "zoneid = ? OR zoneid = ? ...". Zone arguments go into queryArgs before
                // type arguments, matching the placeholder order in the query.
                for (int i = 0; i < zoneidsdata.size(); i++)
                {
                    if (i == zoneidsdata.size() - 1)
                    {
                        zone = zone + "zoneid = ?";
                    }
                    else
                    {
                        zone = zone + "zoneid = ? OR ";
                    }
                    queryArgs.add(String.valueOf(zoneidsdata.get(i)));
                }
            }
            // An empty type list also returns an empty list, even when zones were given.
            if (typeidsdata.size() == 0)
            {
                return CustomerModelList;
            }
            String type = "";
            // For zones [3, 5] and types [1] the filter becomes "(zoneid = ? OR zoneid = ?) AND
            // (typeid = ?)" with queryArgs [3, 5, 1].
            if (typeidsdata.size() == 1)
            {
				type = "typeid = ?";
				queryArgs.add(String.valueOf(typeidsdata.get(0)));
            }
            else
            {
                for (int i = 0; i < typeidsdata.size(); i++)
                {
                    if (i == typeidsdata.size() - 1)
					{
						type = type + "typeid = ?";
                    }
                    else
                    {
						type = type + "typeid = ? OR ";
                    }
                    queryArgs.add(String.valueOf(typeidsdata.get(i)));
                }
            }

            // customers are stored in two tables, so both are queried
            String selectDayRecordsQuery = "SELECT * FROM customer WHERE ((" + zone + ") AND (" + type
                    + ") AND publishtype= 'PUBLISHED') UNION SELECT * FROM offline_customer WHERE ((" + zone + ") AND ("
                    + type + ") AND publishtype= 'PUBLISHED')";

            // the selection arguments are needed once for each table
            ArrayList<String> allArgs = new ArrayList<>(queryArgs);
            // The filter appears once in each SELECT, so the arguments are repeated in the same
            // order. For the example above this gives [3, 5, 1, 3, 5, 1]. Changing the filter in
            // only one half breaks this pairing.
            allArgs.addAll(queryArgs);

            // UNION drops rows that are identical in every column, but a customer whose row
            // differs between the two tables comes back twice. The column indexes below assume
            // both tables have the same column order.
            Cursor cursor = db.rawQuery(selectDayRecordsQuery, allArgs.toArray(new String[0]));
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    CustomerModel CustomerModel = new CustomerModel();
                    CustomerModel.setCustomer_id(cursor.getString(0));
                    CustomerModel.setCustomer_businessname(cursor.getString(1));
                    CustomerModel.setCustomer_customername(cursor.getString(2));
                    CustomerModel.setCustomer_email(cursor.getString(3));
                    CustomerModel.setCustomer_address(cursor.getString(4));
                    CustomerModel.setCustomer_subaddress(cursor.getString(5));
                    CustomerModel.setCustomer_mobile(cursor.getString(6));
                    CustomerModel.setCustomer_cnic(cursor.getString(7));
                    CustomerModel.setCustomer_zoneid(cursor.getString(8));
                    CustomerModel.setCustomer_location(cursor.getString(9));
                    CustomerModel.setCustomer_typeid(cursor.getString(10));
                    CustomerModel.setCustomer_gstnumber(cursor.getString(11));
                    CustomerModel.setCustomer_ntnnumber(cursor.getString(12));
                    CustomerModel.setCustomer_timestamp(cursor.getString(13));
                    // Index 14 is not read, so that column's value is left unset on the model.
                    CustomerModel.setCustomer_publishtype(cursor.getString(15));
                    CustomerModel.setCustomer_haveOrder(cursor.getString(16));
                    CustomerModel.setCustomer_visited(cursor.getString(17));
                    CustomerModel.setCustomer_haveOrderTimestamp(cursor.getString(18));
					CustomerModel.setCustomer_serial(cursor.getString(19));
					CustomerModel.setCustomer_tempid(cursor.getString(20));
					CustomerModel.setCustomer_gst_reg_value(cursor.getString(21));
					CustomerModel.setCustomer_gst_non_reg_value(cursor.getString(22));
					CustomerModel.setCustomer_advance_tax_filer_value(cursor.getString(23));
					CustomerModel.setCustomer_advance_tax_non_filer_value(cursor.getString(24));
					CustomerModel.setCustomer_gst_status(cursor.getString(25));
					CustomerModel.setCustomer_ntn_status(cursor.getString(26));
                    // contains compares with CustomerModel.equals, so this removes repeats only as
                    // far as that method treats two models as equal.
                    if (!CustomerModelList.contains(CustomerModel))
                    {
                        CustomerModelList.add(CustomerModel);
                    }
                } while (cursor.moveToNext());
            }
            // The cursor is closed only on the path where a query ran. The early returns never
            // open one.
            cursor.close();
        }
        return CustomerModelList;
    }

    // select published customers which already have an order
    public ArrayList<CustomerModel> getHaveOrderCustomers()
    {
        // Rows are read from customer first, then from offline_customer, into one list in that
        // order.
        ArrayList<CustomerModel> CustomerModelList = new ArrayList<>();
        // check customer from customer table
        String selectHaveOrderCustomersQuery = "SELECT * FROM customer WHERE haveorder= '1' AND publishtype= 'PUBLISHED'";
        Cursor cursor = db.rawQuery(selectHaveOrderCustomersQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do 
            {
                CustomerModel CustomerModel = new CustomerModel();
                CustomerModel.setCustomer_id(cursor.getString(0));
                CustomerModel.setCustomer_businessname(cursor.getString(1));
                CustomerModel.setCustomer_customername(cursor.getString(2));
                CustomerModel.setCustomer_email(cursor.getString(3));
                CustomerModel.setCustomer_address(cursor.getString(4));
                CustomerModel.setCustomer_subaddress(cursor.getString(5));
                CustomerModel.setCustomer_mobile(cursor.getString(6));
                CustomerModel.setCustomer_cnic(cursor.getString(7));
                CustomerModel.setCustomer_zoneid(cursor.getString(8));
                CustomerModel.setCustomer_location(cursor.getString(9));
                CustomerModel.setCustomer_typeid(cursor.getString(10));
                CustomerModel.setCustomer_gstnumber(cursor.getString(11));
                CustomerModel.setCustomer_ntnnumber(cursor.getString(12));
                CustomerModel.setCustomer_timestamp(cursor.getString(13));
                CustomerModel.setCustomer_publishtype(cursor.getString(15));
                CustomerModel.setCustomer_haveOrder(cursor.getString(16));
                CustomerModel.setCustomer_visited(cursor.getString(17));
                CustomerModel.setCustomer_haveOrderTimestamp(cursor.getString(18));
				CustomerModel.setCustomer_serial(cursor.getString(19));
				CustomerModel.setCustomer_tempid(cursor.getString(20));
				CustomerModel.setCustomer_gst_reg_value(cursor.getString(21));
				CustomerModel.setCustomer_gst_non_reg_value(cursor.getString(22));
				CustomerModel.setCustomer_advance_tax_filer_value(cursor.getString(23));
				CustomerModel.setCustomer_advance_tax_non_filer_value(cursor.getString(24));
				CustomerModel.setCustomer_gst_status(cursor.getString(25));
				CustomerModel.setCustomer_ntn_status(cursor.getString(26));
                if (!CustomerModelList.contains(CustomerModel))
                {
                    CustomerModelList.add(CustomerModel);
                }
            } while (cursor.moveToNext());
        }
        // check customer from offline_customer table
		if (cursor.isAfterLast()) 
		{
            // The first cursor is closed before the variable is reused, because the reference to
            // it would otherwise be lost.
            cursor.close();
            selectHaveOrderCustomersQuery = "SELECT * FROM offline_customer WHERE haveorder= '1' AND publishtype= 'PUBLISHED'";
            cursor = db.rawQuery(selectHaveOrderCustomersQuery, null);
            if (cursor.moveToFirst()) 
			{
                do 
				{
                    CustomerModel CustomerModel = new CustomerModel();
                    CustomerModel.setCustomer_id(cursor.getString(0));
                    CustomerModel.setCustomer_businessname(cursor.getString(1));
                    CustomerModel.setCustomer_customername(cursor.getString(2));
                    CustomerModel.setCustomer_email(cursor.getString(3));
                    CustomerModel.setCustomer_address(cursor.getString(4));
                    CustomerModel.setCustomer_subaddress(cursor.getString(5));
                    CustomerModel.setCustomer_mobile(cursor.getString(6));
                    CustomerModel.setCustomer_cnic(cursor.getString(7));
                    CustomerModel.setCustomer_zoneid(cursor.getString(8));
                    CustomerModel.setCustomer_location(cursor.getString(9));
                    CustomerModel.setCustomer_typeid(cursor.getString(10));
                    CustomerModel.setCustomer_gstnumber(cursor.getString(11));
                    CustomerModel.setCustomer_ntnnumber(cursor.getString(12));
                    CustomerModel.setCustomer_timestamp(cursor.getString(13));
                    CustomerModel.setCustomer_publishtype(cursor.getString(15));
                    CustomerModel.setCustomer_haveOrder(cursor.getString(16));
                    CustomerModel.setCustomer_visited(cursor.getString(17));
                    CustomerModel.setCustomer_haveOrderTimestamp(cursor.getString(18));
					CustomerModel.setCustomer_serial(cursor.getString(19));
					CustomerModel.setCustomer_tempid(cursor.getString(20));
					CustomerModel.setCustomer_gst_reg_value(cursor.getString(21));
					CustomerModel.setCustomer_gst_non_reg_value(cursor.getString(22));
					CustomerModel.setCustomer_advance_tax_filer_value(cursor.getString(23));
					CustomerModel.setCustomer_advance_tax_non_filer_value(cursor.getString(24));
					CustomerModel.setCustomer_gst_status(cursor.getString(25));
					CustomerModel.setCustomer_ntn_status(cursor.getString(26));
                    if (!CustomerModelList.contains(CustomerModel))
                    {
                        CustomerModelList.add(CustomerModel);
                    }
                } while (cursor.moveToNext());
            }
        }
        // Closes whichever cursor the variable currently holds.
        cursor.close();
        return CustomerModelList;
    }

    // select published customers which are pending for order
    public ArrayList<CustomerModel> getPendingCustomers()
    {
        ArrayList<CustomerModel> CustomerModelList = new ArrayList<>();
        // check customer from customer table
        String selectPendingCustomersQuery =  "SELECT * FROM customer WHERE haveorder= '0' AND publishtype= 'PUBLISHED'";
        Cursor cursor = db.rawQuery(selectPendingCustomersQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do {
                CustomerModel CustomerModel = new CustomerModel();
                CustomerModel.setCustomer_id(cursor.getString(0));
                CustomerModel.setCustomer_businessname(cursor.getString(1));
                CustomerModel.setCustomer_customername(cursor.getString(2));
                CustomerModel.setCustomer_email(cursor.getString(3));
                CustomerModel.setCustomer_address(cursor.getString(4));
                CustomerModel.setCustomer_subaddress(cursor.getString(5));
                CustomerModel.setCustomer_mobile(cursor.getString(6));
                CustomerModel.setCustomer_cnic(cursor.getString(7));
                CustomerModel.setCustomer_zoneid(cursor.getString(8));
                CustomerModel.setCustomer_location(cursor.getString(9));
                CustomerModel.setCustomer_typeid(cursor.getString(10));
                CustomerModel.setCustomer_gstnumber(cursor.getString(11));
                CustomerModel.setCustomer_ntnnumber(cursor.getString(12));
                CustomerModel.setCustomer_timestamp(cursor.getString(13));
                CustomerModel.setCustomer_publishtype(cursor.getString(15));
                CustomerModel.setCustomer_haveOrder(cursor.getString(16));
                CustomerModel.setCustomer_visited(cursor.getString(17));
                CustomerModel.setCustomer_haveOrderTimestamp(cursor.getString(18));
				CustomerModel.setCustomer_serial(cursor.getString(19));
				CustomerModel.setCustomer_tempid(cursor.getString(20));
				CustomerModel.setCustomer_gst_reg_value(cursor.getString(21));
				CustomerModel.setCustomer_gst_non_reg_value(cursor.getString(22));
				CustomerModel.setCustomer_advance_tax_filer_value(cursor.getString(23));
				CustomerModel.setCustomer_advance_tax_non_filer_value(cursor.getString(24));
				CustomerModel.setCustomer_gst_status(cursor.getString(25));
				CustomerModel.setCustomer_ntn_status(cursor.getString(26));
                if (!CustomerModelList.contains(CustomerModel))
                {
                    CustomerModelList.add(CustomerModel);
                }
            } while (cursor.moveToNext());
        }
        // check customer from offline_customer table
		if (cursor.isAfterLast()) 
		{
            cursor.close();
            selectPendingCustomersQuery = "SELECT * FROM offline_customer WHERE haveorder= '0' AND publishtype= 'PUBLISHED'";
            cursor = db.rawQuery(selectPendingCustomersQuery, null);
            if (cursor.moveToFirst()) 
			{
                do 
				{
                    CustomerModel CustomerModel = new CustomerModel();
                    CustomerModel.setCustomer_id(cursor.getString(0));
                    CustomerModel.setCustomer_businessname(cursor.getString(1));
                    CustomerModel.setCustomer_customername(cursor.getString(2));
                    CustomerModel.setCustomer_email(cursor.getString(3));
                    CustomerModel.setCustomer_address(cursor.getString(4));
                    CustomerModel.setCustomer_subaddress(cursor.getString(5));
                    CustomerModel.setCustomer_mobile(cursor.getString(6));
                    CustomerModel.setCustomer_cnic(cursor.getString(7));
                    CustomerModel.setCustomer_zoneid(cursor.getString(8));
                    CustomerModel.setCustomer_location(cursor.getString(9));
                    CustomerModel.setCustomer_typeid(cursor.getString(10));
                    CustomerModel.setCustomer_gstnumber(cursor.getString(11));
                    CustomerModel.setCustomer_ntnnumber(cursor.getString(12));
                    CustomerModel.setCustomer_timestamp(cursor.getString(13));
                    CustomerModel.setCustomer_publishtype(cursor.getString(15));
                    CustomerModel.setCustomer_haveOrder(cursor.getString(16));
                    CustomerModel.setCustomer_visited(cursor.getString(17));
                    CustomerModel.setCustomer_haveOrderTimestamp(cursor.getString(18));
					CustomerModel.setCustomer_serial(cursor.getString(19));
					CustomerModel.setCustomer_tempid(cursor.getString(20));
					CustomerModel.setCustomer_gst_reg_value(cursor.getString(21));
					CustomerModel.setCustomer_gst_non_reg_value(cursor.getString(22));
					CustomerModel.setCustomer_advance_tax_filer_value(cursor.getString(23));
					CustomerModel.setCustomer_advance_tax_non_filer_value(cursor.getString(24));
					CustomerModel.setCustomer_gst_status(cursor.getString(25));
					CustomerModel.setCustomer_ntn_status(cursor.getString(26));
                    if (!CustomerModelList.contains(CustomerModel))
                    {
                        CustomerModelList.add(CustomerModel);
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return CustomerModelList;
    }

	// Get maximum timestamp in the customer table
	public String getCustomerMaxTimeStamp() 
	{
		String customerMaxTimeStampQuery = "SELECT MAX(timestamp) FROM customer";
		SQLiteStatement stmt = db.compileStatement(customerMaxTimeStampQuery);
		// MAX over an empty table, or over only NULL values, yields NULL, so this returns null.
		// Values stored as text compare as text, which ranks "9" above "10".
		String maxTimestamp = stmt.simpleQueryForString();
		return maxTimestamp;
	}

	// Get maximum have-order timestamp in the customer table
	public String getCustomerHaveOrderMaxTimeStamp() 
	{
		// Reads only the customer table. offline_customer rows do not affect this value.
		String customerHaveOrderMaxTimeStampQuery = "SELECT MAX(haveordertimestamp) FROM customer";
		SQLiteStatement stmt = db.compileStatement(customerHaveOrderMaxTimeStampQuery);
		// Returns null when no row has a non-NULL haveordertimestamp.
		String maxTimestamp = stmt.simpleQueryForString();
		return maxTimestamp;
	}

    // Check whether the given customer is already in the customer table
    public boolean CheckIsDataAlreadyInCustomerDBorNot(int id)
    {
        // id is an int, so the value placed between the quotes holds only digits and an optional
        // minus sign.
        String CheckQuery = "Select * from customer where uid = '" + id + "'";
        Cursor cursor = db.rawQuery(CheckQuery, null);
        // Any matching row counts. Duplicate uids still give true.
        if (cursor.getCount() > 0)
        {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    // Check whether the given tempid is already used in the offline_customer table
    public boolean CheckIsTempIdAlreadyInOfflineCustomerDBorNot(String tempid)
    {
        String CheckQuery = "Select * from offline_customer where customer_tempid = ?";
        // String.valueOf turns a null tempid into the text "null", so the query is not given a
        // null argument.
        Cursor cursor = db.rawQuery(CheckQuery, new String[]{String.valueOf(tempid)});
        if (cursor.getCount() > 0)
        {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    // Check whether the given tempid is already used in the customer table
    public boolean CheckIsTempIdAlreadyInCustomerDBorNot(String tempid)
    {
        // Checks only the customer table. Use the offline variant for offline_customer.
        String CheckQuery = "Select * from customer where customer_tempid = ?";
        Cursor cursor = db.rawQuery(CheckQuery, new String[]{String.valueOf(tempid)});
        if (cursor.getCount() > 0)
        {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    // update customer information in database
    public int updateCustomerData(CustomerModel customer)
    {
        // Every listed column is overwritten, including with null when a getter returns null.
        // Partial edits must start from a fully loaded model.
        ContentValues values = new ContentValues();
        values.put("businessname", customer.getCustomer_businessname());
        values.put("customername", customer.getCustomer_customername());
        values.put("email", customer.getCustomer_email());
        values.put("address", customer.getCustomer_address());
        values.put("subaddress", customer.getCustomer_subaddress());
        values.put("mobile", customer.getCustomer_mobile());
        values.put("cnic", customer.getCustomer_cnic());
        values.put("zoneid", customer.getCustomer_zoneid());
        values.put("location", customer.getCustomer_location());
        values.put("typeid", customer.getCustomer_typeid());
        values.put("gst_no", customer.getCustomer_gstnumber());
        values.put("ntn_no", customer.getCustomer_ntnnumber());
        values.put("timestamp", customer.getCustomer_timestamp());
        values.put("status", customer.getCustomer_status());
        values.put("publishtype", customer.getCustomer_publishtype());
        values.put("haveorder", customer.getCustomer_haveOrder());
        values.put("visited", customer.getCustomer_visited());
        values.put("haveordertimestamp", customer.getCustomer_haveOrderTimestamp());
        values.put("serial_no", customer.getCustomer_serial());
		values.put("customer_tempid", customer.getCustomer_tempid());
		values.put("gst_value", customer.getCustomer_gst_reg_value());
		values.put("gst_nonfiler", customer.getCustomer_gst_non_reg_value());
		values.put("advance_tax", customer.getCustomer_advance_tax_filer_value());
		values.put("advance_tax_nonfiler", customer.getCustomer_advance_tax_non_filer_value());
		values.put("gst_status", customer.getCustomer_gst_status());
		values.put("ntn_status", customer.getCustomer_ntn_status());
		
        // Returns the number of rows changed. It is 0 when no customer row has this uid, and no
        // row is inserted. offline_customer is never touched.
        return db.update("customer", values, "uid = ?", new String[]{String.valueOf(customer.getCustomer_id())});
    }

    // update customer information in database with CNIC image
    public int updateCustomerDataWithCNIC(CustomerModel customer, String filepath, String filename)
    {
        ContentValues values = new ContentValues();
        values.put("businessname", customer.getCustomer_businessname());
        values.put("customername", customer.getCustomer_customername());
        values.put("email", customer.getCustomer_email());
        values.put("address", customer.getCustomer_address());
        values.put("subaddress", customer.getCustomer_subaddress());
        values.put("mobile", customer.getCustomer_mobile());
        values.put("cnic", customer.getCustomer_cnic());
        values.put("zoneid", customer.getCustomer_zoneid());
        values.put("location", customer.getCustomer_location());
        values.put("typeid", customer.getCustomer_typeid());
        values.put("gst_no", customer.getCustomer_gstnumber());
        values.put("ntn_no", customer.getCustomer_ntnnumber());
        values.put("timestamp", customer.getCustomer_timestamp());
        values.put("status", customer.getCustomer_status());
        values.put("publishtype", customer.getCustomer_publishtype());
        values.put("haveorder", customer.getCustomer_haveOrder());
        values.put("visited", customer.getCustomer_visited());
        values.put("haveordertimestamp", customer.getCustomer_haveOrderTimestamp());
        values.put("serial_no", customer.getCustomer_serial());
		values.put("customer_tempid", customer.getCustomer_tempid());
		values.put("gst_value", customer.getCustomer_gst_reg_value());
		values.put("gst_nonfiler", customer.getCustomer_gst_non_reg_value());
		values.put("advance_tax", customer.getCustomer_advance_tax_filer_value());
		values.put("advance_tax_nonfiler", customer.getCustomer_advance_tax_non_filer_value());
		values.put("gst_status", customer.getCustomer_gst_status());
		values.put("ntn_status", customer.getCustomer_ntn_status());
		
        // The image path and file name are written together with the same full set of columns as
        // updateCustomerData.
        values.put("cnic_image", filepath);
        values.put("cnic_filename", filename);

        return db.update("customer", values, "uid = ?", new String[]{String.valueOf(customer.getCustomer_id())});
    }

    // reset customer location to "0,0"
    public int updateCustomerLocation(String customerid)
    {
        ContentValues values = new ContentValues();
        // "0,0" is the value written to reset a location.
        values.put("location", "0,0");

        return db.update("customer", values, "uid = ?", new String[]{String.valueOf(customerid)});
    }

    // update customer have order/pending status
    public int updateCustomerHaveOrder(String customerid, String haveorder, String haveorderTimestamp)
    {
        ContentValues values = new ContentValues();
        // getHaveOrderCustomers and getPendingCustomers match only the text '1' and '0', so other
        // values drop the customer from both lists.
        values.put("haveorder", haveorder);
        values.put("haveordertimestamp", haveorderTimestamp);

        // Only the customer table is updated. Offline customers keep their haveorder value.
        return db.update("customer", values, "uid = ?", new String[]{String.valueOf(customerid)});
    }

    // update customer visited status
    public int updateCustomerVisited(String customerid, String visitedstatus)
    {
        ContentValues values = new ContentValues();
        values.put("visited", visitedstatus);

        // Returns 0 when the id belongs only to an offline customer. Use
        // updateOfflineCustomerVisited for those.
        return db.update("customer", values, "uid = ?", new String[]{String.valueOf(customerid)});
    }

    // update offline customer visited status
    public int updateOfflineCustomerVisited(String customerid, String visitedstatus)
    {
        ContentValues values = new ContentValues();
        values.put("visited", visitedstatus);

        return db.update("offline_customer", values, "uid = ?", new String[]{String.valueOf(customerid)});
    }

    // reset visited status of all customers
    public int updateAllCustomerVisited()
    {
        ContentValues values = new ContentValues();
        values.put("visited", "0");

        // A null where clause updates every row. The return value is the number of rows changed.
        return db.update("customer", values, null, null);
    }

    // reset visited status of all offline customers
    public int updateAllOfflineCustomerVisited()
    {
        ContentValues values = new ContentValues();
        values.put("visited", "0");

        // Covers offline_customer only. updateAllCustomerVisited handles the customer table.
        return db.update("offline_customer", values, null, null);
    }

    // clear customer table
    public void clearCustomerTable()
    {
        // A null where clause removes every row. offline_customer keeps its rows.
        db.delete("customer", null, null);
    }

    // clear customer_visited table
    public void clearCustomerVisitedTable()
    {
        db.delete("customer_visited", null, null);
    }

    // clear assigned_customer table
    public void clearAssignedCustomerTable()
    {
        db.delete("assigned_customer", null, null);
    }

    /**
     * Removes every row from the attendance table.
     */
    public void clearAttendanceTable()
    {
        // A null where clause deletes all rows without a condition.
        db.delete("attendance", null, null);
    }

    /**
     * Searches published rows in customer, then in offline_customer, by business name and by the
     * chosen zone and type ids. Within each list the ids are combined with OR, and the two lists
     * are combined with AND. The results of both tables come back in a single list.
     */
    public ArrayList<CustomerModel> searchCustomerRecord(String businessname, ArrayList<String> zone_name, ArrayList<String> type_name) {
        ArrayList<CustomerModel> customerList = new ArrayList<>();

        String zoneIds = "";
        String typeIds = "";
        // values bound to the "?" placeholders of the zone and type filters, in order
        ArrayList<String> filterArgs = new ArrayList<>();
        if (zone_name.size() == 0) {
            zoneIds = "";
        } else if (zone_name.size() == 1) {
            zoneIds = "zoneid = ?";
            filterArgs.add(String.valueOf(zone_name.get(0)));
        } else {
            zoneIds = "";
            for (int i = 0; i < zone_name.size(); i++) {
                filterArgs.add(String.valueOf(zone_name.get(i)));
                if(i == zone_name.size() - 1){
                    zoneIds = zoneIds + "zoneid = ?";
                }
                else{
                    zoneIds = zoneIds + "zoneid = ? OR ";
                }
            }
        }
        if (type_name.size() == 1) {
            typeIds = "typeid = ?";
            filterArgs.add(String.valueOf(type_name.get(0)));
        } else if (type_name.size() > 1) {
            typeIds = "";
            for (int i = 0; i < type_name.size(); i++) {
                filterArgs.add(String.valueOf(type_name.get(i)));
                if(i==type_name.size()-1){
                    typeIds = typeIds + "typeid = ?";
                }
                else{
                    typeIds = typeIds + "typeid = ? OR ";
                }
            }
        }

        // The placeholders appear in this order: the two LIKE patterns, then every zone "?", then
        // every type "?". The args list below is built in that same order. For example, zones [a,
        // b] and type [x] give "(zoneid = ? OR zoneid = ?) AND (typeid = ?)" with the args "%n%",
        // "%n%", a, b, x.
        String query_basic = "SELECT * FROM customer" +
                " WHERE (businessname LIKE ? OR serial_no LIKE ?) AND (" +
                zoneIds + ") AND (" +
                typeIds + ") AND publishtype= 'PUBLISHED'";

        ArrayList<String> args = new ArrayList<>();
        // The search text is wrapped in % so that it matches anywhere in the value. Any % or _
        // typed by the user acts as a LIKE wildcard too, not as a literal character.
        args.add("%" + businessname + "%");
        args.add("%" + businessname + "%");
        args.addAll(filterArgs);

        Cursor cursor = db.rawQuery(query_basic, args.toArray(new String[0]));

        if (cursor.moveToFirst()) {
            do {
                CustomerModel _customer = new CustomerModel();
                // Columns are read by position from SELECT *, so this mapping depends on the
                // table's column order. Position 14 holds status and is not read. Adding or
                // reordering a column before position 26 shifts every field after it.
                _customer.setCustomer_id(cursor.getString(0));
                _customer.setCustomer_businessname(cursor.getString(1));
                _customer.setCustomer_customername(cursor.getString(2));
                _customer.setCustomer_email(cursor.getString(3));
                _customer.setCustomer_address(cursor.getString(4));
                _customer.setCustomer_subaddress(cursor.getString(5));
                _customer.setCustomer_mobile(cursor.getString(6));
                _customer.setCustomer_cnic(cursor.getString(7));
                _customer.setCustomer_zoneid(cursor.getString(8));
                _customer.setCustomer_location(cursor.getString(9));
                _customer.setCustomer_typeid(cursor.getString(10));
                _customer.setCustomer_gstnumber(cursor.getString(11));
                _customer.setCustomer_ntnnumber(cursor.getString(12));
                _customer.setCustomer_timestamp(cursor.getString(13));
                //skip status
                _customer.setCustomer_publishtype(cursor.getString(15));
                _customer.setCustomer_haveOrder(cursor.getString(16));
                _customer.setCustomer_visited(cursor.getString(17));
                _customer.setCustomer_haveOrderTimestamp(cursor.getString(18));
                _customer.setCustomer_serial(cursor.getString(19));
                _customer.setCustomer_tempid(cursor.getString(20));
                _customer.setCustomer_gst_reg_value(cursor.getString(21));
                _customer.setCustomer_gst_non_reg_value(cursor.getString(22));
                _customer.setCustomer_advance_tax_filer_value(cursor.getString(23));
                _customer.setCustomer_advance_tax_non_filer_value(cursor.getString(24));
                _customer.setCustomer_gst_status(cursor.getString(25));
                _customer.setCustomer_ntn_status(cursor.getString(26));
                // Duplicates are skipped only as far as CustomerModel's equals treats two rows as
                // the same. The contains check also scans the whole list for each row. The same
                // check applies to offline rows, which are added to this same list.
                if (!customerList.contains(_customer)) {
                    customerList.add(_customer);
                }
            } while (cursor.moveToNext());
        }

        //also search offline_customer once the customer cursor is exhausted
        if (cursor.isAfterLast()) {
            // This query has only one LIKE placeholder, because it does not match on serial_no.
            // That is why args2 holds the pattern once, followed by the same filter values.
            String query_basic2 = "SELECT * FROM offline_customer" +
                    " WHERE (businessname LIKE ?) AND (" +
                    zoneIds + ") AND (" +
                    typeIds + ") AND publishtype= 'PUBLISHED'";

            ArrayList<String> args2 = new ArrayList<>();
            args2.add("%" + businessname + "%");
            args2.addAll(filterArgs);

            // The first cursor is closed before the variable is reused. The final close after this
            // block only reaches the cursor the variable holds at that point.
            cursor.close();
            cursor = db.rawQuery(query_basic2, args2.toArray(new String[0]));

            if (cursor.moveToFirst()) {
                do {
                    CustomerModel _customer = new CustomerModel();
                    _customer.setCustomer_id(cursor.getString(0));
                    _customer.setCustomer_businessname(cursor.getString(1));
                    _customer.setCustomer_customername(cursor.getString(2));
                    _customer.setCustomer_email(cursor.getString(3));
                    _customer.setCustomer_address(cursor.getString(4));
                    _customer.setCustomer_subaddress(cursor.getString(5));
                    _customer.setCustomer_mobile(cursor.getString(6));
                    _customer.setCustomer_cnic(cursor.getString(7));
                    _customer.setCustomer_zoneid(cursor.getString(8));
                    _customer.setCustomer_location(cursor.getString(9));
                    _customer.setCustomer_typeid(cursor.getString(10));
                    _customer.setCustomer_gstnumber(cursor.getString(11));
                    _customer.setCustomer_ntnnumber(cursor.getString(12));
                    _customer.setCustomer_timestamp(cursor.getString(13));
                    //skip status
                    _customer.setCustomer_publishtype(cursor.getString(15));
                    _customer.setCustomer_haveOrder(cursor.getString(16));
                    _customer.setCustomer_visited(cursor.getString(17));
                    _customer.setCustomer_haveOrderTimestamp(cursor.getString(18));
                    _customer.setCustomer_serial(cursor.getString(19));
                    _customer.setCustomer_tempid(cursor.getString(20));
                    _customer.setCustomer_gst_reg_value(cursor.getString(21));
                    _customer.setCustomer_gst_non_reg_value(cursor.getString(22));
                    _customer.setCustomer_advance_tax_filer_value(cursor.getString(23));
                    _customer.setCustomer_advance_tax_non_filer_value(cursor.getString(24));
                    _customer.setCustomer_gst_status(cursor.getString(25));
                    _customer.setCustomer_ntn_status(cursor.getString(26));
                    if (!customerList.contains(_customer)) {
                        customerList.add(_customer);
                    }
                } while (cursor.moveToNext());
            }
        }

        cursor.close();


        return customerList;
    }

    //Customer Visited
    public void addCustomerVisitedData(String customer_id, String visited_status) {
        ContentValues values = new ContentValues();
        values.put("customer_id", customer_id);
        values.put("visited_status", visited_status);

        // Inserting Row
        db.insertWithOnConflict("customer_visited", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    //Update TABLE Customer_visited
    public int updateCustomerVisitedStatus(String customer_id, String visited_status) {
        ContentValues values = new ContentValues();
        values.put("visited_status", visited_status);

        // Returns the number of rows changed, which is 0 when no row has this customer_id. No row
        // is created in that case.
        return db.update("customer_visited", values, "customer_id = ?",
                new String[] { String.valueOf(customer_id) });
    }

    //GET ARRAY of Unvisited Customer_id;s :: TABLE Customer_visited;;
    public ArrayList<String> getCustomerVisitedStatus() {
        ArrayList<String> _customerVisitedList = new ArrayList<>();

        // Only rows whose visited_status equals '0' are returned, so the list holds the ids that
        // are not yet visited.
        String query_basic = "SELECT customer_id FROM customer_visited WHERE visited_status='0'";

        Cursor cursor = db.rawQuery(query_basic, null);

        if (cursor.moveToFirst()) {
            do {
                _customerVisitedList.add(cursor.getString(0));

            } while (cursor.moveToNext());
        }
        cursor.close();

        return _customerVisitedList;
    }

    //TABLE ASSIGNED_CUSTOMER::
    public void addAssignedCustomerData(CustomerModel model) {
        ContentValues values = new ContentValues();
        values.put("uid", model.getCustomer_id());
        values.put("businessname", model.getCustomer_businessname());
        values.put("customername", model.getCustomer_customername());
        values.put("email", model.getCustomer_email());
        values.put("address", model.getCustomer_address());
        values.put("subaddress", model.getCustomer_subaddress());
        values.put("mobile", model.getCustomer_mobile());
        values.put("cnic", model.getCustomer_cnic());
        values.put("zoneid", model.getCustomer_zoneid());
        values.put("location", model.getCustomer_location());
        values.put("typeid", model.getCustomer_typeid());
        values.put("gst_no", model.getCustomer_gstnumber());
        values.put("ntn_no", model.getCustomer_ntnnumber());
        values.put("timestamp", model.getCustomer_timestamp());
        // status is stored here even though the readers in this class skip position 14.
        values.put("status", model.getCustomer_status());
        values.put("publishtype", model.getCustomer_publishtype()); // Publish Type
        values.put("haveorder", model.getCustomer_haveOrder());
        values.put("visited", model.getCustomer_visited());
        values.put("haveordertimestamp", model.getCustomer_haveOrderTimestamp());
        values.put("serial_no", model.getCustomer_serial());
        values.put("customer_tempid", model.getCustomer_tempid());
        values.put("gst_value", model.getCustomer_gst_reg_value());
        values.put("gst_nonfiler", model.getCustomer_gst_non_reg_value());
        values.put("advance_tax", model.getCustomer_advance_tax_filer_value());
        values.put("advance_tax_nonfiler", model.getCustomer_advance_tax_non_filer_value());
        values.put("gst_status", model.getCustomer_gst_status());
        values.put("ntn_status", model.getCustomer_ntn_status());

        // Inserting Row
        db.insertWithOnConflict("assigned_customer", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    //update
    public int updateAssignedCustomerData(CustomerModel model) {
        ContentValues values = new ContentValues();
        values.put("businessname", model.getCustomer_businessname());
        values.put("customername", model.getCustomer_customername());
        values.put("email", model.getCustomer_email());
        values.put("address", model.getCustomer_address());
        values.put("subaddress", model.getCustomer_subaddress());
        values.put("mobile", model.getCustomer_mobile());
        values.put("cnic", model.getCustomer_cnic());
        values.put("zoneid", model.getCustomer_zoneid());
        values.put("location", model.getCustomer_location());
        values.put("typeid", model.getCustomer_typeid());
        values.put("gst_no", model.getCustomer_gstnumber());
        values.put("ntn_no", model.getCustomer_ntnnumber());
        values.put("timestamp", model.getCustomer_timestamp());
        values.put("status", model.getCustomer_status());
        values.put("publishtype", model.getCustomer_publishtype());
        values.put("haveorder", model.getCustomer_haveOrder());
        values.put("visited", model.getCustomer_visited());
        values.put("haveordertimestamp", model.getCustomer_haveOrderTimestamp());
        values.put("serial_no", model.getCustomer_serial());
        values.put("customer_tempid", model.getCustomer_tempid());
        values.put("gst_value", model.getCustomer_gst_reg_value());
        values.put("gst_nonfiler", model.getCustomer_gst_non_reg_value());
        values.put("advance_tax", model.getCustomer_advance_tax_filer_value());
        values.put("advance_tax_nonfiler", model.getCustomer_advance_tax_non_filer_value());
        values.put("gst_status", model.getCustomer_gst_status());
        values.put("ntn_status", model.getCustomer_ntn_status());

        // uid is left out of values, so the key never changes. The row is found by the model's
        // customer id, and 0 is returned if there is no such row.
        return db.update("assigned_customer", values, "uid = ?",
                new String[] { String.valueOf(model.getCustomer_id()) });
    }

    public ArrayList<CustomerModel> getAssignedCustomerData() {
        ArrayList<CustomerModel> _customerList = new ArrayList<>();

        // Unpublished assigned customers are left out here. The count method and the existence
        // check below still include them.
        String query_basic = "SELECT * FROM assigned_customer WHERE publishtype= 'PUBLISHED'";

        Cursor cursor = db.rawQuery(query_basic, null);

        if (cursor.moveToFirst()) {
            do {
                CustomerModel _customer = new CustomerModel();
                _customer.setCustomer_id(cursor.getString(0));
                _customer.setCustomer_businessname(cursor.getString(1));
                _customer.setCustomer_customername(cursor.getString(2));
                _customer.setCustomer_email(cursor.getString(3));
                _customer.setCustomer_address(cursor.getString(4));
                _customer.setCustomer_subaddress(cursor.getString(5));
                _customer.setCustomer_mobile(cursor.getString(6));
                _customer.setCustomer_cnic(cursor.getString(7));
                _customer.setCustomer_zoneid(cursor.getString(8));
                _customer.setCustomer_location(cursor.getString(9));
                _customer.setCustomer_typeid(cursor.getString(10));
                _customer.setCustomer_gstnumber(cursor.getString(11));
                _customer.setCustomer_ntnnumber(cursor.getString(12));
                _customer.setCustomer_timestamp(cursor.getString(13));
                //skip status
                _customer.setCustomer_publishtype(cursor.getString(15));
                _customer.setCustomer_haveOrder(cursor.getString(16));
                _customer.setCustomer_visited(cursor.getString(17));
                _customer.setCustomer_haveOrderTimestamp(cursor.getString(18));
                _customer.setCustomer_serial(cursor.getString(19));
                _customer.setCustomer_tempid(cursor.getString(20));
                _customer.setCustomer_gst_reg_value(cursor.getString(21));
                _customer.setCustomer_gst_non_reg_value(cursor.getString(22));
                _customer.setCustomer_advance_tax_filer_value(cursor.getString(23));
                _customer.setCustomer_advance_tax_non_filer_value(cursor.getString(24));
                _customer.setCustomer_gst_status(cursor.getString(25));
                _customer.setCustomer_ntn_status(cursor.getString(26));
                if (!_customerList.contains(_customer)) {
                    _customerList.add(_customer);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return _customerList;
    }

    public int getAssignedCustomerCount() {
        int countCustomer = 0;

        // Counts every assigned row, whatever its publishtype. The count can therefore be larger
        // than the size of getAssignedCustomerData().
        String query = "SELECT * FROM assigned_customer";
        Cursor cursor = db.rawQuery(query, null);
        countCustomer = cursor.getCount();
        cursor.close();

        return countCustomer;
    }

    //checking assigned_customer table for customer already exist or not
    public boolean CheckIsDataAlreadyInAssignedCustomerDBorNot(int id)
    {
        // A row with this uid counts whether or not it is published.
        String Query = "Select * from assigned_customer where uid = '" + id + "'";
        Cursor cursor = db.rawQuery(Query, null);
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    //TABLE OFFLINE_CUSTOMER::
    public void addOfflineCustomerData(CustomerModel model, String cnic_image, String cnic_image_file_name) {
        ContentValues values = new ContentValues();
        values.put("uid", model.getCustomer_id());
        values.put("businessname", model.getCustomer_businessname());
        values.put("customername", model.getCustomer_customername());
        values.put("email", model.getCustomer_email());
        values.put("address", model.getCustomer_address());
        values.put("subaddress", model.getCustomer_subaddress());
        values.put("mobile", model.getCustomer_mobile());
        values.put("cnic", model.getCustomer_cnic());
        values.put("zoneid", model.getCustomer_zoneid());
        values.put("location", model.getCustomer_location());
        values.put("typeid", model.getCustomer_typeid());
        values.put("gst_no", model.getCustomer_gstnumber());
        values.put("ntn_no", model.getCustomer_ntnnumber());
        values.put("timestamp", model.getCustomer_timestamp());
        values.put("status", model.getCustomer_status());
        values.put("publishtype", model.getCustomer_publishtype());
        values.put("haveorder", model.getCustomer_haveOrder());
        values.put("visited", model.getCustomer_visited());
        values.put("haveordertimestamp", model.getCustomer_haveOrderTimestamp());
        values.put("serial_no", model.getCustomer_serial());
        values.put("customer_tempid", model.getCustomer_tempid());
        values.put("gst_value", model.getCustomer_gst_reg_value());
        values.put("gst_nonfiler", model.getCustomer_gst_non_reg_value());
        values.put("advance_tax", model.getCustomer_advance_tax_filer_value());
        values.put("advance_tax_nonfiler", model.getCustomer_advance_tax_non_filer_value());
        values.put("gst_status", model.getCustomer_gst_status());
        values.put("ntn_status", model.getCustomer_ntn_status());
        values.put("cnic_image", cnic_image);
        values.put("cnic_filename", cnic_image_file_name);

        // Inserting Row
        db.insertWithOnConflict("offline_customer", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<CustomerModel> getOfflineCustomerRecord() {
        ArrayList<CustomerModel> _offlineCustomerList = new ArrayList<>();

        String query_basic = "SELECT * FROM offline_customer WHERE publishtype= 'PUBLISHED'";

        Cursor cursor = db.rawQuery(query_basic, null);

        // Unlike the other customer readers, this one adds every row without a duplicate check.
        if (cursor.moveToFirst()) {
            do {
                CustomerModel _offlinecustomer = new CustomerModel();
                _offlinecustomer.setCustomer_id(cursor.getString(0));
                _offlinecustomer.setCustomer_businessname(cursor.getString(1));
                _offlinecustomer.setCustomer_customername(cursor.getString(2));
                _offlinecustomer.setCustomer_email(cursor.getString(3));
                _offlinecustomer.setCustomer_address(cursor.getString(4));
                _offlinecustomer.setCustomer_subaddress(cursor.getString(5));
                _offlinecustomer.setCustomer_mobile(cursor.getString(6));
                _offlinecustomer.setCustomer_cnic(cursor.getString(7));
                _offlinecustomer.setCustomer_zoneid(cursor.getString(8));
                _offlinecustomer.setCustomer_location(cursor.getString(9));
                _offlinecustomer.setCustomer_typeid(cursor.getString(10));
                _offlinecustomer.setCustomer_gstnumber(cursor.getString(11));
                _offlinecustomer.setCustomer_ntnnumber(cursor.getString(12));
                _offlinecustomer.setCustomer_timestamp(cursor.getString(13));
                //skip status
                _offlinecustomer.setCustomer_publishtype(cursor.getString(15));
                _offlinecustomer.setCustomer_haveOrder(cursor.getString(16));
                _offlinecustomer.setCustomer_visited(cursor.getString(17));
                _offlinecustomer.setCustomer_haveOrderTimestamp(cursor.getString(18));
                _offlinecustomer.setCustomer_serial(cursor.getString(19));
                _offlinecustomer.setCustomer_tempid(cursor.getString(20));
                _offlinecustomer.setCustomer_gst_reg_value(cursor.getString(21));
                _offlinecustomer.setCustomer_gst_non_reg_value(cursor.getString(22));
                _offlinecustomer.setCustomer_advance_tax_filer_value(cursor.getString(23));
                _offlinecustomer.setCustomer_advance_tax_non_filer_value(cursor.getString(24));
                _offlinecustomer.setCustomer_gst_status(cursor.getString(25));
                _offlinecustomer.setCustomer_ntn_status(cursor.getString(26));

                _offlineCustomerList.add(_offlinecustomer);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return _offlineCustomerList;
    }

    /**
     * Returns true when at least one row with this uid was deleted, and false when none matched.
     */
    public boolean deleteOfflineCustomer(String _id) {
        boolean result = false;
        String query = "uid= ?";
        int _result = db.delete("offline_customer", query, new String[] { String.valueOf(_id) });

        if (_result > 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Deletes every offline row that shares this temp id, not only the first one, and reports
     * whether any row was removed.
     */
    public boolean deleteOfflineCustomerOnTempIdBasis(String tempId) {
        boolean result = false;
        String query = "customer_tempid= ?";
        int _result = db.delete("offline_customer", query, new String[] { String.valueOf(tempId) });

        if (_result > 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    //TABLE ZONE :::
    public void addZoneData(ZoneModel model) {
        ContentValues values = new ContentValues();
        values.put("uid", model.getzone_id());
        values.put("name", model.getzone_name());
        values.put("timestamp", model.getzone_timestamp());

        // Inserting Row
        db.insertWithOnConflict("zone", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<String> getAllZoneNames() {
        ArrayList<String> _zoneList = new ArrayList<>();

        String query = "SELECT * FROM zone";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                // Position 1 is the name column. Names come back in table order, and duplicates
                // are kept.
                _zoneList.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return _zoneList;
    }

    public String getZoneID(String _zonename) {
        String result = "";

        String query = "SELECT * FROM zone WHERE name=?";
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(_zonename) });

        // If several zones share a name, the loop keeps the id of the last one. If none match, the
        // result stays "".
        if (cursor.moveToFirst()) {
            do {
                result = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    public String getZoneName(String id) {
        String result = "";

        String query = "SELECT * FROM zone WHERE uid=?";
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(id) });

        // The result is "" when no zone has this uid.
        if (cursor.moveToFirst()) {
            do {
                result = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    /**
     * If no row matches, a new ZoneModel is returned with none of its fields set.
     */
    public ZoneModel getZoneData(String id) {
        ZoneModel _zoneList = new ZoneModel();

        String query = "SELECT * FROM zone WHERE uid=?";
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(id) });

        if (cursor.moveToFirst()) {
            do {
                _zoneList.setzone_id(cursor.getString(0));
                _zoneList.setzone_name(cursor.getString(1));
                _zoneList.setzone_timestamp(cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return _zoneList;
    }

    public String getZoneMaxTimeStamp() {
        String result = "";
        // MAX gives the newest time only when stored timestamps sort in time order, for example
        // numbers or fixed-width text. On an empty table MAX yields NULL rather than no row.
        String query = "SELECT MAX(timestamp) FROM zone";

        SQLiteStatement statement = db.compileStatement(query);

        result = statement.simpleQueryForString();//execute and return result as String
        return result;
    }

    /**
     * id is an int, so the concatenated query only ever compares against a number.
     */
    public boolean CheckIsDataAlreadyInZoneDBorNot(int id)
    {
        String Query = "Select * from zone where uid = " + id;
        Cursor cursor = db.rawQuery(Query, null);
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public int updateZoneData(ZoneModel model) {
        ContentValues values = new ContentValues();
        values.put("name", model.getzone_name());
        values.put("timestamp", model.getzone_timestamp());

        // Only name and timestamp are changed. Returns 0 when no zone has this uid.
        return db.update("zone", values, "uid = ?",
                new String[] { String.valueOf(model.getzone_id()) });
    }

    //TABLE BUSINESS TYPE
    public void addTypeData(TypeModel model) {
        ContentValues values = new ContentValues();
        values.put("uid", model.gettype_id());
        values.put("name", model.gettype_name());
        values.put("categoryid", model.gettype_categoryid());
        values.put("publishtype", model.gettype_publishtype());
        values.put("timestamp", model.gettype_timestamp());

        // Inserting Row
        db.insertWithOnConflict("business_type", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<String> getAllTypeNames() {
        ArrayList<String> _typeList = new ArrayList<>();

        // Unlike getTypeID and getTypeName, this lists unpublished types as well. A name taken
        // from this list can therefore still make getTypeID return "".
        String query = "SELECT * FROM business_type";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                _typeList.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return _typeList;
    }

    public String getTypeID(String _typename) {
        String result = "";

        // Only published types match. If several published types share a name, the id of the last
        // one is returned.
        String query = "SELECT * FROM business_type WHERE name=? AND publishtype= 'PUBLISHED'";
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(_typename) });

        if (cursor.moveToFirst()) {
            do {
                result = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    public String getTypeName(String id) {
        String result = "";

        // The result is "" when the uid is missing or the type is not published.
        String query = "SELECT * FROM business_type WHERE uid=? AND publishtype= 'PUBLISHED'";
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(id) });

        if (cursor.moveToFirst()) {
            do {
                result = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    public String getTypeMaxTimeStamp() {
        String result = "";
        // Same ordering rule as the zone query: this is the newest time only when timestamps sort
        // in time order, and an empty table yields NULL.
        String query = "SELECT MAX(timestamp) FROM business_type";

        SQLiteStatement statement = db.compileStatement(query);

        result = statement.simpleQueryForString();//execute and return result as String
        return result;
    }

    public boolean CheckIsDataAlreadyInTypeDBorNot(int id)
    {
        String Query = "Select * from business_type where uid = " + id;
        Cursor cursor = db.rawQuery(Query, null);
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public int updateTypeData(TypeModel model) {
        ContentValues values = new ContentValues();
        values.put("name", model.gettype_name());
        values.put("categoryid", model.gettype_categoryid());
        values.put("publishtype", model.gettype_publishtype());
        values.put("timestamp", model.gettype_timestamp());

        // The model's id selects the row. The update itself leaves uid as it is.
        return db.update("business_type", values, "uid = ?",
                new String[] { String.valueOf(model.gettype_id()) });
    }

    public boolean deleteTypeData(String _id){
        boolean result = false;
        String query = "uid= ?";
        // Returns true when at least one row with this uid was removed.
        int _result = db.delete("business_type", query, new String[] { String.valueOf(_id) });

        if (_result > 0) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    //TABLE BUSINESS CATEGORY
    public void addCategoryData(CategoryModel model) {
        ContentValues values = new ContentValues();
        values.put("uid", model.getcategory_id());
        values.put("name", model.getcategory_name()); // Category Name
        values.put("publishtype", model.getcategory_publishtype());
        values.put("timestamp", model.getcategory_timestamp());

        // Inserting Row
        db.insertWithOnConflict("business_category", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String getCategoryMaxTimeStamp() {
        String result = "";
        // Follows the same timestamp ordering rule as the zone and type maximum queries.
        String query = "SELECT MAX(timestamp) FROM business_category";

        SQLiteStatement statement = db.compileStatement(query);

        result = statement.simpleQueryForString();//execute and return result as String
        return result;
    }

    // business category id of a published business type
    public String getBusinessCategoryfromTypeId(String uid) {
        String names = "";
        String TYPE_NAME = "SELECT categoryid FROM business_type where uid=? AND publishtype= 'PUBLISHED'";
        Cursor c = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(uid)});
        // If several published types share the uid, the last row read wins. Returns "" when none
        // matches.
        if (c.moveToFirst()) {
            do {
                names = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        return names;
    }

    //check whether a business category with this uid exists
    public boolean CheckIsDataAlreadyInCategoryDBorNot(int Uid) {
        String Query = "Select * from business_category where uid = " + Uid;
        Cursor cursor = db.rawQuery(Query, null);
        // Any row at all counts, whatever its publish type.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    //update category table with publish type
    public int updateCategoryData(CategoryModel model) {
        // Only name, publish type and timestamp change, and uid is the match key. Returns the
        // number of rows updated, which is 0 when no category has this uid.
        ContentValues categoryobj = new ContentValues();
        categoryobj.put("name", model.getcategory_name());
        categoryobj.put("publishtype", model.getcategory_publishtype());
        categoryobj.put("timestamp", model.getcategory_timestamp());
        // updating row
        return db.update("business_category", categoryobj, "uid = ?",
                new String[]{String.valueOf(model.getcategory_id())});
    }

    //delete category table data
    public boolean deleteCategoryData(String uid) {
        // True only when at least one row was removed. An unknown uid gives false.
        return db.delete("business_category", "uid= ?", new String[]{String.valueOf(uid)}) > 0;
    }

    public void addCompanyData(CompanyModel model) {
        ContentValues values = new ContentValues();
        values.put("uid", model.getCompany_id());
        values.put("name", model.getCompany_name());
        values.put("summary_discount_type", model.getSummaryDiscountType());
        values.put("timestamp", model.getCompany_timestamp());
        values.put("publishtype", model.getCompany_publishtype());
        // insert or replace
        db.insertWithOnConflict("company", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<CompanyModel> getAllCompanyRecord() {
        ArrayList<CompanyModel> names = new ArrayList<CompanyModel>();
        // Only published companies are listed. Indexes 0 to 4 follow the column order that
        // addCompanyData writes.
        String GET_COMPANY = "SELECT * FROM company where publishtype= 'PUBLISHED'";
        Cursor c = db.rawQuery(GET_COMPANY, null);
        if (c.moveToFirst()) {
            do {
                CompanyModel model = new CompanyModel();
                model.setCompany_id(c.getString(0));
                model.setCompany_name(c.getString(1));
                model.setSummaryDiscountType(c.getString(2));
                model.setCompany_timestamp(c.getString(3));
                model.setCompany_publishtype(c.getString(4));
                names.add(model);
            } while (c.moveToNext());
        }
        c.close();
        return names;
    }

    // get maximum time stamp
    public String getCompanyMaxTimeStamp() {
        String max = "";
        String query = "SELECT MAX(timestamp) FROM company";
        // MAX runs over every row regardless of publish type. The result replaces the initial
        // empty string, including when the table is empty and MAX yields NULL. Values compare by
        // SQLite's ordering of what is stored, so text timestamps compare character by character.
        max = db.compileStatement(query).simpleQueryForString();
        return max;
    }

    //check whether a company with this uid exists
    public boolean CheckIsDataAlreadyInCompanyDBorNot(int uid) {
        String Query = "Select * from company where uid = " + uid;
        Cursor cursor = db.rawQuery(Query, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public int updateCompanyData(CompanyModel model) {
        // uid is written with the same value it is matched on, so the key does not change. Returns
        // the count of updated rows, 0 if the company is absent.
        ContentValues companyobj = new ContentValues();
        companyobj.put("uid", model.getCompany_id());
        companyobj.put("name", model.getCompany_name());
        companyobj.put("summary_discount_type", model.getSummaryDiscountType());
        companyobj.put("timestamp", model.getCompany_timestamp());
        companyobj.put("publishtype", model.getCompany_publishtype());
        // updating row
        return db.update("company", companyobj, "uid = ?",
                new String[]{String.valueOf(model.getCompany_id())});
    }

    // summary discount type of a company (third column)
    public String getSummaryDiscType(String uid) {
        String names = "";
        String TYPE_NAME = "SELECT * FROM company where uid=?";
        Cursor c = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(uid)});
        if (c.moveToFirst()) {
            do {
                // Index 2 is summary_discount_type, as in getAllCompanyRecord. It relies on the
                // company table's column order. Returns "" for an unknown uid.
                names = c.getString(2);
            } while (c.moveToNext());
        }
        c.close();
        return names;
    }

    public void addProductData(ProductModel model) {
        ContentValues values = new ContentValues();
        values.put("uid", model.getProduct_id());
        values.put("companyid", model.getProduct_company_id());
        values.put("name", model.getProduct_name());
        values.put("timestamp", model.getProduct_timestamp());
        values.put("status", model.getProduct_status());
        // insert or replace
        db.insertWithOnConflict("product", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * True only when a row with this uid was removed.
     */
    public boolean deleteProductData(String uid) {
        return db.delete("product", "uid= ?", new String[]{String.valueOf(uid)}) > 0;
    }

    public ArrayList<ProductModel> getAllProductRecord() {
        ArrayList<ProductModel> names = new ArrayList<ProductModel>();
        // Only products whose status is PUBLISHED are returned. The same column positions are used
        // as in getAllFOCProductRecord.
        String GET_PRODUCT = "SELECT * FROM product WHERE status ='PUBLISHED'";
        Cursor c = db.rawQuery(GET_PRODUCT, null);
        if (c.moveToFirst()) {
            do {
                ProductModel model = new ProductModel();
                model.setProduct_id(c.getString(0));
                model.setProduct_company_id(c.getString(1));
                model.setProduct_name(c.getString(2));
                model.setProduct_timestamp(c.getString(3));
                model.setProduct_status(c.getString(4));
                names.add(model);
            } while (c.moveToNext());
        }
        c.close();
        return names;
    }

    public ArrayList<ProductModel> getAllFOCProductRecord() {
        ArrayList<ProductModel> names = new ArrayList<ProductModel>();
        // The join yields one row per free-of-charge item, so a product with three such items
        // appears three times in the returned list.
        String GET_PRODUCT = "SELECT * FROM product a INNER JOIN item b ON a.uid = b.productid WHERE b.isfoc = '1' AND a.status= 'PUBLISHED'";
        Cursor c = db.rawQuery(GET_PRODUCT, null);
        if (c.moveToFirst()) {
            do {
                ProductModel model = new ProductModel();
                // SELECT * puts the product columns first, so indexes 0 to 4 are the product's.
                // The item columns that follow are ignored.
                model.setProduct_id(c.getString(0));
                model.setProduct_company_id(c.getString(1));
                model.setProduct_name(c.getString(2));
                model.setProduct_timestamp(c.getString(3));
                model.setProduct_status(c.getString(4));
                names.add(model);
            } while (c.moveToNext());
        }
        c.close();
        return names;
    }

    // get maximum time stamp
    public String getProductMaxTimeStamp() {
        String max = "";
        String query = "SELECT MAX(timestamp) FROM product";
        max = db.compileStatement(query).simpleQueryForString();
        return max;
    }

    //check whether a product with this uid exists
    public boolean CheckIsDataAlreadyInProductDBorNot(int Uid) {
        String Query = "Select * from product where uid = " + Uid;
        Cursor cursor = db.rawQuery(Query, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Returns 0 when no product row has this uid. Nothing is inserted in that case.
     */
    public int updateProductData(ProductModel model) {
        ContentValues productobj = new ContentValues();
        productobj.put("uid", model.getProduct_id());
        productobj.put("companyid", model.getProduct_company_id());
        productobj.put("name", model.getProduct_name());
        productobj.put("timestamp", model.getProduct_timestamp());
        productobj.put("status", model.getProduct_status());
        // updating row
        return db.update("product", productobj, "uid = ?",
                new String[]{String.valueOf(model.getProduct_id())});
    }

    public void addItemData(ItemModel model) {
        ContentValues values = new ContentValues();
        values.put("uid", model.getItem_id());
        values.put("productid", model.getItem_productid());
        values.put("name", model.getItem_name());
        values.put("image", model.getItem_image());
        values.put("unitprice", model.getItem_unit_price());
        values.put("ctn_size", model.getItem_ctn_size());
        values.put("stock", model.getItem_stock());
        values.put("isoffer", model.getItem_isOffer());
        values.put("discountonoffer", model.getItem_discountOnOffer());
        values.put("gid", model.getItem_groupId());
        values.put("gid_discount_offer", model.getItem_groupIdDiscountOffer());
        values.put("status", model.getItem_status());
        values.put("discount_slab", model.getItem_discount_slab());
        values.put("offer_slab", model.getItem_offer_slab());
        values.put("is_gst", model.getItem_is_gst());
        values.put("is_advance_tax", model.getItem_is_advance_tax());
        values.put("tax_price", model.getItem_tax_price());
        values.put("comment", model.getItem_comment());
        values.put("isfoc", model.getItem_is_foc());
        values.put("timestamp", model.getItem_timestamp());
        // Every full insert resets stock_timestamp to an empty string. Only updateItemStockData
        // sets a real value, so a row written here has no stock timestamp until that method runs
        // for it.
        values.put("stock_timestamp", "");
        values.put("offer_activ_slab",model.getItem_offer_activ_slab());
        values.put("gid_discount_offer_active",model.getItem_groupIdDiscountOfferActiv());
        values.put("gid_discount_offer_active_plus",model.getItem_groupIdDiscountOfferActivPlus());
        values.put("gid_discount_itemwise",model.getItem_groupIdDiscountItemwise());
        values.put("offer_activ_plus_slab",model.getItem_offer_activ_plus_slab());
        values.put("box_size",model.getItem_box_size());
        values.put("sku_code",model.getItem_sku_code());
        // insert or replace
        db.insertWithOnConflict("item", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // get maximum time stamp
    public String getItemMaxTimeStamp() {
        String max = "";
        String query = "SELECT MAX(timestamp) FROM item";
        max = db.compileStatement(query).simpleQueryForString();
        return max;
    }

    //check whether an item with this uid exists
    public boolean CheckIsDataAlreadyInItemDBorNot(int Uid) {
        String Query = "Select * from item where uid = " + Uid;
        Cursor cursor = db.rawQuery(Query, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Writes every item column except the stock timestamp value, which it resets. Returns 0 for an
     * unknown uid.
     */
    public int updateItemData(ItemModel model) {
        ContentValues itemobj = new ContentValues();
        itemobj.put("uid", model.getItem_id());
        itemobj.put("productid", model.getItem_productid());
        itemobj.put("name", model.getItem_name());
        itemobj.put("image", model.getItem_image());
        itemobj.put("unitprice", model.getItem_unit_price());
        itemobj.put("ctn_size", model.getItem_ctn_size());
        itemobj.put("stock", model.getItem_stock());
        itemobj.put("isoffer", model.getItem_isOffer());
        itemobj.put("discountonoffer", model.getItem_discountOnOffer());
        itemobj.put("gid", model.getItem_groupId());
        itemobj.put("gid_discount_offer", model.getItem_groupIdDiscountOffer());
        itemobj.put("status", model.getItem_status());
        itemobj.put("discount_slab", model.getItem_discount_slab());
        itemobj.put("offer_slab", model.getItem_offer_slab());
        itemobj.put("is_gst", model.getItem_is_gst());
        itemobj.put("is_advance_tax", model.getItem_is_advance_tax());
        itemobj.put("tax_price", model.getItem_tax_price());
        itemobj.put("comment", model.getItem_comment());
        itemobj.put("isfoc", model.getItem_is_foc());
        itemobj.put("timestamp", model.getItem_timestamp());
        // As in addItemData, a full update clears stock_timestamp, which stock updates depend on.
        itemobj.put("stock_timestamp", "");
        itemobj.put("offer_activ_slab",model.getItem_offer_activ_slab());
        itemobj.put("gid_discount_offer_active",model.getItem_groupIdDiscountOfferActiv());
        itemobj.put("gid_discount_offer_active_plus",model.getItem_groupIdDiscountOfferActivPlus());
        itemobj.put("gid_discount_itemwise",model.getItem_groupIdDiscountItemwise());
        itemobj.put("offer_activ_plus_slab",model.getItem_offer_activ_plus_slab());
        itemobj.put("box_size",model.getItem_box_size());
        itemobj.put("sku_code",model.getItem_sku_code());

        // updating row
        return db.update("item", itemobj, "uid = ?",
                new String[]{String.valueOf(model.getItem_id())});
    }

    //delete item table data
    public boolean deleteItemData(String uid) {
        return db.delete("item", "uid= ?", new String[]{String.valueOf(uid)}) > 0;
    }

    /**
     * The last matching row wins. Returns "" when the item is absent.
     */
    public String getItemGroupId(String uid) {
        String names = "";
        String TYPE_NAME = "SELECT gid FROM item where uid=?";
        Cursor c = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(uid)});
        if (c.moveToFirst()) {
            do {
                names = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        return names;
    }

    public String getItemUnitPrice(String uid) {
        String names = "";
        String TYPE_NAME = "SELECT unitprice FROM item where uid=?";
        Cursor c = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(uid)});
        if (c.moveToFirst()) {
            do {
                names = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        return names;
    }

    public String getItemGroupDiscountOfferId(String uid) {
        String names = "";
        String TYPE_NAME = "SELECT gid_discount_offer FROM item where uid=?";
        Cursor c = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(uid)});
        if (c.moveToFirst()) {
            do {
                names = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        return names;
    }

    // primary item of the item's active group discount; the group id itself if no group row matches
    public String getItemGroupDiscountId(String uid) {
        String names = "";
        String TYPE_NAME = "SELECT gid_discount_offer_active FROM item where uid=?";
        Cursor c = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(uid)});
        if (c.moveToFirst()) {
            do {
                names = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        TYPE_NAME = "SELECT primary_item_id FROM group_discount_offer_active where uid=?";
        // If the item has no row, names is still "" and that is used as the group key. If no group
        // row matches, the group id from the first query is returned unchanged.
        Cursor d = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(names)});

        if (d.moveToFirst()) {
            do {
                names = d.getString(0);
            } while (d.moveToNext());
        }
        d.close();
        return names;
    }

    /**
     * Same two-step lookup as getItemGroupDiscountId: the item's active group id, then that
     * group's primary item, falling back to the group id.
     */
    public String getItemGroupDiscountOfferActiveId(String uid) {
        String names = "";
        String TYPE_NAME = "SELECT gid_discount_offer_active FROM item where uid=?";
        Cursor c = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(uid)});
        if (c.moveToFirst()) {
            do {
                names = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        TYPE_NAME = "SELECT primary_item_id FROM group_discount_offer_active where uid=?";
        Cursor d = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(names)});
        if (d.moveToFirst()) {
            do {
                names = d.getString(0);
            } while (d.moveToNext());
        }
        d.close();
        return names;
    }

    /**
     * Same two-step lookup against the active-plus group table. It returns the primary item, or
     * the group id when no group row matches.
     */
    public String getItemGroupDiscountOfferActivePlusId(String uid) {
        String names = "";
        String TYPE_NAME = "SELECT gid_discount_offer_active_plus FROM item where uid=?";
        Cursor c = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(uid)});
        if (c.moveToFirst()) {
            do {
                names = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        TYPE_NAME = "SELECT primary_item_id FROM group_discount_offer_active_plus where uid=?";
        Cursor d = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(names)});
        if (d.moveToFirst()) {
            do {
                names = d.getString(0);
            } while (d.moveToNext());
        }
        d.close();
        return names;
    }

    /**
     * Same lookup as getItemGroupDiscountOfferActivePlusId, but it returns the group's offer item
     * instead of its primary item.
     */
    public String getItemGroupDiscountOfferActivePlusOfferId(String uid) {
        String names = "";
        String TYPE_NAME = "SELECT gid_discount_offer_active_plus FROM item where uid=?";
        Cursor c = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(uid)});
        if (c.moveToFirst()) {
            do {
                names = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        TYPE_NAME = "SELECT offer_item_id FROM group_discount_offer_active_plus where uid=?";
        Cursor d = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(names)});
        if (d.moveToFirst()) {
            do {
                names = d.getString(0);
            } while (d.moveToNext());
        }
        d.close();
        return names;
    }

    public String getItemDiscountSlab(String uid) {
        String names = "";
        String TYPE_NAME = "SELECT discount_slab FROM item where uid=?";
        Cursor c = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(uid)});
        if (c.moveToFirst()) {
            do {
                names = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        return names;
    }

    public String getItemDiscountOfferSlab(String uid) {
        String names = "";
        String TYPE_NAME = "SELECT offer_slab FROM item where uid=?";
        Cursor c = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(uid)});
        if (c.moveToFirst()) {
            do {
                names = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        return names;
    }

    public String getItemDiscountOfferActivSlab(String uid) {
        String names = "";
        String TYPE_NAME = "SELECT offer_activ_slab FROM item where uid=?";
        Cursor c = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(uid)});
        if (c.moveToFirst()) {
            do {
                names = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        return names;
    }

    public String getItemDiscountOfferActivPlusSlab(String uid) {
        String names = "";
        String TYPE_NAME = "SELECT offer_activ_plus_slab FROM item where uid=?";
        Cursor c = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(uid)});
        if (c.moveToFirst()) {
            do {
                names = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        return names;
    }

    public ItemModel getItemName(String uid, String BusinessCategoryId) {
        ItemModel model = new ItemModel();
        String TYPE_NAME = "SELECT * FROM item where uid=?";
        Cursor c = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(uid)});
        if (c.moveToFirst()) {
            do {
                model.setItem_id(c.getString(0));
                model.setItem_productid(c.getString(1));
                model.setItem_name(c.getString(2));
                model.setItem_image(c.getString(3));
                // Column 4 (unitprice) is skipped on purpose: the price is filled from
                // items_prices below, per business category. Column 20 (stock_timestamp) is not
                // read either. All indexes follow the item table's column order, so adding or
                // reordering columns shifts every positional read here and in getAllItemStock.
                model.setItem_ctn_size(c.getString(5));
                model.setItem_stock(c.getString(6));
                model.setItem_isOffer(c.getString(7));
                model.setItem_discountOnOffer(c.getString(8));
                model.setItem_groupId(c.getString(9));
                model.setItem_groupIdDiscountOffer(c.getString(10));
                model.setItem_status(c.getString(11));
                model.setItem_discount_slab(c.getString(12));
                model.setItem_offer_slab(c.getString(13));
                model.setItem_is_gst(c.getString(14));
                model.setItem_is_advance_tax(c.getString(15));
                model.setItem_tax_price(c.getString(16));
                model.setItem_comment(c.getString(17));
                model.setItem_is_foc(c.getString(18));
                model.setItem_timestamp(c.getString(19));
                model.setItem_offer_activ_slab(c.getString(21));
                model.setItem_groupIdDiscountOfferActiv(c.getString(22));
                model.setItem_groupIdDiscountOfferActivPlus(c.getString(23));
                model.setItem_groupIdDiscountItemwise(c.getString(24));
                model.setItem_offer_activ_plus_slab(c.getString(25));
                model.setItem_box_size(c.getString(26));
                model.setItem_sku_code(c.getString(27));
            } while (c.moveToNext());
        }
        c.close();

        // unit price is taken from the price list of the business category
        TYPE_NAME = "SELECT price FROM items_prices where item_id=? AND bussiness_cat_id=?";
        // If no price row exists for this item and category, the unit price stays unset on the
        // model. With several price rows, the last one read wins. This query runs even when the
        // item itself was not found, which yields a model holding only a price.
        Cursor d = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(uid), String.valueOf(BusinessCategoryId)});
        if (d.moveToFirst()) {
            do {
                model.setItem_unit_price(d.getString(0));
            } while (d.moveToNext());
        }
        d.close();
        return model;
    }

    public String getItemCtnSize(String uid) {
        String names = "";
        String TYPE_NAME = "SELECT ctn_size FROM item where uid=?";
        Cursor c = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(uid)});
        if (c.moveToFirst()) {
            do {
                names = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        return names;
    }

    public String getItemBoxSize(String uid) {
        String names = "";
        String TYPE_NAME = "SELECT box_size FROM item where uid=?";
        Cursor c = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(uid)});
        if (c.moveToFirst()) {
            do {
                names = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        return names;
    }

    //update item stock and stock timestamp
    public int updateItemStockData(ItemStockModel model) {
        // Only stock and stock_timestamp change. Other item fields are left as they are. Returns 0
        // when the item id has no row.
        ContentValues stockobj = new ContentValues();
        stockobj.put("stock", model.getItemStock_itemStock());
        stockobj.put("stock_timestamp", model.getItemStock_stockTimestamp());

        // updating row
        return db.update("item", stockobj, "uid = ?",
                new String[]{String.valueOf(model.getItemStock_itemId())});
    }

    // get maximum stock time stamp
    public String getItemStockMaxTimeStamp() {
        String max = "";
        // Highest stock timestamp over all items. Rows last written by addItemData or
        // updateItemData hold an empty string here.
        String query = "SELECT MAX(stock_timestamp) FROM item";
        max = db.compileStatement(query).simpleQueryForString();
        return max;
    }

    public ArrayList<ItemModel> getAllItemStock() {
        ArrayList<ItemModel> names = new ArrayList<ItemModel>();
        // Only published items are included. The empty list is returned when none exist.
        String GET_STOCK = "SELECT * FROM item where status= 'PUBLISHED'";
        Cursor c = db.rawQuery(GET_STOCK, null);
        if (c.moveToFirst()) {
            do {
                ItemModel model = new ItemModel();
                model.setItem_id(c.getString(0));
                model.setItem_productid(c.getString(1));
                model.setItem_name(c.getString(2));
                model.setItem_image(c.getString(3));
                // Unlike getItemName, this list takes the price from the item table's own
                // unitprice column, not from the business category price list.
                model.setItem_unit_price(c.getString(4));
                model.setItem_ctn_size(c.getString(5));
                model.setItem_stock(c.getString(6));
                model.setItem_isOffer(c.getString(7));
                model.setItem_discountOnOffer(c.getString(8));
                model.setItem_groupId(c.getString(9));
                model.setItem_groupIdDiscountOffer(c.getString(10));
                model.setItem_status(c.getString(11));
                model.setItem_discount_slab(c.getString(12));
                model.setItem_offer_slab(c.getString(13));
                model.setItem_is_gst(c.getString(14));
                model.setItem_is_advance_tax(c.getString(15));
                model.setItem_tax_price(c.getString(16));
                model.setItem_comment(c.getString(17));
                model.setItem_is_foc(c.getString(18));
                model.setItem_timestamp(c.getString(19));
                model.setItem_offer_activ_slab(c.getString(21));
                model.setItem_groupIdDiscountOfferActiv(c.getString(22));
                model.setItem_groupIdDiscountOfferActivPlus(c.getString(23));
                model.setItem_groupIdDiscountItemwise(c.getString(24));
                model.setItem_offer_activ_plus_slab(c.getString(25));
                model.setItem_box_size(c.getString(26));
                model.setItem_sku_code(c.getString(27));
                names.add(model);
            } while (c.moveToNext());
        }
        c.close();
        return names;
    }

    public String getItemStock(String uid) {
        String names = "";
        // Only published items count. An unpublished item gets the "0" default even when it has a
        // stock value.
        String TYPE_NAME = "SELECT stock FROM item where uid= ? AND status= 'PUBLISHED'";
        Cursor c = db.rawQuery(TYPE_NAME, new String[]{String.valueOf(uid)});
        if (c.moveToFirst()) {
            do {
                names = c.getString(0);
            } while (c.moveToNext());
        }else{
            // A missing or unpublished item reads as stock "0". The other single-value getters
            // here return an empty string instead.
            names = "0";
        }
        c.close();
        return names;
    }


	public void addSpotSaleStockData(String orderid, String itemid, String qtyissued, String saledate) {
		ContentValues cv = new ContentValues();

		cv.put("order_id", orderid);
		cv.put("itemid", itemid);
		cv.put("qty_issued", qtyissued);
		cv.put("saledate", saledate);

		// If the new row conflicts with an existing one on a unique or key column, SQLite deletes
		// the old row and inserts this one instead of failing.
		db.insertWithOnConflict("spotsale_stock", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Subtracts qtyissued from the stored qty_issued and writes the result back to every row with
	 * this itemid. For example, stored "10" and qtyissued "3" gives "7". If no row exists, the
	 * stored value is taken as "0", but the update then matches nothing and returns 0. A
	 * non-numeric value on either side throws NumberFormatException before anything is written.
	 */
	public int updateSpotSaleStockData(String itemid, String qtyissued) {
		String qty_issued = "";
		String query  = "SELECT qty_issued FROM spotsale_stock WHERE itemid = ?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(itemid) });
		// If several rows share the itemid, the last one read is the value subtracted from.
		if (c.moveToFirst()) {
			do {
				qty_issued = c.getString(0);
			} while (c.moveToNext());
		}else{
			qty_issued = "0";
		}
		c.close();

		int cort_qty1 = Integer.parseInt(qty_issued);
		int cort_qty2 = Integer.parseInt(qtyissued);
		int final_qyt = (cort_qty1 - cort_qty2);

		ContentValues cv = new ContentValues();
		cv.put("qty_issued", String.valueOf(final_qyt));

		return db.update("spotsale_stock", cv, "itemid = ?", new String[] { itemid });
	}

	/**
	 * Returns "0" when no row has this itemid. If several match, the order_id of the last row read
	 * is returned.
	 */
	public String getSpotSaleOrderID(String itemid) {
		String orderid = "";
		String query  = "SELECT order_id FROM spotsale_stock WHERE itemid = ?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(itemid) });
		if (c.moveToFirst()) {
			do {
				orderid = c.getString(0);
			} while (c.moveToNext());
		}else{
			orderid = "0";
		}
		c.close();
		return orderid;
	}

	public boolean itemExistInSpotSaleData(String itemid, String orderid, String saledate) {
		String query  = "SELECT * FROM spotsale_stock WHERE itemid = ? AND order_id = ? AND saledate = ?";
		// String.valueOf on a null String gives the text "null", so a null id is compared as that
		// text rather than as SQL NULL. The same holds for every String.valueOf parameter in this
		// class.
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(itemid), String.valueOf(orderid), String.valueOf(saledate) });
		if(c.getCount() > 0){
			c.close();
			return true;
		}
		c.close();
		return false;
	}

	/**
	 * Returns the number of rows whose itemid equals the argument.
	 */
	public int overwriteSpotSaleStockData(String itemid) {
		ContentValues cv = new ContentValues();
		cv.put("itemid", String.valueOf(itemid));
		return db.update("spotsale_stock", cv, "itemid = ?", new String[] { itemid });
	}

	public String getVanLoadOrderID() {
		String orderid = "";
		// LIMIT 1 means the loop runs at most once. This returns the order_id of the row with the
		// lowest itemid, or "0" when the table is empty.
		String query  = "SELECT order_id FROM spotsale_stock ORDER BY itemid ASC LIMIT 1";
		Cursor c = db.rawQuery(query, null);
		if (c.moveToFirst()) {
			do {
				orderid = c.getString(0);
			} while (c.moveToNext());
		}else{
			orderid = "0";
		}
		c.close();
		return orderid;
	}

	/**
	 * The argument is matched against itemid. Returns "0" when no row matches.
	 */
	public String getSpotSaleItemStock(String orderid) {
		String qty_issued = "";
		String query  = "SELECT qty_issued FROM spotsale_stock where itemid= ?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(orderid) });
		if (c.moveToFirst()) {
			do {
				qty_issued = c.getString(0);

			} while (c.moveToNext());
		}else{
			qty_issued = "0";
		}
		c.close();
		return qty_issued;
	}

	/**
	 * Returns the number of rows for the date rather than a boolean. 0 means none.
	 */
	public int checkIfSpotSaleStockTodayDataExist(String tday) {
		String query  = "SELECT * FROM spotsale_stock WHERE saledate=?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(tday) });
		int count = c.getCount();
		c.close();
		return count;
	}

	public void clearSpotSaleStockTable() {
		db.execSQL("delete from spotsale_stock");
	}

	/**
	 * Returns "0" both when the uid is missing and when the item is not PUBLISHED. A caller cannot
	 * tell either case from an item actually named "0".
	 */
	public String getItemNameOnly(String itemid) {
		String itemname = "";
		String query  = "SELECT name FROM item WHERE uid= ? AND status= 'PUBLISHED'";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(itemid) });
		if (c.moveToFirst()) {
			do {
				itemname = c.getString(0);
			} while (c.moveToNext());
		}else{
			itemname = "0";
		}
		c.close();
		return itemname;
	}

	public void addItemPricesData(ItemPricesModel itemPricesModel) {
		ContentValues values = new ContentValues();
		values.put("uid", itemPricesModel.getItem_price_id());
		values.put("item_id", itemPricesModel.getItem_price_item_id());
		values.put("price", itemPricesModel.getItem_price_price());
		values.put("bussiness_cat_id", itemPricesModel.getItem_price_category_id());
		values.put("distributor_id", itemPricesModel.getItem_price_distributor_id());
		values.put("timestamp", itemPricesModel.getItem_price_timestamp());

		// Inserting Row
		db.insertWithOnConflict("items_prices", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public String getItemPricesMaxTimeStamp() {
		String timestamp = "0";
		// MAX over an empty table still returns one row holding SQL NULL, so the initial "0" is
		// always overwritten by the query result.
		SQLiteStatement statement  = db.compileStatement("SELECT MAX(timestamp) FROM items_prices");
		timestamp = statement.simpleQueryForString();
		return timestamp;
	}

	public boolean CheckIsDataAlreadyInItemPricesDBorNot(int uid) {
		// uid is an int, so only digits can be concatenated into this query.
		String query = "Select * from items_prices where uid = " + uid;
		Cursor c = db.rawQuery(query, null);
		if(c.getCount() <= 0){
			c.close();
			return false;
		}
		c.close();
		return true;
	}

	public int updateItemPricesData(ItemPricesModel itemPricesModel) {

		ContentValues cv = new ContentValues();
		cv.put("uid", itemPricesModel.getItem_price_id());
		cv.put("item_id", itemPricesModel.getItem_price_item_id());
		cv.put("price", itemPricesModel.getItem_price_price());
		cv.put("bussiness_cat_id", itemPricesModel.getItem_price_category_id());
		cv.put("distributor_id", itemPricesModel.getItem_price_distributor_id());
		cv.put("timestamp", itemPricesModel.getItem_price_timestamp());
		return db.update("items_prices", cv, "uid = ?", new String[] { String.valueOf(itemPricesModel.getItem_price_id()) });
	}

	/**
	 * Always returns an ItemModel, never null. When the uid is missing, only the unit price can be
	 * set.
	 */
	public ItemModel getItemPrice(String nitemid, String nitemcategory) {
		ItemModel getItems = new ItemModel();

		String query  = "SELECT * FROM item where uid=?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(nitemid) });
		if (c.moveToFirst()) {
			do {
				// Column 4 (the item's own unit price) is not read. The price is taken from
				// items_prices below instead.
				getItems.setItem_id(c.getString(0));

				getItems.setItem_productid(c.getString(1));
				getItems.setItem_name(c.getString(2));
				getItems.setItem_image(c.getString(3));
				getItems.setItem_ctn_size(c.getString(5));
				getItems.setItem_stock(c.getString(6));
				getItems.setItem_isOffer(c.getString(7));
				getItems.setItem_discountOnOffer(c.getString(8));
				getItems.setItem_groupId(c.getString(9));
				getItems.setItem_groupIdDiscountOffer(c.getString(10));
				getItems.setItem_status(c.getString(11));
				getItems.setItem_discount_slab(c.getString(12));
				getItems.setItem_offer_slab(c.getString(13));
				getItems.setItem_is_gst(c.getString(14));
				getItems.setItem_is_advance_tax(c.getString(15));
				getItems.setItem_tax_price(c.getString(16));
				getItems.setItem_comment(c.getString(17));
				getItems.setItem_is_foc(c.getString(18));
				getItems.setItem_timestamp(c.getString(19));
				getItems.setItem_offer_activ_slab(c.getString(21));
				getItems.setItem_groupIdDiscountOfferActiv(c.getString(22));
				getItems.setItem_groupIdDiscountOfferActivPlus(c.getString(23));
				getItems.setItem_groupIdDiscountItemwise(c.getString(24));
				getItems.setItem_offer_activ_plus_slab(c.getString(25));
				getItems.setItem_box_size(c.getString(26));
				getItems.setItem_sku_code(c.getString(27));

			} while (c.moveToNext());
		}
		c.close();

		// unit price of this item for the given business category, from items_prices
		query  = "SELECT price FROM items_prices where item_id=? AND bussiness_cat_id=?";
		c = db.rawQuery(query, new String[] { String.valueOf(nitemid), String.valueOf(nitemcategory) });
		if (c.moveToFirst()) {
			do {
				getItems.setItem_unit_price(c.getString(0));

			} while (c.moveToNext());
		}
		c.close();
		return getItems;
	}

	/**
	 * Returns an empty ProductModel, never null, when the uid is missing or the product is not
	 * PUBLISHED.
	 */
	public ProductModel getProductName(String pddid) {
		ProductModel getProducts = new ProductModel();
		String query  = "SELECT * FROM product where uid=? AND status= 'PUBLISHED'";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(pddid) });
		if (c.moveToFirst()) {
			do {
				getProducts.setProduct_id(c.getString(0));
				getProducts.setProduct_company_id(c.getString(1));
				getProducts.setProduct_name(c.getString(2));
				getProducts.setProduct_timestamp(c.getString(3));
				getProducts.setProduct_status(c.getString(4));
			} while (c.moveToNext());
		}
		c.close();
		return getProducts;
	}

	/**
	 * Returns an empty CompanyModel, never null, when no company matches.
	 */
	public CompanyModel getCompanyName(String compid) {
		CompanyModel getCompany = new CompanyModel();
		String query  = "SELECT * FROM company where uid=?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(compid) });
		if (c.moveToFirst()) {
			do {
				getCompany.setCompany_id(c.getString(0));
				getCompany.setCompany_name(c.getString(1));
				getCompany.setSummaryDiscountType(c.getString(2));
				getCompany.setCompany_timestamp(c.getString(3));
				getCompany.setCompany_publishtype(c.getString(4));
			} while (c.moveToNext());
		}
		c.close();
		return getCompany;
	}

	/**
	 * Returns only item uids (column 0), for items whose productid matches, sorted by name without
	 * regard to case.
	 */
	public ArrayList<String> getAllItemRecord(String cateid) {
		ArrayList<String> allitems = new ArrayList<String>();
		String query  = "SELECT * FROM item where productid=?  ORDER BY item.name COLLATE NOCASE ASC";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(cateid) });
		if (c.moveToFirst()) {
			do {
				allitems.add(c.getString(0));
			} while (c.moveToNext());
		}
		c.close();
		return allitems;
	}

	public ArrayList<ItemModel> getAllItems() {
		ArrayList<ItemModel> catList = new ArrayList<ItemModel>();
		String query = "SELECT * FROM item WHERE status= 'PUBLISHED'";
		Cursor c = db.rawQuery(query, null);
		if (c.moveToFirst()) {
			do {
				ItemModel cat = new ItemModel();

				// Indexes follow the item table's column order. Index 20 is not read.
				cat.setItem_id(c.getString(0));
				cat.setItem_productid(c.getString(1));
				cat.setItem_name(c.getString(2));
				cat.setItem_image(c.getString(3));
				cat.setItem_unit_price(c.getString(4));
				cat.setItem_ctn_size(c.getString(5));
				cat.setItem_stock(c.getString(6));
				cat.setItem_isOffer(c.getString(7));
				cat.setItem_discountOnOffer(c.getString(8));
				cat.setItem_groupId(c.getString(9));
				cat.setItem_groupIdDiscountOffer(c.getString(10));
				cat.setItem_status(c.getString(11));
				cat.setItem_discount_slab(c.getString(12));
				cat.setItem_offer_slab(c.getString(13));
				cat.setItem_is_gst(c.getString(14));
				cat.setItem_is_advance_tax(c.getString(15));
				cat.setItem_tax_price(c.getString(16));
				cat.setItem_comment(c.getString(17));
				cat.setItem_is_foc(c.getString(18));
				cat.setItem_timestamp(c.getString(19));
				cat.setItem_offer_activ_slab(c.getString(21));
				cat.setItem_groupIdDiscountOfferActiv(c.getString(22));
				cat.setItem_groupIdDiscountOfferActivPlus(c.getString(23));
				cat.setItem_groupIdDiscountItemwise(c.getString(24));
				cat.setItem_offer_activ_plus_slab(c.getString(25));
				cat.setItem_box_size(c.getString(26));
				cat.setItem_sku_code(c.getString(27));
				catList.add(cat);
			} while (c.moveToNext());
		}
		c.close();
		return catList;
	}

	public String getItemPrimaryPrice(String itemid) {
		String primaryPrice = "0";
		// Only the price row with business category '0' is read here. Returns "0" when there is
		// none.
		String query = "SELECT price FROM items_prices where item_id=? AND bussiness_cat_id='0'";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(itemid) });
		if (c.moveToFirst()) {
			do {
				primaryPrice = c.getString(0);

			} while (c.moveToNext());
		}else{
			primaryPrice = "0";
		}
		c.close();
		return primaryPrice;
	}

	public ArrayList<ItemModel> getAllFOCItems() {
		ArrayList<ItemModel> catList = new ArrayList<ItemModel>();
		String query = "SELECT * FROM item where isfoc='1' AND status= 'PUBLISHED'";
		Cursor c = db.rawQuery(query, null);
		if (c.moveToFirst()) {
			do {
				ItemModel cat = new ItemModel();
				cat.setItem_id(c.getString(0));
				cat.setItem_productid(c.getString(1));
				cat.setItem_name(c.getString(2));
				cat.setItem_image(c.getString(3));
				cat.setItem_unit_price(c.getString(4));
				cat.setItem_ctn_size(c.getString(5));
				cat.setItem_stock(c.getString(6));
				cat.setItem_isOffer(c.getString(7));
				cat.setItem_discountOnOffer(c.getString(8));
				cat.setItem_groupId(c.getString(9));
				cat.setItem_groupIdDiscountOffer(c.getString(10));
				cat.setItem_status(c.getString(11));
				cat.setItem_discount_slab(c.getString(12));
				cat.setItem_offer_slab(c.getString(13));
				cat.setItem_is_gst(c.getString(14));
				cat.setItem_is_advance_tax(c.getString(15));
				cat.setItem_tax_price(c.getString(16));
				cat.setItem_comment(c.getString(17));
				cat.setItem_is_foc(c.getString(18));
				cat.setItem_timestamp(c.getString(19));
				cat.setItem_offer_activ_slab(c.getString(21));
				cat.setItem_groupIdDiscountOfferActiv(c.getString(22));
				cat.setItem_groupIdDiscountOfferActivPlus(c.getString(23));
				cat.setItem_groupIdDiscountItemwise(c.getString(24));
				cat.setItem_offer_activ_plus_slab(c.getString(25));
				cat.setItem_box_size(c.getString(26));
				cat.setItem_sku_code(c.getString(27));
				catList.add(cat);

			} while (c.moveToNext());
		}
		c.close();
		return catList;
	}

	/**
	 * Column 1 is the item's product id, the same column passed to setItem_productid elsewhere.
	 * Returns "" when the uid is missing, unlike the "0" used by the other lookups.
	 */
	public String getProductID(String thisitem_uid) {
		String thisitem_product_id = "";
		String query = "SELECT * FROM item where uid=?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(thisitem_uid) });
		if (c.moveToFirst()) {
			do {
				thisitem_product_id = c.getString(1);

			} while (c.moveToNext());
		}else{
			thisitem_product_id = "";
		}
		c.close();
		return thisitem_product_id;
	}

	public ArrayList<ProductModel> getProducts(String this_catid) {
		ArrayList<ProductModel> products = new ArrayList<ProductModel>();
		String query = "SELECT * FROM product where companyid=? AND status= 'PUBLISHED'";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(this_catid) });
		if (c.moveToFirst()) {
			do {
				ProductModel product = new ProductModel();
				product.setProduct_id(c.getString(0));
				product.setProduct_company_id(c.getString(1));
				product.setProduct_name(c.getString(2));
				product.setProduct_timestamp(c.getString(3));
				product.setProduct_status(c.getString(4));
				products.add(product);
			} while (c.moveToNext());
		}
		c.close();
		return products;
	}

	public ArrayList<ItemModel> getItems(String thisitemcatid, String thisitemcategoryid, String thisitem_distributorid) {
		ItemModel itemModel = new ItemModel();
		ArrayList<ItemModel> getAllItems = new ArrayList<ItemModel>();
		// With the price filters in WHERE, this LEFT JOIN keeps only items that have a price row
		// for both the given category and distributor. Items without one are dropped, not returned
		// with a null price.
		String query = "SELECT item.*, items_prices.price FROM item LEFT JOIN "
				+"items_prices ON items_prices.item_id = item.uid"
				+" WHERE item.productid =? AND items_prices.bussiness_cat_id = ?"
				+" AND items_prices.distributor_id = ? ORDER BY item.name COLLATE NOCASE ASC";

		Cursor c = db.rawQuery(query, new String[] { String.valueOf(thisitemcatid), String.valueOf(thisitemcategoryid), String.valueOf(thisitem_distributorid) });
		if (c.moveToFirst()) {
			do {
				// Adding item details to list,
				// setting prices according to each customer defined category
				itemModel = new ItemModel();
				itemModel.setItem_id(c.getString(0));
				itemModel.setItem_productid(c.getString(1));
				itemModel.setItem_name(c.getString(2));
				itemModel.setItem_image(c.getString(3));
				itemModel.setItem_ctn_size(c.getString(5));
				itemModel.setItem_stock(c.getString(6));
				itemModel.setItem_isOffer(c.getString(7));
				itemModel.setItem_discountOnOffer(c.getString(8));
				itemModel.setItem_groupId(c.getString(9));
				itemModel.setItem_groupIdDiscountOffer(c.getString(10));
				itemModel.setItem_status(c.getString(11));
				itemModel.setItem_discount_slab(c.getString(12));
				itemModel.setItem_offer_slab(c.getString(13));
				itemModel.setItem_is_gst(c.getString(14));
				itemModel.setItem_is_advance_tax(c.getString(15));
				itemModel.setItem_tax_price(c.getString(16));
				itemModel.setItem_comment(c.getString(17));
				itemModel.setItem_is_foc(c.getString(18));
				itemModel.setItem_timestamp(c.getString(19));
				itemModel.setItem_offer_activ_slab(c.getString(21));
				itemModel.setItem_groupIdDiscountOfferActiv(c.getString(22));

				itemModel.setItem_box_size(c.getString(26));
				itemModel.setItem_sku_code(c.getString(27));
				// Index 28 is items_prices.price, appended after the 28 item columns (0-27). The
				// item's own column 4 is skipped so the category price is the one used.
				itemModel.setItem_unit_price(c.getString(28));

				getAllItems.add(itemModel);
			} while (c.moveToNext());
		}
		c.close();

		return getAllItems;
	}

	public void addOrder(String uid, String orderstring, String orderpoststatus, String orderdeliverystatus, String orderdate) {

		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("orderstring", orderstring);
		values.put("orderpoststatus", orderpoststatus);
		values.put("orderdeliverystatus", orderdeliverystatus);
		values.put("orderdate", orderdate);

		// Inserting Row
		db.insertWithOnConflict("orders", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Reassigns the order with this ID to another uid. Returns the number of rows changed, which
	 * is 0 when no order has that ID.
	 */
	public int updatePendingOrders(String this_order_id, String uid) {
		ContentValues cv = new ContentValues();
		cv.put("uid", uid);
		return db.update("orders", cv, "ID = ?", new String[] { String.valueOf(this_order_id) });
	}

	public ArrayList<OrderModel> getOrders() {
		ArrayList<OrderModel> allOrdersList = new ArrayList<OrderModel>();
		String query = "SELECT * FROM orders";
		Cursor c = db.rawQuery(query, null);
		if (c.moveToFirst()) {
			do {
				OrderModel order = new OrderModel();
				order.setOrder_id(c.getString(0));
				order.setOrder_business_id(c.getString(1));
				order.setOrder_string(c.getString(2));
				order.setOrder_poststatus(c.getString(3));
				order.setOrder_deliverystatus(c.getString(4));
				order.setOrder_date(c.getString(5));
				allOrdersList.add(order);
			} while (c.moveToNext());
		}
		c.close();
		return allOrdersList;
	}

	public ArrayList<OrderModel> getPendingOrders() {
		ArrayList<OrderModel> allOrdersList = new ArrayList<OrderModel>();
		String query = "SELECT * FROM orders WHERE orderpoststatus='pending'";
		Cursor c = db.rawQuery(query, null);
		if (c.moveToFirst()) {
			do {
				OrderModel order = new OrderModel();
				order.setOrder_id(c.getString(0));
				order.setOrder_business_id(c.getString(1));
				order.setOrder_string(c.getString(2));
				order.setOrder_poststatus(c.getString(3));
				order.setOrder_deliverystatus(c.getString(4));
				order.setOrder_date(c.getString(5));
				allOrdersList.add(order);
			} while (c.moveToNext());
		}
		c.close();
		return allOrdersList;
	}

	public ArrayList<OrderModel> getPendignOrderOfOfflineCustomer(String offlinecustids) {
		ArrayList<OrderModel> allOrdersList = new ArrayList<OrderModel>();
		// Only orders still marked 'pending' for this uid are returned. Orders with any other post
		// status are left out.
		String query = "SELECT * FROM orders WHERE orderpoststatus='pending' AND uid=?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(offlinecustids) });
		if (c.moveToFirst()) {
			do {
				OrderModel order = new OrderModel();
				order.setOrder_id(c.getString(0));
				order.setOrder_business_id(c.getString(1));
				order.setOrder_string(c.getString(2));
				order.setOrder_poststatus(c.getString(3));
				order.setOrder_deliverystatus(c.getString(4));
				order.setOrder_date(c.getString(5));
				allOrdersList.add(order);
			} while (c.moveToNext());
		}
		c.close();
		return allOrdersList;
	}

	public ArrayList<OrderModel> getOrdersFilter(String thisOrderParam) {
		ArrayList<OrderModel> allOrdersList = new ArrayList<OrderModel>();
		// COLLATE NOCASE makes the delivery status match regardless of letter case.
		String query  = "SELECT * FROM orders WHERE orderdeliverystatus=? COLLATE NOCASE";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(thisOrderParam) });
		if (c.moveToFirst()) {
			do {
				OrderModel order = new OrderModel();
				order.setOrder_id(c.getString(0));
				order.setOrder_business_id(c.getString(1));
				order.setOrder_string(c.getString(2));
				order.setOrder_poststatus(c.getString(3));
				order.setOrder_deliverystatus(c.getString(4));
				order.setOrder_date(c.getString(5));
				allOrdersList.add(order);
			} while (c.moveToNext());
		}
		c.close();
		return allOrdersList;
	}

	/**
	 * Returns an empty OrderModel, never null, when no order has this ID.
	 */
	public OrderModel getOrderRecord(String orderId) {
		OrderModel order = new OrderModel();
		String query = "SELECT * FROM orders WHERE ID=?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(orderId) });
		if (c.moveToFirst()) {
			do {
				order.setOrder_id(c.getString(0));
				order.setOrder_business_id(c.getString(1));
				order.setOrder_string(c.getString(2));
				order.setOrder_poststatus(c.getString(3));
				order.setOrder_deliverystatus(c.getString(4));
				order.setOrder_date(c.getString(5));
			} while (c.moveToNext());
		}
		c.close();
		return order;
	}

	public ArrayList<OrderModel> searchOrderRecord(String sears) {
		ArrayList<OrderModel> allOrdersList = new ArrayList<OrderModel>();
		String query = "SELECT * FROM orders a INNER JOIN customer b ON a.uid"
				+ "=b.uid WHERE b.businessname LIKE ?";

		// The search text is wrapped in % on both sides and is not escaped, so any % or _ it
		// contains also acts as a wildcard. A null argument becomes the text "%null%".
		Cursor c = db.rawQuery(query, new String[] { "%" + sears + "%" });
		if (c.moveToFirst()) {
			do {
				// Orders columns come first in the joined SELECT *, so indexes 0-5 read the order,
				// not the customer.
				OrderModel order = new OrderModel();
				order.setOrder_id(c.getString(0));
				order.setOrder_business_id(c.getString(1));
				order.setOrder_string(c.getString(2));
				order.setOrder_poststatus(c.getString(3));
				order.setOrder_deliverystatus(c.getString(4));
				order.setOrder_date(c.getString(5));
				allOrdersList.add(order);
			} while (c.moveToNext());
		}
		c.close();
		return allOrdersList;
	}

    public void addDelivery(String delivery_id, String delivery_businessid, String delivery_string,
                            String delivery_postStatus, String delivery_status, String delivery_date,
                            String paymentValue, String paymentMode, String chequeBankName,
                            String chequeNo, String chequeDate) {
        ContentValues values = new ContentValues();
        values.put("uid", delivery_id);
        values.put("businessid", delivery_businessid);
        values.put("deliverystring", delivery_string);
        values.put("deliverypoststatus", delivery_postStatus);
        values.put("deliverystatus", delivery_status);
        values.put("deliverydate", delivery_date);
        values.put("paymentvalue", paymentValue);
        values.put("paymentmode", paymentMode);
        values.put("chequebankname", chequeBankName);
        values.put("chequenumber", chequeNo);
        values.put("depositdate", chequeDate);

        // On a clash with a unique or primary key the old row is deleted and this one inserted, so
        // re-adding a delivery with the same uid overwrites it instead of failing.
        db.insertWithOnConflict("deliveries", null, values, SQLiteDatabase.CONFLICT_REPLACE);

    }

    /**
     * Only the post status, delivery status and delivery string change. The other columns keep
     * their values, and a uid with no row changes nothing because nothing is inserted.
     */
    public void updateDelivery(String delivery_id, String delivery_businessid, String deliverystring,
                               String postStatus, String delivery_status) {
        ContentValues values = new ContentValues();
        values.put("deliverypoststatus", postStatus);
        values.put("deliverystatus", delivery_status);
        values.put("deliverystring", deliverystring);

        db.update("deliveries", values, "uid=?", new String[]{String.valueOf(delivery_id)});
    }

    public boolean deleteDelivery(String reg_no) {
        int i = db.delete("deliveries", "uid=?", new String[]{String.valueOf(reg_no)});
        // True when at least one row with this uid was removed.
        return i > 0;
    }

    public ArrayList<DeliveryModel> getDeliveries() {
        ArrayList<DeliveryModel> deliveries = new ArrayList<>();
        String query = "SELECT * FROM deliveries";
        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
                DeliveryModel delivery = new DeliveryModel();

                // Columns are read by position from SELECT *. This assumes the table order uid,
                // businessid, deliverystring, deliverypoststatus, deliverystatus, deliverydate,
                // paymentvalue, paymentmode, chequebankname, chequenumber, depositdate, so
                // reordering the schema shifts every field.
                delivery.setDelivery_id(c.getString(0));
                delivery.setDelivery_business_id(c.getString(1));
                delivery.setDelivery_string(c.getString(2));
                delivery.setDelivery_poststatus(c.getString(3));
                delivery.setDelivery_deliverystatus(c.getString(4));
                delivery.setDelivery_date(c.getString(5));

                delivery.setDelivery_paymentValue(c.getString(6));
                delivery.setDelivery_paymentMode(c.getString(7));
                delivery.setDelivery_chequebankname(c.getString(8));
                delivery.setDelivery_chequenumber(c.getString(9));
                delivery.setDelivery_depositdate(c.getString(10));

                deliveries.add(delivery);
            } while (c.moveToNext());
        }
        c.close();
        return deliveries;
    }

    public ArrayList<DeliveryModel> getPendingDeliveries() {
        ArrayList<DeliveryModel> deliveries = new ArrayList<>();
        // Selects every row with status UPDATE, sent or not, plus DELIVERED rows still pending. A
        // DELIVERED row already marked 'sent' is left out.
        String query = "SELECT * FROM deliveries WHERE " +
                "(deliverypoststatus='pending' AND deliverystatus='UPDATE')" +
                " OR (deliverypoststatus='sent' AND deliverystatus='UPDATE')" +
                " OR (deliverypoststatus='pending' AND deliverystatus='DELIVERED')";
        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
                DeliveryModel delivery = new DeliveryModel();

                delivery.setDelivery_id(c.getString(0));
                delivery.setDelivery_business_id(c.getString(1));
                delivery.setDelivery_string(c.getString(2));
                delivery.setDelivery_poststatus(c.getString(3));
                delivery.setDelivery_deliverystatus(c.getString(4));
                delivery.setDelivery_date(c.getString(5));

                delivery.setDelivery_paymentValue(c.getString(6));
                delivery.setDelivery_paymentMode(c.getString(7));
                delivery.setDelivery_chequebankname(c.getString(8));
                delivery.setDelivery_chequenumber(c.getString(9));
                delivery.setDelivery_depositdate(c.getString(10));

                deliveries.add(delivery);
            } while (c.moveToNext());
        }
        c.close();
        return deliveries;
    }

    public ArrayList<DeliveryModel> getDeliveriesFilter(String status) {
        ArrayList<DeliveryModel> deliveries = new ArrayList<>();
        // COLLATE NOCASE lets 'delivered' match 'DELIVERED'. The literals in getPendingDeliveries
        // get no such treatment.
        String query = "SELECT * FROM deliveries WHERE deliverystatus=? COLLATE NOCASE";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(status)});
        if (c.moveToFirst()) {
            do {
                DeliveryModel delivery = new DeliveryModel();

                delivery.setDelivery_id(c.getString(0));
                delivery.setDelivery_business_id(c.getString(1));
                delivery.setDelivery_string(c.getString(2));
                delivery.setDelivery_poststatus(c.getString(3));
                delivery.setDelivery_deliverystatus(c.getString(4));
                delivery.setDelivery_date(c.getString(5));

                delivery.setDelivery_paymentValue(c.getString(6));
                delivery.setDelivery_paymentMode(c.getString(7));
                delivery.setDelivery_chequebankname(c.getString(8));
                delivery.setDelivery_chequenumber(c.getString(9));
                delivery.setDelivery_depositdate(c.getString(10));

                deliveries.add(delivery);
            } while (c.moveToNext());
        }
        c.close();
        return deliveries;
    }

    /**
     * With no matching uid this returns a fresh DeliveryModel whose setters were never called, not
     * null. If several rows share the uid, the last one read wins.
     */
    public DeliveryModel getDeliveryRecord(String recordID) {
        DeliveryModel delivery = new DeliveryModel();
        String query = "SELECT * FROM deliveries WHERE uid=?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(recordID)});
        if (c.moveToFirst()) {
            do {
                delivery.setDelivery_id(c.getString(0));
                delivery.setDelivery_business_id(c.getString(1));
                delivery.setDelivery_string(c.getString(2));
                delivery.setDelivery_poststatus(c.getString(3));
                delivery.setDelivery_deliverystatus(c.getString(4));
                delivery.setDelivery_date(c.getString(5));

                delivery.setDelivery_paymentValue(c.getString(6));
                delivery.setDelivery_paymentMode(c.getString(7));
                delivery.setDelivery_chequebankname(c.getString(8));
                delivery.setDelivery_chequenumber(c.getString(9));
                delivery.setDelivery_depositdate(c.getString(10));

            } while (c.moveToNext());
        }
        c.close();
        return delivery;
    }

    /**
     * True when at least one deliveries row has this uid.
     */
    public boolean CheckIsDataAlreadyInDeliveryDBorNot(int uid) {
        String query = "Select * from deliveries where uid = " + uid;
        Cursor cursor = this.db.rawQuery(query, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Two steps: the published product whose uid equals itemId gives a companyid, and that
     * companyid gives the company name. If either step matches several rows, the last one read
     * wins.
     */
    public String getCompanyFromItemID(String itemId) {
        String query = "SELECT companyid FROM product  WHERE uid = ? AND status= 'PUBLISHED'";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(itemId)});
        String companyid = "";
        if (c.moveToFirst()) {
            do {
                companyid = c.getString(0);
            } while (c.moveToNext());
        }
        String companyName = "";
        String query2 = "SELECT name FROM company where uid='" + companyid + "'";
        Cursor c2 = db.rawQuery(query2, null);
        if (c2.moveToFirst()) {
            do {
                companyName = c2.getString(0);
            } while (c2.moveToNext());
        }
        // The first cursor stays open until the second lookup is done. Both are closed here.
        c.close();
        c2.close();
        return companyName;
    }

    /**
     * Two steps: the item row gives a productid, and the published product with that uid gives its
     * companyid. The last row read wins at each step.
     */
    public String getCompanyIDFromItemID(String itemId) {
        String query = "SELECT productid FROM item  WHERE uid = ?";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(itemId)});
        String productid = "";
        if (c.moveToFirst()) {
            do {
                productid = c.getString(0);
            } while (c.moveToNext());
        }
        String companyID = "";
        String query2 = "SELECT companyid FROM product WHERE uid = " + productid + " AND status= 'PUBLISHED'";
        Cursor c2 = db.rawQuery(query2, null);
        if (c2.moveToFirst()) {
            do {
                companyID = c2.getString(0);
            } while (c2.moveToNext());
        }
        c.close();
        c2.close();
        return companyID;
    }

    /**
     * Exact name match. With duplicate names the uid of the last row read is returned, and "" when
     * none match.
     */
    public String getCompanyIDFromCompanyName(String companyName) {
        String query = "SELECT uid FROM company where name=?";
        Cursor c2 = db.rawQuery(query, new String[]{String.valueOf(companyName)});
        String id = "";
        if (c2.moveToFirst()) {
            do {
                id = c2.getString(0);
            } while (c2.moveToNext());
        }
        c2.close();
        return id;
    }

    /**
     * Matches product.uid against itemId and only counts published products. Returns "" when none
     * match.
     */
    public String getProductFromItemID(String itemId) {
        String query = "SELECT name FROM product where uid=? AND status= 'PUBLISHED'";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(itemId)});
        String productName = "";
        if (c.moveToFirst()) {
            do {
                productName = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        return productName;
    }


    /**
     * The row is found by its ID column, while uid is overwritten with orderID. So ID is the fixed
     * row key and uid can change on update.
     */
    public void updateOrder(String primaryID, String orderID, String orderJson,
                            String status, String deliverystatus) {
        ContentValues values = new ContentValues();
        values.put("orderpoststatus", status);
        values.put("orderdeliverystatus", deliverystatus);
        values.put("orderstring", orderJson);
        values.put("uid", orderID);

        db.update("orders", values, "ID=?", new String[]{String.valueOf(primaryID)});
    }

    /**
     * Matches the ID column, not uid. True when a row was removed.
     */
    public boolean deleteOrder(String orderID) {
        int i = db.delete("orders", "ID=?", new String[]{String.valueOf(orderID)});
        return i > 0;
    }


    /**
     * Same overwrite-on-conflict rule as addDelivery, keyed by whatever unique constraint the
     * discount table has.
     */
    public void addDiscountData(DiscountModel model) {
        ContentValues values = new ContentValues();
        values.put("uid", model.getDiscount_id());
        values.put("categoryid", model.getDiscount_categoryid());
        values.put("itemid", model.getDiscount_itemid());
        values.put("slabstart", model.getDiscount_slabstart());
        values.put("slabend", model.getDiscount_slabend());
        values.put("discount", model.getDiscount_value());
        values.put("discounttype", model.getDiscount_type());
        values.put("startdate", model.getDiscount_startdate());
        values.put("enddate", model.getDiscount_enddate());
        values.put("publishtype", model.getDiscount_publishtype());
        values.put("multiply", model.getDiscount_multiply());
        values.put("timestamp", model.getDiscount_timestamp());
        values.put("customer_id", model.getDiscount_customerid());
        values.put("is_factor", model.getDiscount_isfactor());

        db.insertWithOnConflict("discount", null, values, SQLiteDatabase.CONFLICT_REPLACE);

    }

    /**
     * On an empty table MAX yields NULL, so the result is null rather than a string. If timestamps
     * are stored as text, MAX compares them as strings, so they need a fixed-width format to order
     * correctly.
     */
    public String getDiscountMaxTimeStamp() {
        String query = "SELECT MAX(timestamp) FROM discount";
        SQLiteStatement mStatement = db.compileStatement(query);
        return mStatement.simpleQueryForString();
    }

    public boolean CheckIsDataAlreadyInDiscountDBorNot(int uid) {
        String query = "Select * from discount where uid = " + uid;
        Cursor cursor = this.db.rawQuery(query, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Returns the number of rows changed. 0 means no discount row has this uid, and nothing is
     * inserted.
     */
    public int updateDiscountData(DiscountModel model) {
        int taskUpdated = 0;
        ContentValues values = new ContentValues();
        values.put("uid", model.getDiscount_id());
        values.put("categoryid", model.getDiscount_categoryid());
        values.put("itemid", model.getDiscount_itemid());
        values.put("slabstart", model.getDiscount_slabstart());
        values.put("slabend", model.getDiscount_slabend());
        values.put("discount", model.getDiscount_value());
        values.put("discounttype", model.getDiscount_type());
        values.put("startdate", model.getDiscount_startdate());
        values.put("enddate", model.getDiscount_enddate());
        values.put("publishtype", model.getDiscount_publishtype());
        values.put("multiply", model.getDiscount_multiply());
        values.put("timestamp", model.getDiscount_timestamp());
        values.put("customer_id", model.getDiscount_customerid());
        values.put("is_factor", model.getDiscount_isfactor());

        taskUpdated = db.update("discount", //table
                values, // column/value
                "uid = ?", // selections
                new String[]{String.valueOf(model.getDiscount_id())}); //selection args
        return taskUpdated;
    }

    /**
     * Returns {discount, discounttype, slabstart, multiply, is_factor} in that order. A row must
     * be published, be in date range and have slabstart <= slab <= slabend, inclusive at both
     * ends: slab 10 matches both 1–10 and 10–20.
     */
    public String[] getDiscountValueAndType(int itemId, int categoryId, int customerId,
                                            int slab, String currentDate) {
        String query;
        String discountValue = "";
        String discountType = "";
        String startSlab = "";
        String multiply = "0";
        String isFactor = "0";
        //first check customer specific discount
        //then check on category basis
        //else the defaults above are returned
        query = "SELECT discount, discounttype, slabstart, multiply, is_factor " +
                "FROM discount where customer_id = " + customerId + " AND itemid = " + itemId + " " +
                "AND (startdate <= ? AND enddate >= ?) " +
                "AND (slabend >= " + slab + " AND slabstart <= " + slab + ") " +
                "AND publishtype= 'PUBLISHED'";
        // The dates are compared with SQL <= and >=. Text dates therefore need a format that sorts
        // chronologically for the range check to hold.
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(currentDate), String.valueOf(currentDate)});

//        if there is no customer specific discount then check for category and item
        if (c.getCount() == 0) {
            // The empty customer cursor is closed before c is reassigned, so only one cursor stays
            // open.
            c.close();
            query = "SELECT discount, discounttype, slabstart, multiply, is_factor " +
                    "FROM discount where categoryid = " + categoryId + " AND itemid = " + itemId + " " +
                    "AND (startdate <= ? AND enddate >= ?) " +
                    "AND (slabend >= " + slab + " AND slabstart <= " + slab + ") " +
                    "AND publishtype= 'PUBLISHED'";
            c = db.rawQuery(query, new String[]{String.valueOf(currentDate), String.valueOf(currentDate)});
        }

        // Rows come from the customer query, or from the category query only when the customer
        // query found none. A customer row hides all category rows. With several matches and no
        // ORDER BY, the last row read wins, and a NULL column replaces its default with null.
        if (c.moveToFirst()) {
            do {
                discountValue = c.getString(0);
                discountType = c.getString(1);
                startSlab = c.getString(2);
                multiply = c.getString(3);
                isFactor = c.getString(4);
            } while (c.moveToNext());
        }
        c.close();
        // With no match from either query the defaults stay: "", "", "", "0", "0".
        return new String[]{discountValue, discountType, startSlab, multiply, isFactor};
    }

    /**
     * Same two-step customer-then-category lookup and slab test as getDiscountValueAndType,
     * returning only multiply, or "0" when nothing matches.
     */
    public String getDiscountMultiply(int itemId, int categoryId, int customerId,
                                      int slab, String currentDate) {
        String query;
        String multiply = "0";
        //first check customer specific discount
        //then check on category basis
        //else multiply will remain 0
        query = "SELECT multiply FROM discount where " +
                "customer_id= " + customerId + " " +
                "AND itemid= " + itemId + " " +
                "AND (startdate <= ? AND enddate >= ?) " +
                "AND (slabend >= " + slab + " AND slabstart <= " + slab + ") " +
                "AND publishtype= 'PUBLISHED'";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(currentDate), String.valueOf(currentDate)});

        if (c.getCount() == 0) {
            c.close();
            query = "SELECT multiply FROM discount where " +
                    "categoryid= " + categoryId + " " +
                    "AND itemid= " + itemId + " " +
                    "AND (startdate <= ? AND enddate >= ?) " +
                    "AND (slabend >= " + slab + " AND slabstart <= " + slab + ") " +
                    "AND publishtype= 'PUBLISHED'";
            c = db.rawQuery(query, new String[]{String.valueOf(currentDate), String.valueOf(currentDate)});
        }

        if (c.moveToFirst()) {
            do {
                multiply = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        return multiply;
    }

    /**
     * No slab filter here: every published, in-date row of the chosen step is returned. Customer
     * rows again hide category rows, and the list is empty when neither step matches.
     */
    public ArrayList<String> getDiscountSlabs(int itemID, int categoryID, int customerID,
                                              String currentDate) {
        ArrayList<String> slabs = new ArrayList<>();
        String query;
        //first check customer specific discount
        //then check on category basis
        //else discount will be empty
        query = "SELECT slabstart, slabend, discount, discounttype, multiply FROM discount where " +
                "customer_id= " + customerID + " " +
                "AND itemid= " + itemID + " " +
                "AND (startdate <= ? AND enddate >= ?) " +
                "AND publishtype= 'PUBLISHED'";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(currentDate), String.valueOf(currentDate)});
        if (c.getCount() == 0) {
            c.close();
            query = "SELECT slabstart, slabend, discount, discounttype, multiply FROM discount where " +
                    "categoryid= " + categoryID + " " +
                    "AND itemid= " + itemID + " " +
                    "AND (startdate <= ? AND enddate >= ?) " +
                    "AND publishtype= 'PUBLISHED'";
            c = db.rawQuery(query, new String[]{String.valueOf(currentDate), String.valueOf(currentDate)});
        }
        if (c.moveToFirst()) {
            do {
                // Each entry is "slabstart,slabend,discount,discounttype,multiply". For example
                // slabstart 1, slabend 10, discount 5, type T and multiply 0 give "1,10,5,T,0". A
                // NULL column appears as the text "null", and a value containing a comma shifts
                // the split positions.
                slabs.add(c.getString(0) + "," + c.getString(1) + "," + c.getString(2)
                        + "," + c.getString(3) + "," + c.getString(4));
            } while (c.moveToNext());
        }
        c.close();
        return slabs;
    }
    //////////////////////------Offer discount operations-------//////////////
    public void addDiscountOfferData(DiscountOfferModel model) {
        // Same columns as the discount table plus is_disc_on_tp. A uid clash replaces the existing
        // row.
        ContentValues values = new ContentValues();
        values.put("uid", model.getDiscount_id());
        values.put("categoryid", model.getDiscount_categoryid());
        values.put("itemid", model.getDiscount_itemid());
        values.put("slabstart", model.getDiscount_slabstart());
        values.put("slabend", model.getDiscount_slabend());
        values.put("discount", model.getDiscount_value());
        values.put("discounttype", model.getDiscount_type());
        values.put("startdate", model.getDiscount_startdate());
        values.put("enddate", model.getDiscount_enddate());
        values.put("publishtype", model.getDiscount_publishtype());
        values.put("multiply", model.getDiscount_multiply());
        values.put("timestamp", model.getDiscount_timestamp());
        values.put("is_disc_on_tp", model.getDiscount_isDiscountOnTP());
        values.put("customer_id", model.getDiscount_customerid());
        values.put("is_factor", model.getDiscount_isfactor());

        db.insertWithOnConflict("discount_offer", null, values, SQLiteDatabase.CONFLICT_REPLACE);

    }

    /**
     * Null on an empty table, as with getDiscountMaxTimeStamp.
     */
    public String getDiscountOfferMaxTimeStamp() {
        String query = "SELECT MAX(timestamp) FROM discount_offer";
        SQLiteStatement mStatement = db.compileStatement(query);
        return mStatement.simpleQueryForString();
    }

    /**
     * True when at least one discount_offer row has this uid.
     */
    public boolean CheckIsDataAlreadyInDiscountOfferDBorNot(int uid) {
        String query = "Select * from discount_offer where uid = " + uid;
        Cursor cursor = this.db.rawQuery(query, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Returns the number of rows changed. 0 means no discount_offer row has this uid, and nothing
     * is inserted.
     */
    public int updateDiscountOfferData(DiscountOfferModel model) {
        int taskUpdated = 0;
        ContentValues values = new ContentValues();
        values.put("uid", model.getDiscount_id());
        values.put("categoryid", model.getDiscount_categoryid());
        values.put("itemid", model.getDiscount_itemid());
        values.put("slabstart", model.getDiscount_slabstart());
        values.put("slabend", model.getDiscount_slabend());
        values.put("discount", model.getDiscount_value());
        values.put("discounttype", model.getDiscount_type());
        values.put("startdate", model.getDiscount_startdate());
        values.put("enddate", model.getDiscount_enddate());
        values.put("publishtype", model.getDiscount_publishtype());
        values.put("multiply", model.getDiscount_multiply());
        values.put("timestamp", model.getDiscount_timestamp());
        values.put("is_disc_on_tp", model.getDiscount_isDiscountOnTP());
        values.put("customer_id", model.getDiscount_customerid());
        values.put("is_factor", model.getDiscount_isfactor());
        taskUpdated = db.update("discount_offer", //table
                values, // column/value
                "uid = ?", // selections
                new String[]{String.valueOf(model.getDiscount_id())}); //selection args
        return taskUpdated;
    }

    /**
     * Returns six values, with is_disc_on_tp at index 4 and is_factor at index 5. This differs
     * from getDiscountValueAndType, where is_factor sits at index 4. Defaults are "", "", "", "0",
     * "0", "0".
     */
    public String[] getDiscountOfferValueAndType(int itemId, int categoryId, int customerId,
                                                 int slab, String currentDate) {
        String query;
        String discountValue = "";
        String discountType = "";
        String startSlab = "";
        String multiply = "0";
        String isDiscountOnTp = "0";
        String isFactor = "0";
        //first check customer specific discount
        //then check on category basis
        //else the defaults above are returned
        query = "SELECT discount, discounttype, slabstart, multiply, is_disc_on_tp, is_factor " +
                "FROM discount_offer where customer_id= " + customerId + " " +
                "AND itemid= " + itemId + " " +
                "AND (startdate <= ? AND enddate >= ?) " +
                "AND (slabend >= " + slab + " AND slabstart <= " + slab + ") " +
                "AND publishtype= 'PUBLISHED'";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(currentDate), String.valueOf(currentDate)});

//        if there is no customer specific discount then check for category and item
        if (c.getCount() == 0) {
            // Closed before c is reassigned to the category query.
            c.close();
            query = "SELECT discount, discounttype, slabstart, multiply, is_disc_on_tp, is_factor " +
                    "FROM discount_offer where categoryid= " + categoryId + " " +
                    "AND itemid= " + itemId + " " +
                    "AND (startdate <= ? AND enddate >= ?) " +
                    "AND (slabend >= " + slab + " AND slabstart <= " + slab + ") " +
                    "AND publishtype= 'PUBLISHED'";
            c = db.rawQuery(query, new String[]{String.valueOf(currentDate), String.valueOf(currentDate)});
        }

        if (c.moveToFirst()) {
            do {
                discountValue = c.getString(0);
                discountType = c.getString(1);
                startSlab = c.getString(2);
                multiply = c.getString(3);
                isDiscountOnTp = c.getString(4);
                isFactor = c.getString(5);
            } while (c.moveToNext());
        }
        c.close();
        return new String[]{discountValue, discountType, startSlab, multiply, isDiscountOnTp, isFactor};
    }

    /**
     * Only the category step is checked here. There is no customer-specific lookup, unlike
     * getDiscountMultiply.
     */
    public String getDiscountOfferMultiply(int itemId, int categoryId,
                                           int slab, String currentDate) {
        String query;
        String multiply = "0";

            query = "SELECT multiply FROM discount_offer where " +
                    "categoryid= " + categoryId + " " +
                    "AND itemid= " + itemId + " " +
                    "AND (startdate <= ? AND enddate >= ?) " +
                    "AND (slabend >= " + slab + " AND slabstart <= " + slab + ") " +
                    "AND publishtype= 'PUBLISHED'";
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(currentDate), String.valueOf(currentDate)});


        // The last matching row read wins. The result is "0" when none match, or null if the
        // stored multiply is NULL.
        if (c.moveToFirst()) {
            do {
                multiply = c.getString(0);
            } while (c.moveToNext());
        }
        c.close();
        return multiply;
    }

    /**
     * Category-only and without a slab filter. Entries use the same
     * "slabstart,slabend,discount,discounttype,multiply" layout as getDiscountSlabs.
     */
    public ArrayList<String> getDiscountOfferSlabs(int itemID, int categoryID, String currentDate) {
        ArrayList<String> slabs = new ArrayList<>();
        String query;
        query = "SELECT slabstart, slabend, discount, discounttype, multiply FROM discount_offer where " +
                "categoryid= " + categoryID + " " +
                "AND itemid= " + itemID + " " +
                "AND (startdate <= ? AND enddate >= ?) " +
                "AND publishtype= 'PUBLISHED'";
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(currentDate), String.valueOf(currentDate)});
        if (c.moveToFirst()) {
            do {
                slabs.add(c.getString(0) + "," + c.getString(1) + "," + c.getString(2)
                        + "," + c.getString(3) + "," + c.getString(4));
            } while (c.moveToNext());
        }
        c.close();
        return slabs;
    }
//////////////////discount_offer_active start ////////////////////////////

    public void addDiscountOfferActivData(DiscountOfferActivModel model) {
        // discount_offer_active takes the same columns as discount_offer. A uid clash replaces the
        // existing row.
        ContentValues values = new ContentValues();
        values.put("uid", model.getDiscount_id());
        values.put("categoryid", model.getDiscount_categoryid());
        values.put("itemid", model.getDiscount_itemid());
        values.put("slabstart", model.getDiscount_slabstart());
        values.put("slabend", model.getDiscount_slabend());
        values.put("discount", model.getDiscount_value());
        values.put("discounttype", model.getDiscount_type());
        values.put("startdate", model.getDiscount_startdate());
        values.put("enddate", model.getDiscount_enddate());
        values.put("publishtype", model.getDiscount_publishtype());
        values.put("multiply", model.getDiscount_multiply());
        values.put("timestamp", model.getDiscount_timestamp());
        values.put("is_disc_on_tp", model.getDiscount_isDiscountOnTP());
        values.put("customer_id", model.getDiscount_customerid());
        values.put("is_factor", model.getDiscount_isfactor());

        db.insertWithOnConflict("discount_offer_active", null, values, SQLiteDatabase.CONFLICT_REPLACE);

    }

    /**
     * Null on an empty table, as with the other MAX(timestamp) lookups.
     */
    public String getDiscountOfferActivMaxTimeStamp() {
        String query = "SELECT MAX(timestamp) FROM discount_offer_active";
        SQLiteStatement mStatement = db.compileStatement(query);
        return mStatement.simpleQueryForString();
    }

    /**
     * True when at least one discount_offer_active row has this uid.
     */
    public boolean CheckIsDataAlreadyInDiscountOfferActivDBorNot(int uid) {
        String query = "Select * from discount_offer_active where uid = " + uid;
        Cursor cursor = this.db.rawQuery(query, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Updates the row whose uid equals the model's id and returns the number of rows changed. A
     * result of 0 means no such row exists, and nothing is inserted in that case. uid is written
     * back with its own value.
     */
    public int updateDiscountOfferActivData(DiscountOfferActivModel discountData) {

        ContentValues _Values = new ContentValues();
        _Values.put("uid", discountData.getDiscount_id());
        _Values.put("categoryid", discountData.getDiscount_categoryid());
        _Values.put("itemid", discountData.getDiscount_itemid());
        _Values.put("slabstart", discountData.getDiscount_slabstart());
        _Values.put("slabend", discountData.getDiscount_slabend());
        _Values.put("discount", discountData.getDiscount_value());
        _Values.put("discounttype", discountData.getDiscount_type());
        _Values.put("startdate", discountData.getDiscount_startdate());
        _Values.put("enddate", discountData.getDiscount_enddate());
        _Values.put("publishtype", discountData.getDiscount_publishtype());
        _Values.put("multiply", discountData.getDiscount_multiply());
        _Values.put("timestamp", discountData.getDiscount_timestamp());
        _Values.put("is_disc_on_tp", discountData.getDiscount_isDiscountOnTP());
        _Values.put("customer_id", discountData.getDiscount_customerid());
        _Values.put("is_factor", discountData.getDiscount_isfactor());
        // updating row
        return db.update("discount_offer_active", _Values,
                "uid = ?",
                new String[]{String.valueOf(discountData.getDiscount_id())});
    }

    /**
     * Looks up the discount for one item at one quantity on one bill date. Customer rows take
     * priority: the category query runs only when no customer row matches at all. The result
     * always has six entries, in the order discount, discounttype, slabstart, multiply,
     * is_disc_on_tp, is_factor.
     */
    public String[] getDiscountOfferActivValueAndType(int itemid, int categoryid, int customer_id, int quantity, String billdate) {

        // The same bill date fills both placeholders. It is compared with startdate and enddate as
        // stored, so it must use the same format as those columns for the range test to hold.
        String[] dateArgs = new String[]{String.valueOf(billdate), String.valueOf(billdate)};

        // Both slab bounds are inclusive, so a quantity of 10 matches a slab from 1 to 10 and a
        // slab from 10 to 20 alike.
        String _selectQuery = "SELECT discount, discounttype, slabstart, multiply, is_disc_on_tp, is_factor FROM discount_offer_active"
                + " where "
                + "customer_id= " + customer_id
                + " AND itemid= " + itemid
                + " AND (startdate <= ? AND enddate >= ?)"
                + " AND (slabend >= " + quantity + " AND slabstart <= " + quantity + ")"
                + " AND publishtype= 'PUBLISHED'";

        // This query does not filter on category, so a customer row for this item applies whatever
        // categoryid is passed.
        Cursor cursor = db.rawQuery(_selectQuery, dateArgs);

        // no customer-specific discount: fall back to the category one
        if (cursor.getCount() == 0) {

            // This is the same query as above, except that it matches categoryid instead of
            // customer_id.
            _selectQuery = "SELECT discount, discounttype, slabstart, multiply, is_disc_on_tp, is_factor FROM discount_offer_active"
                    + " where "
                    + "categoryid= " + categoryid
                    + " AND itemid= " + itemid
                    + " AND (startdate <= ? AND enddate >= ?)"
                    + " AND (slabend >= " + quantity + " AND slabstart <= " + quantity + ")"
                    + " AND publishtype= 'PUBLISHED'";

            cursor = db.rawQuery(_selectQuery, dateArgs);

        }

        // When no row matches, value, type and slabstart stay empty while multiply, is_disc_on_tp
        // and is_factor stay "0". Callers must handle the empty strings before parsing any number.
        String discountValue = "";
        String discountType = "";
        String discountSlabStart = "";
        String discountMultiply = "0";
        String isDiscountOnTp = "0";
        String isFactor = "0";

        if (cursor.moveToFirst()) {

            // If several rows match, each overwrites the previous values, so only the last row the
            // cursor visits is returned. The query sets no order.
            do {


                discountValue = cursor.getString(0);
                discountType = cursor.getString(1);
                discountSlabStart = cursor.getString(2);
                discountMultiply = cursor.getString(3);
                isDiscountOnTp = cursor.getString(4);
                isFactor = cursor.getString(5);

            } while (cursor.moveToNext());
        }

        cursor.close();

        // The callers rely on this index order, so keep it in step with the SELECT list.
        String[] arr = new String[6];

        arr[0] = discountValue;
        arr[1] = discountType;
        arr[2] = discountSlabStart;
        arr[3] = discountMultiply;
        arr[4] = isDiscountOnTp;
        arr[5] = isFactor;

        return arr;
    }

    /**
     * This is a category-only lookup, so no customer row is consulted. It returns "0" when nothing
     * matches; with several matches, the last row visited wins.
     */
    public String getDiscountOfferActivMultiply(int itemid, int categoryid, int quantity, String billdate) {

        String _selectQuery = "SELECT multiply FROM discount_offer_active"
                + " where "
                + "categoryid= " + categoryid
                + " AND itemid= " + itemid
                + " AND (startdate <= ? AND enddate >= ?)"
                + " AND (slabend >= " + quantity + " AND slabstart <= " + quantity + ")"
                + " AND publishtype= 'PUBLISHED'";

        Cursor cursor = db.rawQuery(_selectQuery, new String[]{String.valueOf(billdate), String.valueOf(billdate)});

        String discountMultiply = "0";

        if (cursor.moveToFirst()) {

            do {

                discountMultiply = cursor.getString(0);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return discountMultiply;


    }

    /**
     * Returns every published slab for the item in this category that is active on the bill date,
     * whatever the quantity. Each entry is slabstart, slabend, discount, discounttype and multiply
     * joined by commas. For example, start 1, end 10, discount 5 and multiply 0 give "1,10,5,X,0",
     * with the type text in place of X.
     */
    public ArrayList<String> getDiscountOfferActivSlabs(int itemid, int categoryid, String billdate) {

        ArrayList<String> slabList = new ArrayList<String>();

        String _selectQuery = "SELECT slabstart, slabend, discount, discounttype, multiply FROM discount_offer_active"
                + " where "
                + "categoryid= " + categoryid
                + " AND itemid= " + itemid
                + " AND (startdate <= ? AND enddate >= ?)"
                + " AND publishtype= 'PUBLISHED'";

        Cursor cursor = db.rawQuery(_selectQuery, new String[]{String.valueOf(billdate), String.valueOf(billdate)});

        if (cursor.moveToFirst()) {

            do {

                String slabstart = cursor.getString(0);
                String slabend = cursor.getString(1);
                String discount = cursor.getString(2);
                String discounttype = cursor.getString(3);
                String multiply = cursor.getString(4);

                // An entry splits back into five fields only if no value contains a comma. A null
                // column appears as the text "null".
                slabList.add(slabstart + "," + slabend + "," + discount + "," + discounttype + "," + multiply);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return slabList;
    }

    /**
     * With CONFLICT_REPLACE, a row that clashes on a unique key is deleted and the new one
     * written, so this also overwrites an existing offer. The row id returned by the insert is not
     * passed back.
     */
    public void addDiscountOfferActivPlusData(DiscountOfferActivPlusModel discountData) {

        ContentValues _Values = new ContentValues();
        _Values.put("uid", discountData.getDiscount_id());
        _Values.put("categoryid", discountData.getDiscount_categoryid());
        _Values.put("itemid", discountData.getDiscount_itemid());
        _Values.put("slabstart", discountData.getDiscount_slabstart());
        _Values.put("slabend", discountData.getDiscount_slabend());
        _Values.put("discount", discountData.getDiscount_value());
        _Values.put("discounttype", discountData.getDiscount_type());
        _Values.put("startdate", discountData.getDiscount_startdate());
        _Values.put("enddate", discountData.getDiscount_enddate());
        _Values.put("publishtype", discountData.getDiscount_publishtype());
        _Values.put("multiply", discountData.getDiscount_multiply());
        _Values.put("timestamp", discountData.getDiscount_timestamp());
        _Values.put("is_disc_on_tp", discountData.getDiscount_isDiscountOnTP());
        _Values.put("customer_id", discountData.getDiscount_customerid());
        _Values.put("is_factor", discountData.getDiscount_isfactor());

// Inserting Row
        db.insertWithOnConflict("discount_offer_active_plus", null, _Values, SQLiteDatabase.CONFLICT_REPLACE);
        //2nd argument is String containing nullColumnHack

    }

    /**
     * MAX always yields exactly one row, so simpleQueryForString has a row to read. On an empty
     * table that value is NULL and the method returns null.
     */
    public String getDiscountOfferActivPlusMaxTimeStamp() {

        SQLiteStatement s;

        s = db.compileStatement("SELECT MAX(timestamp) FROM discount_offer_active_plus");

        return s.simpleQueryForString();
    }

    /**
     * Returns true when at least one row has this uid. The columns fetched by SELECT * are not
     * read; only the row count matters.
     */
    public boolean CheckIsDataAlreadyInDiscountOfferActivPlusDBorNot(int id) {
        String _selectQuery = "Select * from discount_offer_active_plus where uid = " + id;

        Cursor cursor = db.rawQuery(_selectQuery, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has this uid.
     */
    public int updateDiscountOfferActivPlusData(DiscountOfferActivPlusModel discountData) {


        ContentValues _Values = new ContentValues();
        _Values.put("uid", discountData.getDiscount_id());
        _Values.put("categoryid", discountData.getDiscount_categoryid());
        _Values.put("itemid", discountData.getDiscount_itemid());
        _Values.put("slabstart", discountData.getDiscount_slabstart());
        _Values.put("slabend", discountData.getDiscount_slabend());
        _Values.put("discount", discountData.getDiscount_value());
        _Values.put("discounttype", discountData.getDiscount_type());
        _Values.put("startdate", discountData.getDiscount_startdate());
        _Values.put("enddate", discountData.getDiscount_enddate());
        _Values.put("publishtype", discountData.getDiscount_publishtype());
        _Values.put("multiply", discountData.getDiscount_multiply());
        _Values.put("timestamp", discountData.getDiscount_timestamp());
        _Values.put("is_disc_on_tp", discountData.getDiscount_isDiscountOnTP());
        _Values.put("customer_id", discountData.getDiscount_customerid());
        _Values.put("is_factor", discountData.getDiscount_isfactor());
        // updating row
        return db.update("discount_offer_active_plus", _Values,
                "uid = ?",
                new String[]{String.valueOf(discountData.getDiscount_id())});
    }

    /**
     * This is the same lookup as the non-plus version, run against discount_offer_active_plus. It
     * keeps the same customer-first rule, the same defaults and the same six-entry order.
     */
    public String[] getDiscountOfferActivPlusValueAndType(int itemid, int categoryid, int customer_id, int quantity, String billdate) {

        String[] dateArgs = new String[]{String.valueOf(billdate), String.valueOf(billdate)};

        String _selectQuery = "SELECT discount, discounttype, slabstart, multiply, is_disc_on_tp, is_factor FROM discount_offer_active_plus"
                + " where "
                + "customer_id= " + customer_id
                + " AND itemid= " + itemid
                + " AND (startdate <= ? AND enddate >= ?)"
                + " AND (slabend >= " + quantity + " AND slabstart <= " + quantity + ")"
                + " AND publishtype= 'PUBLISHED'";

        Cursor cursor = db.rawQuery(_selectQuery, dateArgs);

        // no customer-specific discount: fall back to the category one
        if (cursor.getCount() == 0) {

            _selectQuery = "SELECT discount, discounttype, slabstart, multiply, is_disc_on_tp, is_factor FROM discount_offer_active_plus"
                    + " where "
                    + "categoryid= " + categoryid
                    + " AND itemid= " + itemid
                    + " AND (startdate <= ? AND enddate >= ?)"
                    + " AND (slabend >= " + quantity + " AND slabstart <= " + quantity + ")"
                    + " AND publishtype= 'PUBLISHED'";

            cursor = db.rawQuery(_selectQuery, dateArgs);

        }

        String discountValue = "";
        String discountType = "";
        String discountSlabStart = "";
        String discountMultiply = "0";
        String isDiscountOnTp = "0";
        String isFactor = "0";

        if (cursor.moveToFirst()) {

            do {


                discountValue = cursor.getString(0);
                discountType = cursor.getString(1);
                discountSlabStart = cursor.getString(2);
                discountMultiply = cursor.getString(3);
                isDiscountOnTp = cursor.getString(4);
                isFactor = cursor.getString(5);

            } while (cursor.moveToNext());
        }

        cursor.close();

        String[] arr = new String[6];

        arr[0] = discountValue;
        arr[1] = discountType;
        arr[2] = discountSlabStart;
        arr[3] = discountMultiply;
        arr[4] = isDiscountOnTp;
        arr[5] = isFactor;

        return arr;
    }

    /**
     * Category-only, like the non-plus version. It returns "0" when no slab matches.
     */
    public String getDiscountOfferActivPlusMultiply(int itemid, int categoryid, int quantity, String billdate) {

        String _selectQuery = "SELECT multiply FROM discount_offer_active_plus"
                + " where "
                + "categoryid= " + categoryid
                + " AND itemid= " + itemid
                + " AND (startdate <= ? AND enddate >= ?)"
                + " AND (slabend >= " + quantity + " AND slabstart <= " + quantity + ")"
                + " AND publishtype= 'PUBLISHED'";

        Cursor cursor = db.rawQuery(_selectQuery, new String[]{String.valueOf(billdate), String.valueOf(billdate)});

        String discountMultiply = "0";

        if (cursor.moveToFirst()) {

            do {

                discountMultiply = cursor.getString(0);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return discountMultiply;


    }

    /**
     * Each entry has the same five comma-joined fields as in the non-plus slab list.
     */
    public ArrayList<String> getDiscountOfferActivPlusSlabs(int itemid, int categoryid, String billdate) {

        ArrayList<String> slabList = new ArrayList<String>();

        String _selectQuery = "SELECT slabstart, slabend, discount, discounttype, multiply FROM discount_offer_active_plus"
                + " where "
                + "categoryid= " + categoryid
                + " AND itemid= " + itemid
                + " AND (startdate <= ? AND enddate >= ?)"
                + " AND publishtype= 'PUBLISHED'";

        Cursor cursor = db.rawQuery(_selectQuery, new String[]{String.valueOf(billdate), String.valueOf(billdate)});

        if (cursor.moveToFirst()) {

            do {

                String slabstart = cursor.getString(0);
                String slabend = cursor.getString(1);
                String discount = cursor.getString(2);
                String discounttype = cursor.getString(3);
                String multiply = cursor.getString(4);

                slabList.add(slabstart + "," + slabend + "," + discount + "," + discounttype + "," + multiply);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return slabList;
    }

    /**
     * Insert or overwrite by unique key, as with the other add methods.
     */
    public void addOfferData(OfferModel offerData) {

        ContentValues _Values = new ContentValues();
        _Values.put("uid", offerData.getOffer_id());
        _Values.put("categoryid", offerData.getOffer_categoryid());
        _Values.put("itemid", offerData.getOffer_itemid());
        _Values.put("slabstart", offerData.getOffer_slabstart());
        _Values.put("slabend", offerData.getOffer_slabend());
        _Values.put("offer", offerData.getOffer_value());
        _Values.put("offertype", offerData.getOffer_type());
        _Values.put("startdate", offerData.getOffer_startdate());
        _Values.put("enddate", offerData.getOffer_enddate());
        _Values.put("publishtype", offerData.getOffer_publishtype());
        _Values.put("timestamp", offerData.getOffer_timestamp());

// Inserting Row
        db.insertWithOnConflict("offer", null, _Values, SQLiteDatabase.CONFLICT_REPLACE);
        //2nd argument is String containing nullColumnHack

    }

    /**
     * Returns null when the offer table is empty.
     */
    public String getOfferMaxTimeStamp() {

        SQLiteStatement s;

        s = db.compileStatement("SELECT MAX(timestamp) FROM offer");

        return s.simpleQueryForString();

    }

    public boolean CheckIsDataAlreadyInOfferDBorNot(int id) {
        String _selectQuery = "Select * from offer where uid = " + id;

        Cursor cursor = db.rawQuery(_selectQuery, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Returns 0 when no offer row has this uid.
     */
    public int updateOfferData(OfferModel offerModel) {

        ContentValues _Values = new ContentValues();
        _Values.put("uid", offerModel.getOffer_id());
        _Values.put("categoryid", offerModel.getOffer_categoryid());
        _Values.put("itemid", offerModel.getOffer_itemid());
        _Values.put("slabstart", offerModel.getOffer_slabstart());
        _Values.put("slabend", offerModel.getOffer_slabend());
        _Values.put("offer", offerModel.getOffer_value());
        _Values.put("offertype", offerModel.getOffer_type());
        _Values.put("startdate", offerModel.getOffer_startdate());
        _Values.put("enddate", offerModel.getOffer_enddate());
        _Values.put("publishtype", offerModel.getOffer_publishtype());
        _Values.put("timestamp", offerModel.getOffer_timestamp());

        // updating row
        return db.update("offer", _Values,
                "uid = ?",
                new String[]{String.valueOf(offerModel.getOffer_id())});
    }

    /**
     * Entries have four fields, slabstart, slabend, offer and offertype, unlike the five fields of
     * the discount slab lists. For example, start 1, end 10 and offer 2 give "1,10,2,X".
     */
    public ArrayList<String> getOfferSlabs(int itemid, int categoryid, String billdate) {

        ArrayList<String> slabList = new ArrayList<String>();

        String _selectQuery = "SELECT slabstart, slabend, offer, offertype FROM offer"
                + " where "
                + "categoryid= " + categoryid
                + " AND itemid= " + itemid
                + " AND (startdate <= ? AND enddate >= ?)"
                + " AND publishtype= 'PUBLISHED'";

        Cursor cursor = db.rawQuery(_selectQuery, new String[]{String.valueOf(billdate), String.valueOf(billdate)});

        if (cursor.moveToFirst()) {

            do {

                String slabstart = cursor.getString(0);
                String slabend = cursor.getString(1);
                String offer = cursor.getString(2);
                String offertype = cursor.getString(3);

                slabList.add(slabstart + "," + slabend + "," + offer + "," + offertype);


            } while (cursor.moveToNext());
        }

        cursor.close();

        return slabList;
    }

    /**
     * This is a category-only lookup. Both entries stay empty when no slab covers the quantity on
     * the bill date.
     */
    public String[] getOfferValueAndType(int itemid, int categoryid, int quantity, String billdate) {

        String _selectQuery = "SELECT offer, offertype FROM offer"
                + " where "
                + "categoryid= " + categoryid
                + " AND itemid= " + itemid
                + " AND (startdate <= ? AND enddate >= ?)"
                + " AND (slabend >= " + quantity + " AND slabstart <= " + quantity + ")"
                + " AND publishtype= 'PUBLISHED'";

        Cursor cursor = db.rawQuery(_selectQuery, new String[]{String.valueOf(billdate), String.valueOf(billdate)});

        String offerValue = "";
        String offerType = "";

        if (cursor.moveToFirst()) {

            do {

                offerValue = cursor.getString(0);
                offerType = cursor.getString(1);

            } while (cursor.moveToNext());
        }

        cursor.close();

        String[] arr = new String[2];

        arr[0] = offerValue;
        arr[1] = offerType;

        return arr;
    }

    /**
     * Returns price, isoffer and discountonoffer, in that order, which differs from the order they
     * are queried. The price comes from a separate query keyed on item and business category. An
     * item can therefore come back with its flags but an empty price, or with a price and empty
     * flags.
     */
    public String[] getIsOfferAndDiscountOnOffer(String itemid, String businessCatId) {

        String _itemQuery = "SELECT isoffer, discountonoffer FROM item where uid=?";

        Cursor cursor = db.rawQuery(_itemQuery, new String[]{String.valueOf(itemid)});

        String isOffer = "";
        String discOnOffer = "";
        String price = "";

        if (cursor.moveToFirst()) {

            do {

                isOffer = cursor.getString(0);
                discOnOffer = cursor.getString(1);

            } while (cursor.moveToNext());
        }

        cursor.close();


        // Only the last matching price row is kept.
        String _priceQuery = "SELECT price FROM items_prices where item_id=? AND "
                + "bussiness_cat_id=?";

        cursor = db.rawQuery(_priceQuery, new String[]{String.valueOf(itemid), String.valueOf(businessCatId)});

        if (cursor.moveToFirst()) {

            do {

                price = cursor.getString(0);

            } while (cursor.moveToNext());
        }

        cursor.close();

        String[] arr = new String[3];

        arr[0] = price;
        arr[1] = isOffer;
        arr[2] = discOnOffer;

        return arr;
    }

    //region GroupDiscount


    public void addGroupDiscountData(GroupDiscountModel groupDiscountData) {

        ContentValues _Values = new ContentValues();
        _Values.put("uid", groupDiscountData.getGroupDiscount_id());
        _Values.put("name", groupDiscountData.getGroupDiscount_name());
        _Values.put("primary_item_id", groupDiscountData.getGroupDiscount_primaryitemid());
        _Values.put("offer_item_id", groupDiscountData.getGroupDiscount_offeritemid());
        _Values.put("timestamp", groupDiscountData.getGroupDiscount_timestamp());

// Inserting Row
        db.insertWithOnConflict("group_discount", null, _Values, SQLiteDatabase.CONFLICT_REPLACE);
        //2nd argument is String containing nullColumnHack

    }

    /**
     * Returns an empty string when no group has this uid.
     */
    public String getGroupName(String group_id) {

        String name = "";

        String _selectQuery = "SELECT name FROM group_discount WHERE uid = " + group_id;

        Cursor cursor = db.rawQuery(_selectQuery, null);

        if (cursor.moveToFirst()) {

            do {
                name = cursor.getString(0);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return name;
    }

    /**
     * Returns null when group_discount is empty.
     */
    public String getGroupDiscountMaxTimeStamp() {

        SQLiteStatement s;

        s = db.compileStatement("SELECT MAX(timestamp) FROM group_discount");

        return s.simpleQueryForString();

    }

    /**
     * Columns are read by position from SELECT *, so the table must keep the column order uid,
     * name, primary_item_id, offer_item_id, timestamp.
     */
    public ArrayList<GroupDiscountModel> getAllGroupDiscounts() {

        ArrayList<GroupDiscountModel> groupDiscountList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM group_discount";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                GroupDiscountModel groupDiscount = new GroupDiscountModel();

                groupDiscount.setGroupDiscount_id(cursor.getString(0));
                groupDiscount.setGroupDiscount_name(cursor.getString(1));
                groupDiscount.setGroupDiscount_primaryitemid(cursor.getString(2));
                groupDiscount.setGroupDiscount_offeritemid(cursor.getString(3));
                groupDiscount.setGroupDiscount_timestamp(cursor.getString(4));

                groupDiscountList.add(groupDiscount);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return groupDiscountList;
    }

    /**
     * Returns an empty string when no group has this uid.
     */
    public String getGroupPrimaryItemID(String group_id) {

        String primaryitemid = "";

        String _selectQuery = "SELECT primary_item_id FROM group_discount WHERE uid = " + group_id;

        Cursor cursor = db.rawQuery(_selectQuery, null);

        if (cursor.moveToFirst()) {

            do {
                primaryitemid = cursor.getString(0);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return primaryitemid;
    }

    /**
     * This reads the discount table, not group_discount. A customer row takes priority, and the
     * category row is used only when no customer row matches. Both entries stay empty when neither
     * query matches.
     */
    public String[] getGroupDiscountValueAndType(int itemid, int categoryid, int customer_id, int quantity, String billdate) {

        String[] dateArgs = new String[]{String.valueOf(billdate), String.valueOf(billdate)};

        String _selectQuery = "SELECT discount, discounttype FROM discount"
                + " where "
                + "customer_id= " + customer_id
                + " AND itemid= " + itemid
                + " AND (startdate <= ? AND enddate >= ?)"
                + " AND (slabend >= " + quantity + " AND slabstart <= " + quantity + ")"
                + " AND publishtype= 'PUBLISHED'";

        Cursor cursor = db.rawQuery(_selectQuery, dateArgs);

        // no customer-specific discount: fall back to the category one
        if (cursor.getCount() == 0) {

            _selectQuery = "SELECT discount, discounttype FROM discount"
                    + " where "
                    + "categoryid= " + categoryid
                    + " AND itemid= " + itemid
                    + " AND (startdate <= ? AND enddate >= ?)"
                    + " AND (slabend >= " + quantity + " AND slabstart <= " + quantity + ")"
                    + " AND publishtype= 'PUBLISHED'";

            cursor = db.rawQuery(_selectQuery, dateArgs);

        }

        String discountValue = "";
        String discountType = "";

        if (cursor.moveToFirst()) {

            do {

                discountValue = cursor.getString(0);
                discountType = cursor.getString(1);

            } while (cursor.moveToNext());
        }

        cursor.close();

        String[] arr = new String[2];

        arr[0] = discountValue;
        arr[1] = discountType;

        return arr;
    }

    /**
     * Returns true when at least one group_discount row has this uid.
     */
    public boolean CheckIsDataAlreadyInGroupDiscountDBorNot(int id) {
        String _selectQuery = "Select * from group_discount where uid = " + id;

        Cursor cursor = db.rawQuery(_selectQuery, null);
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Returns 0 when no group_discount row has this uid.
     */
    public int updateGroupDiscountData(GroupDiscountModel groupDiscountModel) {

        ContentValues _Values = new ContentValues();
        _Values.put("uid", groupDiscountModel.getGroupDiscount_id());
        _Values.put("name", groupDiscountModel.getGroupDiscount_name());
        _Values.put("primary_item_id", groupDiscountModel.getGroupDiscount_primaryitemid());
        _Values.put("offer_item_id", groupDiscountModel.getGroupDiscount_offeritemid());
        _Values.put("timestamp", groupDiscountModel.getGroupDiscount_timestamp());

        // updating row
        return db.update("group_discount", _Values,
                "uid = ?",
                new String[]{String.valueOf(groupDiscountModel.getGroupDiscount_id())});
    }

    //endregion

    // region GroupDiscountOffer


    public void addGroupDiscountOfferData(GroupDiscountOfferModel groupDiscountData) {

        ContentValues _Values = new ContentValues();
        _Values.put("uid", groupDiscountData.getGroupDiscount_id());
        _Values.put("name", groupDiscountData.getGroupDiscount_name());
        _Values.put("primary_item_id", groupDiscountData.getGroupDiscount_primaryitemid());
        _Values.put("offer_item_id", groupDiscountData.getGroupDiscount_offeritemid());
        _Values.put("timestamp", groupDiscountData.getGroupDiscount_timestamp());

// Inserting Row
        db.insertWithOnConflict("group_discount_offer", null, _Values, SQLiteDatabase.CONFLICT_REPLACE);
        //2nd argument is String containing nullColumnHack

    }

    /**
     * Returns an empty string when no group offer has this uid.
     */
    public String getGroupDiscountOfferName(String group_id) {

        String name = "";

        String _selectQuery = "SELECT name FROM group_discount_offer WHERE uid = " + group_id;

        Cursor cursor = db.rawQuery(_selectQuery, null);

        if (cursor.moveToFirst()) {

            do {
                name = cursor.getString(0);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return name;
    }

    /**
     * Returns null when group_discount_offer is empty.
     */
    public String getGroupDiscountOfferMaxTimeStamp() {

        SQLiteStatement s;

        s = db.compileStatement("SELECT MAX(timestamp) FROM group_discount_offer");

        return s.simpleQueryForString();

    }

    /**
     * Columns are read by position from SELECT *, in the same order as group_discount.
     */
    public ArrayList<GroupDiscountOfferModel> getAllGroupDiscountOffers() {

        ArrayList<GroupDiscountOfferModel> groupDiscountOfferList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM group_discount_offer";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                GroupDiscountOfferModel groupDiscount = new GroupDiscountOfferModel();

                groupDiscount.setGroupDiscount_id(cursor.getString(0));
                groupDiscount.setGroupDiscount_name(cursor.getString(1));
                groupDiscount.setGroupDiscount_primaryitemid(cursor.getString(2));
                groupDiscount.setGroupDiscount_offeritemid(cursor.getString(3));
                groupDiscount.setGroupDiscount_timestamp(cursor.getString(4));

                groupDiscountOfferList.add(groupDiscount);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return groupDiscountOfferList;
    }

    /**
     * Returns an empty string when no group offer has this uid.
     */
    public String getGroupDiscountOfferPrimaryItemID(String group_id) {

        String primaryitemid = "";

        String _selectQuery = "SELECT primary_item_id FROM group_discount_offer WHERE uid = " + group_id;

        Cursor cursor = db.rawQuery(_selectQuery, null);

        if (cursor.moveToFirst()) {

            do {
                primaryitemid = cursor.getString(0);

            } while (cursor.moveToNext());
        }

        cursor.close();
        return primaryitemid;
    }

    /**
     * This reads the discount_offer table, with the same customer-first rule and empty defaults as
     * getGroupDiscountValueAndType.
     */
    public String[] getGroupDiscountOfferValueAndType(int itemid, int categoryid, int customer_id, int quantity, String billdate) {

        String[] dateArgs = new String[]{String.valueOf(billdate), String.valueOf(billdate)};

        String _selectQuery = "SELECT discount, discounttype FROM discount_offer"
                + " where "
                + "customer_id= " + customer_id
                + " AND itemid= " + itemid
                + " AND (startdate <= ? AND enddate >= ?)"
                + " AND (slabend >= " + quantity + " AND slabstart <= " + quantity + ")"
                + " AND publishtype= 'PUBLISHED'";

        Cursor cursor = db.rawQuery(_selectQuery, dateArgs);

        // no customer-specific discount: fall back to the category one
        if (cursor.getCount() == 0) {

            _selectQuery = "SELECT discount, discounttype FROM discount_offer"
                    + " where "
                    + "categoryid= " + categoryid
                    + " AND itemid= " + itemid
                    + " AND (startdate <= ? AND enddate >= ?)"
                    + " AND (slabend >= " + quantity + " AND slabstart <= " + quantity + ")"
                    + " AND publishtype= 'PUBLISHED'";

            cursor = db.rawQuery(_selectQuery, dateArgs);

        }

        String discountValue = "";
        String discountType = "";

        if (cursor.moveToFirst()) {

            do {

                discountValue = cursor.getString(0);
                discountType = cursor.getString(1);

            } while (cursor.moveToNext());
        }

        cursor.close();

        String[] arr = new String[2];

        arr[0] = discountValue;
        arr[1] = discountType;

        return arr;
    }
    //endregion


    /**
     * True when at least one row has this uid, false for none.
     */
    public boolean CheckIsDataAlreadyInGroupDiscountOfferDBorNot(int offerid) {
        String Query = "Select * from group_discount_offer where uid = " + offerid;
        Cursor cursor = db.rawQuery(Query, null);
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }
    /**
     * Returns the number of rows changed. 0 means no row has this uid; nothing is inserted in that
     * case. uid is also in the values and is rewritten with the same value it is matched on.
     */
    public int updateGroupDiscountOfferData(GroupDiscountOfferModel data) {

        // updating row
        ContentValues values = new ContentValues();

        values.put("uid", data.getGroupDiscount_id());
        values.put("name", data.getGroupDiscount_name());
        values.put("primary_item_id", data.getGroupDiscount_primaryitemid());
        values.put("offer_item_id", data.getGroupDiscount_offeritemid());
        values.put("timestamp", data.getGroupDiscount_timestamp());

        return db.update("group_discount_offer", values, "uid = ?",
                new String[]{String.valueOf(data.getGroupDiscount_id())});

    }

    /**
     * With CONFLICT_REPLACE, a row that clashes with an existing one on a unique or primary key
     * column is deleted and the new one stored. Re-sending an offer therefore overwrites it
     * instead of failing.
     */
    public void addGroupDiscountOfferActivData(GroupDiscountOfferActivModel data) {
        ContentValues values = new ContentValues();
        values.put("uid", data.getGroupDiscount_id());
        values.put("name", data.getGroupDiscount_name());
        values.put("primary_item_id", data.getGroupDiscount_primaryitemid());
        values.put("offer_item_id", data.getGroupDiscount_offeritemid());
        values.put("timestamp", data.getGroupDiscount_timestamp());
        db.insertWithOnConflict("group_discount_offer_active", null, values, SQLiteDatabase.CONFLICT_REPLACE);

    }

    /**
     * Returns "" when the uid has no row. If several rows share the uid, the last one read is
     * returned.
     */
    public  String getGroupDiscountOfferActivName(String pid) {
        String GroupDiscountName = "";
        String Query = "SELECT name FROM group_discount_offer_active WHERE uid = ?";
        Cursor dbSubCategoryDataCursor = db.rawQuery(Query, new String[]{String.valueOf(pid)});
        if (dbSubCategoryDataCursor.moveToFirst()) {
            do{
                GroupDiscountName = dbSubCategoryDataCursor.getString(0);
            }while (dbSubCategoryDataCursor.moveToNext());
        }
        dbSubCategoryDataCursor.close();
        return GroupDiscountName;
    }

    /**
     * MAX over an empty table still yields one row holding NULL, which comes back as null rather
     * than a timestamp string.
     */
    public String getGroupDiscountOfferActivMaxTimeStamp() {
        String selectQuery = "SELECT MAX(timestamp) FROM group_discount_offer_active";
        return db.compileStatement(selectQuery).simpleQueryForString();
    }

    /**
     * Columns are read by position from SELECT *. The mapping assumes the table order uid, name,
     * primary_item_id, offer_item_id, timestamp, so reordering the table's columns breaks it
     * silently.
     */
    public ArrayList<GroupDiscountOfferActivModel> getAllGroupDiscountOffersActiv() {
        ArrayList<GroupDiscountOfferActivModel> data = new ArrayList<GroupDiscountOfferActivModel>();
        String selectQuery = "SELECT * FROM group_discount_offer_active";
        Cursor dbSubCategoryDataCursor = db.rawQuery(selectQuery, null);
        if(dbSubCategoryDataCursor.moveToFirst()) {
            do {
                GroupDiscountOfferActivModel model = new GroupDiscountOfferActivModel();
                model.setGroupDiscount_id(dbSubCategoryDataCursor.getString(0));
                model.setGroupDiscount_name(dbSubCategoryDataCursor.getString(1));
                model.setGroupDiscount_primaryitemid(dbSubCategoryDataCursor.getString(2));
                model.setGroupDiscount_offeritemid(dbSubCategoryDataCursor.getString(3));
                model.setGroupDiscount_timestamp(dbSubCategoryDataCursor.getString(4));
                data.add(model);

            }while (dbSubCategoryDataCursor.moveToNext());
        }
        dbSubCategoryDataCursor.close();
        return data;
    }

    /**
     * Returns "" when the uid has no row; with several rows the last one read wins.
     */
    public  String getGroupDiscountOfferActivPrimaryItemID(String pid) {
        String GroupDiscountPrimaryItemID = "";
        String Query = "SELECT primary_item_id FROM group_discount_offer_active WHERE uid = ?";
        Cursor dbSubCategoryDataCursor = db.rawQuery(Query, new String[]{String.valueOf(pid)});
        if (dbSubCategoryDataCursor.moveToFirst()) {
            do{
                GroupDiscountPrimaryItemID = dbSubCategoryDataCursor.getString(0);
            }while (dbSubCategoryDataCursor.moveToNext());
        }
        dbSubCategoryDataCursor.close();
        return GroupDiscountPrimaryItemID;
    }

    /**
     * Returns {discount, discounttype}, both "" when no row matches. Slab bounds are inclusive:
     * with slabstart 1 and slabend 10, quantities 1 through 10 match and 11 does not.
     */
    public String[] getGroupDiscountOfferActivValueAndType(int itemid, int category_id, int customer_id, int lineQuantity, String todayDate) {
        String discount = "";
        String discounttype = "";
        // The same date fills both placeholders, so a row applies when startdate <= todayDate <=
        // enddate. The comparison is on the stored values, so todayDate must be in the same format
        // as the stored dates.
        String[] dateArgs = new String[]{String.valueOf(todayDate), String.valueOf(todayDate)};

        // customer-specific discount first, the category discount when there is none
        String Query = "SELECT discount, discounttype FROM discount_offer_active" +
                " where customer_id= " + customer_id + " AND itemid= " + itemid + " AND" +
                " (startdate <= ? AND enddate >= ?) AND" +
                " (slabend >= " + lineQuantity +
                " AND slabstart <= " + lineQuantity + ") AND" +
                " publishtype= 'PUBLISHED'";
        Cursor cursor = db.rawQuery(Query, dateArgs);
        // The category query runs only when no customer row passes every filter. A customer row
        // for this item that lies outside its slab or date range does not block the category
        // discount.
        if (cursor.getCount() == 0) {
            Query = "SELECT discount, discounttype FROM discount_offer_active" +
                    " where categoryid= " + category_id + " AND itemid= " + itemid + " AND" +
                    " (startdate <= ? AND enddate >= ?) AND" +
                    " (slabend >= " + lineQuantity +
                    " AND slabstart <= " + lineQuantity + ") AND" +
                    " publishtype= 'PUBLISHED'";
            cursor = db.rawQuery(Query, dateArgs);
        }
        // If several rows match, the last one read wins, and no ORDER BY fixes which one that is.
        if (cursor.moveToFirst()) {
            do {
                discount = cursor.getString(0);
                discounttype = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return new String[]{discount, discounttype};
    }
    /**
     * True when at least one row has this uid.
     */
    public boolean CheckIsDataAlreadyInGroupDiscountOfferActivDBorNot(int offerid) {
        String Query = "Select * from group_discount_offer_active where uid = " + offerid;
        Cursor cursor = db.rawQuery(Query, null);
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }
    /**
     * Returns the rows changed; 0 when no row has this uid, and no row is added.
     */
    public int updateGroupDiscountOfferActivData(GroupDiscountOfferActivModel data) {

        // updating row
        ContentValues values = new ContentValues();

        values.put("uid", data.getGroupDiscount_id());
        values.put("name", data.getGroupDiscount_name());
        values.put("primary_item_id", data.getGroupDiscount_primaryitemid());
        values.put("offer_item_id", data.getGroupDiscount_offeritemid());
        values.put("timestamp", data.getGroupDiscount_timestamp());

        return db.update("group_discount_offer_active", values, "uid = ?",
                new String[]{String.valueOf(data.getGroupDiscount_id())});

    }

    /**
     * Replaces an existing row on a key conflict instead of failing, like
     * addGroupDiscountOfferActivData.
     */
    public void addGroupDiscountOfferActivPlusData(GroupDiscountOfferActivPlusModel data) {
        ContentValues values = new ContentValues();
        values.put("uid", data.getGroupDiscount_id());
        values.put("name", data.getGroupDiscount_name());
        values.put("primary_item_id", data.getGroupDiscount_primaryitemid());
        values.put("offer_item_id", data.getGroupDiscount_offeritemid());
        values.put("timestamp", data.getGroupDiscount_timestamp());
        db.insertWithOnConflict("group_discount_offer_active_plus", null, values, SQLiteDatabase.CONFLICT_REPLACE);

    }

    /**
     * Returns "" when the uid has no row; with several rows the last one read wins.
     */
    public  String getGroupDiscountOfferActivPlusName(String pid) {
        String GroupDiscountName = "";
        String Query = "SELECT name FROM group_discount_offer_active_plus WHERE uid = ?";
        Cursor dbSubCategoryDataCursor = db.rawQuery(Query, new String[]{String.valueOf(pid)});
        if (dbSubCategoryDataCursor.moveToFirst()) {
            do{
                GroupDiscountName = dbSubCategoryDataCursor.getString(0);
            }while (dbSubCategoryDataCursor.moveToNext());
        }
        dbSubCategoryDataCursor.close();
        return GroupDiscountName;
    }

    /**
     * Null when the table is empty, since MAX then yields NULL.
     */
    public String getGroupDiscountOfferActivPlusMaxTimeStamp() {
        String selectQuery = "SELECT MAX(timestamp) FROM group_discount_offer_active_plus";
        return db.compileStatement(selectQuery).simpleQueryForString();
    }

    /**
     * Same positional mapping as getAllGroupDiscountOffersActiv; the table's column order must
     * match it.
     */
    public ArrayList<GroupDiscountOfferActivPlusModel> getAllGroupDiscountOffersActivPlus() {
        ArrayList<GroupDiscountOfferActivPlusModel> data = new ArrayList<GroupDiscountOfferActivPlusModel>();
        String selectQuery = "SELECT * FROM group_discount_offer_active_plus";
        Cursor dbSubCategoryDataCursor = db.rawQuery(selectQuery, null);
        if(dbSubCategoryDataCursor.moveToFirst()) {
            do {
                GroupDiscountOfferActivPlusModel model = new GroupDiscountOfferActivPlusModel();
                model.setGroupDiscount_id(dbSubCategoryDataCursor.getString(0));
                model.setGroupDiscount_name(dbSubCategoryDataCursor.getString(1));
                model.setGroupDiscount_primaryitemid(dbSubCategoryDataCursor.getString(2));
                model.setGroupDiscount_offeritemid(dbSubCategoryDataCursor.getString(3));
                model.setGroupDiscount_timestamp(dbSubCategoryDataCursor.getString(4));
                data.add(model);

            }while (dbSubCategoryDataCursor.moveToNext());
        }
        dbSubCategoryDataCursor.close();
        return data;
    }

    /**
     * Returns "" when the uid has no row; with several rows the last one read wins.
     */
    public  String getGroupDiscountOfferActivPlusPrimaryItemID(String pid) {
        String GroupDiscountPrimaryItemID = "";
        String Query = "SELECT primary_item_id FROM group_discount_offer_active_plus WHERE uid = ?";
        Cursor dbSubCategoryDataCursor = db.rawQuery(Query, new String[]{String.valueOf(pid)});
        if (dbSubCategoryDataCursor.moveToFirst()) {
            do{
                GroupDiscountPrimaryItemID = dbSubCategoryDataCursor.getString(0);
            }while (dbSubCategoryDataCursor.moveToNext());
        }
        dbSubCategoryDataCursor.close();
        return GroupDiscountPrimaryItemID;
    }

    /**
     * Same lookup and fallback as getGroupDiscountOfferActivValueAndType, against
     * discount_offer_active_plus; both strings are "" when nothing matches.
     */
    public String[] getGroupDiscountOfferActivPlusValueAndType(int itemid, int category_id, int customer_id, int lineQuantity, String todayDate) {
        String discount = "";
        String discounttype = "";
        String[] dateArgs = new String[]{String.valueOf(todayDate), String.valueOf(todayDate)};

        // customer-specific discount first, the category discount when there is none
        String Query = "SELECT discount, discounttype FROM discount_offer_active_plus" +
                " where customer_id= " + customer_id + " AND itemid= " + itemid + " AND" +
                " (startdate <= ? AND enddate >= ?) AND" +
                " (slabend >= " + lineQuantity +
                " AND slabstart <= " + lineQuantity + ") AND" +
                " publishtype= 'PUBLISHED'";
        Cursor cursor = db.rawQuery(Query, dateArgs);
        // Falls back to the category discount only when no customer row passes all filters,
        // including slab and date.
        if (cursor.getCount() == 0) {
            Query = "SELECT discount, discounttype FROM discount_offer_active_plus" +
                    " where categoryid= " + category_id + " AND itemid= " + itemid + " AND" +
                    " (startdate <= ? AND enddate >= ?) AND" +
                    " (slabend >= " + lineQuantity +
                    " AND slabstart <= " + lineQuantity + ") AND" +
                    " publishtype= 'PUBLISHED'";
            cursor = db.rawQuery(Query, dateArgs);
        }
        if (cursor.moveToFirst()) {
            do {
                discount = cursor.getString(0);
                discounttype = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return new String[]{discount, discounttype};
    }
    /**
     * True when at least one row has this uid.
     */
    public boolean CheckIsDataAlreadyInGroupDiscountOfferActivPlusDBorNot(int offerid) {
        String Query = "Select * from group_discount_offer_active_plus where uid = " + offerid;
        Cursor cursor = db.rawQuery(Query, null);
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }
    /**
     * Returns the rows changed; 0 when no row has this uid, and no row is added.
     */
    public int updateGroupDiscountOfferActivPlusData(GroupDiscountOfferActivPlusModel data) {

        // updating row
        ContentValues values = new ContentValues();

        values.put("uid", data.getGroupDiscount_id());
        values.put("name", data.getGroupDiscount_name());
        values.put("primary_item_id", data.getGroupDiscount_primaryitemid());
        values.put("offer_item_id", data.getGroupDiscount_offeritemid());
        values.put("timestamp", data.getGroupDiscount_timestamp());

        return db.update("group_discount_offer_active_plus", values, "uid = ?",
                new String[]{String.valueOf(data.getGroupDiscount_id())});

    }

    /**
     * A conflicting row is replaced rather than rejected. startdate and enddate are later compared
     * with todayDate in getSumDiscountValueAndType, so they must use the same format.
     */
    public void addSumDiscountData(SumDiscountModel data) {

        // Inserting Row
        ContentValues values = new ContentValues();

        values.put("uid", data.getSumDiscount_id());
        values.put("customerid", data.getSumdiscount_customerid());
        values.put("startvalue", data.getSumDiscount_startvalue());
        values.put("endvalue", data.getSumDiscount_endvalue());
        values.put("discount", data.getSumDiscount_discount());
        values.put("discounttype", data.getSumDiscount_discounttype());
        values.put("startdate", data.getSumdiscount_startdate());
        values.put("enddate", data.getSumdiscount_enddate());
        values.put("publishtype", data.getSumdiscount_publishtype());
        values.put("timestamp", data.getSumDiscount_timestamp());

        db.insertWithOnConflict("sum_discount", null, values, SQLiteDatabase.CONFLICT_REPLACE);

    }

    /**
     * Null when sum_discount is empty, since MAX then yields NULL.
     */
    public String getSumDiscountMaxTimeStamp() {
        String selectQuery = "SELECT MAX(timestamp) FROM sum_discount";
        return db.compileStatement(selectQuery).simpleQueryForString();
    }

    /**
     * True when at least one row has this uid.
     */
    public boolean CheckIsDataAlreadyInSumDiscountDBorNot(int uid) {
        String Query = "Select * from sum_discount where uid = " + uid;
        Cursor cursor = db.rawQuery(Query, null);
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Returns the rows changed; 0 when no row has this uid, and no row is added.
     */
    public int updateSumDiscountData(SumDiscountModel data) {

        // updating row
        ContentValues values = new ContentValues();

        values.put("uid", data.getSumDiscount_id());
        values.put("customerid", data.getSumdiscount_customerid());
        values.put("startvalue", data.getSumDiscount_startvalue());
        values.put("endvalue", data.getSumDiscount_endvalue());
        values.put("discount", data.getSumDiscount_discount());
        values.put("discounttype", data.getSumDiscount_discounttype());
        values.put("startdate", data.getSumdiscount_startdate());
        values.put("enddate", data.getSumdiscount_enddate());
        values.put("publishtype", data.getSumdiscount_publishtype());
        values.put("timestamp", data.getSumDiscount_timestamp());

        return db.update("sum_discount", values, "uid = ?",
                new String[]{String.valueOf(data.getSumDiscount_id())});

    }

    /**
     * Returns {"0", "VALUE"} when nothing matches, so callers always get a usable pair; the
     * item-level lookups return empty strings instead. Only rows with publishtype '1' count here,
     * not 'PUBLISHED' as in the other discount tables.
     */
    public String[] getSumDiscountValueAndType(String customerid, double total, String todayDate) {
        String discount = "0";
        String discounttype = "VALUE";

        // an end value of 0 means the range has no upper bound
        String Query = "SELECT discount, discounttype FROM sum_discount" +
                        " where customerid= ? AND (startvalue" +
                        " <= " + total + " AND (endvalue >= " + total +
                        " OR endvalue == 0 )) AND (" +
                        "startdate <= ? AND " +
                        "enddate >= ?) AND " +
                        "publishtype= '1'";
        // The three arguments fill the placeholders in order: customerid, then todayDate for
        // startdate and again for enddate. With startvalue 100, endvalue 0 and total 250.0 the row
        // matches because 0 is open-ended; with endvalue 200 it does not. Both bounds are
        // inclusive, so a total of exactly 100.0 matches.
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(customerid),
                String.valueOf(todayDate), String.valueOf(todayDate)});
        // When several ranges match, the last row read wins. No ORDER BY is given, so overlapping
        // ranges give an unspecified pick.
        if (cursor.moveToFirst()) {
            do {
                discount = cursor.getString(0);
                discounttype = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return new String[]{discount, discounttype};
    }


    /**
     * order_no and publishtype feed getFormData's ORDER BY and its 'PUBLISHED' filter. A
     * conflicting row is replaced rather than rejected.
     */
    public void addFormsData(FormsModel data) {
        // Inserting Row
        ContentValues values = new ContentValues();

        values.put("uid", data.getForms_id());
        values.put("form_id", data.getForms_formid());
        values.put("form_title", data.getForms_formtitle());
        values.put("buttonid", data.getForms_buttonid());
        values.put("title", data.getForms_title());
        values.put("value", data.getForms_value());
        values.put("order_no", data.getForms_order());
        values.put("type", data.getForms_type());
        values.put("is_web", data.getForms_isweb());
        values.put("publishtype", data.getForms_publishtype());
        values.put("timestamp", data.getForms_timestamp());

        db.insertWithOnConflict("forms", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Null when forms is empty, since MAX then yields NULL.
     */
    public String getFormsMaxTimeStamp() {
        String selectQuery = "SELECT MAX(timestamp) FROM forms";
        return db.compileStatement(selectQuery).simpleQueryForString();
    }

    /**
     * True when at least one row has this uid.
     */
    public boolean CheckIsDataAlreadyInFormsDBorNot(int uid) {
        String Query = "Select * from forms where uid = " + uid;
        Cursor cursor = db.rawQuery(Query, null);
        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Returns the rows changed; 0 when no row has this uid, and no row is added.
     */
    public int updateFormsData(FormsModel data) {

        // updating row
        ContentValues values = new ContentValues();

        values.put("uid", data.getForms_id());
        values.put("form_id", data.getForms_formid());
        values.put("form_title", data.getForms_formtitle());
        values.put("buttonid", data.getForms_buttonid());
        values.put("title", data.getForms_title());
        values.put("value", data.getForms_value());
        values.put("order_no", data.getForms_order());
        values.put("type", data.getForms_type());
        values.put("is_web", data.getForms_isweb());
        values.put("publishtype", data.getForms_publishtype());
        values.put("timestamp", data.getForms_timestamp());

        return db.update("forms", values, "uid = ?",
                new String[]{String.valueOf(data.getForms_id())});

    }

    public ArrayList<FormsModel> getListOfForms() {

        ArrayList<FormsModel> formsModelsArrayList = new ArrayList<FormsModel>();

        // SELECT * with GROUP BY returns one row per form_id, and SQLite fills the other columns
        // from an arbitrary row of that group. So uid, title, value and the rest describe only one
        // field of each form. Unlike getFormData, unpublished rows are not filtered out here.
        String selectFormQuery = "Select * from forms GROUP BY form_id";
        Cursor selectFormListCursor = db.rawQuery(selectFormQuery,null);

        if (selectFormListCursor.moveToFirst()) {
            do {
                FormsModel model = new FormsModel();
                // Positions 0 to 10 follow the forms table's column order, the same mapping
                // getFormData uses.
                model.setForms_id(selectFormListCursor.getString(0));
                model.setForms_formid(selectFormListCursor.getString(1));
                model.setForms_formtitle(selectFormListCursor.getString(2));
                model.setForms_buttonid(selectFormListCursor.getString(3));
                model.setForms_title(selectFormListCursor.getString(4));
                model.setForms_value(selectFormListCursor.getString(5));
                model.setForms_order(selectFormListCursor.getString(6));
                model.setForms_type(selectFormListCursor.getString(7));
                model.setForms_isweb(selectFormListCursor.getString(8));
                model.setForms_publishtype(selectFormListCursor.getString(9));
                model.setForms_timestamp(selectFormListCursor.getString(10));

                formsModelsArrayList.add(model);
            }while (selectFormListCursor.moveToNext());
        }
        selectFormListCursor.close();
        return formsModelsArrayList;
    }

    /**
     * Returns only published fields of one form, in order_no order; the list is empty when the
     * form has none. If order_no is stored as text, "10" sorts before "2".
     */
    public ArrayList<FormsModel> getFormData(String formID) {
        ArrayList<FormsModel> formsModelArrayList = new ArrayList<FormsModel>();

        String selectFormDataQuery = "Select * from forms WHERE (form_id= ?  AND "
                                    + "publishtype = 'PUBLISHED') ORDER BY order_no";
        Cursor selectFormDataCursor = db.rawQuery(selectFormDataQuery, new String[]{String.valueOf(formID)});

        if (selectFormDataCursor.moveToFirst()) {
            do {
                FormsModel model = new FormsModel();
                model.setForms_id(selectFormDataCursor.getString(0));
                model.setForms_formid(selectFormDataCursor.getString(1));
                model.setForms_formtitle(selectFormDataCursor.getString(2));
                model.setForms_buttonid(selectFormDataCursor.getString(3));
                model.setForms_title(selectFormDataCursor.getString(4));
                model.setForms_value(selectFormDataCursor.getString(5));
                model.setForms_order(selectFormDataCursor.getString(6));
                model.setForms_type(selectFormDataCursor.getString(7));
                model.setForms_isweb(selectFormDataCursor.getString(8));
                model.setForms_publishtype(selectFormDataCursor.getString(9));
                model.setForms_timestamp(selectFormDataCursor.getString(10));

                formsModelArrayList.add(model);
            }while (selectFormDataCursor.moveToNext());
        }
        selectFormDataCursor.close();
        return formsModelArrayList;
    }

    /**
     * No uid is given. getCustomerImages reads an id from column 0, ahead of path, customer_id and
     * timestamp, so the first column is left to the table.
     */
    public void addCustomerImage(String path, String customer_id, String timestamp) {

        // Inserting Row
        ContentValues values = new ContentValues();

        values.put("path", path);
        values.put("customer_id", customer_id);
        values.put("timestamp", timestamp);

        db.insertWithOnConflict("offline_customer_orders", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Reads by position; the mapping expects id, path, customer_id, timestamp in that column
     * order.
     */
    public ArrayList<CustomerImageModel> getCustomerImages() {
        ArrayList<CustomerImageModel> imageModelArrayList = new ArrayList<CustomerImageModel>();

        String selectFormDataQuery = "SELECT * FROM offline_customer_orders";
        Cursor selectImagesCursor = db.rawQuery(selectFormDataQuery,null);

        if (selectImagesCursor.moveToFirst()) {
            do {
                CustomerImageModel model = new CustomerImageModel();
                model.setCustomerImage_id(selectImagesCursor.getString(0));
                model.setCustomerImage_path(selectImagesCursor.getString(1));
                model.setCustomerImage_customer_id(selectImagesCursor.getString(2));
                model.setCustomerImage_timestamp(selectImagesCursor.getString(3));

                imageModelArrayList.add(model);
            }while (selectImagesCursor.moveToNext());
        }
        selectImagesCursor.close();
        return imageModelArrayList;
    }

    /**
     * Every column is written by name, but getAllOrderSummary reads them back by position 0 to 21.
     * The table's column order must match that list.
     */
    public void addOrderSummary(OrderSummaryModel model) {
        ContentValues values = new ContentValues();

        values.put("uid", model.getOrderSummary_id());
        values.put("companyname", model.getOrderSummary_companyname());
        values.put("saledate", model.getOrderSummary_saledate());
        values.put("amount_without_discount", model.getOrderSummary_amountwithoutdisc());
        values.put("amount_after_discount", model.getOrderSummary_amountafterdisc());
        values.put("sum_discount_type", model.getOrderSummary_sumDiscType());
        values.put("sum_discount_value", model.getOrderSummary_sumDiscValue());
        values.put("sum_discount_total", model.getOrderSummary_sumDiscTotal());
        values.put("discount_percentage", model.getOrderSummary_discpercentage());
        values.put("discount_type", model.getOrderSummary_disctype());
        values.put("salenotes", model.getOrderSummary_salenotes());
        values.put("gstVal", model.getOrderSummary_gstval());
        values.put("order_status", model.getOrderSummary_orderstatus());
        values.put("tempId", model.getOrderSummary_tempId());
        values.put("assigned_empid", model.getOrderSummary_assignedEmpId());
        values.put("order_booker_name", model.getOrderSummary_orderBookerName());
        values.put("empid", model.getOrderSummary_empid());
        values.put("customer_id", model.getOrderSummary_customerId());
        values.put("customer_name", model.getOrderSummary_customerName());
        values.put("customer_address", model.getOrderSummary_customerAddress());
        values.put("customer_typeid", model.getOrderSummary_customerTypeId());
        values.put("customer_tempid", model.getOrderSummary_customerTempId());

        db.insertWithOnConflict("order_summary", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Columns 0 to 21 are mapped by position and must stay in step with the names written in
     * addOrderSummary.
     */
    public ArrayList<OrderSummaryModel> getAllOrderSummary() {
        ArrayList<OrderSummaryModel> modelArrayList = new ArrayList<OrderSummaryModel>();

        String selectQuery = "SELECT * FROM order_summary";
        Cursor orderSummaryCursor = db.rawQuery(selectQuery, null);

        if (orderSummaryCursor.moveToFirst()) {
            do {
                OrderSummaryModel model = new OrderSummaryModel();
                model.setOrderSummary_id(orderSummaryCursor.getString(0));
                model.setOrderSummary_companyname(orderSummaryCursor.getString(1));
                model.setOrderSummary_saledate(orderSummaryCursor.getString(2));
                model.setOrderSummary_amountwithoutdisc(orderSummaryCursor.getString(3));
                model.setOrderSummary_amountafterdisc(orderSummaryCursor.getString(4));
                model.setOrderSummary_sumDiscType(orderSummaryCursor.getString(5));
                model.setOrderSummary_sumDiscValue(orderSummaryCursor.getString(6));
                model.setOrderSummary_sumDiscTotal(orderSummaryCursor.getString(7));
                model.setOrderSummary_discpercentage(orderSummaryCursor.getString(8));
                model.setOrderSummary_disctype(orderSummaryCursor.getString(9));
                model.setOrderSummary_salenotes(orderSummaryCursor.getString(10));
                model.setOrderSummary_gstval(orderSummaryCursor.getString(11));
                model.setOrderSummary_orderstatus(orderSummaryCursor.getString(12));
                model.setOrderSummary_tempId(orderSummaryCursor.getString(13));
                model.setOrderSummary_assignedEmpId(orderSummaryCursor.getString(14));
                model.setOrderSummary_orderBookerName(orderSummaryCursor.getString(15));
                model.setOrderSummary_empid(orderSummaryCursor.getString(16));
                model.setOrderSummary_customerId(orderSummaryCursor.getString(17));
                model.setOrderSummary_customerName(orderSummaryCursor.getString(18));
                model.setOrderSummary_customerAddress(orderSummaryCursor.getString(19));
                model.setOrderSummary_customerTypeId(orderSummaryCursor.getString(20));
                model.setOrderSummary_customerTempId(orderSummaryCursor.getString(21));

                modelArrayList.add(model);
            }while (orderSummaryCursor.moveToNext());
        }
        orderSummaryCursor.close();
        return modelArrayList;
    }

    //Order_Summary_Table Start
    //Get All Data Of Order Summary By Order ID From Order_Summary_Table
    public OrderSummaryModel getOrderSummary(String uid) {
        // Always returns a model, never null. When no row matches, the caller gets a model whose
        // fields were never set, so it must be told apart from a real order by its field values.
        OrderSummaryModel orderSummaryModel = new OrderSummaryModel();

        // The 22 columns read below (indices 0 to 21) must be the first 22 columns of
        // order_summary, in this order.
        String selectQuery = "SELECT * FROM order_summary WHERE uid=?";

        // uid is passed to String.valueOf(Object), so a null uid becomes the four-character text
        // "null" and is matched literally instead of failing.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(uid)});

        // The same model is reused for every row, so if several rows share a uid the last row read
        // wins. Nothing guarantees which row is last without an ORDER BY.
        if (cursor.moveToFirst()) {
            do {
                //Get Table Data From Cursor

                orderSummaryModel.setOrderSummary_id(cursor.getString(0));
                orderSummaryModel.setOrderSummary_companyname(cursor.getString(1));
                orderSummaryModel.setOrderSummary_saledate(cursor.getString(2));
                orderSummaryModel.setOrderSummary_amountwithoutdisc(cursor.getString(3));
                orderSummaryModel.setOrderSummary_amountafterdisc(cursor.getString(4));
                orderSummaryModel.setOrderSummary_sumDiscType(cursor.getString(5));
                orderSummaryModel.setOrderSummary_sumDiscValue(cursor.getString(6));
                orderSummaryModel.setOrderSummary_sumDiscTotal(cursor.getString(7));
                orderSummaryModel.setOrderSummary_discpercentage(cursor.getString(8));
                orderSummaryModel.setOrderSummary_disctype(cursor.getString(9));
                orderSummaryModel.setOrderSummary_salenotes(cursor.getString(10));
                orderSummaryModel.setOrderSummary_gstval(cursor.getString(11));
                orderSummaryModel.setOrderSummary_orderstatus(cursor.getString(12));
                orderSummaryModel.setOrderSummary_tempId(cursor.getString(13));
                orderSummaryModel.setOrderSummary_assignedEmpId(cursor.getString(14));
                orderSummaryModel.setOrderSummary_orderBookerName(cursor.getString(15));
                orderSummaryModel.setOrderSummary_empid(cursor.getString(16));

                // Indices 17 to 21 hold the customer fields. These five have no equivalent in
                // my_orders_summary, whose rows stop at tempId.
                orderSummaryModel.setOrderSummary_customerId(cursor.getString(17));
                orderSummaryModel.setOrderSummary_customerName(cursor.getString(18));
                orderSummaryModel.setOrderSummary_customerAddress(cursor.getString(19));
                orderSummaryModel.setOrderSummary_customerTypeId(cursor.getString(20));
                orderSummaryModel.setOrderSummary_customerTempId(cursor.getString(21));

            } while (cursor.moveToNext());
        }

        cursor.close();

        return orderSummaryModel;
    }

    //Get All New Or Updated Orders From Order_Summary_Table
    public ArrayList<OrderSummaryModel> getFilterOrderSummary(String filterOrders) {
        // Returns an empty list, never null, when no order has a matching status.
        ArrayList<OrderSummaryModel> orderSummaryModels = new ArrayList<OrderSummaryModel>();

        // COLLATE NOCASE makes both tests match any letter case, so 'new', 'New' and 'NEW' all
        // qualify. SQLite folds only ASCII letters this way.
        String selectQuery = "SELECT * FROM order_summary where order_status='NEW' COLLATE NOCASE OR order_status='UPDATE' COLLATE NOCASE";

        // The statuses are literals in the SQL, so no bind arguments are passed.
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // A new model is created for each row, unlike in getOrderSummary, so each list
                // entry is independent.
                OrderSummaryModel orderSummaryModel = new OrderSummaryModel();
                //Get Table Data From Cursor
                orderSummaryModel.setOrderSummary_id(cursor.getString(0));
                orderSummaryModel.setOrderSummary_companyname(cursor.getString(1));
                orderSummaryModel.setOrderSummary_saledate(cursor.getString(2));
                orderSummaryModel.setOrderSummary_amountwithoutdisc(cursor.getString(3));
                orderSummaryModel.setOrderSummary_amountafterdisc(cursor.getString(4));
                orderSummaryModel.setOrderSummary_sumDiscType(cursor.getString(5));
                orderSummaryModel.setOrderSummary_sumDiscValue(cursor.getString(6));
                orderSummaryModel.setOrderSummary_sumDiscTotal(cursor.getString(7));
                orderSummaryModel.setOrderSummary_discpercentage(cursor.getString(8));
                orderSummaryModel.setOrderSummary_disctype(cursor.getString(9));
                orderSummaryModel.setOrderSummary_salenotes(cursor.getString(10));
                orderSummaryModel.setOrderSummary_gstval(cursor.getString(11));
                orderSummaryModel.setOrderSummary_orderstatus(cursor.getString(12));
                orderSummaryModel.setOrderSummary_tempId(cursor.getString(13));
                orderSummaryModel.setOrderSummary_assignedEmpId(cursor.getString(14));
                orderSummaryModel.setOrderSummary_orderBookerName(cursor.getString(15));
                orderSummaryModel.setOrderSummary_empid(cursor.getString(16));

                orderSummaryModel.setOrderSummary_customerId(cursor.getString(17));
                orderSummaryModel.setOrderSummary_customerName(cursor.getString(18));
                orderSummaryModel.setOrderSummary_customerAddress(cursor.getString(19));
                orderSummaryModel.setOrderSummary_customerTypeId(cursor.getString(20));
                orderSummaryModel.setOrderSummary_customerTempId(cursor.getString(21));

                // Adding order to list
                orderSummaryModels.add(orderSummaryModel);
            } while (cursor.moveToNext());
        }

        // The cursor is closed only after the loop has copied every value into models, because
        // reading from a closed cursor throws.
        cursor.close();

        // return order list
        return orderSummaryModels;
    }

    //Delete All Data From Order_Summary_Table
    public void clearOrderSummaryTable()
    {
        //Delete Query
        db.execSQL("delete from order_summary");
    }
    //Order_Summary_Table End

    //Order_Summary_Items_Table Start
    public void addOrderSummaryItem(OrderSummaryItemModel orderSummaryItemModel) {

        // Values are keyed by column name, so the order of put calls does not matter for the
        // insert. Only the read side in getOrderSummaryItem depends on column position.
        ContentValues values = new ContentValues();
        values.put("uid", orderSummaryItemModel.getOrderSummaryItem_orderid());
        values.put("name", orderSummaryItemModel.getOrderSummaryItem_name());
        values.put("discount_value", orderSummaryItemModel.getOrderSummaryItem_discountvalue());
        values.put("discount_type", orderSummaryItemModel.getOrderSummaryItem_discounttype());
        values.put("item_purchased_price", orderSummaryItemModel.getOrderSummaryItem_purchasedprice());
        values.put("purchased_price_after_discount", orderSummaryItemModel.getOrderSummaryItem_purchasedpriceafterdiscount());
        values.put("isoffer_on_item", orderSummaryItemModel.getOrderSummaryItem_isofferonitem());
        values.put("offer_value", orderSummaryItemModel.getOrderSummaryItem_offervalue());
        values.put("offer_type", orderSummaryItemModel.getOrderSummaryItem_offertype());
        values.put("discount_on_offer", orderSummaryItemModel.getOrderSummaryItem_discountonoffer());
        values.put("isoffer", orderSummaryItemModel.getOrderSummaryItem_isoffer());
        values.put("unitprice", orderSummaryItemModel.getOrderSummaryItem_unitprice());
        values.put("saledate", orderSummaryItemModel.getOrderSummaryItem_saledate());
        values.put("qty", orderSummaryItemModel.getOrderSummaryItem_qty());
        values.put("gst", orderSummaryItemModel.getOrderSummaryItem_gst());
        values.put("add_gst", orderSummaryItemModel.getOrderSummaryItem_addgst());
        values.put("itemid", orderSummaryItemModel.getOrderSummaryItem_id());
        values.put("productid", orderSummaryItemModel.getOrderSummaryItem_productid());
        values.put("productname", orderSummaryItemModel.getOrderSummaryItem_productname());
        values.put("multiply", orderSummaryItemModel.getOrderSummaryItem_multiply());
        values.put("is_gst", orderSummaryItemModel.getOrderSummaryItem_isgst());
        values.put("is_advance_tax", orderSummaryItemModel.getOrderSummaryItem_isadvancetax());
        values.put("gst_percent", orderSummaryItemModel.getOrderSummaryItem_gstpercent());
        values.put("gst_val", orderSummaryItemModel.getOrderSummaryItem_gstval());
        values.put("advance_tax_percent", orderSummaryItemModel.getOrderSummaryItem_advancetaxpercent());
        values.put("advance_tax_val", orderSummaryItemModel.getOrderSummaryItem_advancetaxval());
        values.put("tax_price", orderSummaryItemModel.getOrderSummaryItem_taxprice());
        values.put("purchased_price_after_tax", orderSummaryItemModel.getOrderSummaryItem_purchasedpriceaftertax());
        values.put("stock_issued", orderSummaryItemModel.getOrderSummaryItem_stockIssued());
        values.put("stock_delivered", orderSummaryItemModel.getOrderSummaryItem_stockDelivered());
        values.put("discount_value_offer", orderSummaryItemModel.getOrderSummaryItem_discountvalueoffer());
        values.put("discount_type_offer", orderSummaryItemModel.getOrderSummaryItem_discounttypeoffer());
        values.put("purchased_price_after_discount_offer", orderSummaryItemModel.getOrderSummaryItem_purchasedpriceafterdiscountoffer());
        values.put("discount_value_activ", orderSummaryItemModel.getOrderSummaryItem_discountvalueofferactiv());
        values.put("discount_type_activ", orderSummaryItemModel.getOrderSummaryItem_discounttypeofferactiv());
        values.put("purchased_price_after_discount_activ", orderSummaryItemModel.getOrderSummaryItem_purchasedpriceafterdiscountofferactiv());
        values.put("discount_value_activ_plus", orderSummaryItemModel.getOrderSummaryItem_discountvalueofferactivplus());
        values.put("discount_type_activ_plus", orderSummaryItemModel.getOrderSummaryItem_discounttypeofferactivplus());
        values.put("purchased_price_after_discount_activ_plus", orderSummaryItemModel.getOrderSummaryItem_purchasedpriceafterdiscountofferactivplus());

        // With CONFLICT_REPLACE, a row that collides with an existing one on any unique or primary
        // key of the table removes the old row and inserts this one. It does not fail. Any column
        // not put here takes its default in the new row.
        db.insertWithOnConflict("order_summary_items", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    //Get All Order Items By Order ID From Order_Summary_Items_Table
    public ArrayList<OrderSummaryItemModel> getOrderSummaryItem(String orderId) {
        // Returns every item row whose uid equals orderId, as an empty list when there are none.
        // Indices 0 to 38 cover all 39 columns written by addOrderSummaryItem, in the same order
        // as its put calls.
        ArrayList<OrderSummaryItemModel> orderSummaryItems = new ArrayList<OrderSummaryItemModel>();

        String selectQuery = "SELECT * FROM order_summary_items where uid=?";

        // A null orderId becomes the text "null" through String.valueOf and matches only rows
        // stored with that literal uid.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(orderId)});

        if (cursor.moveToFirst()) {
            do {
                OrderSummaryItemModel orderSummaryItemModel = new OrderSummaryItemModel();

                // Index 0 is the uid column, the order the item belongs to, and it is stored as
                // the item's order id.
                orderSummaryItemModel.setOrderSummaryItem_orderid(cursor.getString(0));
                orderSummaryItemModel.setOrderSummaryItem_name(cursor.getString(1));
                orderSummaryItemModel.setOrderSummaryItem_discountvalue(cursor.getString(2));
                orderSummaryItemModel.setOrderSummaryItem_discounttype(cursor.getString(3));
                orderSummaryItemModel.setOrderSummaryItem_purchasedprice(cursor.getString(4));
                orderSummaryItemModel.setOrderSummaryItem_purchasedpriceafterdiscount(cursor.getString(5));
                orderSummaryItemModel.setOrderSummaryItem_isofferonitem(cursor.getString(6));
                orderSummaryItemModel.setOrderSummaryItem_offervalue(cursor.getString(7));
                orderSummaryItemModel.setOrderSummaryItem_offertype(cursor.getString(8));
                orderSummaryItemModel.setOrderSummaryItem_discountonoffer(cursor.getString(9));
                orderSummaryItemModel.setOrderSummaryItem_isoffer(cursor.getString(10));
                orderSummaryItemModel.setOrderSummaryItem_unitprice(cursor.getString(11));
                orderSummaryItemModel.setOrderSummaryItem_saledate(cursor.getString(12));
                orderSummaryItemModel.setOrderSummaryItem_qty(cursor.getString(13));
                orderSummaryItemModel.setOrderSummaryItem_gst(cursor.getString(14));
                orderSummaryItemModel.setOrderSummaryItem_addgst(cursor.getString(15));
                // Index 16 is the itemid column. It fills the item's own id, not the order id read
                // at index 0.
                orderSummaryItemModel.setOrderSummaryItem_id(cursor.getString(16));
                orderSummaryItemModel.setOrderSummaryItem_productid(cursor.getString(17));
                orderSummaryItemModel.setOrderSummaryItem_productname(cursor.getString(18));
                orderSummaryItemModel.setOrderSummaryItem_multiply(cursor.getString(19));
                orderSummaryItemModel.setOrderSummaryItem_isgst(cursor.getString(20));
                orderSummaryItemModel.setOrderSummaryItem_isadvancetax(cursor.getString(21));
                orderSummaryItemModel.setOrderSummaryItem_gstpercent(cursor.getString(22));
                orderSummaryItemModel.setOrderSummaryItem_gstval(cursor.getString(23));
                orderSummaryItemModel.setOrderSummaryItem_advancetaxpercent(cursor.getString(24));
                orderSummaryItemModel.setOrderSummaryItem_advancetaxval(cursor.getString(25));
                orderSummaryItemModel.setOrderSummaryItem_taxprice(cursor.getString(26));
                orderSummaryItemModel.setOrderSummaryItem_purchasedpriceaftertax(cursor.getString(27));
                orderSummaryItemModel.setOrderSummaryItem_stockIssued(cursor.getString(28));
                orderSummaryItemModel.setOrderSummaryItem_stockDelivered(cursor.getString(29));
                orderSummaryItemModel.setOrderSummaryItem_discountvalueoffer(cursor.getString(30));
                orderSummaryItemModel.setOrderSummaryItem_discounttypeoffer(cursor.getString(31));
                orderSummaryItemModel.setOrderSummaryItem_purchasedpriceafterdiscountoffer(cursor.getString(32));
                orderSummaryItemModel.setOrderSummaryItem_discountvalueofferactiv(cursor.getString(33));
                orderSummaryItemModel.setOrderSummaryItem_discounttypeofferactiv(cursor.getString(34));
                orderSummaryItemModel.setOrderSummaryItem_purchasedpriceafterdiscountofferactiv(cursor.getString(35));
                orderSummaryItemModel.setOrderSummaryItem_discountvalueofferactivplus(cursor.getString(36));
                orderSummaryItemModel.setOrderSummaryItem_discounttypeofferactivplus(cursor.getString(37));
                orderSummaryItemModel.setOrderSummaryItem_purchasedpriceafterdiscountofferactivplus(cursor.getString(38));

                // Adding item to list
                orderSummaryItems.add(orderSummaryItemModel);
            } while (cursor.moveToNext());
        }

        cursor.close();

        // return item list
        return orderSummaryItems;
    }

    //Get All Ordered Product Names By Order ID From Order_Summary_Items_Table
    public ArrayList<String> getOrderSummaryItemProducts(String orderId) {
        ArrayList<String> itemNames = new ArrayList<>();

        // Only the productname column is selected, so index 0 below refers to it and not to uid.
        String selectQuery = "SELECT productname FROM order_summary_items where uid=?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(orderId)});

        if (cursor.moveToFirst()) {
            do {
                // One entry is added per item row, so a product ordered on two rows appears twice.
                // A row with no product name adds a null entry.
                itemNames.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();

        // return items name list
        return itemNames;
    }

    //Delete All Data From Order_Summary_Items_Table
    public void clearOrderSummaryItemTable()
    {
        // Removes every row regardless of order. Rows in order_summary are left as they are.
        db.execSQL("delete from order_summary_items");
    }
    //Order_Summary_Items_Table End

    //My_Orders_Summary_Table Start
    //Add Order Summary To My_Orders_Summary_Table
    public void addMyOrdersSummary(MyOrdersSummaryModel myOrdersSummaryModel) {
        // Writes 16 columns, matching read indices 0 to 15 in the my_orders_summary readers. The
        // customer id, type and temp id kept in order_summary are not stored here. A uid collision
        // replaces the existing row through CONFLICT_REPLACE.
        ContentValues values = new ContentValues();
        values.put("uid", myOrdersSummaryModel.getMyOrdersSummary_id());
        values.put("companyname", myOrdersSummaryModel.getMyOrdersSummary_companyname());
        values.put("saledate", myOrdersSummaryModel.getMyOrdersSummary_saledate());
        values.put("amount_without_discount", myOrdersSummaryModel.getMyOrdersSummary_amountwithoutdisc());
        values.put("amount_after_discount", myOrdersSummaryModel.getMyOrdersSummary_amountafterdisc());
        values.put("sum_discount_type", myOrdersSummaryModel.getMyOrdersSummary_sumDiscType());
        values.put("sum_discount_value", myOrdersSummaryModel.getMyOrdersSummary_sumDiscValue());
        values.put("sum_discount_total", myOrdersSummaryModel.getMyOrdersSummary_sumDiscTotal());
        values.put("discount_percentage", myOrdersSummaryModel.getMyOrdersSummary_discpercentage());
        values.put("discount_type", myOrdersSummaryModel.getMyOrdersSummary_disctype());
        values.put("salenotes", myOrdersSummaryModel.getMyOrdersSummary_salenotes());
        values.put("gstVal", myOrdersSummaryModel.getMyOrdersSummary_gstval());
        values.put("customer_name", myOrdersSummaryModel.getMyOrdersSummary_customername());
        values.put("customer_address", myOrdersSummaryModel.getMyOrdersSummary_customeraddress());
        values.put("order_status", myOrdersSummaryModel.getMyOrdersSummary_orderstatus());
        values.put("tempId", myOrdersSummaryModel.getMyOrdersSummary_tempId());

        // Inserting Row
        db.insertWithOnConflict("my_orders_summary", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    //Get All Orders Summary Data From My_Orders_Summary_Table
    public ArrayList<MyOrdersSummaryModel> getAllMyOrdersSummary() {
        ArrayList<MyOrdersSummaryModel> myOrdersSummaryModels = new ArrayList<MyOrdersSummaryModel>();

        // There is no ORDER BY, so the list order is whatever SQLite returns and may not follow
        // insertion order.
        String selectQuery = "SELECT * FROM my_orders_summary";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                MyOrdersSummaryModel myOrdersSummaryModel = new MyOrdersSummaryModel();
                //Get Table Data From Cursor
                myOrdersSummaryModel.setMyOrdersSummary_id(cursor.getString(0));
                myOrdersSummaryModel.setMyOrdersSummary_companyname(cursor.getString(1));
                myOrdersSummaryModel.setMyOrdersSummary_saledate(cursor.getString(2));
                myOrdersSummaryModel.setMyOrdersSummary_amountwithoutdisc(cursor.getString(3));
                myOrdersSummaryModel.setMyOrdersSummary_amountafterdisc(cursor.getString(4));
                myOrdersSummaryModel.setMyOrdersSummary_sumDiscType(cursor.getString(5));
                myOrdersSummaryModel.setMyOrdersSummary_sumDiscValue(cursor.getString(6));
                myOrdersSummaryModel.setMyOrdersSummary_sumDiscTotal(cursor.getString(7));
                myOrdersSummaryModel.setMyOrdersSummary_discpercentage(cursor.getString(8));
                myOrdersSummaryModel.setMyOrdersSummary_disctype(cursor.getString(9));
                myOrdersSummaryModel.setMyOrdersSummary_salenotes(cursor.getString(10));
                myOrdersSummaryModel.setMyOrdersSummary_gstval(cursor.getString(11));
                myOrdersSummaryModel.setMyOrdersSummary_customername(cursor.getString(12));
                myOrdersSummaryModel.setMyOrdersSummary_customeraddress(cursor.getString(13));
                myOrdersSummaryModel.setMyOrdersSummary_orderstatus(cursor.getString(14));
                myOrdersSummaryModel.setMyOrdersSummary_tempId(cursor.getString(15));


                // Adding order to list
                myOrdersSummaryModels.add(myOrdersSummaryModel);
            } while (cursor.moveToNext());
        }

        cursor.close();

        // return order list
        return myOrdersSummaryModels;
    }

    //Get All Data Of Order Summary By Order ID From My_Orders_Summary_Table
    public MyOrdersSummaryModel getMyOrdersSummary(String myOrdersSummaryId) {
        // Always returns a model, never null. If nothing matches, its fields are left unset. If
        // several rows share the id, the last one read overwrites the earlier ones.
        MyOrdersSummaryModel myOrdersSummaryModel = new MyOrdersSummaryModel();

        String selectQuery = "SELECT * FROM my_orders_summary WHERE uid=?";

        // A null id is sent as the text "null" because of String.valueOf.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(myOrdersSummaryId)});

        if (cursor.moveToFirst()) {
            do {
                myOrdersSummaryModel.setMyOrdersSummary_id(cursor.getString(0));
                myOrdersSummaryModel.setMyOrdersSummary_companyname(cursor.getString(1));
                myOrdersSummaryModel.setMyOrdersSummary_saledate(cursor.getString(2));
                myOrdersSummaryModel.setMyOrdersSummary_amountwithoutdisc(cursor.getString(3));
                myOrdersSummaryModel.setMyOrdersSummary_amountafterdisc(cursor.getString(4));
                myOrdersSummaryModel.setMyOrdersSummary_sumDiscType(cursor.getString(5));
                myOrdersSummaryModel.setMyOrdersSummary_sumDiscValue(cursor.getString(6));
                myOrdersSummaryModel.setMyOrdersSummary_sumDiscTotal(cursor.getString(7));
                myOrdersSummaryModel.setMyOrdersSummary_discpercentage(cursor.getString(8));
                myOrdersSummaryModel.setMyOrdersSummary_disctype(cursor.getString(9));
                myOrdersSummaryModel.setMyOrdersSummary_salenotes(cursor.getString(10));
                myOrdersSummaryModel.setMyOrdersSummary_gstval(cursor.getString(11));
                myOrdersSummaryModel.setMyOrdersSummary_customername(cursor.getString(12));
                myOrdersSummaryModel.setMyOrdersSummary_customeraddress(cursor.getString(13));
                myOrdersSummaryModel.setMyOrdersSummary_orderstatus(cursor.getString(14));
                myOrdersSummaryModel.setMyOrdersSummary_tempId(cursor.getString(15));


            } while (cursor.moveToNext());
        }

        cursor.close();

        return myOrdersSummaryModel;
    }

    //Get All Filter Data Of Order Summary By Order Status From My_Orders_Summary_Table
    public ArrayList<MyOrdersSummaryModel> getMyOrdersSummaryFilter(String filterStatus) {
        ArrayList<MyOrdersSummaryModel> myOrdersSummaryModels = new ArrayList<MyOrdersSummaryModel>();

        // The status is a bound argument, so quotes or other SQL characters in it are compared as
        // text. NOCASE makes the comparison ignore ASCII letter case.
        String selectQuery = "SELECT * FROM my_orders_summary WHERE order_status=? COLLATE NOCASE";

        // A null filterStatus becomes "null" and so matches only rows with that literal status.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(filterStatus)});

        if (cursor.moveToFirst()) {
            do {
                MyOrdersSummaryModel myOrdersSummaryModel = new MyOrdersSummaryModel();
                //Get Table Data From Cursor

                myOrdersSummaryModel.setMyOrdersSummary_id(cursor.getString(0));
                myOrdersSummaryModel.setMyOrdersSummary_companyname(cursor.getString(1));
                myOrdersSummaryModel.setMyOrdersSummary_saledate(cursor.getString(2));
                myOrdersSummaryModel.setMyOrdersSummary_amountwithoutdisc(cursor.getString(3));
                myOrdersSummaryModel.setMyOrdersSummary_amountafterdisc(cursor.getString(4));
                myOrdersSummaryModel.setMyOrdersSummary_sumDiscType(cursor.getString(5));
                myOrdersSummaryModel.setMyOrdersSummary_sumDiscValue(cursor.getString(6));
                myOrdersSummaryModel.setMyOrdersSummary_sumDiscTotal(cursor.getString(7));
                myOrdersSummaryModel.setMyOrdersSummary_discpercentage(cursor.getString(8));
                myOrdersSummaryModel.setMyOrdersSummary_disctype(cursor.getString(9));
                myOrdersSummaryModel.setMyOrdersSummary_salenotes(cursor.getString(10));
                myOrdersSummaryModel.setMyOrdersSummary_gstval(cursor.getString(11));
                myOrdersSummaryModel.setMyOrdersSummary_customername(cursor.getString(12));
                myOrdersSummaryModel.setMyOrdersSummary_customeraddress(cursor.getString(13));
                myOrdersSummaryModel.setMyOrdersSummary_orderstatus(cursor.getString(14));
                myOrdersSummaryModel.setMyOrdersSummary_tempId(cursor.getString(15));


                myOrdersSummaryModels.add(myOrdersSummaryModel);
            } while (cursor.moveToNext());
        }

        cursor.close();

        // return order list
        return myOrdersSummaryModels;
    }

    //Get All New Or Updated Orders From My_Orders_Summary_Table
    public ArrayList<MyOrdersSummaryModel> getFilterMyOrdersSummary(String filterOrders) {
        ArrayList<MyOrdersSummaryModel> myOrdersSummaryModels = new ArrayList<MyOrdersSummaryModel>();

        // The same case-insensitive NEW-or-UPDATE test as getFilterOrderSummary, applied to
        // my_orders_summary.
        String selectQuery = "SELECT * FROM my_orders_summary where order_status='NEW' COLLATE NOCASE OR order_status='UPDATE' COLLATE NOCASE";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                MyOrdersSummaryModel myOrdersSummaryModel = new MyOrdersSummaryModel();
                //Get Table Data From Cursor
                myOrdersSummaryModel.setMyOrdersSummary_id(cursor.getString(0));
                myOrdersSummaryModel.setMyOrdersSummary_companyname(cursor.getString(1));
                myOrdersSummaryModel.setMyOrdersSummary_saledate(cursor.getString(2));
                myOrdersSummaryModel.setMyOrdersSummary_amountwithoutdisc(cursor.getString(3));
                myOrdersSummaryModel.setMyOrdersSummary_amountafterdisc(cursor.getString(4));
                myOrdersSummaryModel.setMyOrdersSummary_sumDiscType(cursor.getString(5));
                myOrdersSummaryModel.setMyOrdersSummary_sumDiscValue(cursor.getString(6));
                myOrdersSummaryModel.setMyOrdersSummary_sumDiscTotal(cursor.getString(7));
                myOrdersSummaryModel.setMyOrdersSummary_discpercentage(cursor.getString(8));
                myOrdersSummaryModel.setMyOrdersSummary_disctype(cursor.getString(9));
                myOrdersSummaryModel.setMyOrdersSummary_salenotes(cursor.getString(10));
                myOrdersSummaryModel.setMyOrdersSummary_gstval(cursor.getString(11));
                myOrdersSummaryModel.setMyOrdersSummary_customername(cursor.getString(12));
                myOrdersSummaryModel.setMyOrdersSummary_customeraddress(cursor.getString(13));
                myOrdersSummaryModel.setMyOrdersSummary_orderstatus(cursor.getString(14));
                myOrdersSummaryModel.setMyOrdersSummary_tempId(cursor.getString(15));


                // Adding order to list
                myOrdersSummaryModels.add(myOrdersSummaryModel);
            } while (cursor.moveToNext());
        }

        cursor.close();

        // return order list
        return myOrdersSummaryModels;
    }

    //Delete All Data From My_Orders_Summary_Table
    public void clearMyOrdersSummaryTable()
    {
        db.execSQL("delete from my_orders_summary");
    }
    //My_Orders_Summary_Table End

    //My_Orders_Summary_Items_Table Start
    public void addMyOrdersSummaryItem(OrderSummaryItemModel myOrdersSummaryItemModel) {

        // Writes the same columns as addOrderSummaryItem except the eight tax columns, from is_gst
        // through purchased_price_after_tax. Those are left to the table's defaults.
        ContentValues values = new ContentValues();
        values.put("uid", myOrdersSummaryItemModel.getOrderSummaryItem_orderid());
        values.put("name", myOrdersSummaryItemModel.getOrderSummaryItem_name());
        values.put("discount_value", myOrdersSummaryItemModel.getOrderSummaryItem_discountvalue());
        values.put("discount_type", myOrdersSummaryItemModel.getOrderSummaryItem_discounttype());
        values.put("item_purchased_price", myOrdersSummaryItemModel.getOrderSummaryItem_purchasedprice());
        values.put("purchased_price_after_discount", myOrdersSummaryItemModel.getOrderSummaryItem_purchasedpriceafterdiscount());
        values.put("isoffer_on_item", myOrdersSummaryItemModel.getOrderSummaryItem_isofferonitem());
        values.put("offer_value", myOrdersSummaryItemModel.getOrderSummaryItem_offervalue());
        values.put("offer_type", myOrdersSummaryItemModel.getOrderSummaryItem_offertype());
        values.put("discount_on_offer", myOrdersSummaryItemModel.getOrderSummaryItem_discountonoffer());
        values.put("isoffer", myOrdersSummaryItemModel.getOrderSummaryItem_isoffer());
        values.put("unitprice", myOrdersSummaryItemModel.getOrderSummaryItem_unitprice());
        values.put("saledate", myOrdersSummaryItemModel.getOrderSummaryItem_saledate());
        values.put("qty", myOrdersSummaryItemModel.getOrderSummaryItem_qty());
        values.put("gst", myOrdersSummaryItemModel.getOrderSummaryItem_gst());
        values.put("add_gst", myOrdersSummaryItemModel.getOrderSummaryItem_addgst());
        values.put("itemid", myOrdersSummaryItemModel.getOrderSummaryItem_id());
        values.put("productid", myOrdersSummaryItemModel.getOrderSummaryItem_productid());
        values.put("productname", myOrdersSummaryItemModel.getOrderSummaryItem_productname());
        values.put("multiply", myOrdersSummaryItemModel.getOrderSummaryItem_multiply());
        values.put("stock_issued", myOrdersSummaryItemModel.getOrderSummaryItem_stockIssued());
        values.put("stock_delivered", myOrdersSummaryItemModel.getOrderSummaryItem_stockDelivered());
        values.put("discount_value_offer", myOrdersSummaryItemModel.getOrderSummaryItem_discountvalueoffer());
        values.put("discount_type_offer", myOrdersSummaryItemModel.getOrderSummaryItem_discounttypeoffer());
        values.put("purchased_price_after_discount_offer", myOrdersSummaryItemModel.getOrderSummaryItem_purchasedpriceafterdiscountoffer());
        values.put("discount_value_activ", myOrdersSummaryItemModel.getOrderSummaryItem_discountvalueofferactiv());
        values.put("discount_type_activ", myOrdersSummaryItemModel.getOrderSummaryItem_discounttypeofferactiv());
        values.put("purchased_price_after_discount_activ", myOrdersSummaryItemModel.getOrderSummaryItem_purchasedpriceafterdiscountofferactiv());
        values.put("discount_value_activ_plus", myOrdersSummaryItemModel.getOrderSummaryItem_discountvalueofferactivplus());
        values.put("discount_type_activ_plus", myOrdersSummaryItemModel.getOrderSummaryItem_discounttypeofferactivplus());
        values.put("purchased_price_after_discount_activ_plus", myOrdersSummaryItemModel.getOrderSummaryItem_purchasedpriceafterdiscountofferactivplus());

        // Because CONFLICT_REPLACE deletes the old row before inserting, a replaced row also loses
        // any tax column values it held before, since they are not written here.
        db.insertWithOnConflict("my_orders_summary_items", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }


    public ArrayList<OrderSummaryItemModel> getMyOrdersSummaryItem(String orderid) {
        ArrayList<OrderSummaryItemModel> summaryItems = new ArrayList<>();
        String query = "SELECT * FROM my_orders_summary_items where uid=?";
        // String.valueOf turns a null id into the text "null". The query then looks for that
        // literal instead of failing when the argument is bound.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(orderid)});
        if (cursor.moveToFirst()) {
            do {
                OrderSummaryItemModel order = new OrderSummaryItemModel();
                order.setOrderSummaryItem_orderid(cursor.getString(0));
                order.setOrderSummaryItem_name(cursor.getString(1));
                order.setOrderSummaryItem_discountvalue(cursor.getString(2));
                order.setOrderSummaryItem_discounttype(cursor.getString(3));
                order.setOrderSummaryItem_purchasedprice(cursor.getString(4));
                order.setOrderSummaryItem_purchasedpriceafterdiscount(cursor.getString(5));
                order.setOrderSummaryItem_isofferonitem(cursor.getString(6));
                order.setOrderSummaryItem_offervalue(cursor.getString(7));
                order.setOrderSummaryItem_offertype(cursor.getString(8));
                order.setOrderSummaryItem_discountonoffer(cursor.getString(9));
                order.setOrderSummaryItem_isoffer(cursor.getString(10));
                order.setOrderSummaryItem_unitprice(cursor.getString(11));
                order.setOrderSummaryItem_saledate(cursor.getString(12));
                order.setOrderSummaryItem_qty(cursor.getString(13));
                order.setOrderSummaryItem_gst(cursor.getString(14));
                order.setOrderSummaryItem_addgst(cursor.getString(15));
                order.setOrderSummaryItem_id(cursor.getString(16));
                order.setOrderSummaryItem_productid(cursor.getString(17));
                order.setOrderSummaryItem_productname(cursor.getString(18));
                order.setOrderSummaryItem_multiply(cursor.getString(19));
                order.setOrderSummaryItem_stockIssued(cursor.getString(20));
                order.setOrderSummaryItem_stockDelivered(cursor.getString(21));
                // Fields are read by column position from SELECT *, so the table's column order
                // must not change. This table has no tax columns: the offer fields follow
                // stock_delivered at position 22.
                order.setOrderSummaryItem_discountvalueoffer(cursor.getString(22));
                order.setOrderSummaryItem_discounttypeoffer(cursor.getString(23));
                order.setOrderSummaryItem_purchasedpriceafterdiscountoffer(cursor.getString(24));
                order.setOrderSummaryItem_discountvalueofferactiv(cursor.getString(25));
                order.setOrderSummaryItem_discounttypeofferactiv(cursor.getString(26));
                order.setOrderSummaryItem_purchasedpriceafterdiscountofferactiv(cursor.getString(27));
                order.setOrderSummaryItem_discountvalueofferactivplus(cursor.getString(28));
                order.setOrderSummaryItem_discounttypeofferactivplus(cursor.getString(29));
                order.setOrderSummaryItem_purchasedpriceafterdiscountofferactivplus(cursor.getString(30));
                summaryItems.add(order);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return summaryItems;
    }

    public ArrayList<String> getMyOrdersSummaryItemProducts(String orderid) {
        ArrayList<String> summaryItemsProduct = new ArrayList<>();
        // Only product names are returned, in stored order, with duplicates kept.
        String query = "SELECT productname FROM my_orders_summary_items where uid=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(orderid)});
        if (cursor.moveToFirst()) {
            do {
                summaryItemsProduct.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return summaryItemsProduct;
    }

    // delete all from my summary items table
    public void clearMyOrdersSummaryItemTable() {
        // Removes every row but keeps the table.
        String q = "delete from my_orders_summary_items";
        db.execSQL(q);
    }


    public void addPJPZoneData(PJPZoneModel PJPZoneModel) {
        ContentValues values = new ContentValues();
        values.put("week_id", PJPZoneModel.getPjp_zone_weekid());
        values.put("day_id", PJPZoneModel.getPjp_zone_dayid());
        values.put("zone_id", PJPZoneModel.getPjp_zone_zoneid());
        values.put("name", PJPZoneModel.getPjp_zone_name());
        values.put("emp_id", PJPZoneModel.getPjp_zone_empid());
// Inserting Row
        db.insertWithOnConflict("tbl_pjp_zone", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }


    // Check if data Already in DB or not
    public boolean CheckIsDataAlreadyInPJPZoneDBorNot(String week_id, String day_id, String zone_id, String name, String emp_id) {
        String q = "Select * from tbl_pjp_zone WHERE week_id = ? " +
                "AND day_id = ? " +
                "AND zone_id = ? " +
                "AND name = ? " +
                "AND emp_id = ?";

        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(week_id), String.valueOf(day_id),
                String.valueOf(zone_id), String.valueOf(name), String.valueOf(emp_id)});
        // Only existence matters, so any count above zero means a match. The cursor is closed on
        // both paths.
        if (cursor.getCount() <= 0) {
            cursor.close();

            return false;
        } else {
            cursor.close();
            return true;
        }
    }


    public ArrayList<String> getPJPZoneWeekData(String emp_id) {
        ArrayList<String> PJPWeekData = new ArrayList<>();

        // GROUP BY returns each week_id once for this employee.
        String selectQuery = "SELECT week_id FROM tbl_pjp_zone WHERE emp_id = ? GROUP BY week_id";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(emp_id)});

        if (cursor.moveToFirst()) {
            do {
                String weekID = cursor.getString(0);
                PJPWeekData.add(weekID);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return PJPWeekData;
    }

    public ArrayList<PJPZoneModel> getPJPDayAndZoneData(String week_id, String emp_id) {
        ArrayList<PJPZoneModel> PJPDayData = new ArrayList<>();

        // Returns one row per day_id, with that day's zone_ids and names joined into separate
        // comma-separated strings. For example, zones 3 and 7 on one day give "3,7". week_id and
        // emp_id are fixed by the WHERE clause, so every row in a group shares them.
        String selectQuery = "SELECT week_id, day_id, GROUP_CONCAT(zone_id), GROUP_CONCAT(name), emp_id FROM tbl_pjp_zone" +
                " WHERE (week_id = ? AND emp_id = ?) " +
                "GROUP BY day_id";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(week_id), String.valueOf(emp_id)});

        if (cursor.moveToFirst()) {
            do {
                PJPZoneModel contact = new PJPZoneModel();
                contact.setPjp_zone_weekid(cursor.getString(0));
                contact.setPjp_zone_dayid(cursor.getString(1));
                contact.setPjp_zone_zoneid(cursor.getString(2));
                contact.setPjp_zone_name(cursor.getString(3));
                contact.setPjp_zone_empid(cursor.getString(4));
                PJPDayData.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return PJPDayData;
    }


    public ArrayList<PJPTypeModel> getPJPDayAndTypeData(String week_id, String emp_id) {
        ArrayList<PJPTypeModel> PJPTypeData = new ArrayList<>();

        // Same shape as getPJPDayAndZoneData: one row per day_id, with type_ids and names each
        // joined into a comma-separated string.
        String selectQuery = "SELECT week_id, day_id, GROUP_CONCAT(type_id), GROUP_CONCAT(name), emp_id FROM tbl_pjp_type" +
                " WHERE (week_id = ? AND emp_id = ?) " +
                "GROUP BY day_id";
        // Only the SQL text is logged; the bound week and employee ids are not.
        Log.e("getPJPDayAndTypeData query", selectQuery);
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(week_id), String.valueOf(emp_id)});

        if (cursor.moveToFirst()) {
            do {
                PJPTypeModel contact = new PJPTypeModel();
                contact.setPjp_type_weekid(cursor.getString(0));
                contact.setPjp_type_dayid(cursor.getString(1));
                contact.setPjp_type_typeid(cursor.getString(2));
                contact.setPjp_type_name(cursor.getString(3));
                contact.setPjp_type_empid(cursor.getString(4));
                PJPTypeData.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return PJPTypeData;
    }


    public boolean CheckIsDataInPJPDBorNot(String emp_id) {
        String str = "Select * from tbl_pjp_zone where emp_id = ?";
        Cursor cursor = db.rawQuery(str, new String[]{String.valueOf(emp_id)});
        // True when the employee has at least one zone row in any week or day.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }

    public void addPJPTypeData(PJPTypeModel pjpTypeModel) {
        ContentValues values = new ContentValues();
        values.put("week_id", pjpTypeModel.getPjp_type_weekid());
        values.put("day_id", pjpTypeModel.getPjp_type_dayid());
        values.put("type_id", pjpTypeModel.getPjp_type_typeid());
        values.put("name", pjpTypeModel.getPjp_type_name());
        values.put("emp_id", pjpTypeModel.getPjp_type_empid());
// Inserting Row
        db.insertWithOnConflict("tbl_pjp_type", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }


    // Check if data Already in DB or not
    public boolean CheckIsDataAlreadyInPJPTypeDBorNot(String week_id, String day_id, String type_id, String name, String emp_id) {
        String q = "Select * from tbl_pjp_type WHERE week_id = ? " +
                "AND day_id = ? " +
                "AND type_id = ? " +
                "AND name = ? " +
                "AND emp_id = ?";

        Cursor cursor = db.rawQuery(q, new String[]{String.valueOf(week_id), String.valueOf(day_id),
                String.valueOf(type_id), String.valueOf(name), String.valueOf(emp_id)});
        if (cursor.getCount() <= 0) {
            cursor.close();

            return false;
        } else {
            cursor.close();
            return true;
        }
    }


    //ATTENDANCE TABLE STARTS
    public void addAttendanceData(String status, String timestamp, String distance_covered, String working_hours, String emp_loc) {

        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("distance_covered", distance_covered);
        values.put("timestamp", timestamp);
        values.put("working_hours", working_hours);
        values.put("emp_loc", emp_loc);
// Inserting Row
        db.insertWithOnConflict("attendance", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    //Get Attendance Data
    public ArrayList<AttendanceModel> getAllAttendanceRecord() {
        ArrayList<AttendanceModel> AttendanceData = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM attendance";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                AttendanceModel attendance = new AttendanceModel();
                // Columns are read by table position (status, distance_covered, timestamp, ...),
                // which is not the order the values are put in addAttendanceData.
                attendance.setAttendance_id(cursor.getString(0));
                attendance.setAttendance_status(cursor.getString(1));
                attendance.setAttendance_distance_covered(cursor.getString(2));
                attendance.setAttendance_timestamp(cursor.getString(3));
                attendance.setAttendance_working_hours(cursor.getString(4));
                attendance.setAttendance_emp_loc(cursor.getString(5));
                AttendanceData.add(attendance);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return AttendanceData;
    }
    // ATTENDANCE TABLE ENDS


    // GPS TABLE STARTS
    public void addGpsData(String emp_id, String status, String timestamp) {

        ContentValues values = new ContentValues();
        values.put("emp_id", emp_id);
        values.put("status", status);
        values.put("timestamp", timestamp);
// Inserting Row
        db.insertWithOnConflict("gps_stats", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    //Get GPS Data
    public ArrayList<GPSModel> getAllGpsRecord() {
        ArrayList<GPSModel> GpsData = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM gps_stats";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                GPSModel gps = new GPSModel();
                // Column 0 is the row id; the remaining positions follow the table order emp_id,
                // status, timestamp.
                gps.setGps_id(cursor.getString(0));
                gps.setGps_emp_id(cursor.getString(1));
                gps.setGps_status(cursor.getString(2));
                gps.setGps_timestamp(cursor.getString(3));
                GpsData.add(gps);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return GpsData;
    }

    // GPS TABLE ENDS


    // PHOTOS TABLE STARTS
    public void addPhoto(String name, String image, String customer, String timestamp) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("image_name", name);
        values.put("image", image);
        values.put("image_customer_id", customer);
        values.put("image_timestamp", timestamp);
// Inserting Row
        db.insert("order_images", null, values);
    }

    //Get Photos Data
    public ArrayList<OrderImagesModel> getPhoto() {
        ArrayList<OrderImagesModel> photoData = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM order_images";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                // Rows with a null image_name are skipped, so the returned list can be shorter
                // than the table.
                if (!cursor.isNull(1)) {
                    OrderImagesModel photos = new OrderImagesModel();
                    photos.setOrderImageID(cursor.getString(0));
                    photos.setOrderImageName(cursor.getString(1));
                    photos.setOrderImageString(cursor.getString(2));
                    photos.setOrderImageCustomerId(cursor.getString(3));
                    photos.setOrderImageTimestamp(cursor.getString(4));
                    photoData.add(photos);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return photoData;
    }

    //Get photos whose name contains the given text
    public ArrayList<OrderImagesModel> getCurrentPhotos(String timestamp) {
        ArrayList<OrderImagesModel> photoData = new ArrayList<>();

        String selectQuery = "SELECT * FROM order_images WHERE image_name LIKE ?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The text is wrapped in % on both sides, so it matches anywhere in image_name. A '%' or
        // '_' inside the argument also acts as a wildcard. An empty argument becomes "%%", which
        // matches every row whose name is not null.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + timestamp + "%"});

        if (cursor.moveToFirst()) {
            do {

                if (!cursor.isNull(1)) {
                    OrderImagesModel photos = new OrderImagesModel();
                    photos.setOrderImageID(cursor.getString(0));
                    photos.setOrderImageName(cursor.getString(1));
                    photos.setOrderImageString(cursor.getString(2));
                    photos.setOrderImageCustomerId(cursor.getString(3));
                    photos.setOrderImageTimestamp(cursor.getString(4));
                    photoData.add(photos);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return photoData;
    }

    // Delete photo by uid
    public boolean deletePhoto(String uid) {
        boolean result = false;
        // delete returns the number of rows removed; the result is true only when that number is
        // above zero.
        int cursor = db.delete("order_images", "uid= ?", new String[]{String.valueOf(uid)});
        if (cursor > 0)
            result = true;

        return result;
    }

    // Delete photos whose name contains the given text
    public boolean deleteCurrentPhoto(String timestamp) {
        boolean result = false;
        // Uses the same substring match as getCurrentPhotos, so an empty argument removes every
        // row with a non-null image_name. Returns true only if at least one row was removed.
        int cursor = db.delete("order_images", "image_name LIKE ?", new String[]{"%" + timestamp + "%"});
        if (cursor > 0)
            result = true;

        return result;
    }

    // Check if data Already in DB or not
    public boolean CheckIsPhotoAlreadyInPhotoDBorNot(String name) {
        String str = "Select * from order_images where image_name = ?";
        Cursor cursor = db.rawQuery(str, new String[]{String.valueOf(name)});
        if (cursor.getCount() <= 0) {
            cursor.close();

            return false;
        } else {
            cursor.close();
            return true;
        }
    }

    // delete all from photos table
    public void clearPhotoTable() {
        // Removes every photo row but keeps the table.
        String q = "delete from order_images";
        db.execSQL(q);

    }
    // PHOTOS TABLE ENDS

    //LOCATION TABLE STARTS
    public void addLocation(LocationModel locationModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("empid", locationModel.getLocationEmpID());
        values.put("loc_detail", locationModel.getLocationLocDetail());
        values.put("speed", locationModel.getLocationSpeed());
        values.put("status", locationModel.getLocationStatus());
        values.put("gpsstatus", locationModel.getGpsStatus());
        values.put("battery", locationModel.getLocationBattery());
        values.put("distanceCovered", locationModel.getLocationDistCovered());
        values.put("timestamp", locationModel.getLocationTimestamp());
// Inserting Row
        db.insert("location", null, values);
    }

    //Get Locations Data
    public ArrayList<LocationModel> getLocationData() {
        ArrayList<LocationModel> locationData = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM location";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                // Rows with a null empid are skipped.
                if (!cursor.isNull(1)) {
                    LocationModel locationModel = new LocationModel();

                    locationModel.setLocationId(cursor.getString(0));
                    locationModel.setLocationEmpID(cursor.getString(1));
                    locationModel.setLocationLocDetail(cursor.getString(2));
                    locationModel.setLocationSpeed(cursor.getString(3));
                    locationModel.setLocationStatus(cursor.getString(4));
                    locationModel.setGpsStatus(cursor.getString(5));
                    locationModel.setLocationBattery(cursor.getString(6));
                    locationModel.setLocationDistCovered(cursor.getString(7));
                    locationModel.setLocationTimestamp(cursor.getString(8));
                    locationData.add(locationModel);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return locationData;
    }


    //Get last Location Data
    public LocationModel getLastLocationData() {

        SQLiteDatabase db = this.getWritableDatabase();
        LocationModel locationModel = new LocationModel();
        // Only the row with the largest uid is read, so the loop body runs at most once. On an
        // empty table, a fresh LocationModel with unset fields is returned, never null.
        String selectQuery = "SELECT * FROM location ORDER BY uid DESC LIMIT 1";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {

                // A row whose empid is null is replaced by placeholder values, so callers get
                // "0,0" as the location and a zeroed timestamp instead of nulls.
                if (cursor.isNull(1)) {
                    locationModel.setLocationId("0");
                    locationModel.setLocationEmpID("0");
                    locationModel.setLocationLocDetail("0,0");
                    locationModel.setLocationSpeed("0");
                    locationModel.setLocationStatus("0");
                    locationModel.setGpsStatus("0");
                    locationModel.setLocationBattery("0");
                    locationModel.setLocationDistCovered("0");
                    locationModel.setLocationTimestamp("0000-00-00 00:00:00");
                } else {
                    locationModel.setLocationId(cursor.getString(0));
                    locationModel.setLocationEmpID(cursor.getString(1));
                    locationModel.setLocationLocDetail(cursor.getString(2));
                    locationModel.setLocationSpeed(cursor.getString(3));
                    locationModel.setLocationStatus(cursor.getString(4));
                    locationModel.setGpsStatus(cursor.getString(5));
                    locationModel.setLocationBattery(cursor.getString(6));
                    locationModel.setLocationDistCovered(cursor.getString(7));
                    locationModel.setLocationTimestamp(cursor.getString(8));
                }

            } while (cursor.moveToNext());
        }
        cursor.close();

        return locationModel;
    }

    // Delete Locations
    public void deleteLocations(String from, String to) {
        String q = "delete from location where uid >= ? and " +
                "uid <= ?";
        // Both bounds are inclusive: from "5" to "8" removes uids 5, 6, 7 and 8.
        db.execSQL(q, new Object[]{from, to});
    }


    /**
     * Clears the rows of every listed table while keeping the tables themselves. Each delete runs
     * on its own with no surrounding transaction, so a failure partway leaves the earlier tables
     * already emptied.
     */
    public void removeAll()
    {
        db.delete("customer",  null , null);
        db.delete("assigned_customer",  null , null);
        db.delete("zone",  null , null);
        db.delete("business_category",  null , null);
        db.delete("business_type",  null , null);
        db.delete("company",  null , null);
        db.delete("product",  null , null);
        db.delete("item",  null , null);
        db.delete("items_prices",  null , null);
        db.delete("discount",  null , null);
        db.delete("offer",  null , null);
        db.delete("group_discount",  null , null);
        db.delete("sum_discount",  null , null);
        db.delete("orders",  null , null);
        db.delete("deliveries",  null , null);
        db.delete("offline_customer",  null , null);
        db.delete("offline_customer_orders",  null , null);
        db.delete("order_summary",  null , null);
        db.delete("order_summary_items",  null , null);
        db.delete("attendance",  null , null);
        db.delete("gps_stats",  null , null);
        db.delete("my_orders_summary",  null , null);
        db.delete("my_orders_summary_items",  null , null);
        db.delete("order_images",  null , null);
        db.delete("location",  null , null);
        db.delete("spotsale_stock",  null , null);

    }


    //Removing duplicates
    public void removeDuplicates() {
        this.getWritableDatabase().execSQL("DELETE FROM customer WHERE uid NOT IN (SELECT MIN(uid) FROM customer GROUP BY uid)");
        this.getWritableDatabase().execSQL("DELETE FROM zone WHERE uid NOT IN (SELECT MIN(uid) FROM zone GROUP BY uid)");
        this.getWritableDatabase().execSQL("DELETE FROM business_type WHERE uid NOT IN (SELECT MIN(uid) FROM business_type GROUP BY uid)");
        this.getWritableDatabase().execSQL("DELETE FROM company WHERE uid NOT IN (SELECT MIN(uid) FROM company GROUP BY uid)");
        this.getWritableDatabase().execSQL("DELETE FROM product WHERE uid NOT IN (SELECT MIN(uid) FROM product GROUP BY uid)");
        this.getWritableDatabase().execSQL("DELETE FROM item WHERE uid NOT IN (SELECT MIN(uid) FROM item GROUP BY uid)");
        this.getWritableDatabase().execSQL("DELETE FROM business_category WHERE uid NOT IN (SELECT MIN(uid) FROM business_category GROUP BY uid)");
        // Unlike the other tables, items_prices is grouped by item_id, so only the row with the
        // smallest uid survives for each item. For example, uids 4, 9 and 12 sharing one item_id
        // leave only uid 4.
        this.getWritableDatabase().execSQL("DELETE FROM items_prices WHERE uid NOT IN (SELECT MIN(uid) FROM items_prices GROUP BY item_id)");
        this.getWritableDatabase().execSQL("DELETE FROM discount WHERE uid NOT IN (SELECT MIN(uid) FROM discount GROUP BY uid)");
        this.getWritableDatabase().execSQL("DELETE FROM offer WHERE uid NOT IN (SELECT MIN(uid) FROM offer GROUP BY uid)");
        this.getWritableDatabase().execSQL("DELETE FROM group_discount WHERE uid NOT IN (SELECT MIN(uid) FROM group_discount GROUP BY uid)");
        this.getWritableDatabase().execSQL("DELETE FROM sum_discount WHERE uid NOT IN (SELECT MIN(uid) FROM sum_discount GROUP BY uid)");
    }


    // check if a table with the given name is listed in ivy_distributor
    public boolean isTableExists(String tableName) {
        boolean isTableExists = false;
        // No query is made unless a name is given and the database is open; otherwise the result
        // is false.
        if (tableName != null && db != null && db.isOpen()) {
            Cursor c = db.rawQuery("SELECT COUNT(*) FROM ivy_distributor WHERE type='table' AND name=?", new String[]{tableName});
            // COUNT(*) always yields one row, so this branch only guards against an unreadable
            // result.
            if (!c.moveToFirst()) {
                c.close();
                return false;
            }
            int count = c.getInt(0);
            c.close();
            if (count > 0) {
                isTableExists = true;
            }
        }
        return isTableExists;
    }

    public void checkIfOrderExists(String customerId, String orderDate) {
    }




    // run the given query; the first cursor holds the results, the second a status or error message
    public ArrayList<Cursor> getData(String Query) {
        //get writable database
        SQLiteDatabase sqlDB = this.getWritableDatabase();
        String[] columns = new String[]{"message"};
        //an array list of cursor to save two cursors one has results from the query
        //other cursor stores error message if any errors are triggered
        ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
        MatrixCursor Cursor2 = new MatrixCursor(columns);
        alc.add(null);
        alc.add(null);

        try {
            String maxQuery = Query;
            //execute the query results will be save in Cursor c
            Cursor c = sqlDB.rawQuery(maxQuery, null);

            //add value to cursor2
            Cursor2.addRow(new Object[]{"Success"});

            alc.set(1, Cursor2);
            if (null != c && c.getCount() > 0) {

                alc.set(0, c);
                c.moveToFirst();

                return alc;
            }
            return alc;

        } catch (SQLException sqlEx) {
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[]{"" + sqlEx.getMessage()});
            alc.set(1, Cursor2);
            return alc;
        } catch (Exception ex) {
            //if any exceptions are triggered save the error message to cursor an return the arraylist
            Cursor2.addRow(new Object[]{"" + ex.getMessage()});
            alc.set(1, Cursor2);
            return alc;
        }

    }
}
