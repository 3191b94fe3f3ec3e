/*
 * Read-only detail card for one stock item, filled entirely from the launching intent's extras.
 * onCreate loads three font weights from assets and writes the name, quantity, trade price, carton
 * size, unit price and comment into their TextViews. It loads the item image with Picasso when a
 * URL is given. It also builds one row per discount slab and per offer slab from comma-separated
 * strings. The Done button only closes the screen, and nothing is returned to the caller.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dalrebex.targets.R;

import java.util.ArrayList;

public class StockActivity extends Activity {

    Button doneBtn;
    Typeface helvetica55Face, helvetica45Face, helvetica65Face;
    /**
     * One entry per slab, each a comma-separated string whose first four fields are read as from,
     * to, value and type.
     */
    ArrayList<String> discountSlabArr, offerSlabArr;
    TextView stockInfoTxt, stockItemTxt, stockItemNameTxt, stockQuantityTxt, stockQuantityValueTxt, stockTradePriceTxt, stockTradePriceValueTxt, stockCtnSizeTxt
            , stockCtnSizeValueTxt, stockUnitPriceTxt, stockUnitPriceValueTxt, stockCommentTxt, stockCommentValueTxt, stockDiscountInfoTxt, stockOfferInfoTxt;

    LinearLayout discountSlabLayout, offerSlabLayout;
    double gstTemp;
    String tradePrice = "", gst = "", addGst = "";
    ImageView itemImg;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_stock);
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        helvetica55Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Roman.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");


        //initializing arraylist variable
        discountSlabArr = new ArrayList<>();
        // getStringArrayListExtra gives null when the extra is absent, and the loops below call
        // size() on these lists, so callers must always put both lists; an empty list simply
        // produces no rows.
        discountSlabArr = getIntent().getStringArrayListExtra("discountSlabArr");

        offerSlabArr = new ArrayList<>();
        offerSlabArr = getIntent().getStringArrayListExtra("offerSlabArr");

        stockInfoTxt = (TextView) findViewById(R.id.stock_info_txt);
        stockInfoTxt.setTypeface(helvetica55Face);

        stockItemTxt = (TextView) findViewById(R.id.stock_item_txt);
        stockItemTxt.setTypeface(helvetica45Face);

        stockItemNameTxt = (TextView) findViewById(R.id.stock_item_name_txt);
        stockItemNameTxt.setTypeface(helvetica45Face);
        stockItemNameTxt.setText(getIntent().getStringExtra("itemName"));

        stockQuantityTxt = (TextView) findViewById(R.id.stock_quantity_txt);
        stockQuantityTxt.setTypeface(helvetica45Face);

        stockQuantityValueTxt = (TextView) findViewById(R.id.stock_quantity_value_txt);
        stockQuantityValueTxt.setTypeface(helvetica45Face);
        stockQuantityValueTxt.setText(getIntent().getStringExtra("quantity"));

        stockTradePriceTxt = (TextView) findViewById(R.id.stock_trade_price_txt);
        stockTradePriceTxt.setTypeface(helvetica45Face);

        stockTradePriceValueTxt = (TextView) findViewById(R.id.stock_trade_price_value_txt);
        stockTradePriceValueTxt.setTypeface(helvetica45Face);
        stockTradePriceValueTxt.setText(getIntent().getStringExtra("tradePrice"));
        tradePrice = getIntent().getStringExtra("tradePrice");
        gst = getIntent().getStringExtra("gst_reg");
        addGst = getIntent().getStringExtra("gst_non_reg");

        stockCtnSizeTxt = (TextView) findViewById(R.id.stock_ctn_size_txt);
        stockCtnSizeTxt.setTypeface(helvetica45Face);

        stockCtnSizeValueTxt = (TextView) findViewById(R.id.stock_ctn_size_value_txt);
        stockCtnSizeValueTxt.setTypeface(helvetica45Face);
        stockCtnSizeValueTxt.setText(getIntent().getStringExtra("ctn_size"));

        stockUnitPriceTxt = (TextView) findViewById(R.id.stock_unit_price_txt);
        stockUnitPriceTxt.setTypeface(helvetica45Face);

        stockUnitPriceValueTxt = (TextView) findViewById(R.id.stock_unit_price_value_txt);
        stockUnitPriceValueTxt.setTypeface(helvetica45Face);
        stockUnitPriceValueTxt.setText(getIntent().getStringExtra("unit_price"));

        stockCommentTxt = (TextView) findViewById(R.id.stock_comment_txt);
        stockCommentTxt.setTypeface(helvetica45Face);

        stockCommentValueTxt = (TextView) findViewById(R.id.stock_comment_value_txt);
        stockCommentValueTxt.setTypeface(helvetica45Face);
        stockCommentValueTxt.setText(getIntent().getStringExtra("comment"));

        //item image
        itemImg = (ImageView) findViewById(R.id.item_img);
        // The itemImage extra must be present, since a missing one makes getStringExtra return
        // null and this call throw. An empty string skips loading and leaves itemImg as laid out.
        if (!getIntent().getStringExtra("itemImage").equalsIgnoreCase("")) {
            Picasso.get()
                    .load(getIntent().getStringExtra("itemImage"))
                    .into(itemImg);
        }


        //Discount Information
        stockDiscountInfoTxt = (TextView) findViewById(R.id.discount_info_txt);
        stockDiscountInfoTxt.setTypeface(helvetica55Face);
        //Creating view layout
        discountSlabLayout = (LinearLayout) findViewById(R.id.discount_slab_layout);
        for (int i = 0; i < discountSlabArr.size(); i++) {

            // Inflating with the parent but attachToRoot false gives the row the container's
            // layout params without adding it; addView below attaches it once both texts are set.
            View discountSlabRow = getLayoutInflater().inflate(R.layout.stock_discount_row, discountSlabLayout, false);
            TextView discountSlabTxt = (TextView) discountSlabRow.findViewById(R.id.discount_slab_txt);
            discountSlabTxt.setTypeface(helvetica45Face);

            TextView discountSlabValueTxt = (TextView) discountSlabRow.findViewById(R.id.discount_slab_value_txt);
            discountSlabValueTxt.setTypeface(helvetica45Face);


            // Example: "1,10,5,PERCENT" shows "1 to 10" and "5%", while any other fourth field, as
            // in "1,10,50,X", shows "50" unchanged. Fewer than four fields throws
            // ArrayIndexOutOfBoundsException, and because split drops trailing empty fields,
            // "1,10,5," has only three.
            String[] discountSlabArray = discountSlabArr.get(i).split(",");
            discountSlabTxt.setText(discountSlabArray[0] + " to " + discountSlabArray[1]);

            // The match is case-sensitive, so a type of "percent" is shown without the % sign.
            if (discountSlabArray[3].equals("PERCENT"))
                discountSlabValueTxt.setText(discountSlabArray[2] + "%");
            else
                discountSlabValueTxt.setText(discountSlabArray[2]);

            discountSlabLayout.addView(discountSlabRow);
        }


        //Offer Information
        stockOfferInfoTxt = (TextView) findViewById(R.id.offer_info_txt);
        stockOfferInfoTxt.setTypeface(helvetica55Face);
        //Creating view layout
        offerSlabLayout = (LinearLayout) findViewById(R.id.offer_slab_layout);
        for (int i = 0; i < offerSlabArr.size(); i++) {

            // Offer rows reuse the discount row layout and its view ids, so both sections look
            // alike and any change to that layout affects both.
            View offerSlabRow = getLayoutInflater().inflate(R.layout.stock_discount_row, offerSlabLayout, false);
            TextView offerSlabTxt = (TextView) offerSlabRow.findViewById(R.id.discount_slab_txt);
            offerSlabTxt.setTypeface(helvetica45Face);

            TextView offerSlabValueTxt = (TextView) offerSlabRow.findViewById(R.id.discount_slab_value_txt);
            offerSlabValueTxt.setTypeface(helvetica45Face);


            // Parsed exactly like a discount slab: from, to, value, and a type where only
            // "PERCENT" adds the % sign.
            String[] offerSlabArray = offerSlabArr.get(i).split(",");
            offerSlabTxt.setText(offerSlabArray[0] + " to " + offerSlabArray[1]);

            if (offerSlabArray[3].equals("PERCENT"))
                offerSlabValueTxt.setText(offerSlabArray[2] + "%");
            else
                offerSlabValueTxt.setText(offerSlabArray[2]);

            offerSlabLayout.addView(offerSlabRow);
        }


        //Done button initialize
        doneBtn = (Button) findViewById(R.id.done_btn);
        doneBtn.setTypeface(helvetica65Face);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
