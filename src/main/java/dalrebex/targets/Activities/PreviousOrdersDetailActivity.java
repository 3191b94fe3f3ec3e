/*
 * Shows the full detail of one saved order, looked up by the "orderId" intent extra, as a
 * read-only summary screen. onCreate loads the order header, its item rows and its product names
 * from DatabaseHandler, and loads the current customer through the "id" preference. It then builds
 * the view tree in layers: one company section, a product row for each run of equal product names,
 * and an item row for each order item whose product name matches. Each company section ends with a
 * totals block that combines quantities summed in code, scheme quantities added up while the item
 * rows are built, and amounts read directly from the order header. The per-item discount text and
 * the order-level discount text follow fixed precedence rules over the stored type strings.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.OrderSummaryItemModel;
import dalrebex.targets.Models.OrderSummaryModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Every field is filled in onCreate and used only there, apart from schemeQtyCount, which the
 * item-row code adds to and the totals block reads and then resets.
 */
public class PreviousOrdersDetailActivity extends Activity {
	
	SharedPreferences.Editor			editor;
	SharedPreferences 		 			pref;
	/**
	 * Name of the SharedPreferences file read in onCreate; its "id" entry selects the customer
	 * whose name and address appear in the header.
	 */
	String 					  			prefName 				= 	"IVY_Traders";
	String								orderDate				=	"";
	String								orderDateTime			=	"";
	String								amountWithoutDisc		=	"";
	String								amountAfterDisc			=	"";
	String								sumDiscType				=	"";
	String								sumDiscValue			=	"";
	String								notes					=	"";
	/**
	 * Every item row of the order; each product row scans all of it and keeps only the rows whose
	 * product name matches.
	 */
	ArrayList<OrderSummaryItemModel>	orderSummaryItemArr;
	/**
	 * Order header row; the sale date, notes, both amounts and both pairs of discount type and
	 * value all come from it.
	 */
	OrderSummaryModel					orderSummaryModel;
	
	DatabaseHandler 					db;
	/**
	 * helvetica45Face and helveticaLt are loaded from the same asset file, so they render the same
	 * way.
	 */
	Typeface 		  		   			helvetica25Face,helvetica65Face,helvetica45Face,RobotoCondensed,RobotoLight,helveticaLt;
	
	LinearLayout						backBtn;
	
	TextView							backTxt;
	TextView							businessNameTxt;
	TextView							businessAddressTxt;
	TextView							notesTxtHeader;
	TextView							notesTxt;
	
										
	/**
	 * The customer header reads only element 0 of this list.
	 */
	ArrayList<CustomerModel> 			customer;
	
	ScrollView 							summaryScrollView;
	LinearLayout						summaryContainer;
	TextView							summaryDateTxt;
	TextView							summaryTimeTxt;
	/**
	 * allCompanyArr drives the outer loop and allProductsArr drives the product loop; the grouping
	 * in both loops compares each entry only with the one just before it.
	 */
	ArrayList<String>                   allCompanyArr;
	ArrayList<String>                   allProductsArr;
	
	/**
	 * Running total of "QUANTITY" discount values in the section being built; it must be zero when
	 * a section starts, which the reset at the end of each section ensures.
	 */
	int									schemeQtyCount                      =   0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws when the title
		// bar is removed.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The screen only displays data, so the soft keyboard is kept hidden even though each item
		// row contains an EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_order_detail);
		
		pref			=	getSharedPreferences(prefName,0);
		
		db							=				new DatabaseHandler(this);
		orderSummaryModel			=				new OrderSummaryModel();
		orderSummaryItemArr			=				new ArrayList<OrderSummaryItemModel>();
		// All three queries use the same "orderId" extra, so the header, the item rows and the
		// product list describe the same order.
		orderSummaryModel			=				db.getOrderSummary(getIntent().getStringExtra("orderId"));
		orderSummaryItemArr			=				db.getOrderSummaryItem(getIntent().getStringExtra("orderId"));
		
		allCompanyArr				=				new ArrayList<String>();
		allProductsArr				=				new ArrayList<String>();
		
		// The company list is seeded from the order header alone, so the outer loop below starts
		// with the order's own company name.
		allCompanyArr.add(orderSummaryModel.getOrderSummary_companyname());
		// The order of this list sets the order of the product rows, and runs of equal names in it
		// are merged into one row.
		allProductsArr				=  				db.getOrderSummaryItemProducts(getIntent().getStringExtra("orderId"));
		
		
		// This value is expected to be "date time" joined by a single space; it is split further
		// down.
		orderDateTime				=				orderSummaryModel.getOrderSummary_saledate();
		amountWithoutDisc			=				orderSummaryModel.getOrderSummary_amountwithoutdisc();
		amountAfterDisc				=				orderSummaryModel.getOrderSummary_amountafterdisc();
		sumDiscType					=				orderSummaryModel.getOrderSummary_sumDiscType();
		sumDiscValue				=				orderSummaryModel.getOrderSummary_sumDiscValue();
		notes						=				orderSummaryModel.getOrderSummary_salenotes();
		// Each Typeface is built once here and shared by every row inflated later, rather than
		// loaded again per row.
		helvetica25Face 			= 				Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
		helvetica65Face				=   			Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");
		helvetica45Face				=				Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
		RobotoCondensed				=				Typeface.createFromAsset(getAssets(), "fonts/Roboto-Condensed.ttf");
		RobotoLight					=				Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		helveticaLt					=				Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
		
