package dalrebex.targets.Activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.AdapterView;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CompanyModel;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.ProductModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SummaryActivity extends Activity implements AdapterView.OnItemClickListener {

    ArrayList<ProductModel> allProductsArr;
    ArrayList<CompanyModel> allCompanyArr;
    ArrayList<ItemModel> allItemArr;
    /**
     * allEdIDs and allEdsData are parallel: the quantity for an item id sits at the same index as
     * that id in allEdIDs.
     */
    ArrayList<String> allEdIDs;
    /**
     * Starts empty. The group discount path reads recordArr.get(0), so a customer must be added
     * before the task reaches a grouped item.
     */
    ArrayList<CustomerModel> recordArr = new ArrayList<>();
    ArrayList<String> allEdsData;
    /**
     * Each entry holds three comma-separated fields, and it is "0,0,0" when the item has no offer.
     */
    ArrayList<String> offerReturnArr;
    ArrayList<String> discountReturnArr;
    /**
     * Entries hold seven comma-separated fields. They are appended while items are priced and read
     * back by item index k in the last pass, so appends must follow allItemArr order, one per
     * item.
     */
    ArrayList<String> secondDiscountReturnArr;
    ArrayList<String> isGstArr;
    ArrayList<String> isAdvanceTaxArr;
    /**
     * Entries need at least four comma-separated fields, and field 0 is compared with an item's
     * group id.
     */
    ArrayList<String> secondGroupDiscOfferTypeValueArr;
    /**
     * Read by company index as amount,type. VALUE and PERCENT change the result; any other type
     * leaves field 3 as it was.
     */
    ArrayList<String> addDiscountArr;

    /**
     * Both accumulate over a run, and nothing in the task resets them. Running it again adds onto
     * the previous totals.
     */
    double valueDiscount = 0, secondSlabSum = 0;
    DatabaseHandler db;


    private class CalculateSecondTO extends AsyncTask<String, Integer, Integer> {

        /**
         * Runs the second-slab pass off the UI thread and writes everything into the activity's
         * lists. Those lists must not be changed from elsewhere while it runs.
         */
        @Override
        protected Integer doInBackground(String... sales) {
            String[] xx;
            // the extra last pass (i == size) applies the bill discount and collects offers
            for (int i = 0; i <= allCompanyArr.size(); i++) {
                if (i == allCompanyArr.size()) {
                    // Runs once per company, and inside that once per product and once per item,
                    // so every list appended below grows by companies × products × items entries.
                    // For example, 2 companies, 3 products and 4 items add 24 entries each to
                    // isGstArr, isAdvanceTaxArr and offerReturnArr.
                    for (int j = 0; j < allCompanyArr.size(); j++) {
                        // The pattern has no grouping and at most four fraction digits. 1234.56789
                        // gives "1234.5679" and toSlab {"1234", "5679"}. A whole sum such as 1500
                        // gives "1500" with no dot, so toSlab then has one element.
                        String priceRate1 = new DecimalFormat("######.####").format(secondSlabSum);
                        String[] toSlab = priceRate1.split("\\.");


                        for (int f = 0; f < allProductsArr.size(); f++) {
                            for (int k = 0; k < allItemArr.size(); k++) {

                                // Each entry must have at least seven comma-separated fields,
                                // because fields 0 to 6 of xx are written back below. Any shorter
                                // entry throws ArrayIndexOutOfBoundsException.
                                xx = secondDiscountReturnArr.get(k).split(",");
                                String[] secondDiscountTempArr = secondDiscountReturnArr.get(k).split(",");
                                if (addDiscountArr.size() > 0) {
                                    // When addDiscountArr is non-empty, it needs an entry for
                                    // every company index j, each written as amount,type. The type
                                    // must be field 1, or the split leaves too few fields and
                                    // throws.
                                    String[] discountBackArr = addDiscountArr.get(j).split(",");
                                    if (discountBackArr[1].equals("VALUE")) {
                                        // valueDiscount is overwritten, not added to, so it ends
                                        // up holding the amount from the last VALUE entry read.
                                        valueDiscount = Double.parseDouble(discountBackArr[0]);
                                    } else if (discountBackArr[1].equals("PERCENT")) {
                                        // Takes the percentage off field 3. For example, 200 at 10
                                        // percent gives 200 − 20 = 180.
                                        secondDiscountTempArr[3] = String.valueOf(Double.parseDouble(secondDiscountTempArr[3]) - (Double.parseDouble(secondDiscountTempArr[3])
                                                * (Double.parseDouble(discountBackArr[0]) / 100)));
                                    } else {
                                        secondDiscountTempArr[3] = secondDiscountTempArr[3];
                                    }
                                }

                                // get second slabs and offer and final discount
                                secondDiscountReturnArr.set(k, xx[0] + "," + xx[1] + "," + xx[2] + "," + xx[3] + "," + xx[4] + "," + xx[5] + "," + xx[6]);
                                isGstArr.add(allItemArr.get(k).getItem_is_gst());
                                isAdvanceTaxArr.add(allItemArr.get(k).getItem_is_advance_tax());
                                if (allItemArr.get(k).getItem_isOffer().equals("0")) {
                                    // Items without an offer still get an entry, so offerReturnArr
                                    // keeps one three-field record for every item pass.
                                    offerReturnArr.add("0,0,0");
                                } else {
                                    // indexOf returns -1 for an item id that is not in allEdIDs,
                                    // and get(-1) throws, so every item needs a quantity entry.
                                    // calculateOffer must return at least three values.
                                    String[] offerReturn = calculateOffer(allItemArr.get(k).getItem_id(), allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                    offerReturnArr.add(offerReturn[0] + "," + offerReturn[1] + "," + offerReturn[2]);

                                }
                            }
                        }

                    }
                } else if (i == 0) {
                    for (int j = 0; j < allProductsArr.size(); j++) {

                        // Products are tied to the company by id, while the duplicate checks
                        // compare names.
                        if (allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) {
                            // The first product in the list is always processed; any later product
                            // only when its name changes.
                            if (j == 0) {
                                for (int k = 0; k < allItemArr.size(); k++) {
                                    if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {

                                        // "0" means the item belongs to no group discount offer
                                        // and is priced on its own quantity.
                                        if (allItemArr.get(k).getItem_groupIdDiscountOffer().equals("0")) {
                                            // The second slab starts from field 3 of this item's
                                            // first-discount entry, so discountReturnArr must be
                                            // in the same order as allItemArr. The result must
                                            // have at least seven fields, and its field 3 must
                                            // parse as a number.
                                            String[] valueDicounsFlat = calculateSecondDiscount(allItemArr.get(k).getItem_id(),
                                                    Double.parseDouble(discountReturnArr.get(k).split(",")[3]),
                                                    allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                            // The running total spans all companies.
                                            secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3]);
                                            // get second slabs and offer
                                            secondDiscountReturnArr.add(valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                    valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," + valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                        } else {
                                            // Group Discount Offer
                                            // checkif discount happen against offer or not offers then update the slab values
                                            for (int g = 0; g < secondGroupDiscOfferTypeValueArr.size(); g++) {
                                                // This runs for every entry of
                                                // secondGroupDiscOfferTypeValueArr, and each pass
                                                // calls the database and appends to
                                                // secondDiscountReturnArr. The match against this
                                                // item's group id only comes further down. Each
                                                // entry needs at least four fields: group id, value,
                                                // type, and the third argument passed to
                                                // calculateSecondDiscount.
                                                String[] xx1 = secondGroupDiscOfferTypeValueArr.get(g).split(",");
                                                // These log at error level on every pass of the
                                                // group loop.
                                                Log.e("allItemArr.get(k).getItem_groupIdDiscountOffer()", allItemArr.get(k).getItem_groupIdDiscountOffer());
                                                Log.e("discountReturnArr.get(k).split(,)[3]", discountReturnArr.get(k).split(",")[3]);
                                                Log.e("xx[3]", xx1[3]);

                                                // The group is priced on its primary item, with
                                                // xx1[3] taking the place of the item quantity.
                                                String[] valueDicounsFlat = calculateSecondDiscount(db.getGroupDiscountOfferPrimaryItemID
                                                                (allItemArr.get(k).getItem_groupIdDiscountOffer()),
                                                        Double.parseDouble(discountReturnArr.get(k).split(",")[3]), xx1[3]);
                                                secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3]);
                                                // get second slabs and offer
                                                secondDiscountReturnArr.add(valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                        valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," + valueDicounsFlat[5] + "," + valueDicounsFlat[6]);

                                                // is offer on discount
                                                String isDiscount = valueDicounsFlat[6];
                                                // Needs at least one customer in recordArr. The
                                                // first value returned is parsed as a double.
                                                double offers = Double.parseDouble(db.getIsOfferAndDiscountOnOffer(allItemArr.get(k).getItem_id(),
                                                        db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))[0]);
                                                // Integer.parseInt accepts whole quantities only.
                                                // "5" works, but "2.5" throws NumberFormatException.
                                                // The result is then widened to double.
                                                double qty = Double.parseDouble(String.valueOf(Integer.parseInt(allEdsData.get(
                                                        allEdIDs.indexOf(allItemArr.get(k).getItem_id())))));
                                                // The offer count times the quantity: 2 × 5 gives
                                                // 10.
                                                double offerPlusQty = (offers * qty);
                                                // Manage Slab Removing
                                                if (xx1[0].equals(allItemArr.get(k).getItem_groupIdDiscountOffer())) {
                                                    // Only a group entry whose id matches the item's
                                                    // group replaces the value (field 1) and the type
                                                    // (field 2).
                                                    valueDicounsFlat[1] = xx1[1];
                                                    // first slab is global slabtypename but secondSlabType name is item slab type wise
                                                    valueDicounsFlat[2] = xx1[2];

                                                    // For PERCENT with field 6 equal to "1", the
                                                    // percentage is taken of offers × qty, not of the
                                                    // amount. For example, amount 500, offerPlusQty 10
                                                    // and 5 percent give 500 − 0.5 = 499.5.
                                                    if (valueDicounsFlat[2].equals("PERCENT")) {
                                                        if (isDiscount.equalsIgnoreCase("1")) {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - offerPlusQty * Double.parseDouble(valueDicounsFlat[1]) / 100));
                                                        } else {
                                                            // Otherwise the percentage comes off field 0 itself,
                                                            // so 500 at 5 percent gives 475.
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - (Double.parseDouble(valueDicounsFlat[0]) *
                                                                    Double.parseDouble(valueDicounsFlat[1]) / 100)));
                                                        }
                                                    } else if (valueDicounsFlat[2].equals("VALUE")) {
                                                        // With field 5 equal to "1", the value is charged
                                                        // per unit: quantity 4 and value 10 take 40 off
                                                        // field 0. The quantity here is read from allEdsData
                                                        // by position k, not through allEdIDs, so on this
                                                        // path allEdsData must be in allItemArr order.
                                                        if (valueDicounsFlat[5].equalsIgnoreCase("1")) {
                                                            double xxx = Double.parseDouble(allEdsData.get(k)) * Double.parseDouble(valueDicounsFlat[1]);
                                                            Log.e("allEdsData.get(k)", allEdsData.get(k));
                                                            Log.e("secondDiscountTempArr[1]", valueDicounsFlat[1]);
                                                            Log.e("secondDiscountTempArr[0]", valueDicounsFlat[0]);
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - xxx));
                                                        } else {
                                                            // Otherwise a flat amount comes off, so 500 minus 30
                                                            // gives 470.
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - Double.parseDouble(valueDicounsFlat[1])));
                                                        }
                                                    } else if (valueDicounsFlat[2].equals("WEIGHT") || valueDicounsFlat[2].equals("QTY") || valueDicounsFlat[2].equals("NULL")) {
                                                        // These three types take nothing off, so field 3
                                                        // equals field 0. Any other type keeps the field 3
                                                        // that calculateSecondDiscount returned.
                                                        valueDicounsFlat[3] = valueDicounsFlat[0];
                                                    }
                                                    // The formatted field 3 is parsed back with any
                                                    // commas removed. The entry at item index k is then
                                                    // rewritten with the adjusted value and type.
                                                    secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3].replaceAll(",", ""));
                                                    // get second slabs and offer after reduction of values from group
                                                    secondDiscountReturnArr.set(k, valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                            valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," +
                                                            valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (j > 0 && !allProductsArr.get(j - 1).getProduct_name()
                                    .equals(allProductsArr.get(j).getProduct_name())) {
                                // Reached only when this product's name differs from the previous
                                // product's name. A run of adjacent same-named products is handled
                                // once, by its first entry.
                                for (int k = 0; k < allItemArr.size(); k++) {
                                    if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
                                        if (allItemArr.get(k).getItem_groupIdDiscountOffer().equals("0")) {
                                            // These are the same steps as for the first product
                                            // above.
                                            String[] valueDicounsFlat = calculateSecondDiscount(allItemArr.get(k).getItem_id(),
                                                    Double.parseDouble(discountReturnArr.get(k).split(",")[3]),
                                                    allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                            secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3]);
                                            // get second slabs and offer
                                            secondDiscountReturnArr.add(valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                    valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," + valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                        } else {
                                            // Group Discount Offer
                                            // checkif discount happen against offer or not offers then update the slab values
                                            for (int g = 0; g < secondGroupDiscOfferTypeValueArr.size(); g++) {
                                                // This is the same group handling as for the first
                                                // product above.
                                                String[] xx1 = secondGroupDiscOfferTypeValueArr.get(g).split(",");
                                                String[] valueDicounsFlat = calculateSecondDiscount(db.getGroupDiscountOfferPrimaryItemID
                                                                (allItemArr.get(k).getItem_groupIdDiscountOffer()),
                                                        Double.parseDouble(discountReturnArr.get(k).split(",")[3]), xx1[3]);
                                                secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3]);
                                                // get second slabs and offer
                                                secondDiscountReturnArr.add(valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                        valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," + valueDicounsFlat[5] + "," + valueDicounsFlat[6]);

                                                // is offer on discount
                                                String isDiscount = valueDicounsFlat[6];
                                                double offers = Double.parseDouble(db.getIsOfferAndDiscountOnOffer(allItemArr.get(k).getItem_id(),
                                                        db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))[0]);
                                                double qty = Double.parseDouble(String.valueOf(Integer.parseInt(allEdsData.get(
                                                        allEdIDs.indexOf(allItemArr.get(k).getItem_id())))));
                                                double offerPlusQty = (offers * qty);
                                                // Manage Slab Removing
                                                if (xx1[0].equals(allItemArr.get(k).getItem_groupIdDiscountOffer())) {
                                                    valueDicounsFlat[1] = xx1[1];
                                                    // first slab is global slabtypename but secondSlabType name is item slab type wise
                                                    valueDicounsFlat[2] = xx1[2];

                                                    if (valueDicounsFlat[2].equals("PERCENT")) {
                                                        if (isDiscount.equalsIgnoreCase("1")) {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - offerPlusQty * Double.parseDouble(valueDicounsFlat[1]) / 100));
                                                        } else {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - (Double.parseDouble(valueDicounsFlat[0]) *
                                                                    Double.parseDouble(valueDicounsFlat[1]) / 100)));
                                                        }
                                                    } else if (valueDicounsFlat[2].equals("VALUE")) {
                                                        if (valueDicounsFlat[5].equalsIgnoreCase("1")) {
                                                            double xxx = Double.parseDouble(allEdsData.get(k)) * Double.parseDouble(valueDicounsFlat[1]);
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - xxx));
                                                        } else {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - Double.parseDouble(valueDicounsFlat[1])));
                                                        }
                                                    } else if (valueDicounsFlat[2].equals("WEIGHT") || valueDicounsFlat[2].equals("QTY") || valueDicounsFlat[2].equals("NULL")) {
                                                        valueDicounsFlat[3] = valueDicounsFlat[0];
                                                    }
                                                    secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3].replaceAll(",", ""));
                                                    // get second slabs and offer after reduction of values from group
                                                    secondDiscountReturnArr.set(k, valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                            valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," +
                                                            valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (i > 0 && !allCompanyArr.get(i - 1).getCompany_name().equals(allCompanyArr.get(i).getCompany_name())) {
                    // Later companies are processed only when their name differs from the previous
                    // company's name. A run of adjacent same-named companies is handled once, by
                    // its first entry, so the list must be ordered with those names together.
                    for (int j = 0; j < allProductsArr.size(); j++) {

                        // From here the steps repeat the i == 0 branch for this company.
                        if (allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) {
                            if (j == 0) {
                                for (int k = 0; k < allItemArr.size(); k++) {
                                    if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
                                        if (allItemArr.get(k).getItem_groupIdDiscountOffer().equals("0")) {
                                            String[] valueDicounsFlat = calculateSecondDiscount(allItemArr.get(k).getItem_id(),
                                                    Double.parseDouble(discountReturnArr.get(k).split(",")[3]),
                                                    allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                            secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3]);
                                            // get second slabs and offer
                                            secondDiscountReturnArr.add(valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                    valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," + valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                        } else {
                                            // Group Discount Offer
                                            // checkif discount happen against offer or not offers then update the slab values
                                            for (int g = 0; g < secondGroupDiscOfferTypeValueArr.size(); g++) {
                                                String[] xx1 = secondGroupDiscOfferTypeValueArr.get(g).split(",");
                                                String[] valueDicounsFlat = calculateSecondDiscount(db.getGroupDiscountOfferPrimaryItemID
                                                                (allItemArr.get(k).getItem_groupIdDiscountOffer()),
                                                        Double.parseDouble(discountReturnArr.get(k).split(",")[3]), xx1[3]);
                                                secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3]);
                                                // get second slabs and offer
                                                secondDiscountReturnArr.add(valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                        valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," + valueDicounsFlat[5] + "," + valueDicounsFlat[6]);

                                                // is offer on discount
                                                String isDiscount = valueDicounsFlat[6];
                                                double offers = Double.parseDouble(db.getIsOfferAndDiscountOnOffer(allItemArr.get(k).getItem_id(),
                                                        db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))[0]);
                                                double qty = Double.parseDouble(String.valueOf(Integer.parseInt(allEdsData.get(
                                                        allEdIDs.indexOf(allItemArr.get(k).getItem_id())))));
                                                double offerPlusQty = (offers * qty);
                                                // Manage Slab Removing
                                                if (xx1[0].equals(allItemArr.get(k).getItem_groupIdDiscountOffer())) {
                                                    valueDicounsFlat[1] = xx1[1];
                                                    // first slab is global slabtypename but secondSlabType name is item slab type wise
                                                    valueDicounsFlat[2] = xx1[2];

                                                    if (valueDicounsFlat[2].equals("PERCENT")) {
                                                        if (isDiscount.equalsIgnoreCase("1")) {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - offerPlusQty * Double.parseDouble(valueDicounsFlat[1]) / 100));
                                                        } else {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - (Double.parseDouble(valueDicounsFlat[0]) *
                                                                    Double.parseDouble(valueDicounsFlat[1]) / 100)));
                                                        }
                                                    } else if (valueDicounsFlat[2].equals("VALUE")) {
                                                        if (valueDicounsFlat[5].equalsIgnoreCase("1")) {
                                                            double xxx = Double.parseDouble(allEdsData.get(k)) * Double.parseDouble(valueDicounsFlat[1]);
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - xxx));
                                                        } else {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - Double.parseDouble(valueDicounsFlat[1])));
                                                        }
                                                    } else if (valueDicounsFlat[2].equals("WEIGHT") || valueDicounsFlat[2].equals("QTY") || valueDicounsFlat[2].equals("NULL")) {
                                                        valueDicounsFlat[3] = valueDicounsFlat[0];
                                                    }
                                                    secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3].replaceAll(",", ""));
                                                    // get second slabs and offer after reduction of values from group
                                                    secondDiscountReturnArr.set(k, valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                            valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," +
                                                            valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (j > 0 && !allProductsArr.get(j - 1).getProduct_name()
                                    .equals(allProductsArr.get(j).getProduct_name())) {
                                for (int k = 0; k < allItemArr.size(); k++) {
                                    if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
                                        if (allItemArr.get(k).getItem_groupIdDiscountOffer().equals("0")) {
                                            String[] valueDicounsFlat = calculateSecondDiscount(allItemArr.get(k).getItem_id(),
                                                    Double.parseDouble(discountReturnArr.get(k).split(",")[3]),
                                                    allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                            secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3]);
                                            // get second slabs and offer
                                            secondDiscountReturnArr.add(valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                    valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," + valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                        } else {
                                            // Group Discount Offer
                                            // checkif discount happen against offer or not offers then update the slab values
                                            for (int g = 0; g < secondGroupDiscOfferTypeValueArr.size(); g++) {
                                                String[] xx1 = secondGroupDiscOfferTypeValueArr.get(g).split(",");
                                                String[] valueDicounsFlat = calculateSecondDiscount(db.getGroupDiscountOfferPrimaryItemID
                                                                (allItemArr.get(k).getItem_groupIdDiscountOffer()),
                                                        Double.parseDouble(discountReturnArr.get(k).split(",")[3]), xx1[3]);
                                                secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3]);
                                                // get second slabs and offer
                                                secondDiscountReturnArr.add(valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                        valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," + valueDicounsFlat[5] + "," + valueDicounsFlat[6]);

                                                // is offer on discount
                                                String isDiscount = valueDicounsFlat[6];
                                                double offers = Double.parseDouble(db.getIsOfferAndDiscountOnOffer(allItemArr.get(k).getItem_id(),
                                                        db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))[0]);
                                                double qty = Double.parseDouble(String.valueOf(Integer.parseInt(allEdsData.get(
                                                        allEdIDs.indexOf(allItemArr.get(k).getItem_id())))));
                                                double offerPlusQty = (offers * qty);
                                                // Manage Slab Removing
                                                if (xx1[0].equals(allItemArr.get(k).getItem_groupIdDiscountOffer())) {
                                                    valueDicounsFlat[1] = xx1[1];
                                                    // first slab is global slabtypename but secondSlabType name is item slab type wise
                                                    valueDicounsFlat[2] = xx1[2];

                                                    if (valueDicounsFlat[2].equals("PERCENT")) {
                                                        if (isDiscount.equalsIgnoreCase("1")) {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - offerPlusQty * Double.parseDouble(valueDicounsFlat[1]) / 100));
                                                        } else {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - (Double.parseDouble(valueDicounsFlat[0]) *
                                                                    Double.parseDouble(valueDicounsFlat[1]) / 100)));
                                                        }
                                                    } else if (valueDicounsFlat[2].equals("VALUE")) {
                                                        if (valueDicounsFlat[5].equalsIgnoreCase("1")) {
                                                            double xxx = Double.parseDouble(allEdsData.get(k)) * Double.parseDouble(valueDicounsFlat[1]);
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - xxx));
                                                        } else {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - Double.parseDouble(valueDicounsFlat[1])));
                                                        }
                                                    } else if (valueDicounsFlat[2].equals("WEIGHT") || valueDicounsFlat[2].equals("QTY") || valueDicounsFlat[2].equals("NULL")) {
                                                        valueDicounsFlat[3] = valueDicounsFlat[0];
                                                    }
                                                    secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3].replaceAll(",", ""));
                                                    // get second slabs and offer after reduction of values from group
                                                    secondDiscountReturnArr.set(k, valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                            valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," +
                                                            valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The result is always 0. Callers get the results through the activity's lists.
            return 0;
        }
    }
}
