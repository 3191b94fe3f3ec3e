package dalrebex.targets.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the schema of the local "ivy_distributor" database as name constants and CREATE TABLE
 * strings. The CREATE strings spell out column names literally instead of using the KEY_
 * constants. Renaming a constant therefore does not rename a column, and a column renamed in a
 * CREATE string also needs its constant changed. Most columns are declared TEXT, so SQL
 * comparisons and ORDER BY on prices, quantities or ids compare as strings ("10" sorts before "9")
 * unless cast. In orders, ID is AUTOINCREMENT, so ids of deleted rows are never handed out again;
 * uid there is a separate TEXT value.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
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

}
