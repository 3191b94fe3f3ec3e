package dalrebex.targets.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import dalrebex.targets.Models.CustomerModel;

import java.util.ArrayList;

/**
 * Opens the app's local SQLite store and reads and writes customer rows. Every query method uses
 * the field db rather than a passed-in handle, so db must be assigned to an open database before
 * any of them is called.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    String CREATE_TABLE_ZONE = "CREATE TABLE zone(uid TEXT,name TEXT,timestamp TEXT )";
    String CREATE_TABLE_CATEGORY = "CREATE TABLE business_category(uid TEXT,name TEXT,publishtype TEXT,timestamp TEXT )";
    String CREATE_TABLE_TYPE = "CREATE TABLE business_type(uid TEXT,name TEXT,categoryid TEXT,publishtype TEXT,timestamp TEXT )";
    String CREATE_TABLE_COMPANY = "CREATE TABLE company(uid TEXT,name TEXT,summary_discount_type TEXT,timestamp TEXT,publishtype TEXT )";
    String CREATE_TABLE_PRODUCT = "CREATE TABLE product(uid TEXT,companyid TEXT,name TEXT,timestamp TEXT,status TEXT )";
    String CREATE_TABLE_ITEM_PRICE = "CREATE TABLE items_prices(uid TEXT,item_id TEXT,price TEXT,bussiness_cat_id TEXT,distributor_id TEXT,timestamp TEXT )";
    /**
     * SQLite accepts DATETIME but gives it numeric affinity, so date strings that cannot be read
     * as numbers are stored as text and compared as text.
     */
    String CREATE_TABLE_OFFER = "CREATE TABLE offer(uid TEXT,categoryid INTEGER,itemid INTEGER,slabstart INTEGER,slabend INTEGER,offer TEXT,offertype TEXT,startdate DATETIME,enddate DATETIME,publishtype TEXT,timestamp TEXT )";
    String CREATE_TABLE_GROUP_DISCOUNT = "CREATE TABLE group_discount(uid TEXT,name TEXT,primary_item_id TEXT,offer_item_id TEXT,timestamp TEXT )";
    String CREATE_TABLE_GROUP_DISCOUNT_OFFER = "CREATE TABLE group_discount_offer(uid TEXT,name TEXT,primary_item_id TEXT,offer_item_id TEXT,timestamp TEXT )";
    String CREATE_TABLE_GROUP_DISCOUNT_OFFER_ACTIVE = "CREATE TABLE group_discount_offer_active(uid TEXT,name TEXT,primary_item_id TEXT,offer_item_id TEXT,timestamp TEXT )";
    String CREATE_TABLE_GROUP_DISCOUNT_OFFER_ACTIVE_PLUS = "CREATE TABLE group_discount_offer_active_plus(uid TEXT,name TEXT,primary_item_id TEXT,offer_item_id TEXT,timestamp TEXT )";
    String CREATE_TABLE_SUM_DISCOUNT = "CREATE TABLE sum_discount(uid TEXT,customerid TEXT,startvalue INTEGER,endvalue INTEGER,discount TEXT,discounttype TEXT,startdate DATETIME,enddate DATETIME,publishtype TEXT,timestamp TEXT )";
    /**
     * orders and the tables below use an INTEGER AUTOINCREMENT key. The tables above store uid as
     * plain TEXT with no key, so nothing stops two rows sharing the same uid.
     */
    String CREATE_TABLE_ORDER = "CREATE TABLE orders(ID INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT,orderstring TEXT,orderpoststatus TEXT,orderdeliverystatus TEXT,orderdate TEXT )";
    String CREATE_TABLE_DELIVERY = "CREATE TABLE deliveries(uid TEXT,businessid TEXT,deliverystring TEXT,deliverypoststatus TEXT,deliverystatus TEXT,deliverydate TEXT,paymentvalue TEXT,paymentmode TEXT,chequebankname TEXT,chequenumber TEXT,depositdate TEXT )";
    String CREATE_TABLE_CUSTOMER_IMAGES = "CREATE TABLE offline_customer_orders(uid INTEGER PRIMARY KEY AUTOINCREMENT,path TEXT,customer_id TEXT,timestamp TEXT )";
    String CREATE_TABLE_ATTENDANCE = "CREATE TABLE attendance(uid INTEGER PRIMARY KEY AUTOINCREMENT,status TEXT,distance_covered TEXT,timestamp TEXT,working_hours TEXT,emp_loc TEXT )";
    String CREATE_TABLE_GPS = "CREATE TABLE gps_stats(uid INTEGER PRIMARY KEY AUTOINCREMENT,emp_id TEXT,status TEXT,timestamp TEXT )";
    String CREATE_TABLE_PHOTO = "CREATE TABLE order_images(uid INTEGER PRIMARY KEY AUTOINCREMENT,image_name TEXT,image TEXT,image_customer_id TEXT,image_timestamp TEXT )";
    String CREATE_TABLE_LOCATION = "CREATE TABLE location(uid INTEGER PRIMARY KEY AUTOINCREMENT,empid TEXT,loc_detail TEXT,speed TEXT,status TEXT,gpsstatus TEXT,battery TEXT,distanceCovered TEXT,timestamp TEXT )";
    String CREATE_TABLE_SPOTSALE_STOCK = "CREATE TABLE spotsale_stock(uid INTEGER PRIMARY KEY AUTOINCREMENT,order_id TEXT,itemid TEXT,qty_issued TEXT,saledate TEXT )";
    /**
     * This is separate from the db parameter of onCreate and onUpgrade, which hides it inside
     * those two methods.
     */
    SQLiteDatabase db;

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

}