		backTxt						=		(TextView)		findViewById(R.id.back_txt);
		backTxt.setTypeface(helvetica25Face);
		
		notesTxtHeader				=		(TextView)		findViewById(R.id.notes_txt_header);
		notesTxtHeader.setTypeface(helvetica45Face);
		
		notesTxt					=		(TextView)		findViewById(R.id.notes_txt);
		notesTxt.setTypeface(helvetica45Face);
		// An empty note hides the header, and notesTxt keeps whatever text the layout gives it; a
		// null note would throw at equals.
		if(notes.equals("")){
			notesTxtHeader.setVisibility(View.GONE);
		}
		else{
			notesTxtHeader.setVisibility(View.VISIBLE);
			notesTxt.setText(notes);
		}
		
		
		backBtn						=		(LinearLayout)		findViewById(R.id.back_btn);
		// Back only finishes this activity, so the previous screen comes back unchanged.
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		customer					=			new ArrayList<CustomerModel>();
		// If no preference "id" is stored, the lookup key is the empty string.
		customer					=			db.getCustomerRecord(pref.getString("id",""));
		
		businessNameTxt				=		(TextView)		findViewById(R.id.selected_business_name);
		// An empty customer list makes get(0) throw IndexOutOfBoundsException and stops onCreate.
		businessNameTxt.setText(customer.get(0).getCustomer_businessname());
		businessNameTxt.setTypeface(helvetica65Face);
		
		businessAddressTxt			=		(TextView)		findViewById(R.id.selected_business_address);
		businessAddressTxt.setText(customer.get(0).getCustomer_address());
		businessAddressTxt.setTypeface(helvetica45Face);
		
		summaryScrollView			=		(ScrollView)	findViewById(R.id.summary_scroll_view);
		
		summaryDateTxt				=		(TextView)		findViewById(R.id.summary_date_txt);
		summaryDateTxt.setTypeface(helvetica45Face);
		
		summaryTimeTxt				=		(TextView)		findViewById(R.id.summary_time_txt);
		summaryTimeTxt.setTypeface(helvetica45Face);
		
		// split(" ") divides the stored value at each space; with "date time", parts[0] is the
		// date and parts[1] the time.
		String[] parts = orderDateTime.split(" ");
		
		// A value with no space produces a single part, and parts[1] then throws
		// ArrayIndexOutOfBoundsException.
		summaryTimeTxt.setText(parts[1]);
		Log.e("prevOrderDetailActivity", parts[0]);
		// The date part is rewritten from yyyy-MM-dd to dd MMM yyyy; if parsing fails the helper
		// returns null.
		summaryDateTxt.setText(changeDatePattern(parts[0]));
		
        summaryContainer			=		(LinearLayout)		findViewById(R.id.summary_container);
		
