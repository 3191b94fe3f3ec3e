package dalrebex.targets.Activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Static, so the selection outlives this activity and is shared by every instance. Each key is
     * passed to db.getItemName as the item key, and each value is shown as a quantity.
     */
    public static HashMap<String, String> selectedFocMap = new HashMap<String, String>();

    DatabaseHandler db;
    ArrayList<CustomerModel> recordArr = new ArrayList<CustomerModel>();

    LinearLayout summaryFocContainer;

    Typeface helvetica65Face;

    String signOutURL = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSoftKeyboard();
        // Rows are rebuilt on every resume, so changes made to selectedFocMap elsewhere show up on
        // return.
        inflateFocRow();
    }


    public void inflateFocRow() {
        // Old rows are cleared only when there is something to show. When the map is empty, the
        // container is just hidden.
        if (selectedFocMap.size() > 0) {
            summaryFocContainer.setVisibility(View.VISIBLE);
            summaryFocContainer.removeAllViews();
        } else {
            summaryFocContainer.setVisibility(View.GONE);
        }
        for (Map.Entry pair : selectedFocMap.entrySet()) {
            View inflatedLayout = getLayoutInflater().inflate(R.layout.summary_foc_item_row, summaryFocContainer, false);

            TextView itemName = (TextView) inflatedLayout.findViewById(R.id.foc_item_name);
            itemName.setTypeface(helvetica65Face);
            // Needs at least one entry in recordArr. The business category comes from the first
            // record's customer type id.
            String searchItemName = db.getItemName((String) pair.getKey(), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())).getItem_name();
            itemName.setText(searchItemName);

            TextView itemQuantity = (TextView) inflatedLayout.findViewById(R.id.foc_item_quantity);
            itemQuantity.setTypeface(helvetica65Face);
            String itemQuantityStr = (String) pair.getValue();
            itemQuantity.setText(itemQuantityStr + " Pc");

            summaryFocContainer.addView(inflatedLayout);
        }
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token, so nothing is hidden.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * On any error the request is sent again to the signOutURL field, not to reqURL. There is no
     * retry count, so each failure queues another request.
     */
    public void empSignOut(final String reqURL) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, reqURL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    final String message = response.getString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                empSignOut(signOutURL);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * Returns five strings in order: gross price, discount, discount type, net price and the
     * discount-on-offer flag. Item id, quantity, business category id and the first record's
     * customer id must all parse as int, or NumberFormatException is thrown.
     */
    public String[] calculateDiscount(String itemId, String itemQuantity) {
        String businessCategoryId = db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid());
        db.getItemGroupId(itemId);
        String discountId = db.getItemDiscountSlab(itemId);

        String[] offerAndDiscountOffer = db.getIsOfferAndDiscountOnOffer(itemId, businessCategoryId);
        String actualPrice = offerAndDiscountOffer[0];
        String isOffer = offerAndDiscountOffer[1];
        String discountOffer = offerAndDiscountOffer[2];

        String discount = "0";
        String discountSlabApplied = "";
        String preferredDiscountType = "NULL";
        String discountLimited = "";
        String qtySlab = "";

        // The discount id picks the slab key. QTY looks up by quantity and VALUE by rounded total
        // price. Any other id falls back to the quantity lookup.
        if (discountId.equalsIgnoreCase("QTY")) {

            //Item Discount For quantity
            String[] discountValues = db.getDiscountValueAndType(Integer.parseInt(itemId), Integer.parseInt(businessCategoryId), Integer.parseInt(recordArr.get(0).getCustomer_id()), Integer.parseInt(itemQuantity), getCurrentTimeStamp());

            // An empty or "0" discount counts as no discount, and every slab field is reset to its
            // default.
            if (discountValues[0].equals("") || discountValues[0].equals("0")) {

                discount = "0";
                preferredDiscountType = "NULL";
                discountSlabApplied = "";
                discountLimited = "";
                qtySlab = "";


            } else {
                discount = discountValues[0];
                preferredDiscountType = discountValues[1];
                qtySlab = discountValues[2];
                discountSlabApplied = discountValues[3];
                discountLimited = discountValues[4];


            }


        } else if (discountId.equalsIgnoreCase("VALUE")) {
            // The rounded total is the slab key. For example, 12.5 * 4 = 50.0, which is passed as
            // 50.
            double totalPrice = Double.parseDouble(actualPrice) * Double.parseDouble(itemQuantity);

            //Item Discount For Value
            String[] discountValues = db.getDiscountValueAndType(Integer.parseInt(itemId), Integer.parseInt(businessCategoryId), Integer.parseInt(recordArr.get(0).getCustomer_id()), Integer.parseInt(String.valueOf(Math.round(totalPrice))), getCurrentTimeStamp());

            if (discountValues[0].equals("") || discountValues[0].equals("0")) {

                discount = "0";
                preferredDiscountType = "NULL";
                discountSlabApplied = "";
                discountLimited = "";
                qtySlab = "";

            } else {
                discount = discountValues[0];
                preferredDiscountType = discountValues[1];
                qtySlab = discountValues[2];
                discountSlabApplied = discountValues[3];
                discountLimited = discountValues[4];


            }

        } else {

            //Item Discount For quantity
            String[] discountValues = db.getDiscountValueAndType(Integer.parseInt(itemId), Integer.parseInt(businessCategoryId), Integer.parseInt(recordArr.get(0).getCustomer_id()), Integer.parseInt(itemQuantity), getCurrentTimeStamp());

            if (discountValues[0].equals("") || discountValues[0].equals("0")) {

                discount = "0";
                preferredDiscountType = "NULL";
                discountSlabApplied = "";
                discountLimited = "";
                qtySlab = "";

            } else {
                discount = discountValues[0];
                preferredDiscountType = discountValues[1];
                qtySlab = discountValues[2];
                discountSlabApplied = discountValues[3];
                discountLimited = discountValues[4];


            }
        }


        double productPrice = Double.parseDouble(actualPrice) * Double.parseDouble(itemQuantity);
        // stays 0 for unhandled discount types
        double netPrice = 0.0;

        // A "1" slab flag routes to the slab rules below. Any other value uses the flat rules
        // further down.
        if (discountSlabApplied.equals("1")) {
            if (discountId.equalsIgnoreCase("VALUE")) {

                if (discountLimited.equalsIgnoreCase("1")) {

                    // For a limited slab the base is replaced by (rounded price % slab) *
                    // discount, evaluated left to right. For example, 250 % 100 = 50, and 50 * 5 =
                    // 250. A slab of "0" throws ArithmeticException here.
                    productPrice = Integer.parseInt(String.valueOf(Math.round(productPrice))) % Integer.parseInt(qtySlab) * Integer.parseInt(discount);

                }

                if (preferredDiscountType.equals("VALUE")) {

                    // Integer division counts whole slabs in the rounded price. For example, 250 /
                    // 100 = 2, and with a discount of 5 that gives 10 off, so the net price is
                    // 240. The returned discount becomes the total amount (10), not the per-slab
                    // figure.
                    int quoutant = Integer.parseInt(String.valueOf(Math.round(productPrice))) / Integer.parseInt(qtySlab);

                    int alteredDiscount = quoutant * Integer.parseInt(discount);
                    netPrice = productPrice - alteredDiscount;
                    discount = String.valueOf(quoutant * Integer.parseInt(discount));

                } else if (preferredDiscountType.equals("QTY")) {

                    // For a QTY preference the discount becomes quotient * discount, and the net
                    // price stays at the gross.
                    int quoutant = Integer.parseInt(String.valueOf(Math.round(productPrice))) / Integer.parseInt(qtySlab);

                    discount = String.valueOf(quoutant * Integer.parseInt(discount));
                    netPrice = productPrice;

                } else if (preferredDiscountType.equals("PERCENT")) {

                    // Percent is taken on actualPrice * itemQuantity, not on productPrice, so the
                    // limited-slab rewrite above does not affect it. For example, 50 at 10% gives
                    // 45.
                    double gTotalPrice = Double.parseDouble(actualPrice) * Double.parseDouble(itemQuantity);
                    netPrice = gTotalPrice - Double.parseDouble(discount) * gTotalPrice / 100;

                    preferredDiscountType = "PERCENT";

                }

            } else if (discountId.equalsIgnoreCase("QTY")) {

                String applyingQty = "";

                if (discountLimited.equalsIgnoreCase("1")) {

                    // Only the quantity left over after whole slabs counts, scaled by discount.
                    // For example, quantity 25 with a slab of 10 leaves 5, and 5 * 2 gives 10.
                    int actualQty = Integer.parseInt(itemQuantity);
                    actualQty = actualQty % Integer.parseInt(qtySlab);
                    actualQty = actualQty * Integer.parseInt(discount);
                    applyingQty = String.valueOf(actualQty);

                } else {

                    applyingQty = itemQuantity;

                }

                if (preferredDiscountType.equals("VALUE")) {

                    // The discount is applied per unit of applyingQty. It is then rewritten in
                    // double form, so "5" is returned as "5.0".
                    netPrice = (productPrice - (Double.parseDouble(applyingQty) * Double.parseDouble(discount)));
                    discount = String.valueOf(Double.parseDouble(discount));

                } else if (preferredDiscountType.equals("PERCENT")) {

                    // Percent is taken on price * applyingQty, so a limited slab discounts only
                    // the leftover quantity.
                    double gQTotalPrice = Double.parseDouble(actualPrice) * Double.parseDouble(applyingQty);

                    netPrice = gQTotalPrice - Double.parseDouble(discount) * gQTotalPrice / 100;

                    preferredDiscountType = "PERCENT";

                } else if (preferredDiscountType.equals("QTY")) {

                    int quoutant = Integer.parseInt(applyingQty) / Integer.parseInt(qtySlab);


                    discount = String.valueOf(quoutant * Integer.parseInt(discount));
                    netPrice = productPrice;

                }

            } else {

                String applyingQty = "";

                if (discountLimited.equalsIgnoreCase("1")) {

                    int actualQty = Integer.parseInt(itemQuantity);
                    actualQty = actualQty % Integer.parseInt(qtySlab);
                    actualQty = actualQty * Integer.parseInt(discount);
                    applyingQty = String.valueOf(actualQty);

                } else {

                    applyingQty = itemQuantity;

                }

                if (preferredDiscountType.equals("VALUE")) {
                    // Unlike the QTY branch, this VALUE rule divides the applying quantity by the
                    // slab before multiplying by the discount.
                    int quoutant = Integer.parseInt(applyingQty) / Integer.parseInt(qtySlab);
                    int alteredDiscount = quoutant * Integer.parseInt(discount);


                    netPrice = productPrice - alteredDiscount;
                    discount = String.valueOf(quoutant * Integer.parseInt(discount));

                } else if (preferredDiscountType.equals("QTY")) {
                    int quoutant = Integer.parseInt(applyingQty) / Integer.parseInt(qtySlab);

                    discount = String.valueOf(quoutant * Integer.parseInt(discount));
                    netPrice = productPrice;


                } else if (preferredDiscountType.equals("PERCENT")) {

                    double gQTotalPrice = Double.parseDouble(actualPrice) * Double.parseDouble(applyingQty);

                    netPrice = gQTotalPrice - Double.parseDouble(discount) * gQTotalPrice / 100;

                    preferredDiscountType = "PERCENT";

                }


            }
        } else {

            // A flat discount applies only when there is no offer, or when the offer has
            // discountOffer "0". Otherwise netPrice is returned as 0.
            if (isOffer.equals("0") || (isOffer.equals("1") && discountOffer.equals("0"))) {

                if (preferredDiscountType.equals("PERCENT")) {
                    double gTotalPrice = Double.parseDouble(actualPrice) * Double.parseDouble(itemQuantity);
                    netPrice = gTotalPrice - Double.parseDouble(discount) * gTotalPrice / 100;


                } else if (preferredDiscountType.equals("VALUE")) {

                    // A flat value discount is subtracted once from the gross, whatever the
                    // quantity.
                    netPrice = productPrice - Double.parseDouble(discount);

                } else if (preferredDiscountType.equals("WEIGHT")) {

                    // WEIGHT, QTY and NULL leave the net price equal to the gross.
                    netPrice = productPrice;


                } else if (preferredDiscountType.equals("QTY")) {

                    netPrice = productPrice;


                } else if (preferredDiscountType.equals("NULL")) {

                    netPrice = productPrice;


                }


            }


        }
        // The pattern gives at most four decimals and no grouping, with the default half-even
        // rounding. For example, 45.123456 becomes "45.1235" and 45.0 becomes "45".
        return new String[]{String.valueOf(new DecimalFormat("######.####").format(productPrice)), discount, preferredDiscountType, String.valueOf(new DecimalFormat("######.####").format(netPrice)), discountOffer};

    }

    /**
     * Returns "1" followed by the first two values from getOfferValueAndType. Item id, business
     * category id and quantity must parse as int.
     */
    public String[] calculateOffer(String itemId, String itemQuantity) {


        String businessCategoryId = db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid());

        //Item Offer For quantity
        String[] offerValues = db.getOfferValueAndType(Integer.parseInt(itemId), Integer.parseInt(businessCategoryId), Integer.parseInt(itemQuantity), getCurrentTimeStamp());


        return new String[]{"1", offerValues[0], offerValues[1]};

    }

    /**
     * Same lookup shape as calculateDiscount, but net prices are based on orderValue instead of
     * this item's gross. The slab and limited flags default to "0" rather than "", and both are
     * returned.
     */
    public String[] calculateSecondDiscount(String itemId, double orderValue, String quantity) {
        String businessCategoryId = db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid());
        db.getItemGroupDiscountOfferId(itemId);
        String discountId = db.getItemDiscountOfferSlab(itemId);

        String[] offerAndDiscountOffer = db.getIsOfferAndDiscountOnOffer(itemId, businessCategoryId);
        String actualPrice = offerAndDiscountOffer[0];
        String isOffer = offerAndDiscountOffer[1];
        String discountOffer = offerAndDiscountOffer[2];

        double productPrice;
        // stays 0 for unhandled discount types
        double netPrice = 0.0;

        String discount = "0";
        String discountSlabApplied = "0";
        String preferredDiscountType = "NULL";
        String discountLimited = "0";
        String qtySlab = "";

        if (discountId.equalsIgnoreCase("QTY")) {

            //Item Discount For quantity
            String[] discountValues = db.getDiscountOfferValueAndType(Integer.parseInt(itemId), Integer.parseInt(businessCategoryId), Integer.parseInt(recordArr.get(0).getCustomer_id()), Integer.parseInt(quantity), getCurrentTimeStamp());

            if (discountValues[0].equals("") || discountValues[0].equals("0")) {

                discount = "0";
                preferredDiscountType = "NULL";
                discountSlabApplied = "0";
                discountLimited = "0";
                qtySlab = "";

            } else {
                discount = discountValues[0];
                preferredDiscountType = discountValues[1];
                qtySlab = discountValues[2];
                discountSlabApplied = discountValues[3];
                discountLimited = discountValues[4];

            }


        } else if (discountId.equalsIgnoreCase("VALUE")) {
            //Item Discount For Value

            String[] discountValues = db.getDiscountOfferValueAndType(Integer.parseInt(itemId), Integer.parseInt(businessCategoryId), Integer.parseInt(recordArr.get(0).getCustomer_id()), Integer.parseInt(String.valueOf(Math.round(orderValue))), getCurrentTimeStamp());

            // An empty or "0" discount means no discount. The flags are reset to "0".
            if (discountValues[0].equals("") || discountValues[0].equals("0")) {

                discount = "0";
                preferredDiscountType = "NULL";
                discountSlabApplied = "0";
                discountLimited = "0";
                qtySlab = "";

            } else {
                discount = discountValues[0];
                preferredDiscountType = discountValues[1];
                qtySlab = discountValues[2];
                discountSlabApplied = discountValues[3];
                discountLimited = discountValues[4];

            }


        } else {

            //Item Discount For quantity
            String[] discountValues = db.getDiscountOfferValueAndType(Integer.parseInt(itemId), Integer.parseInt(businessCategoryId), Integer.parseInt(recordArr.get(0).getCustomer_id()), Integer.parseInt(quantity), getCurrentTimeStamp());

            if (discountValues[0].equals("") || discountValues[0].equals("0")) {

                discount = "0";
                preferredDiscountType = "NULL";
                discountSlabApplied = "0";
                discountLimited = "0";
                qtySlab = "";

            } else {
                discount = discountValues[0];
                preferredDiscountType = discountValues[1];
                qtySlab = discountValues[2];
                discountSlabApplied = discountValues[3];
                discountLimited = discountValues[4];

            }
        }


        // Used only by the limited percent rules, as the base the percent is taken on.
        productPrice = Double.parseDouble(actualPrice) * Double.parseDouble(quantity);


        if (discountSlabApplied.equals("1")) {
            if (discountId.equalsIgnoreCase("VALUE")) {


                int modQuantity = Integer.parseInt(String.valueOf(Math.round(orderValue)));

                modQuantity = modQuantity % Integer.parseInt(qtySlab);

                if (preferredDiscountType.equals("VALUE")) {

                    // The discount is per unit of quantity and is subtracted from orderValue, not
                    // from this item's price.
                    netPrice = orderValue - (Double.parseDouble(quantity) * Double.parseDouble(discount));
                    discount = String.valueOf(Double.parseDouble(discount));


                } else if (preferredDiscountType.equals("QTY")) {
                    // The slab count comes from the rounded order value. The discount becomes
                    // quotient * discount, and the net price stays at orderValue.
                    int quoutant = Integer.parseInt(String.valueOf(Math.round(orderValue))) / Integer.parseInt(qtySlab);

                    discount = String.valueOf(quoutant * Integer.parseInt(discount));
                    netPrice = orderValue;


                } else if (preferredDiscountType.equals("PERCENT")) {

                    double alteredDiscount = 0;

                    // A limited percent is taken on this item's price * quantity but subtracted
                    // from the whole orderValue. For example, with orderValue 1000, item price 200
                    // and 10%, the net price is 980. Unlimited, the percent is taken on orderValue
                    // itself, giving 900.
                    if (discountLimited.equalsIgnoreCase("1")) {

                        alteredDiscount = (productPrice * Double.parseDouble(discount) / 100);

                    } else {

                        alteredDiscount = (Double.parseDouble(discount) * orderValue / 100);

                    }
                    netPrice = orderValue - alteredDiscount;

                    preferredDiscountType = "PERCENT";

                }
            } else if (discountId.equalsIgnoreCase("QTY")) {

                int actualQty = Integer.parseInt(quantity);
                actualQty = actualQty % Integer.parseInt(qtySlab);
                if (preferredDiscountType.equals("VALUE")) {

                    netPrice = (orderValue - (Double.parseDouble(quantity) * Double.parseDouble(discount)));
                    discount = String.valueOf(Double.parseDouble(discount));

                } else if (preferredDiscountType.equals("PERCENT")) {

                    double alteredDiscount = 0;

                    if (discountLimited.equalsIgnoreCase("1")) {

                        alteredDiscount = (productPrice * Double.parseDouble(discount) / 100);
                        netPrice = orderValue - alteredDiscount;

                    } else {

                        alteredDiscount = (Double.parseDouble(discount) * orderValue / 100);
                        netPrice = orderValue - alteredDiscount;

                    }

                    preferredDiscountType = "PERCENT";


                } else if (preferredDiscountType.equals("QTY")) {

                    int quoutant = Integer.parseInt(quantity) / Integer.parseInt(qtySlab);

                    discount = String.valueOf(quoutant * Integer.parseInt(discount));
                    netPrice = orderValue;


                }


            } else {

                int modQuantity = Integer.parseInt(quantity);

                modQuantity = modQuantity % Integer.parseInt(qtySlab);

                if (preferredDiscountType.equals("VALUE")) {


                    netPrice = orderValue - (Double.parseDouble(quantity) * Double.parseDouble(discount));
                    discount = String.valueOf(Double.parseDouble(discount));


                } else if (preferredDiscountType.equals("QTY")) {
                    int quoutant = Integer.parseInt(quantity) / Integer.parseInt(qtySlab);
                    discount = String.valueOf(quoutant * Integer.parseInt(discount));
                    netPrice = orderValue;
                } else if (preferredDiscountType.equals("PERCENT")) {

                    double alteredDiscount = 0;

                    if (discountLimited.equalsIgnoreCase("1")) {

                        alteredDiscount = (productPrice * Double.parseDouble(discount) / 100);
                        netPrice = orderValue - alteredDiscount;

                    } else {

                        alteredDiscount = (Double.parseDouble(discount) * orderValue / 100);
                        netPrice = orderValue - alteredDiscount;

                    }

                    preferredDiscountType = "PERCENT";

                }


            }
        } else {

            // Same offer gate as calculateDiscount. When it fails, netPrice is returned as 0.
            if (isOffer.equals("0") || (isOffer.equals("1") && discountOffer.equals("0"))) {

                if (preferredDiscountType.equals("PERCENT")) {
                    double alteredDiscount = 0;
                    if (discountLimited.equalsIgnoreCase("1")) {
                        alteredDiscount = (productPrice * Double.parseDouble(discount) / 100);
                        netPrice = orderValue - alteredDiscount;
                    } else {
                        alteredDiscount = (Double.parseDouble(discount) * orderValue / 100);
                        netPrice = orderValue - alteredDiscount;
                    }
                } else if (preferredDiscountType.equals("VALUE")) {

                    // A flat value discount is subtracted once from the whole order value.
                    double alteredDiscount = Double.parseDouble(discount);
                    netPrice = orderValue - alteredDiscount;


                } else if (preferredDiscountType.equals("WEIGHT")) {

                    netPrice = orderValue;

                } else if (preferredDiscountType.equals("QTY")) {

                    netPrice = orderValue;

                } else if (preferredDiscountType.equals("NULL")) {

                    netPrice = orderValue;
                }

            }


        }

        //7 elements- order value,disc,disctype,netprice,disc on offer,isDiscSlab,discLimited
        return new String[]{String.valueOf(new DecimalFormat("######.####").format(orderValue)), discount, preferredDiscountType, String.valueOf(new DecimalFormat("######.####").format(netPrice)), discountOffer, discountSlabApplied, discountLimited};

    }

}
