package dalrebex.targets.Activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CompanyModel;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.ProductModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the invoice as nested rows: one per company, with its products and their items, followed
 * by the invoice totals.
 */
public class InvoiceActivity extends Activity implements AdapterView.OnItemClickListener{
    FrameLayout activityLoaderLayout;
    ArrayList<ProductModel> allProductsArr;
    ArrayList<ItemModel> allItemArr;
    ArrayList<CompanyModel> allCompanyArr;
    ArrayList<CustomerModel> recordArr = new ArrayList<CustomerModel>();
    DatabaseHandler db;
    HashMap<String, String> focHashMap;
    double invoiceTotalGST, invoiceTotalAdvanceTax, invoiceTotalAfterTax;
    Button orderContinueBtn;
    ImageView homeBtn;
    AnimationDrawable frameAnimation;
    LinearLayout invoiceContainer;
    Typeface helvetica65Face;
    private class CreateView extends AsyncTask<String, Integer, Integer> {
        /**
         * onPostExecute runs on the UI thread, so all row inflation and view changes happen here.
         * The loader stays visible and the buttons stay disabled until the final pass.
         */
        @Override
        protected void onPostExecute(Integer result) {
            // The loop runs one step past the last company on purpose. The extra pass (i == size)
            // only tears down the loader and re-enables the buttons, so that happens after every
            // company row is added. With an empty company list, only that pass runs.
            for(int i=0;i<=allCompanyArr.size();i++){
                if(i == allCompanyArr.size()){
                    activityLoaderLayout.setVisibility(View.GONE);
                    frameAnimation.stop();
                    homeBtn.setEnabled(true);
                    orderContinueBtn.setEnabled(true);
                }
                else if(i == 0){
                    // The first company always gets a row, since there is no previous entry to
                    // compare its name with.
                    View view = getLayoutInflater().inflate(R.layout.invoice_main_row,invoiceContainer,false);
                    TextView textView = (TextView) view.findViewById(R.id.invoice_company_name_txt);
                    textView.setTypeface(helvetica65Face);
                    textView.setText(allCompanyArr.get(i).getCompany_name());
                    LinearLayout editLayout = (LinearLayout) view.findViewById(R.id.invoice_edit_layout);
                    editLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The edit action on the first company row calls killActivity(). Later
                            // rows call finish() directly.
                            killActivity();
                        }
                    });
                    LinearLayout productContainer = (LinearLayout) view.findViewById(R.id.invoice_product_container);
                    // This scans the full product list for each company, so the cost grows with
                    // companies × products × items.
                    for(int j=0;j<allProductsArr.size();j++){
                        // Products are tied to a company by company id, while company rows are
                        // de-duplicated by name. Products of a merged, same-named company with a
                        // different id do not appear under this row.
                        if(allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) {
                            // Index 0 has no previous product to compare, so it always gets a row
                            // when it matches this company.
                            if(j==0){
                                View singleProduct = getLayoutInflater().inflate(R.layout.invoice_product_row, productContainer, false);
                                TextView productNameTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_name);
                                productNameTxt.setTypeface(helvetica65Face);
                                productNameTxt.setText(allProductsArr.get(j).getProduct_name());
                                TextView productQuantityTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_qty);
                                productQuantityTxt.setTypeface(helvetica65Face);
                                TextView productDiscountTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_discount);
                                productDiscountTxt.setTypeface(helvetica65Face);
                                TextView productPriceTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_price);
                                productPriceTxt.setTypeface(helvetica65Face);
                                LinearLayout itemsContainer = (LinearLayout) singleProduct.findViewById(R.id.invoice_item_container);
                                for(int k=0;k<allItemArr.size();k++){
                                    // Items are matched to the product by product id. Every match
                                    // adds one row, in list order.
                                    if(allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
                                        View singleItem = getLayoutInflater().inflate(R.layout.invoice_item_row, itemsContainer, false);
                                        itemsContainer.addView(inflateItemRow(k,singleItem));
                                        // FOC rows are added only when this item is the last entry
                                        // of the whole item list and the company is the last one.
                                        // So they appear at most once per company row, under
                                        // whichever product owns that final item. If the last item
                                        // belongs to an earlier company, they are not shown.
                                        if(k==allItemArr.size()-1 && i==allCompanyArr.size()-1) {
                                            //Loop to show FOC Items
                                            int count=1;
                                            // HashMap key order is unspecified, so the order of
                                            // FOC rows can change between runs.
                                            for (String name : focHashMap.keySet()) {
                                                // inflate a new view and setup the view
                                                View singleFOCItem = getLayoutInflater().inflate(R.layout.invoice_item_row, itemsContainer, false);
                                                // FOC row indices carry on from the last item index.
                                                // For example, with 10 items (k = 9) and 2 FOC keys,
                                                // the rows get 10 and 11. recordArr.get(0) is read
                                                // only when there is at least one FOC key, and then
                                                // recordArr must not be empty.
                                                itemsContainer.addView(inflateFOCItemRow(k+count,singleFOCItem,db.getItemName(name,db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))));
                                                count++;
                                            }
                                        }
                                    }
                                }
                                // The product row is added only after its item rows are filled in.
                                productContainer.addView(singleProduct);
                            }
                            else if(j>0 && !allProductsArr.get(j-1).getProduct_name().equals(allProductsArr.get(j).getProduct_name())){
                                // A product gets a row only if its name differs from the entry
                                // just before it in allProductsArr. That entry may belong to
                                // another company, so the check only collapses same-named products
                                // that are adjacent in the full list.
                                View singleProduct = getLayoutInflater().inflate(R.layout.invoice_product_row, productContainer, false);
                                TextView productNameTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_name);
                                productNameTxt.setTypeface(helvetica65Face);
                                productNameTxt.setText(allProductsArr.get(j).getProduct_name());
                                TextView productQuantityTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_qty);
                                productQuantityTxt.setTypeface(helvetica65Face);
                                TextView productDiscountTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_discount);
                                productDiscountTxt.setTypeface(helvetica65Face);
                                TextView productPriceTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_price);
                                productPriceTxt.setTypeface(helvetica65Face);
                                LinearLayout itemsContainer = (LinearLayout) singleProduct.findViewById(R.id.invoice_item_container);
                                for(int k=0;k<allItemArr.size();k++){
                                    if(allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
                                        View singleItem = getLayoutInflater().inflate(R.layout.invoice_item_row, itemsContainer, false);
                                        itemsContainer.addView(inflateItemRow(k,singleItem));
                                        if(k==allItemArr.size()-1 && i==allCompanyArr.size()-1) {
                                            //Loop to show FOC Items
                                            int count=1;
                                            for (String name : focHashMap.keySet()) {
                                                // inflate a new view and setup the view
                                                View singleFOCItem = getLayoutInflater().inflate(R.layout.invoice_item_row, itemsContainer, false);
                                                itemsContainer.addView(inflateFOCItemRow(k+count,singleFOCItem,db.getItemName(name,db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))));
                                                count++;
                                            }
                                        }
                                    }
                                }
                                productContainer.addView(singleProduct);
                            }
                        }
                    }
                    TextView categoryTotal = (TextView) view.findViewById(R.id.invoice_total_txt);
                    categoryTotal.setTypeface(helvetica65Face);
                    TextView totalGST = (TextView) view.findViewById(R.id.invoice_total_gst);
                    totalGST.setTypeface(helvetica65Face);
                    // The company id is parsed as an int to become the view id, so it must be a
                    // numeric string, or NumberFormatException is thrown. All three total views in
                    // this row get the same id.
                    totalGST.setId(Integer.parseInt(allCompanyArr.get(i).getCompany_id()));
                    // The totals shown here are the invoice-wide fields. Every company row
                    // therefore shows the same GST, advance tax and after-tax figures.
                    totalGST.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalGST));
                    TextView totalAdvTax = (TextView) view.findViewById(R.id.invoice_total_advance_tax);
                    totalAdvTax.setTypeface(helvetica65Face);
                    totalAdvTax.setId(Integer.parseInt(allCompanyArr.get(i).getCompany_id()));
                    totalAdvTax.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalAdvanceTax));
                    TextView totalPrice = (TextView) view.findViewById(R.id.invoice_total_price);
                    totalPrice.setTypeface(helvetica65Face);
                    totalPrice.setId(Integer.parseInt(allCompanyArr.get(i).getCompany_id()));
                    totalPrice.setText(String.valueOf(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalAfterTax)));
                    // The company row is added to the container only after its products and totals
                    // are set.
                    invoiceContainer.addView(view);
                }
                else if(i > 0 && !allCompanyArr.get(i-1).getCompany_name().equals(allCompanyArr.get(i).getCompany_name())){
                    // A later company gets its own row only when its name differs from the one
                    // just before it. Only adjacent entries are compared, so companies with the
                    // same name are merged only if they sit next to each other in allCompanyArr.
                    View view = getLayoutInflater().inflate(R.layout.invoice_main_row,invoiceContainer,false);
                    TextView textView = (TextView) view.findViewById(R.id.invoice_company_name_txt);
                    textView.setTypeface(helvetica65Face);
                    textView.setText(allCompanyArr.get(i).getCompany_name());
                    LinearLayout editLayout = (LinearLayout) view.findViewById(R.id.invoice_edit_layout);
                    // Only rows after the first get their position as the edit layout id. The
                    // first row keeps the id from the layout file.
                    editLayout.setId(i);
                    editLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Leaving this activity is the edit action for this company row.
                            finish();
                        }
                    });
                    LinearLayout productContainer = (LinearLayout) view.findViewById(R.id.invoice_product_container);
                    for(int j=0;j<allProductsArr.size();j++){
                        if(allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) {
                            if(j==0){
                                View singleProduct = getLayoutInflater().inflate(R.layout.invoice_product_row, productContainer, false);
                                TextView productNameTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_name);
                                productNameTxt.setTypeface(helvetica65Face);
                                productNameTxt.setText(allProductsArr.get(j).getProduct_name());
                                TextView productQuantityTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_qty);
                                productQuantityTxt.setTypeface(helvetica65Face);
                                TextView productDiscountTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_discount);
                                productDiscountTxt.setTypeface(helvetica65Face);
                                TextView productPriceTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_price);
                                productPriceTxt.setTypeface(helvetica65Face);
                                LinearLayout itemsContainer = (LinearLayout) singleProduct.findViewById(R.id.invoice_item_container);
                                for(int k=0;k<allItemArr.size();k++){
                                    if(allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
                                        View singleItem = getLayoutInflater().inflate(R.layout.invoice_item_row, itemsContainer, false);
                                        itemsContainer.addView(inflateItemRow(k,singleItem));
                                        if(k==allItemArr.size()-1 && i==allCompanyArr.size()-1) {
                                            //Loop to show FOC Items
                                            int count=1;
                                            for (String name : focHashMap.keySet()) {
                                                // inflate a new view and setup the view
                                                View singleFOCItem = getLayoutInflater().inflate(R.layout.invoice_item_row, itemsContainer, false);
                                                itemsContainer.addView(inflateFOCItemRow(k+count,singleFOCItem,db.getItemName(name,db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))));
                                                count++;
                                            }
                                        }
                                    }
                                }
                                productContainer.addView(singleProduct);
                            }
                            else if(j>0 && !allProductsArr.get(j-1).getProduct_name().equals(allProductsArr.get(j).getProduct_name())){
                                // This repeats the first-row product handling for later companies.
                                View singleProduct = getLayoutInflater().inflate(R.layout.invoice_product_row, productContainer, false);
                                TextView productNameTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_name);
                                productNameTxt.setTypeface(helvetica65Face);
                                productNameTxt.setText(allProductsArr.get(j).getProduct_name());
                                TextView productQuantityTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_qty);
                                productQuantityTxt.setTypeface(helvetica65Face);
                                TextView productDiscountTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_discount);
                                productDiscountTxt.setTypeface(helvetica65Face);
                                TextView productPriceTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_price);
                                productPriceTxt.setTypeface(helvetica65Face);
                                LinearLayout itemsContainer = (LinearLayout) singleProduct.findViewById(R.id.invoice_item_container);
                                for(int k=0;k<allItemArr.size();k++){
                                    if(allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
                                        View singleItem = getLayoutInflater().inflate(R.layout.invoice_item_row, itemsContainer, false);
                                        itemsContainer.addView(inflateItemRow(k,singleItem));
                                        if(k==allItemArr.size()-1 && i==allCompanyArr.size()-1) {
                                            //Loop to show FOC Items
                                            int count=1;
                                            for (String name : focHashMap.keySet()) {
                                                // inflate a new view and setup the view
                                                View singleFOCItem = getLayoutInflater().inflate(R.layout.invoice_item_row, itemsContainer, false);
                                                itemsContainer.addView(inflateFOCItemRow(k+count,singleFOCItem,db.getItemName(name,db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))));
                                                count++;
                                            }
                                        }
                                    }
                                }
                                productContainer.addView(singleProduct);
                            }
                        }
                    }
                    // This repeats the first row's totals setup, with the same id and formatting
                    // rules.
                    TextView categoryTotal = (TextView) view.findViewById(R.id.invoice_total_txt);
                    categoryTotal.setTypeface(helvetica65Face);
                    TextView totalGST = (TextView) view.findViewById(R.id.invoice_total_gst);
                    totalGST.setTypeface(helvetica65Face);
                    totalGST.setId(Integer.parseInt(allCompanyArr.get(i).getCompany_id()));
                    totalGST.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalGST));
                    TextView totalAdvTax = (TextView) view.findViewById(R.id.invoice_total_advance_tax);
                    totalAdvTax.setTypeface(helvetica65Face);
                    totalAdvTax.setId(Integer.parseInt(allCompanyArr.get(i).getCompany_id()));
                    totalAdvTax.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalAdvanceTax));
                    TextView totalPrice = (TextView) view.findViewById(R.id.invoice_total_price);
                    totalPrice.setTypeface(helvetica65Face);
                    totalPrice.setId(Integer.parseInt(allCompanyArr.get(i).getCompany_id()));
                    totalPrice.setText(String.valueOf(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalAfterTax)));
                    invoiceContainer.addView(view);
                }
            }
        }

    }
}
