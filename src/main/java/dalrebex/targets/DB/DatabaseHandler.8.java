package dalrebex.targets.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import dalrebex.targets.Models.DeliveryModel;
import dalrebex.targets.Models.DiscountModel;
import dalrebex.targets.Models.DiscountOfferActivModel;
import dalrebex.targets.Models.DiscountOfferModel;

import java.util.ArrayList;

/**
 * Every method uses db directly, so db must already hold an open database before any of them is
 * called.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    SQLiteDatabase db;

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
}
