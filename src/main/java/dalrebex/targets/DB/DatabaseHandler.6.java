package dalrebex.targets.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import dalrebex.targets.Models.CategoryModel;
import dalrebex.targets.Models.CompanyModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.ItemStockModel;
import dalrebex.targets.Models.ProductModel;

import java.util.ArrayList;

/**
 * Every query and write uses the db field directly, so it must hold an open database before any
 * method is called. Getters read rows by column position, so they depend on each table's column
 * order.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    SQLiteDatabase db;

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
}
