package dalrebex.targets.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import dalrebex.targets.Models.CustomerImageModel;
import dalrebex.targets.Models.FormsModel;
import dalrebex.targets.Models.GroupDiscountOfferActivModel;
import dalrebex.targets.Models.GroupDiscountOfferActivPlusModel;
import dalrebex.targets.Models.GroupDiscountOfferModel;
import dalrebex.targets.Models.OrderSummaryModel;
import dalrebex.targets.Models.SumDiscountModel;

import java.util.ArrayList;

/**
 * Every method uses the db field directly and never opens it, so db must hold an open database
 * before any call.
 */
public class DatabaseHandler extends SQLiteOpenHelper{

    SQLiteDatabase db;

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
}
