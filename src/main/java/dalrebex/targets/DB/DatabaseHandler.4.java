package dalrebex.targets.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import dalrebex.targets.Models.CustomerModel;

import java.util.ArrayList;

/**
 * Every method reads and writes through db, so it must hold an open database before any of them is
 * called.
 */
public class DatabaseHandler extends SQLiteOpenHelper
{

    /**
     * Holds the database used by every query and update below.
     */
    SQLiteDatabase db;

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
}