		// A company section is built only for the first entry and for any entry that differs from
		// the one before it, so consecutive duplicate names produce one section.
		for(int companyIndex=0;companyIndex<allCompanyArr.size();companyIndex++){
			
			if(companyIndex==0){
				
				// attachToRoot is false, so the inflated section takes summaryContainer's layout
				// params without being added; it joins the container only after its totals are
				// filled in.
				View companyMainrow			=  getLayoutInflater().inflate(R.layout.summary_main_row_order, summaryContainer,false);
				TextView companyNameTxt				=   (TextView)	companyMainrow.findViewById(R.id.summary_company_name_txt);
				companyNameTxt.setTypeface(helvetica65Face);
				companyNameTxt.setText(allCompanyArr.get(companyIndex));
				LinearLayout productContainer	    =   (LinearLayout)	companyMainrow.findViewById(R.id.summary_product_container);
				
				// Product rows are grouped the same way as companies: index 0 always gets a row,
				// and a later index gets one only when its name differs from the previous entry,
				// so ["A","A","B"] gives two rows and ["A","B","A"] gives three.
				for(int productIndex=0;productIndex<allProductsArr.size();productIndex++){
					
			  // The first product always gets a row because there is no previous entry to compare
			  // with.
			  if(productIndex==0){
				 
				 View productrow			=  getLayoutInflater().inflate(R.layout.summary_product_row, productContainer,false);
					TextView productNameTxt			=   (TextView)	productrow.findViewById(R.id.summary_product_name);
					productNameTxt.setTypeface(helvetica65Face);
					productNameTxt.setText(allProductsArr.get(productIndex));
					
					TextView productQtyTxt			=   (TextView)	productrow.findViewById(R.id.summary_product_qty);
					productQtyTxt.setTypeface(helvetica65Face);
					
					TextView productPriceTxt		=   (TextView)	productrow.findViewById(R.id.summary_product_price);
					productPriceTxt.setTypeface(helvetica65Face);
					LinearLayout itemContainer			=   (LinearLayout)	productrow.findViewById(R.id.summary_item_container);
				
						// This scans the whole item list for every product row, so the items for
						// one product do not need to be next to each other in the item list.
						for(int itemIndex=0;itemIndex<orderSummaryItemArr.size();itemIndex++){
						 
						 
				// Exact, case-sensitive match between the item's product name and the current
				// product row.
				if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_productname().equals(allProductsArr.get(productIndex))){
				
				View row			=  getLayoutInflater().inflate(R.layout.summary_item_row, itemContainer,false);
				LinearLayout groupLayout	=  (LinearLayout)   row.findViewById(R.id.summary_group_layout);
				// The group area of the item row stays hidden on this screen.
				groupLayout.setVisibility(View.GONE);
				
				TextView summaryNameTxt		=   (TextView)	row.findViewById(R.id.summary_item_name);
				summaryNameTxt.setTypeface(helvetica65Face);
				summaryNameTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_name());
				
				TextView summaryQtyTxt		=   (TextView)	row.findViewById(R.id.summary_item_quantity);
				summaryQtyTxt.setTypeface(helvetica65Face);
				summaryQtyTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_qty());
				
				EditText summaryDiscountTxt		=   (EditText)	row.findViewById(R.id.summary_item_discount);
				summaryDiscountTxt.setTypeface(helvetica65Face);
				// Disabling the EditText keeps the stored discount read-only.
				summaryDiscountTxt.setEnabled(false);
				
				
				TextView summaryDiscTypeTxt		=   (TextView)	row.findViewById(R.id.summary_item_discount_type);
				summaryDiscTypeTxt.setTypeface(helvetica65Face);
				
				// A missing discount value (empty, "0", or "NULL" in any letter case) shows "0"
				// with no unit, whatever the type says.
				if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue().equals("") || orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue().equals("0")||orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue().equalsIgnoreCase("NULL")){
					summaryDiscountTxt.setText("0");
					summaryDiscTypeTxt.setText("");
					
				}
				else{
					// When a value exists but the type is empty, "NULL" (upper case only here) or
					// "0", the value is also shown as "0" with no unit.
					if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("") || orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("NULL") || orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("0")){
						summaryDiscountTxt.setText("0");
						summaryDiscTypeTxt.setText("");
					}
					
					else{
						// Known types map to a short unit label: PERCENT to "%", VALUE to "Rs",
						// QUANTITY to "Qt".
						if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("PERCENT")){
							summaryDiscountTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
							summaryDiscTypeTxt.setText("%");
						}
						else if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("VALUE")){
							summaryDiscountTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
							summaryDiscTypeTxt.setText("Rs");
						}
						else if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("QUANTITY")){
							summaryDiscountTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
							summaryDiscTypeTxt.setText("Qt");
							// Only QUANTITY discounts feed the scheme total: items with values "2"
							// and "3" bring schemeQtyCount to 5. A value that is not a whole
							// number, such as "1.5", makes parseInt throw NumberFormatException.
							schemeQtyCount							+=	Integer.parseInt(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
						}
						else{
							// Any other type string is shown as it is, next to the value.
							summaryDiscountTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
							summaryDiscTypeTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype());
						}
					}
					
										
				}				
				
				TextView summaryPriceTxt		=   (TextView)	row.findViewById(R.id.summary_item_price);
				summaryPriceTxt.setTypeface(helvetica65Face);
				// The after-discount price is shown exactly as stored, without the DecimalFormat
				// applied to the totals.
				summaryPriceTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_purchasedpriceafterdiscount());
				
				
				// Each item row is attached to the product row that was current when it was built.
				itemContainer.addView(row);
				}
						}
						// The product row is added only after all its matching items are attached,
						// so an empty item list still leaves a product row with a name and no
						// items.
						productContainer.addView(productrow);
				  } 
			  else if(productIndex>0&&!(allProductsArr.get(productIndex-1).equals(allProductsArr.get(productIndex)))){
				  
				  // This branch builds the same product row as the first-product case; it runs for
				  // every product whose name differs from the one before it.
				  View productrow			=  getLayoutInflater().inflate(R.layout.summary_product_row, productContainer,false);
					TextView productNameTxt			=   (TextView)	productrow.findViewById(R.id.summary_product_name);
					productNameTxt.setTypeface(helvetica65Face);
					productNameTxt.setText(allProductsArr.get(productIndex));
					
					TextView productQtyTxt			=   (TextView)	productrow.findViewById(R.id.summary_product_qty);
					productQtyTxt.setTypeface(helvetica65Face);
					
					TextView productPriceTxt		=   (TextView)	productrow.findViewById(R.id.summary_product_price);
					productPriceTxt.setTypeface(helvetica65Face);
					LinearLayout itemContainer			=   (LinearLayout)	productrow.findViewById(R.id.summary_item_container);
				
				 // A full scan again, so items are matched by name and their position in the item
				 // list does not matter.
				 for(int itemIndex=0;itemIndex<orderSummaryItemArr.size();itemIndex++){
						 if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_productname().equals(allProductsArr.get(productIndex))){
						 	
									 View row			=  getLayoutInflater().inflate(R.layout.summary_item_row, itemContainer,false);
									 LinearLayout groupLayout	=  (LinearLayout)   row.findViewById(R.id.summary_group_layout);
									 groupLayout.setVisibility(View.GONE);
									 
									 TextView summaryNameTxt		=   (TextView)	row.findViewById(R.id.summary_item_name);
									 summaryNameTxt.setTypeface(helvetica65Face);
									 summaryNameTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_name());
									 
									 TextView summaryQtyTxt		=   (TextView)	row.findViewById(R.id.summary_item_quantity);
									 summaryQtyTxt.setTypeface(helvetica65Face);
									 summaryQtyTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_qty());
									
									
									 EditText summaryDiscountTxt		=   (EditText)	row.findViewById(R.id.summary_item_discount);
									 summaryDiscountTxt.setTypeface(helvetica65Face);
									 summaryDiscountTxt.setEnabled(false);
									
									
									 TextView summaryDiscTypeTxt		=   (TextView)	row.findViewById(R.id.summary_item_discount_type);
									 summaryDiscTypeTxt.setTypeface(helvetica65Face);
									
									if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue().equals("") || orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue().equals("0")||orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue().equalsIgnoreCase("NULL")){
										summaryDiscountTxt.setText("0");
										summaryDiscTypeTxt.setText("");
										
									}
									else{
										if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("") || orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("NULL") || orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("0")){
											summaryDiscountTxt.setText("0");
											summaryDiscTypeTxt.setText("");
										}
										
										else{
											if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("PERCENT")){
												summaryDiscountTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
												summaryDiscTypeTxt.setText("%");
											}
											else if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("VALUE")){
												summaryDiscountTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
												summaryDiscTypeTxt.setText("Rs");
											}
											else if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("QUANTITY")){
												summaryDiscountTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
												summaryDiscTypeTxt.setText("Qt");
												// Adds to the same field as the first-product
												// branch, so the section's scheme total covers every
												// product row in it.
												schemeQtyCount							+=	Integer.parseInt(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
											}
											else{
												summaryDiscountTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
												summaryDiscTypeTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype());
											}
										}
										
															
									}				
									 
									 TextView summaryPriceTxt		=   (TextView)	row.findViewById(R.id.summary_item_price);
									 summaryPriceTxt.setTypeface(helvetica65Face);
									 summaryPriceTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_purchasedpriceafterdiscount());
									 
									 itemContainer.addView(row);
									 
						 }
						 	 
						 }
						 productContainer.addView(productrow);
					}
			
		}   	
				
		// The quantity total covers every item of the order, not only the products shown in this
		// section.
		int totalQuantity        =    0;
		double totalPrice        =    0;
		
		for(int itemIndex=0;itemIndex<orderSummaryItemArr.size();itemIndex++){
			
			// Each item quantity must parse as an int; a quantity such as "2.5" or "" throws
			// NumberFormatException and stops onCreate.
			totalQuantity        +=     Integer.parseInt(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_qty());
			// totalPrice adds up each item's after-discount price as a double; an unparseable
			// price throws NumberFormatException.
			totalPrice			+=		Double.parseDouble(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_purchasedpriceafterdiscount());
		}
		
		
		// The totals views are looked up inside this section's own inflated view, so each section
		// carries its own totals block.
		TextView totalTxt				=	(TextView)	companyMainrow.findViewById(R.id.summary_total_txt);	
		totalTxt.setTypeface(helvetica65Face);
		
		TextView totalQuantityTxt				=	(TextView)	companyMainrow.findViewById(R.id.summary_total_quantity);	
		totalQuantityTxt.setTypeface(helvetica65Face);
		totalQuantityTxt.setText(String.valueOf(totalQuantity));
		
		TextView totalSchemeQuantityTxt			=	(TextView)	companyMainrow.findViewById(R.id.summary_total_scheme_quantity);	
		totalSchemeQuantityTxt.setTypeface(helvetica65Face);
		
		// The scheme quantity is shown with a leading plus, for example "+5", and left blank when
		// it is zero.
		if(schemeQtyCount==0){
			totalSchemeQuantityTxt.setText("");
		}
		else{
			totalSchemeQuantityTxt.setText("+"+String.valueOf(schemeQtyCount));
		}
				
		TextView totalPriceTxt				=	(TextView)	companyMainrow.findViewById(R.id.summary_total_price);	
		totalPriceTxt.setTypeface(helvetica65Face);
		
		// The same formatter is used for both order amounts in this section; its pattern comes
		// from Utils.
		DecimalFormat formater 			= 	new DecimalFormat(Utils.totalDecimalFormatPattern);
		// The gross total shows the header's stored amount without discount, not a sum of the item
		// prices; an empty stored amount throws NumberFormatException.
		totalPriceTxt.setText(formater.format(Double.parseDouble(orderSummaryModel.getOrderSummary_amountwithoutdisc())));
		
		TextView totalTxtOrder				=	(TextView)	companyMainrow.findViewById(R.id.summary_total_txt_order);
		totalTxtOrder.setTypeface(helvetica65Face);
		
		TextView totalDiscountTxt				=	(TextView)	companyMainrow.findViewById(R.id.summary_total_discount);
		totalDiscountTxt.setTypeface(helvetica65Face);
		
		
		
		
		// Discount precedence: a percent in the sum type, then a percent in disctype, then a value
		// in the sum type, then a value in disctype. For example, with sumDiscType "VALUE" and
		// disctype "PERCENT", the second test wins and discpercentage is shown with "%".
		if(orderSummaryModel.getOrderSummary_sumDiscType().equals("PERCENT")||orderSummaryModel.getOrderSummary_sumDiscType().equals("%")){
			totalDiscountTxt.setText(orderSummaryModel.getOrderSummary_sumDiscValue()+"%"+"");
		}
		else if(orderSummaryModel.getOrderSummary_disctype().equals("PERCENT")||orderSummaryModel.getOrderSummary_disctype().equals("%")){
			totalDiscountTxt.setText(orderSummaryModel.getOrderSummary_discpercentage()+"%"+"");
		}
		else if(orderSummaryModel.getOrderSummary_sumDiscType().equals("VALUE")||orderSummaryModel.getOrderSummary_sumDiscType().equals("Rs")||orderSummaryModel.getOrderSummary_sumDiscType().equalsIgnoreCase("rupees")){
			totalDiscountTxt.setText(orderSummaryModel.getOrderSummary_sumDiscValue()+" Rs");
		}
		else if(orderSummaryModel.getOrderSummary_disctype().equals("VALUE")||orderSummaryModel.getOrderSummary_disctype().equals("Rs")||orderSummaryModel.getOrderSummary_disctype().equalsIgnoreCase("rupees")){
			totalDiscountTxt.setText(orderSummaryModel.getOrderSummary_discpercentage()+" Rs");
		}
		else{
			// When no type matches, the bare sum value is shown if it is not empty; otherwise the
			// bare discpercentage is shown.
			if(orderSummaryModel.getOrderSummary_sumDiscValue().equals("")){
				totalDiscountTxt.setText(orderSummaryModel.getOrderSummary_discpercentage());					
				
			}
			else{
				totalDiscountTxt.setText(orderSummaryModel.getOrderSummary_sumDiscValue());
			}
		}
		
		
					
				TextView totalAterDiscountTxt				=	(TextView)	companyMainrow.findViewById(R.id.summary_total_after_discount_txt);	
				totalAterDiscountTxt.setTypeface(helvetica65Face);
				
				TextView totalAfterDiscountQuantityTxt				=	(TextView)	companyMainrow.findViewById(R.id.summary_total_after_discount_quantity);	
				totalAfterDiscountQuantityTxt.setTypeface(helvetica65Face);
				// The quantity after discount repeats the same summed item quantity, since a
				// discount here does not change the counted units.
				totalAfterDiscountQuantityTxt.setText(String.valueOf(totalQuantity));
				
				TextView totalAfterDiscountSchemeQuantityTxt		=	(TextView)	companyMainrow.findViewById(R.id.summary_total_after_discount_scheme_quantity);	
				totalAfterDiscountSchemeQuantityTxt.setTypeface(helvetica65Face);
				
				if(schemeQtyCount==0){
					totalAfterDiscountSchemeQuantityTxt.setText("");
				}
				else{
					totalAfterDiscountSchemeQuantityTxt.setText("+"+String.valueOf(schemeQtyCount));
				}
				
				TextView totalAfterDiscountPriceTxt				=	(TextView)	companyMainrow.findViewById(R.id.summary_total_after_discount_price);	
				totalAfterDiscountPriceTxt.setTypeface(helvetica65Face);
				
				// The net total is the header's stored after-discount amount, formatted like the
				// gross total.
				totalAfterDiscountPriceTxt.setText(formater.format(Double.parseDouble(orderSummaryModel.getOrderSummary_amountafterdisc())));
												
				// Resetting here keeps this section's QUANTITY discounts out of the scheme total
				// of any section built later.
				schemeQtyCount=0;
				
			// The completed section is attached only now, after its totals have been written.
			summaryContainer.addView(companyMainrow);
			}
			
			else if(companyIndex>0&&!(allCompanyArr.get(companyIndex-1).equals(allCompanyArr.get(companyIndex)))){
				
				// This branch builds a company section the same way as the first one, for any
				// later company name that differs from the one before it.
				View companyMainrow			=  getLayoutInflater().inflate(R.layout.summary_main_row_order, summaryContainer,false);
				TextView companyNameTxt				=   (TextView)	companyMainrow.findViewById(R.id.summary_company_name_txt);
				companyNameTxt.setTypeface(helvetica65Face);
				companyNameTxt.setText(allCompanyArr.get(companyIndex));
								
				LinearLayout productContainer	    =   (LinearLayout)	companyMainrow.findViewById(R.id.summary_product_container);
				
				// The product list comes from the order as a whole, so each company section lists
				// the same products and items.
				for(int productIndex=0;productIndex<allProductsArr.size();productIndex++){
					
			  if(productIndex==0){
				 
				 View productrow			=  getLayoutInflater().inflate(R.layout.summary_product_row, productContainer,false);
					TextView productNameTxt			=   (TextView)	productrow.findViewById(R.id.summary_product_name);
					productNameTxt.setTypeface(helvetica65Face);
					productNameTxt.setText(allProductsArr.get(productIndex));
					
					TextView productQtyTxt			=   (TextView)	productrow.findViewById(R.id.summary_product_qty);
					productQtyTxt.setTypeface(helvetica65Face);
					
					TextView productPriceTxt		=   (TextView)	productrow.findViewById(R.id.summary_product_price);
					productPriceTxt.setTypeface(helvetica65Face);
					LinearLayout itemContainer			=   (LinearLayout)	productrow.findViewById(R.id.summary_item_container);
				
				 for(int itemIndex=0;itemIndex<orderSummaryItemArr.size();itemIndex++){
					 
					 
					if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_productname().equals(allProductsArr.get(productIndex))){
 	
 	View row			=  getLayoutInflater().inflate(R.layout.summary_item_row, itemContainer,false);
 	LinearLayout groupLayout	=  (LinearLayout)   row.findViewById(R.id.summary_group_layout);
	groupLayout.setVisibility(View.GONE);
	
 	TextView summaryNameTxt		=   (TextView)	row.findViewById(R.id.summary_item_name);
 	summaryNameTxt.setTypeface(helvetica65Face);
 	summaryNameTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_name());
 	
 	TextView summaryQtyTxt		=   (TextView)	row.findViewById(R.id.summary_item_quantity);
 	summaryQtyTxt.setTypeface(helvetica65Face);
 	summaryQtyTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_qty());
 	
 	EditText summaryDiscountTxt		=   (EditText)	row.findViewById(R.id.summary_item_discount);
 	summaryDiscountTxt.setTypeface(helvetica65Face);
 	summaryDiscountTxt.setEnabled(false);
 	
 	TextView summaryDiscTypeTxt		=   (TextView)	row.findViewById(R.id.summary_item_discount_type);
 	summaryDiscTypeTxt.setTypeface(helvetica65Face);
 	
 	if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue().equals("") || orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue().equals("0")||orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue().equalsIgnoreCase("NULL")){
 		summaryDiscountTxt.setText("0");
 		summaryDiscTypeTxt.setText("");
 		
 	}
 	else{
 		if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("") || orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("NULL") || orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("0")){
 			summaryDiscountTxt.setText("0");
 			summaryDiscTypeTxt.setText("");
 		}
 		
 		else{
 			if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("PERCENT")){
 				summaryDiscountTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
 				summaryDiscTypeTxt.setText("%");
 			}
 			else if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("VALUE")){
 				summaryDiscountTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
 				summaryDiscTypeTxt.setText("Rs");
 			}
 			else if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("QUANTITY")){
 				summaryDiscountTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
 				summaryDiscTypeTxt.setText("Qt");
 				// Adds to the shared scheme counter, which the previous section reset to zero.
 				schemeQtyCount							+=	Integer.parseInt(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
 			}
 			else{
 				summaryDiscountTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
 				summaryDiscTypeTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype());
 			}
 		}
 		
 		
 	}				
 	
 	TextView summaryPriceTxt		=   (TextView)	row.findViewById(R.id.summary_item_price);
 	summaryPriceTxt.setTypeface(helvetica65Face);
 	summaryPriceTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_purchasedpriceafterdiscount());
 	
 	
 	itemContainer.addView(row);
 					}
				 }
				 productContainer.addView(productrow);
			  } 
			  else if(productIndex>0&&!(allProductsArr.get(productIndex-1).equals(allProductsArr.get(productIndex)))){
				  
				  View productrow			=  getLayoutInflater().inflate(R.layout.summary_product_row, productContainer,false);
					TextView productNameTxt			=   (TextView)	productrow.findViewById(R.id.summary_product_name);
					productNameTxt.setTypeface(helvetica65Face);
					productNameTxt.setText(allProductsArr.get(productIndex));
					
					TextView productQtyTxt			=   (TextView)	productrow.findViewById(R.id.summary_product_qty);
					productQtyTxt.setTypeface(helvetica65Face);
					
					TextView productPriceTxt		=   (TextView)	productrow.findViewById(R.id.summary_product_price);
					productPriceTxt.setTypeface(helvetica65Face);
					LinearLayout itemContainer			=   (LinearLayout)	productrow.findViewById(R.id.summary_item_container);
				
				 for(int itemIndex=0;itemIndex<orderSummaryItemArr.size();itemIndex++){
						 if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_productname().equals(allProductsArr.get(productIndex))){
									 View row			=  getLayoutInflater().inflate(R.layout.summary_item_row, itemContainer,false);
									 
									 LinearLayout groupLayout	=  (LinearLayout)   row.findViewById(R.id.summary_group_layout);
									 groupLayout.setVisibility(View.GONE);
									 
									 TextView summaryNameTxt		=   (TextView)	row.findViewById(R.id.summary_item_name);
									 summaryNameTxt.setTypeface(helvetica65Face);
									 summaryNameTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_name());
									 
									 TextView summaryQtyTxt		=   (TextView)	row.findViewById(R.id.summary_item_quantity);
									 summaryQtyTxt.setTypeface(helvetica65Face);
									 summaryQtyTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_qty());
									
									
									 EditText summaryDiscountTxt		=   (EditText)	row.findViewById(R.id.summary_item_discount);
									 summaryDiscountTxt.setTypeface(helvetica65Face);
									 summaryDiscountTxt.setEnabled(false);
									
									
									 TextView summaryDiscTypeTxt		=   (TextView)	row.findViewById(R.id.summary_item_discount_type);
									 summaryDiscTypeTxt.setTypeface(helvetica65Face);
									
									if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue().equals("") || orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue().equals("0")||orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue().equalsIgnoreCase("NULL")){
										summaryDiscountTxt.setText("0");
										summaryDiscTypeTxt.setText("");
										
									}
									else{
										if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("") || orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("NULL") || orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("0")){
											summaryDiscountTxt.setText("0");
											summaryDiscTypeTxt.setText("");
										}
										
										else{
											if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("PERCENT")){
												summaryDiscountTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
												summaryDiscTypeTxt.setText("%");
											}
											else if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("VALUE")){
												summaryDiscountTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
												summaryDiscTypeTxt.setText("Rs");
											}
											else if(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype().equals("QUANTITY")){
												summaryDiscountTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
												summaryDiscTypeTxt.setText("Qt");
												schemeQtyCount							+=	Integer.parseInt(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
											}
											else{
												summaryDiscountTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discountvalue());
												summaryDiscTypeTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_discounttype());
											}
										}
										
															
									}				
									 
									 TextView summaryPriceTxt		=   (TextView)	row.findViewById(R.id.summary_item_price);
									 summaryPriceTxt.setTypeface(helvetica65Face);
									 summaryPriceTxt.setText(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_purchasedpriceafterdiscount());
									 
									 itemContainer.addView(row);
									 
						}
				 }
					productContainer.addView(productrow);
			  }
					
			}
				
		// These totals are recomputed from the full item list, so they match those of the first
		// section.
		int totalQuantity        =    0;
		double totalPrice        =    0;
		
		for(int itemIndex=0;itemIndex<orderSummaryItemArr.size();itemIndex++){
			
			totalQuantity        +=     Integer.parseInt(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_qty());
			totalPrice			+=		Double.parseDouble(orderSummaryItemArr.get(itemIndex).getOrderSummaryItem_purchasedpriceafterdiscount());
		}
		
		
		TextView totalTxt				=	(TextView)	companyMainrow.findViewById(R.id.summary_total_txt);	
		totalTxt.setTypeface(helvetica65Face);
		
		TextView totalQuantityTxt				=	(TextView)	companyMainrow.findViewById(R.id.summary_total_quantity);	
		totalQuantityTxt.setTypeface(helvetica65Face);
		totalQuantityTxt.setText(String.valueOf(totalQuantity));
		
		TextView totalSchemeQuantityTxt			=	(TextView)	companyMainrow.findViewById(R.id.summary_total_scheme_quantity);	
		totalSchemeQuantityTxt.setTypeface(helvetica65Face);
		
		if(schemeQtyCount==0){
			totalSchemeQuantityTxt.setText("");
		}
		else{
			totalSchemeQuantityTxt.setText("+"+String.valueOf(schemeQtyCount));
		}
				
		TextView totalPriceTxt				=	(TextView)	companyMainrow.findViewById(R.id.summary_total_price);	
		totalPriceTxt.setTypeface(helvetica65Face);
		
		DecimalFormat formater 			= 	new DecimalFormat(Utils.totalDecimalFormatPattern);
		totalPriceTxt.setText(formater.format(Double.parseDouble(orderSummaryModel.getOrderSummary_amountwithoutdisc())));
		
		TextView totalTxtOrder				=	(TextView)	companyMainrow.findViewById(R.id.summary_total_txt_order);
		totalTxtOrder.setTypeface(helvetica65Face);
		
		TextView totalDiscountTxt				=	(TextView)	companyMainrow.findViewById(R.id.summary_total_discount);
		totalDiscountTxt.setTypeface(helvetica65Face);
		
		// Same discount precedence as in the first section, read from the same header fields.
		if(orderSummaryModel.getOrderSummary_sumDiscType().equals("PERCENT")||orderSummaryModel.getOrderSummary_sumDiscType().equals("%")){
			totalDiscountTxt.setText(orderSummaryModel.getOrderSummary_sumDiscValue()+"%"+"");
		}
		else if(orderSummaryModel.getOrderSummary_disctype().equals("PERCENT")||orderSummaryModel.getOrderSummary_disctype().equals("%")){
			totalDiscountTxt.setText(orderSummaryModel.getOrderSummary_discpercentage()+"%"+"");
		}
		else if(orderSummaryModel.getOrderSummary_sumDiscType().equals("VALUE")||orderSummaryModel.getOrderSummary_sumDiscType().equals("Rs")||orderSummaryModel.getOrderSummary_sumDiscType().equalsIgnoreCase("rupees")){
			totalDiscountTxt.setText(orderSummaryModel.getOrderSummary_sumDiscValue()+" Rs");
		}
		else if(orderSummaryModel.getOrderSummary_disctype().equals("VALUE")||orderSummaryModel.getOrderSummary_disctype().equals("Rs")||orderSummaryModel.getOrderSummary_disctype().equalsIgnoreCase("rupees")){
			totalDiscountTxt.setText(orderSummaryModel.getOrderSummary_discpercentage()+" Rs");
		}
		else{
			if(orderSummaryModel.getOrderSummary_sumDiscValue().equals("")){
				totalDiscountTxt.setText(orderSummaryModel.getOrderSummary_discpercentage());					
				
			}
			else{
				totalDiscountTxt.setText(orderSummaryModel.getOrderSummary_sumDiscValue());
			}
		}
		
					
				TextView totalAterDiscountTxt				=	(TextView)	companyMainrow.findViewById(R.id.summary_total_after_discount_txt);	
				totalAterDiscountTxt.setTypeface(helvetica65Face);
				
				TextView totalAfterDiscountQuantityTxt				=	(TextView)	companyMainrow.findViewById(R.id.summary_total_after_discount_quantity);	
				totalAfterDiscountQuantityTxt.setTypeface(helvetica65Face);
				totalAfterDiscountQuantityTxt.setText(String.valueOf(totalQuantity));
				
				TextView totalAfterDiscountSchemeQuantityTxt		=	(TextView)	companyMainrow.findViewById(R.id.summary_total_after_discount_scheme_quantity);	
				totalAfterDiscountSchemeQuantityTxt.setTypeface(helvetica65Face);
				
				if(schemeQtyCount==0){
					totalAfterDiscountSchemeQuantityTxt.setText("");
				}
				else{
					totalAfterDiscountSchemeQuantityTxt.setText("+"+String.valueOf(schemeQtyCount));
				}
				
				TextView totalAfterDiscountPriceTxt				=	(TextView)	companyMainrow.findViewById(R.id.summary_total_after_discount_price);	
				totalAfterDiscountPriceTxt.setTypeface(helvetica65Face);
				
				totalAfterDiscountPriceTxt.setText(formater.format(Double.parseDouble(orderSummaryModel.getOrderSummary_amountafterdisc())));
												
				// Reset again so the scheme total does not carry over into a later section.
				schemeQtyCount=0;
				
			summaryContainer.addView(companyMainrow);
			}
	}
}	
	
	/**
	 * Rewrites a yyyy-MM-dd string as dd MMM yyyy; on a ParseException it prints the stack trace
	 * and returns null.
	 */
	public String changeDatePattern(String dateStr) {

		// Parsing is lenient by default, so an out-of-range day or month rolls over into the next
		// month or year instead of throwing.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// MMM produces a short month name in the device's default locale.
		SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");

		Date date = null;
		String output = null;
		try {

			// Conversion of the date from one pattern to another

			date = sdf.parse(dateStr);

			// This is reached only after a successful parse, so format never receives a null date.
			output = sdf1.format(date);

		} catch (ParseException pe) {
			// The exception is not rethrown, so a bad input gives a null output instead of a
			// crash.
			pe.printStackTrace();
		}

		// The caller passes this straight to setText, so a failed parse reaches the date view as
		// null.
		return output;
	}
	
 
}
