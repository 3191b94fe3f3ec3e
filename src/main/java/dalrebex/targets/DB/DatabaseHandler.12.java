package dalrebex.targets.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import dalrebex.targets.Models.AttendanceModel;
import dalrebex.targets.Models.GPSModel;
import dalrebex.targets.Models.LocationModel;
import dalrebex.targets.Models.OrderImagesModel;
import dalrebex.targets.Models.OrderSummaryItemModel;
import dalrebex.targets.Models.PJPTypeModel;
import dalrebex.targets.Models.PJPZoneModel;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    SQLiteDatabase db;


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
                // must not change. Positions 22 through 29 are not mapped, and the offer fields
                // start at position 30.
                order.setOrderSummaryItem_discountvalueoffer(cursor.getString(30));
                order.setOrderSummaryItem_discounttypeoffer(cursor.getString(31));
                order.setOrderSummaryItem_purchasedpriceafterdiscountoffer(cursor.getString(32));
                order.setOrderSummaryItem_discountvalueofferactiv(cursor.getString(33));
                order.setOrderSummaryItem_discounttypeofferactiv(cursor.getString(34));
                order.setOrderSummaryItem_purchasedpriceafterdiscountofferactiv(cursor.getString(35));
                order.setOrderSummaryItem_discountvalueofferactivplus(cursor.getString(36));
                order.setOrderSummaryItem_discounttypeofferactivplus(cursor.getString(37));
                order.setOrderSummaryItem_purchasedpriceafterdiscountofferactivplus(cursor.getString(38));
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
