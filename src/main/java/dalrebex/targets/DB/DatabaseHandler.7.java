package dalrebex.targets.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import dalrebex.targets.Models.CompanyModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.ItemPricesModel;
import dalrebex.targets.Models.OrderModel;
import dalrebex.targets.Models.ProductModel;

import java.util.ArrayList;

/**
 * Every method works on the field db, so it must hold an open database before any call. Getters
 * read columns by position from SELECT *, so their indexes follow each table's column order.
 * Adding or reordering a column shifts every index after it.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	SQLiteDatabase db;


	public void addSpotSaleStockData(String orderid, String itemid, String qtyissued, String saledate) {
		ContentValues cv = new ContentValues();

		cv.put("order_id", orderid);
		cv.put("itemid", itemid);
		cv.put("qty_issued", qtyissued);
		cv.put("saledate", saledate);

		// If the new row conflicts with an existing one on a unique or key column, SQLite deletes
		// the old row and inserts this one instead of failing.
		db.insertWithOnConflict("spotsale_stock", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Subtracts qtyissued from the stored qty_issued and writes the result back to every row with
	 * this itemid. For example, stored "10" and qtyissued "3" gives "7". If no row exists, the
	 * stored value is taken as "0", but the update then matches nothing and returns 0. A
	 * non-numeric value on either side throws NumberFormatException before anything is written.
	 */
	public int updateSpotSaleStockData(String itemid, String qtyissued) {
		String qty_issued = "";
		String query  = "SELECT qty_issued FROM spotsale_stock WHERE itemid = ?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(itemid) });
		// If several rows share the itemid, the last one read is the value subtracted from.
		if (c.moveToFirst()) {
			do {
				qty_issued = c.getString(0);
			} while (c.moveToNext());
		}else{
			qty_issued = "0";
		}
		c.close();

		int cort_qty1 = Integer.parseInt(qty_issued);
		int cort_qty2 = Integer.parseInt(qtyissued);
		int final_qyt = (cort_qty1 - cort_qty2);

		ContentValues cv = new ContentValues();
		cv.put("qty_issued", String.valueOf(final_qyt));

		return db.update("spotsale_stock", cv, "itemid = ?", new String[] { itemid });
	}

	/**
	 * Returns "0" when no row has this itemid. If several match, the order_id of the last row read
	 * is returned.
	 */
	public String getSpotSaleOrderID(String ncatid) {
		String orderid = "";
		String query  = "SELECT order_id FROM spotsale_stock WHERE itemid = ?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(ncatid) });
		if (c.moveToFirst()) {
			do {
				orderid = c.getString(0);
			} while (c.moveToNext());
		}else{
			orderid = "0";
		}
		c.close();
		return orderid;
	}

	public boolean itemExistInSpotSaleData(String itemid, String orderid, String saledate) {
		String query  = "SELECT * FROM spotsale_stock WHERE itemid = ? AND order_id = ? AND saledate = ?";
		// String.valueOf on a null String gives the text "null", so a null id is compared as that
		// text rather than as SQL NULL. The same holds for every String.valueOf parameter in this
		// class.
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(itemid), String.valueOf(orderid), String.valueOf(saledate) });
		if(c.getCount() > 0){
			c.close();
			return true;
		}
		c.close();
		return false;
	}

	/**
	 * Returns the number of rows whose itemid equals the argument.
	 */
	public int overwriteSpotSaleStockData(String itemid) {
		ContentValues cv = new ContentValues();
		cv.put("itemid", String.valueOf(itemid));
		return db.update("spotsale_stock", cv, "itemid = ?", new String[] { itemid });
	}

	public String getVanLoadOrderID() {
		String orderid = "";
		// LIMIT 1 means the loop runs at most once. This returns the order_id of the row with the
		// lowest itemid, or "0" when the table is empty.
		String query  = "SELECT order_id FROM spotsale_stock ORDER BY itemid ASC LIMIT 1";
		Cursor c = db.rawQuery(query, null);
		if (c.moveToFirst()) {
			do {
				orderid = c.getString(0);
			} while (c.moveToNext());
		}else{
			orderid = "0";
		}
		c.close();
		return orderid;
	}

	/**
	 * The argument is matched against itemid. Returns "0" when no row matches.
	 */
	public String getSpotSaleItemStock(String orderid) {
		String qty_issued = "";
		String query  = "SELECT qty_issued FROM spotsale_stock where itemid= ?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(orderid) });
		if (c.moveToFirst()) {
			do {
				qty_issued = c.getString(0);

			} while (c.moveToNext());
		}else{
			qty_issued = "0";
		}
		c.close();
		return qty_issued;
	}

	/**
	 * Returns the number of rows for the date rather than a boolean. 0 means none.
	 */
	public int checkIfSpotSaleStockTodayDataExist(String tday) {
		String query  = "SELECT * FROM spotsale_stock WHERE saledate=?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(tday) });
		int count = c.getCount();
		c.close();
		return count;
	}

	public void clearSpotSaleStockTable() {
		db.execSQL("delete from spotsale_stock");
	}

	/**
	 * Returns "0" both when the uid is missing and when the item is not PUBLISHED. A caller cannot
	 * tell either case from an item actually named "0".
	 */
	public String getItemNameOnly(String itemid) {
		String itemname = "";
		String query  = "SELECT name FROM item WHERE uid= ? AND status= 'PUBLISHED'";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(itemid) });
		if (c.moveToFirst()) {
			do {
				itemname = c.getString(0);
			} while (c.moveToNext());
		}else{
			itemname = "0";
		}
		c.close();
		return itemname;
	}

	public void addItemPricesData(ItemPricesModel itemPricesModel) {
		ContentValues values = new ContentValues();
		values.put("uid", itemPricesModel.getItem_price_id());
		values.put("item_id", itemPricesModel.getItem_price_item_id());
		values.put("price", itemPricesModel.getItem_price_price());
		values.put("bussiness_cat_id", itemPricesModel.getItem_price_category_id());
		values.put("distributor_id", itemPricesModel.getItem_price_distributor_id());
		values.put("timestamp", itemPricesModel.getItem_price_timestamp());

		// Inserting Row
		db.insertWithOnConflict("items_prices", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public String getItemPricesMaxTimeStamp() {
		String timestamp = "0";
		// MAX over an empty table still returns one row holding SQL NULL, so the initial "0" is
		// always overwritten by the query result.
		SQLiteStatement statement  = db.compileStatement("SELECT MAX(timestamp) FROM items_prices");
		timestamp = statement.simpleQueryForString();
		return timestamp;
	}

	public boolean CheckIsDataAlreadyInItemPricesDBorNot(int uid) {
		// uid is an int, so only digits can be concatenated into this query.
		String query = "Select * from items_prices where uid = " + uid;
		Cursor c = db.rawQuery(query, null);
		if(c.getCount() <= 0){
			c.close();
			return false;
		}
		c.close();
		return true;
	}

	public int updateItemPricesData(ItemPricesModel itemPricesModel) {

		ContentValues cv = new ContentValues();
		cv.put("uid", itemPricesModel.getItem_price_id());
		cv.put("item_id", itemPricesModel.getItem_price_item_id());
		cv.put("price", itemPricesModel.getItem_price_price());
		cv.put("bussiness_cat_id", itemPricesModel.getItem_price_category_id());
		cv.put("distributor_id", itemPricesModel.getItem_price_distributor_id());
		cv.put("timestamp", itemPricesModel.getItem_price_timestamp());
		return db.update("items_prices", cv, "uid = ?", new String[] { String.valueOf(itemPricesModel.getItem_price_id()) });
	}

	/**
	 * Always returns an ItemModel, never null. When the uid is missing, only the unit price can be
	 * set.
	 */
	public ItemModel getItemPrice(String nitemid, String nitemcategory) {
		ItemModel getItems = new ItemModel();

		String query  = "SELECT * FROM item where uid=?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(nitemid) });
		if (c.moveToFirst()) {
			do {
				// Column 4 (the item's own unit price) is not read. The price is taken from
				// items_prices below instead.
				getItems.setItem_id(c.getString(0));

				getItems.setItem_productid(c.getString(1));
				getItems.setItem_name(c.getString(2));
				getItems.setItem_image(c.getString(3));
				getItems.setItem_ctn_size(c.getString(5));
				getItems.setItem_stock(c.getString(6));
				getItems.setItem_isOffer(c.getString(7));
				getItems.setItem_discountOnOffer(c.getString(8));
				getItems.setItem_groupId(c.getString(9));
				getItems.setItem_groupIdDiscountOffer(c.getString(10));
				getItems.setItem_status(c.getString(11));
				getItems.setItem_discount_slab(c.getString(12));
				getItems.setItem_offer_slab(c.getString(13));
				getItems.setItem_is_gst(c.getString(14));
				getItems.setItem_is_advance_tax(c.getString(15));
				getItems.setItem_tax_price(c.getString(16));
				getItems.setItem_comment(c.getString(17));
				getItems.setItem_is_foc(c.getString(18));
				getItems.setItem_timestamp(c.getString(19));
				getItems.setItem_offer_activ_slab(c.getString(21));
				getItems.setItem_groupIdDiscountOfferActiv(c.getString(22));
				getItems.setItem_groupIdDiscountOfferActivPlus(c.getString(23));
				getItems.setItem_groupIdDiscountItemwise(c.getString(24));
				getItems.setItem_offer_activ_plus_slab(c.getString(25));
				getItems.setItem_box_size(c.getString(26));
				getItems.setItem_sku_code(c.getString(27));

			} while (c.moveToNext());
		}
		c.close();

		// unit price of this item for the given business category, from items_prices
		query  = "SELECT price FROM items_prices where item_id=? AND bussiness_cat_id=?";
		c = db.rawQuery(query, new String[] { String.valueOf(nitemid), String.valueOf(nitemcategory) });
		if (c.moveToFirst()) {
			do {
				getItems.setItem_unit_price(c.getString(0));

			} while (c.moveToNext());
		}
		c.close();
		return getItems;
	}

	/**
	 * Returns an empty ProductModel, never null, when the uid is missing or the product is not
	 * PUBLISHED.
	 */
	public ProductModel getProductName(String pddid) {
		ProductModel getProducts = new ProductModel();
		String query  = "SELECT * FROM product where uid=? AND status= 'PUBLISHED'";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(pddid) });
		if (c.moveToFirst()) {
			do {
				getProducts.setProduct_id(c.getString(0));
				getProducts.setProduct_company_id(c.getString(1));
				getProducts.setProduct_name(c.getString(2));
				getProducts.setProduct_timestamp(c.getString(3));
				getProducts.setProduct_status(c.getString(4));
			} while (c.moveToNext());
		}
		c.close();
		return getProducts;
	}

	/**
	 * Returns an empty CompanyModel, never null, when no company matches.
	 */
	public CompanyModel getCompanyName(String compid) {
		CompanyModel getCompany = new CompanyModel();
		String query  = "SELECT * FROM company where uid=?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(compid) });
		if (c.moveToFirst()) {
			do {
				getCompany.setCompany_id(c.getString(0));
				getCompany.setCompany_name(c.getString(1));
				getCompany.setSummaryDiscountType(c.getString(2));
				getCompany.setCompany_timestamp(c.getString(3));
				getCompany.setCompany_publishtype(c.getString(4));
			} while (c.moveToNext());
		}
		c.close();
		return getCompany;
	}

	/**
	 * Returns only item uids (column 0), for items whose productid matches, sorted by name without
	 * regard to case.
	 */
	public ArrayList<String> getAllItemRecord(String cateid) {
		ArrayList<String> allitems = new ArrayList<String>();
		String query  = "SELECT * FROM item where productid=?  ORDER BY item.name COLLATE NOCASE ASC";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(cateid) });
		if (c.moveToFirst()) {
			do {
				allitems.add(c.getString(0));
			} while (c.moveToNext());
		}
		c.close();
		return allitems;
	}

	public ArrayList<ItemModel> getAllItems() {
		ArrayList<ItemModel> catList = new ArrayList<ItemModel>();
		String query = "SELECT * FROM item WHERE status= 'PUBLISHED'";
		Cursor c = db.rawQuery(query, null);
		if (c.moveToFirst()) {
			do {
				ItemModel cat = new ItemModel();

				// Indexes follow the item table's column order. Index 20 is not read.
				cat.setItem_id(c.getString(0));
				cat.setItem_productid(c.getString(1));
				cat.setItem_name(c.getString(2));
				cat.setItem_image(c.getString(3));
				cat.setItem_unit_price(c.getString(4));
				cat.setItem_ctn_size(c.getString(5));
				cat.setItem_stock(c.getString(6));
				cat.setItem_isOffer(c.getString(7));
				cat.setItem_discountOnOffer(c.getString(8));
				cat.setItem_groupId(c.getString(9));
				cat.setItem_groupIdDiscountOffer(c.getString(10));
				cat.setItem_status(c.getString(11));
				cat.setItem_discount_slab(c.getString(12));
				cat.setItem_offer_slab(c.getString(13));
				cat.setItem_is_gst(c.getString(14));
				cat.setItem_is_advance_tax(c.getString(15));
				cat.setItem_tax_price(c.getString(16));
				cat.setItem_comment(c.getString(17));
				cat.setItem_is_foc(c.getString(18));
				cat.setItem_timestamp(c.getString(19));
				cat.setItem_offer_activ_slab(c.getString(21));
				cat.setItem_groupIdDiscountOfferActiv(c.getString(22));
				cat.setItem_groupIdDiscountOfferActivPlus(c.getString(23));
				cat.setItem_groupIdDiscountItemwise(c.getString(24));
				cat.setItem_offer_activ_plus_slab(c.getString(25));
				cat.setItem_box_size(c.getString(26));
				cat.setItem_sku_code(c.getString(27));
				catList.add(cat);
			} while (c.moveToNext());
		}
		c.close();
		return catList;
	}

	public String getItemPrimaryPrice(String itemid) {
		String primaryPrice = "0";
		// Only the price row with business category '0' is read here. Returns "0" when there is
		// none.
		String query = "SELECT price FROM items_prices where item_id=? AND bussiness_cat_id='0'";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(itemid) });
		if (c.moveToFirst()) {
			do {
				primaryPrice = c.getString(0);

			} while (c.moveToNext());
		}else{
			primaryPrice = "0";
		}
		c.close();
		return primaryPrice;
	}

	public ArrayList<ItemModel> getAllFOCItems() {
		ArrayList<ItemModel> catList = new ArrayList<ItemModel>();
		String query = "SELECT * FROM item where isfoc='1' AND status= 'PUBLISHED'";
		Cursor c = db.rawQuery(query, null);
		if (c.moveToFirst()) {
			do {
				ItemModel cat = new ItemModel();
				cat.setItem_id(c.getString(0));
				cat.setItem_productid(c.getString(1));
				cat.setItem_name(c.getString(2));
				cat.setItem_image(c.getString(3));
				cat.setItem_unit_price(c.getString(4));
				cat.setItem_ctn_size(c.getString(5));
				cat.setItem_stock(c.getString(6));
				cat.setItem_isOffer(c.getString(7));
				cat.setItem_discountOnOffer(c.getString(8));
				cat.setItem_groupId(c.getString(9));
				cat.setItem_groupIdDiscountOffer(c.getString(10));
				cat.setItem_status(c.getString(11));
				cat.setItem_discount_slab(c.getString(12));
				cat.setItem_offer_slab(c.getString(13));
				cat.setItem_is_gst(c.getString(14));
				cat.setItem_is_advance_tax(c.getString(15));
				cat.setItem_tax_price(c.getString(16));
				cat.setItem_comment(c.getString(17));
				cat.setItem_is_foc(c.getString(18));
				cat.setItem_timestamp(c.getString(19));
				cat.setItem_offer_activ_slab(c.getString(21));
				cat.setItem_groupIdDiscountOfferActiv(c.getString(22));
				cat.setItem_groupIdDiscountOfferActivPlus(c.getString(23));
				cat.setItem_groupIdDiscountItemwise(c.getString(24));
				cat.setItem_offer_activ_plus_slab(c.getString(25));
				cat.setItem_box_size(c.getString(26));
				cat.setItem_sku_code(c.getString(27));
				catList.add(cat);

			} while (c.moveToNext());
		}
		c.close();
		return catList;
	}

	/**
	 * Column 1 is the item's product id, the same column passed to setItem_productid elsewhere.
	 * Returns "" when the uid is missing, unlike the "0" used by the other lookups.
	 */
	public String getProductID(String thisitem_uid) {
		String thisitem_product_id = "";
		String query = "SELECT * FROM item where uid=?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(thisitem_uid) });
		if (c.moveToFirst()) {
			do {
				thisitem_product_id = c.getString(1);

			} while (c.moveToNext());
		}else{
			thisitem_product_id = "";
		}
		c.close();
		return thisitem_product_id;
	}

	public ArrayList<ProductModel> getProducts(String this_catid) {
		ArrayList<ProductModel> products = new ArrayList<ProductModel>();
		String query = "SELECT * FROM product where companyid=? AND status= 'PUBLISHED'";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(this_catid) });
		if (c.moveToFirst()) {
			do {
				ProductModel product = new ProductModel();
				product.setProduct_id(c.getString(0));
				product.setProduct_company_id(c.getString(1));
				product.setProduct_name(c.getString(2));
				product.setProduct_timestamp(c.getString(3));
				product.setProduct_status(c.getString(4));
				products.add(product);
			} while (c.moveToNext());
		}
		c.close();
		return products;
	}

	public ArrayList<ItemModel> getItems(String thisitemcatid, String thisitemcategoryid, String thisitem_distributorid) {
		ItemModel itemModel = new ItemModel();
		ArrayList<ItemModel> getAllItems = new ArrayList<ItemModel>();
		// With the price filters in WHERE, this LEFT JOIN keeps only items that have a price row
		// for both the given category and distributor. Items without one are dropped, not returned
		// with a null price.
		String query = "SELECT item.*, items_prices.price FROM item LEFT JOIN "
				+"items_prices ON items_prices.item_id = item.uid"
				+" WHERE item.productid =? AND items_prices.bussiness_cat_id = ?"
				+" AND items_prices.distributor_id = ? ORDER BY item.name COLLATE NOCASE ASC";

		Cursor c = db.rawQuery(query, new String[] { String.valueOf(thisitemcatid), String.valueOf(thisitemcategoryid), String.valueOf(thisitem_distributorid) });
		if (c.moveToFirst()) {
			do {
				// Adding item details to list,
				// setting prices according to each customer defined category
				itemModel = new ItemModel();
				itemModel.setItem_id(c.getString(0));
				itemModel.setItem_productid(c.getString(1));
				itemModel.setItem_name(c.getString(2));
				itemModel.setItem_image(c.getString(3));
				itemModel.setItem_ctn_size(c.getString(5));
				itemModel.setItem_stock(c.getString(6));
				itemModel.setItem_isOffer(c.getString(7));
				itemModel.setItem_discountOnOffer(c.getString(8));
				itemModel.setItem_groupId(c.getString(9));
				itemModel.setItem_groupIdDiscountOffer(c.getString(10));
				itemModel.setItem_status(c.getString(11));
				itemModel.setItem_discount_slab(c.getString(12));
				itemModel.setItem_offer_slab(c.getString(13));
				itemModel.setItem_is_gst(c.getString(14));
				itemModel.setItem_is_advance_tax(c.getString(15));
				itemModel.setItem_tax_price(c.getString(16));
				itemModel.setItem_comment(c.getString(17));
				itemModel.setItem_is_foc(c.getString(18));
				itemModel.setItem_timestamp(c.getString(19));
				itemModel.setItem_offer_activ_slab(c.getString(21));
				itemModel.setItem_groupIdDiscountOfferActiv(c.getString(22));

				itemModel.setItem_box_size(c.getString(26));
				itemModel.setItem_sku_code(c.getString(27));
				// Index 28 is items_prices.price, appended after the 28 item columns (0-27). The
				// item's own column 4 is skipped so the category price is the one used.
				itemModel.setItem_unit_price(c.getString(28));

				getAllItems.add(itemModel);
			} while (c.moveToNext());
		}
		c.close();

		return getAllItems;
	}

	public void addOrder(String uid, String orderstring, String orderpoststatus, String orderdeliverystatus, String orderdate) {

		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("orderstring", orderstring);
		values.put("orderpoststatus", orderpoststatus);
		values.put("orderdeliverystatus", orderdeliverystatus);
		values.put("orderdate", orderdate);

		// Inserting Row
		db.insertWithOnConflict("orders", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Reassigns the order with this ID to another uid. Returns the number of rows changed, which
	 * is 0 when no order has that ID.
	 */
	public int updatePendingOrders(String this_order_id, String uid) {
		ContentValues cv = new ContentValues();
		cv.put("uid", uid);
		return db.update("orders", cv, "ID = ?", new String[] { String.valueOf(this_order_id) });
	}

	public ArrayList<OrderModel> getOrders() {
		ArrayList<OrderModel> allOrdersList = new ArrayList<OrderModel>();
		String query = "SELECT * FROM orders";
		Cursor c = db.rawQuery(query, null);
		if (c.moveToFirst()) {
			do {
				OrderModel order = new OrderModel();
				order.setOrder_id(c.getString(0));
				order.setOrder_business_id(c.getString(1));
				order.setOrder_string(c.getString(2));
				order.setOrder_poststatus(c.getString(3));
				order.setOrder_deliverystatus(c.getString(4));
				order.setOrder_date(c.getString(5));
				allOrdersList.add(order);
			} while (c.moveToNext());
		}
		c.close();
		return allOrdersList;
	}

	public ArrayList<OrderModel> getPendingOrders() {
		ArrayList<OrderModel> allOrdersList = new ArrayList<OrderModel>();
		String query = "SELECT * FROM orders WHERE orderpoststatus='pending'";
		Cursor c = db.rawQuery(query, null);
		if (c.moveToFirst()) {
			do {
				OrderModel order = new OrderModel();
				order.setOrder_id(c.getString(0));
				order.setOrder_business_id(c.getString(1));
				order.setOrder_string(c.getString(2));
				order.setOrder_poststatus(c.getString(3));
				order.setOrder_deliverystatus(c.getString(4));
				order.setOrder_date(c.getString(5));
				allOrdersList.add(order);
			} while (c.moveToNext());
		}
		c.close();
		return allOrdersList;
	}

	public ArrayList<OrderModel> getPendignOrderOfOfflineCustomer(String offlinecustids) {
		ArrayList<OrderModel> allOrdersList = new ArrayList<OrderModel>();
		// Only orders still marked 'pending' for this uid are returned. Orders with any other post
		// status are left out.
		String query = "SELECT * FROM orders WHERE orderpoststatus='pending' AND uid=?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(offlinecustids) });
		if (c.moveToFirst()) {
			do {
				OrderModel order = new OrderModel();
				order.setOrder_id(c.getString(0));
				order.setOrder_business_id(c.getString(1));
				order.setOrder_string(c.getString(2));
				order.setOrder_poststatus(c.getString(3));
				order.setOrder_deliverystatus(c.getString(4));
				order.setOrder_date(c.getString(5));
				allOrdersList.add(order);
			} while (c.moveToNext());
		}
		c.close();
		return allOrdersList;
	}

	public ArrayList<OrderModel> getOrdersFilter(String thisOrderParam) {
		ArrayList<OrderModel> allOrdersList = new ArrayList<OrderModel>();
		// COLLATE NOCASE makes the delivery status match regardless of letter case.
		String query  = "SELECT * FROM orders WHERE orderdeliverystatus=? COLLATE NOCASE";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(thisOrderParam) });
		if (c.moveToFirst()) {
			do {
				OrderModel order = new OrderModel();
				order.setOrder_id(c.getString(0));
				order.setOrder_business_id(c.getString(1));
				order.setOrder_string(c.getString(2));
				order.setOrder_poststatus(c.getString(3));
				order.setOrder_deliverystatus(c.getString(4));
				order.setOrder_date(c.getString(5));
				allOrdersList.add(order);
			} while (c.moveToNext());
		}
		c.close();
		return allOrdersList;
	}

	/**
	 * Returns an empty OrderModel, never null, when no order has this ID.
	 */
	public OrderModel getOrderRecord(String nproid) {
		OrderModel order = new OrderModel();
		String query = "SELECT * FROM orders WHERE ID=?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(nproid) });
		if (c.moveToFirst()) {
			do {
				order.setOrder_id(c.getString(0));
				order.setOrder_business_id(c.getString(1));
				order.setOrder_string(c.getString(2));
				order.setOrder_poststatus(c.getString(3));
				order.setOrder_deliverystatus(c.getString(4));
				order.setOrder_date(c.getString(5));
			} while (c.moveToNext());
		}
		c.close();
		return order;
	}

	public ArrayList<OrderModel> searchOrderRecord(String sears) {
		ArrayList<OrderModel> allOrdersList = new ArrayList<OrderModel>();
		String query = "SELECT * FROM orders a INNER JOIN customer b ON a.uid"
				+ "=b.uid WHERE b.businessname LIKE ?";

		// The search text is wrapped in % on both sides and is not escaped, so any % or _ it
		// contains also acts as a wildcard. A null argument becomes the text "%null%".
		Cursor c = db.rawQuery(query, new String[] { "%" + sears + "%" });
		if (c.moveToFirst()) {
			do {
				// Orders columns come first in the joined SELECT *, so indexes 0-5 read the order,
				// not the customer.
				OrderModel order = new OrderModel();
				order.setOrder_id(c.getString(0));
				order.setOrder_business_id(c.getString(1));
				order.setOrder_string(c.getString(2));
				order.setOrder_poststatus(c.getString(3));
				order.setOrder_deliverystatus(c.getString(4));
				order.setOrder_date(c.getString(5));
				allOrdersList.add(order);
			} while (c.moveToNext());
		}
		c.close();
		return allOrdersList;
	}
}
