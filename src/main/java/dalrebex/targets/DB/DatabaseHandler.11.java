package dalrebex.targets.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import dalrebex.targets.Models.MyOrdersSummaryModel;
import dalrebex.targets.Models.OrderSummaryItemModel;
import dalrebex.targets.Models.OrderSummaryModel;

import java.util.ArrayList;

/**
 * Every method uses the db field directly and reads columns by position from SELECT *. The index
 * used for each getString call must follow the table's declared column order. Inserting, removing
 * or reordering a column shifts every later index without any error.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * No method here opens or checks this handle, so it must already hold an open database before
     * any method is called, or the first call throws a NullPointerException.
     */
    SQLiteDatabase db;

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

}
