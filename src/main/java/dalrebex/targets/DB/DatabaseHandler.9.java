package dalrebex.targets.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import dalrebex.targets.Models.DiscountOfferActivModel;
import dalrebex.targets.Models.DiscountOfferActivPlusModel;
import dalrebex.targets.Models.GroupDiscountModel;
import dalrebex.targets.Models.GroupDiscountOfferModel;
import dalrebex.targets.Models.OfferModel;

import java.util.ArrayList;

/**
 * Reads and writes the discount, offer and group discount tables through one shared database
 * handle. Lookups that match nothing return empty strings or "0" rather than throwing.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Every method uses this handle directly, so it must hold an open database before any call.
     */
    SQLiteDatabase db;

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

}
