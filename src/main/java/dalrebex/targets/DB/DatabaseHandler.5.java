package dalrebex.targets.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import dalrebex.targets.Models.CategoryModel;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.TypeModel;
import dalrebex.targets.Models.ZoneModel;

import java.util.ArrayList;

/**
 * Every method works through db, which must be an open database before any of them is called. No
 * method here closes it.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    SQLiteDatabase db;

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
}
