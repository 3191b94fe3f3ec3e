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

/**
 * Activity holding parallel lists keyed by position: secondDiscountReturnArr,
 * thirdDiscountReturnArr and allItemArr are read at the same index, and allEdsData is read at the
 * position of an item id in allEdIDs. The background tasks below read and write these fields
 * directly, so only one task may run at a time.
 */
public class SummaryActivity extends Activity implements AdapterView.OnItemClickListener {

    DatabaseHandler db;
    ArrayList<CustomerModel> recordArr = new ArrayList<>();
    ArrayList<ProductModel> allProductsArr;
    ArrayList<ItemModel> allItemArr;
    ArrayList<CompanyModel> allCompanyArr;
    ArrayList<String> allEdsData;
    ArrayList<String> allEdIDs;

    ArrayList<String> secondDiscountReturnArr;
    ArrayList<String> thirdDiscountReturnArr;
    ArrayList<String> addDiscountArr;

    ArrayList<String> isGstArr;
    ArrayList<String> isAdvanceTaxArr;
    ArrayList<String> offerReturnArr;
    ArrayList<String> thirdGroupDiscOfferTypeValueArr;

    double valueDiscount = 0.0;
    double secondSlabSum = 0.0;
    double thirdSlabSum = 0.0;

    private class CalculateSecondTO extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            Log.e("CalculateSecondTO onPreExecute()", "true");

        }

    }
    /**
     * Builds thirdDiscountReturnArr as one seven-field comma-joined record per item, adds the
     * field 3 values into thirdSlabSum, then starts CalculateFourthTO. Needs
     * secondDiscountReturnArr filled for every item index before it runs.
     */
    private class CalculateThirdTO extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            // The bound is size inclusive, so there is one extra pass with a == size after every
            // company has been handled. With an empty company list, a takes only the value 0,
            // which equals size, and nothing is done.
            for (int a = 0; a <= allCompanyArr.size(); a++) {

                // Must be tested before the a == 0 branch. With an empty company list, a is 0 and
                // equals size, and the a == 0 branch would call allCompanyArr.get(0) and throw.
                if (a == allCompanyArr.size()) {
                    for (int i = 0; i < allCompanyArr.size(); i++) {
                        String secondSlabSumTemp = new DecimalFormat("######.####").format(secondSlabSum);
                        String[] secondSlabSumSplit = secondSlabSumTemp.split("\\.");
                        for (int productsIndex = 0; productsIndex < allProductsArr.size(); productsIndex++) {
                            for (int itemsIndex = 0; itemsIndex < allItemArr.size(); itemsIndex++) {

                                // The same record is split twice so the two arrays are
                                // independent. Editing thirdDiscountTemp leaves onlyValue holding
                                // the fields as stored.
                                String[] onlyValue = thirdDiscountReturnArr.get(itemsIndex).split(",");
                                String[] thirdDiscountTemp = thirdDiscountReturnArr.get(itemsIndex).split(",");

                                // addDiscountArr is indexed by company index i. When it is
                                // non-empty, it needs at least as many "amount,TYPE" entries as
                                // there are companies.
                                if (addDiscountArr.size() > 0) {
                                    String[] test = addDiscountArr.get(i).split(",");
                                    // VALUE stores the amount in valueDiscount, and the last pass
                                    // wins. PERCENT takes that percent off field 3, for example
                                    // 200 with 10 gives 200 - 200 * 0.1 = 180.
                                    if (test[1].equals("VALUE")) {
                                        valueDiscount = Double.parseDouble(test[0]);
                                    } else if (test[1].equals("PERCENT")) {
                                        thirdDiscountTemp[3] = String.valueOf(Double.parseDouble(thirdDiscountTemp[3]) - Double.parseDouble(thirdDiscountTemp[3]) * (Double.parseDouble(test[0]) / 100));
                                    } else {
                                        thirdDiscountTemp[3] = thirdDiscountTemp[3];
                                    }
                                }


                                // Normalises every record to seven fields, and a six-field record
                                // gets "0" as field 6. String.split drops trailing empty fields,
                                // so "a,b,c,d,e,f," also splits to six fields and gets "0". Fewer
                                // than six fields throws ArrayIndexOutOfBoundsException.
                                if (onlyValue.length == 7) {
                                    thirdDiscountReturnArr.set(itemsIndex, onlyValue[0] + "," + onlyValue[1] + "," + onlyValue[2] + "," + onlyValue[3] + "," + onlyValue[4] + "," + onlyValue[5] + "," + onlyValue[6]);

                                } else {
                                    thirdDiscountReturnArr.set(itemsIndex, onlyValue[0] + "," + onlyValue[1] + "," + onlyValue[2] + "," + onlyValue[3] + "," + onlyValue[4] + "," + onlyValue[5] + "," + "0");
                                }

                                // This runs once per company, product and item, so the list grows
                                // by companies × products × items. For example, 2, 3 and 4 of each
                                // add 24 entries, and the same holds for isAdvanceTaxArr and
                                // offerReturnArr.
                                isGstArr.add(allItemArr.get(itemsIndex).getItem_is_gst());

                                //check Advance Tax
                                isAdvanceTaxArr.add(allItemArr.get(itemsIndex).getItem_is_advance_tax());

                                // "0" means the item has no offer. The "0,0,0" placeholder keeps
                                // offerReturnArr the same length as the other per-item lists.
                                if (allItemArr.get(itemsIndex).getItem_isOffer().equals("0")) {
                                    offerReturnArr.add("0,0,0");
                                } else {
                                    // get offers for item
                                    String[] offerReturn = calculateOffer(allItemArr.get(itemsIndex).getItem_id(), allEdsData.get(allEdIDs.indexOf(allItemArr.get(itemsIndex).getItem_id())));
                                    // calculateOffer must return at least three fields. The
                                    // allEdsData lookup throws if the item id is not in allEdIDs,
                                    // because indexOf gives -1.
                                    offerReturnArr.add(offerReturn[0] + "," + offerReturn[1] + "," + offerReturn[2]);
                                }
                            }
                        }
                    }
                } else if (a == 0) {

                    // The first company is always processed. Later companies go through the branch
                    // further down.
                    for (int products = 0; products < allProductsArr.size(); products++) {
                        // Only products belonging to the current company id are handled.
                        if (allProductsArr.get(products).getProduct_company_id().equals(allCompanyArr.get(a).getCompany_id())) {
                            // The index-0 product always passes this test. Any other product is
                            // skipped when its name matches the product just before it in the
                            // list, whatever that product's company.
                            if (products == 0) {
                                for (int items = 0; items < allItemArr.size(); items++) {
                                    if (allItemArr.get(items).getItem_productid().equals(allProductsArr.get(products).getProduct_id())) {

                                        // "0" means the item has no active group discount offer.
                                        // The second-discount record at the same index must hold a
                                        // number in field 3.
                                        if (allItemArr.get(items).getItem_groupIdDiscountOfferActiv().equals("0")) {

                                            String[] thirdDiscountTemp = calculateThirdDiscount(allItemArr.get(items).getItem_id(),
                                                    Double.parseDouble(secondDiscountReturnArr.get(items).split(",")[3]),
                                                    allEdsData.get(allEdIDs.indexOf(allItemArr.get(items).getItem_id())));


                                            // calculateThirdDiscount must return seven fields with
                                            // a number in field 3, or parseDouble throws.
                                            thirdSlabSum += Double.parseDouble(thirdDiscountTemp[3]);
                                            thirdDiscountReturnArr.add(thirdDiscountTemp[0] + "," + thirdDiscountTemp[1] + "," + thirdDiscountTemp[2] + "," + thirdDiscountTemp[3] + "," + thirdDiscountTemp[4] + "," + thirdDiscountTemp[5] + "," + thirdDiscountTemp[6]);

                                        } else {
                                            //Calculate Third Discount Name slab
                                            for (int idDiscOffer = 0; idDiscOffer < thirdGroupDiscOfferTypeValueArr.size(); idDiscOffer++) {
                                                // Group entry fields are [0] group id, [1] amount,
                                                // [2] type, and [3], which is passed to
                                                // calculateThirdDiscount in place of the allEdsData
                                                // entry. At least four fields are required.
                                                String[] splitSingle = thirdGroupDiscOfferTypeValueArr.get(idDiscOffer).split(",");
                                                //check slabs here
                                                String[] thirdDiscountTempArr = calculateThirdDiscount(allItemArr.get(items).getItem_id(),
                                                        Double.parseDouble(secondDiscountReturnArr.get(items).split(",")[3]),
                                                        splitSingle[3]);

                                                // Every group entry appends a record and adds to
                                                // thirdSlabSum, whether or not its group id matches
                                                // the item at 141. An item with three group entries
                                                // appends three records.
                                                thirdSlabSum += Double.parseDouble(thirdDiscountTempArr[3]);
                                                thirdDiscountReturnArr.add(thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5] + "," + thirdDiscountTempArr[6]);
                                                Log.e("thirdDiscountTempArr", thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5]);


                                                //check of offer and PRICE
                                                String[] offerAndDiscountOnOffer = db.getIsOfferAndDiscountOnOffer(allItemArr.get(items).getItem_id(), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()));
                                                double offerprice = Double.parseDouble(offerAndDiscountOnOffer[0]);
                                                // The allEdsData entry must be integer text, because
                                                // "4.0" throws NumberFormatException. For example,
                                                // offer price 12.5 × 4 gives 50.
                                                double calculate = offerprice * Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(items).getItem_id())));

                                                // Field 6 is read before fields 1 and 2 are replaced
                                                // below. Those replacements never touch field 6.
                                                String gst = thirdDiscountTempArr[6];

                                                // Only the entry whose group id equals the item's
                                                // active group overwrites fields 1 and 2 with the
                                                // group's amount and type.
                                                if (splitSingle[0].equals(allItemArr.get(items).getItem_groupIdDiscountOfferActiv())) {
                                                    thirdDiscountTempArr[1] = splitSingle[1];
                                                    thirdDiscountTempArr[2] = splitSingle[2];

                                                    if (thirdDiscountTempArr[2].equals("PERCENT")) {

                                                        // here we will check PRICE Offer value for discount
                                                        thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[1]) / 100 * calculate);


                                                        // When field 6 is "1", the percent is taken from the
                                                        // offer total; otherwise it is taken from field 0.
                                                        // With field 0 = 500, amount 10 and calculate 50,
                                                        // that gives 500 - 5 = 495, or 500 - 50 = 450.
                                                        if (gst.equalsIgnoreCase("1")) {
                                                            thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - calculate * (Double.parseDouble(thirdDiscountTempArr[1]) / 100));
                                                        } else {
                                                            thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[0]) * (Double.parseDouble(thirdDiscountTempArr[1]) / 100));

                                                        }

                                                    } else if (thirdDiscountTempArr[2].equals("VALUE")) {
                                                        // When field 5 is "1", the amount is multiplied by
                                                        // allEdsData read at the item's position, not
                                                        // through allEdIDs, so here the two orders must
                                                        // agree. 500 - 3 × 20 gives 440, otherwise 500 - 20
                                                        // gives 480.
                                                        if (thirdDiscountTempArr[5].equalsIgnoreCase("1")) {
                                                            double temp1 = Double.parseDouble(allEdsData.get(items)) * (Double.parseDouble(thirdDiscountTempArr[1]));
                                                            // The "######.####" pattern keeps at most four
                                                            // fraction digits and drops trailing zeros, so 440.0
                                                            // becomes "440" and 12.34567 becomes "12.3457".
                                                            thirdDiscountTempArr[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(thirdDiscountTempArr[0]) - temp1));
                                                        } else {
                                                            thirdDiscountTempArr[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[1])));
                                                        }
                                                    } else if (thirdDiscountTempArr[2].equals("WEIGHT") || thirdDiscountTempArr[2].equals("QTY") || thirdDiscountTempArr[2].equals("NULL")) {
                                                        // WEIGHT, QTY and NULL carry field 0 through
                                                        // unchanged. Any other type keeps the field 3 that
                                                        // calculateThirdDiscount returned.
                                                        thirdDiscountTempArr[3] = thirdDiscountTempArr[0];
                                                    }

                                                    // Commas are stripped from field 3 before parsing.
                                                    thirdSlabSum += Double.parseDouble(thirdDiscountTempArr[3].replaceAll(",", ""));
                                                    // Replaces the entry at the item's index in
                                                    // allItemArr.
                                                    thirdDiscountReturnArr.set(items, thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5] + "," + thirdDiscountTempArr[6]);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (products > 0 && !allProductsArr.get(products - 1).getProduct_name().equals(allProductsArr.get(products).getProduct_name())) {

                                // Same steps as the index-0 product above, for a product whose
                                // name differs from the one before it.
                                for (int items = 0; items < allItemArr.size(); items++) {
                                    if (allItemArr.get(items).getItem_productid().equals(allProductsArr.get(products).getProduct_id())) {

                                        if (allItemArr.get(items).getItem_groupIdDiscountOfferActiv().equals("0")) {

                                            String[] thirdDiscountTemp = calculateThirdDiscount(allItemArr.get(items).getItem_id(),
                                                    Double.parseDouble(secondDiscountReturnArr.get(items).split(",")[3]),
                                                    allEdsData.get(allEdIDs.indexOf(allItemArr.get(items).getItem_id())));


                                            // calculateThirdDiscount must return seven fields with
                                            // a number in field 3.
                                            thirdSlabSum += Double.parseDouble(thirdDiscountTemp[3]);
                                            thirdDiscountReturnArr.add(thirdDiscountTemp[0] + "," + thirdDiscountTemp[1] + "," + thirdDiscountTemp[2] + "," + thirdDiscountTemp[3] + "," + thirdDiscountTemp[4] + "," + thirdDiscountTemp[5] + "," + thirdDiscountTemp[6]);

                                        } else {
                                            //Calculate Third Discount Name slab
                                            for (int idDiscOffer = 0; idDiscOffer < thirdGroupDiscOfferTypeValueArr.size(); idDiscOffer++) {
                                                // Group entry layout as above: id, amount, type, and
                                                // the value passed to calculateThirdDiscount.
                                                String[] splitSingle = thirdGroupDiscOfferTypeValueArr.get(idDiscOffer).split(",");
                                                //check slabs here
                                                String[] thirdDiscountTempArr = calculateThirdDiscount(allItemArr.get(items).getItem_id(),
                                                        Double.parseDouble(secondDiscountReturnArr.get(items).split(",")[3]),
                                                        splitSingle[3]);

                                                // This runs for every group entry, matching or not.
                                                thirdSlabSum += Double.parseDouble(thirdDiscountTempArr[3]);
                                                thirdDiscountReturnArr.add(thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5] + "," + thirdDiscountTempArr[6]);
                                                Log.e("thirdDiscountTempArr", thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5]);



                                              //check of offer and PRICE
                                                String[] offerAndDiscountOnOffer = db.getIsOfferAndDiscountOnOffer(allItemArr.get(items).getItem_id(), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()));
                                                double offerprice = Double.parseDouble(offerAndDiscountOnOffer[0]);
                                                // The allEdsData entry must be integer text.
                                                double calculate = offerprice * Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(items).getItem_id())));

                                              String gst = thirdDiscountTempArr[6];

                                                // Only the matching group entry replaces fields 1
                                                // and 2.
                                                if (splitSingle[0].equals(allItemArr.get(items).getItem_groupIdDiscountOfferActiv())) {
                                                    thirdDiscountTempArr[1]=splitSingle[1];
                                                    thirdDiscountTempArr[2]=splitSingle[2];
                                                    if (thirdDiscountTempArr[2].equals("PERCENT")) {

                                                        thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[1]) / 100 * calculate);


                                                        // When field 6 is "1", the percent is taken from the
                                                        // offer total; otherwise it is taken from field 0.
                                                        if (gst.equalsIgnoreCase("1")) {
                                                            thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - calculate * (Double.parseDouble(thirdDiscountTempArr[1]) / 100));
                                                        } else {
                                                            thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[0]) * (Double.parseDouble(thirdDiscountTempArr[1]) / 100));

                                                        }

                                                    } else if (thirdDiscountTempArr[2].equals("VALUE")) {
                                                        // When field 5 is "1", the amount is multiplied by
                                                        // allEdsData at the item's position.
                                                        if (thirdDiscountTempArr[5].equalsIgnoreCase("1")) {
                                                            double temp1 = Double.parseDouble(allEdsData.get(items)) * (Double.parseDouble(thirdDiscountTempArr[1]));
                                                            thirdDiscountTempArr[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(thirdDiscountTempArr[0]) - temp1));
                                                        } else {
                                                            thirdDiscountTempArr[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[1])));
                                                        }
                                                    } else if (thirdDiscountTempArr[2].equals("WEIGHT") || thirdDiscountTempArr[2].equals("QTY") || thirdDiscountTempArr[2].equals("NULL")) {
                                                        // WEIGHT, QTY and NULL carry field 0 through.
                                                        thirdDiscountTempArr[3] = thirdDiscountTempArr[0];
                                                    }

                                                    // Commas are stripped from field 3 before parsing.
                                                    thirdSlabSum += Double.parseDouble(thirdDiscountTempArr[3].replaceAll(",", ""));
                                                    // Replaces the entry at the item's index in
                                                    // allItemArr.
                                                    thirdDiscountReturnArr.set(items, thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5] + "," + thirdDiscountTempArr[6]);
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else if (a > 0 && !allCompanyArr.get(a - 1).getCompany_name().equals(allCompanyArr.get(a).getCompany_name())) {
                    // Reached only when this company's name differs from the previous one, so
                    // consecutive companies with the same name are processed once. For names A, A,
                    // B, indices 0 and 2 are handled.
                    for (int products = 0; products < allProductsArr.size(); products++) {
                        // Only products belonging to the current company id are handled.
                        if (allProductsArr.get(products).getProduct_company_id().equals(allCompanyArr.get(a).getCompany_id())) {
                            if (products == 0) {
                                // The index-0 product is handled as in the a == 0 branch.
                                for (int items = 0; items < allItemArr.size(); items++) {
                                    if (allItemArr.get(items).getItem_productid().equals(allProductsArr.get(products).getProduct_id())) {

                                        // "0" means the item has no active group discount offer.
                                        if (allItemArr.get(items).getItem_groupIdDiscountOfferActiv().equals("0")) {

                                            String[] thirdDiscountTemp = calculateThirdDiscount(allItemArr.get(items).getItem_id(),
                                                    Double.parseDouble(secondDiscountReturnArr.get(items).split(",")[3]),
                                                    allEdsData.get(allEdIDs.indexOf(allItemArr.get(items).getItem_id())));


                                            thirdSlabSum += Double.parseDouble(thirdDiscountTemp[3]);
                                            thirdDiscountReturnArr.add(thirdDiscountTemp[0] + "," + thirdDiscountTemp[1] + "," + thirdDiscountTemp[2] + "," + thirdDiscountTemp[3] + "," + thirdDiscountTemp[4] + "," + thirdDiscountTemp[5] + "," + thirdDiscountTemp[6]);

                                        } else {
                                            //Calculate Third Discount Name slab
                                            for (int idDiscOffer = 0; idDiscOffer < thirdGroupDiscOfferTypeValueArr.size(); idDiscOffer++) {
                                                // Group entry layout as above: id, amount, type, and
                                                // the value passed to calculateThirdDiscount.
                                                String[] splitSingle = thirdGroupDiscOfferTypeValueArr.get(idDiscOffer).split(",");
                                                //check slabs here
                                                String[] thirdDiscountTempArr = calculateThirdDiscount(allItemArr.get(items).getItem_id(),
                                                        Double.parseDouble(secondDiscountReturnArr.get(items).split(",")[3]),
                                                        splitSingle[3]);

                                                // This runs for every group entry, matching or not.
                                                thirdSlabSum += Double.parseDouble(thirdDiscountTempArr[3]);
                                                thirdDiscountReturnArr.add(thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5] + "," + thirdDiscountTempArr[6]);
                                                Log.e("thirdDiscountTempArr", thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5]);



                                                //check of offer and PRICE
                                                String[] offerAndDiscountOnOffer = db.getIsOfferAndDiscountOnOffer(allItemArr.get(items).getItem_id(), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()));
                                                double offerprice = Double.parseDouble(offerAndDiscountOnOffer[0]);
                                                // The allEdsData entry must be integer text.
                                                double calculate = offerprice * Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(items).getItem_id())));

                                                String gst = thirdDiscountTempArr[6];

                                                // Only the matching group entry replaces fields 1
                                                // and 2.
                                                if (splitSingle[0].equals(allItemArr.get(items).getItem_groupIdDiscountOfferActiv())) {
                                                    thirdDiscountTempArr[1]=splitSingle[1];
                                                    thirdDiscountTempArr[2]=splitSingle[2];
                                                    if (thirdDiscountTempArr[2].equals("PERCENT")) {

                                                        thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[1]) / 100 * calculate);


                                                        // When field 6 is "1", the percent is taken from the
                                                        // offer total; otherwise it is taken from field 0.
                                                        if (gst.equalsIgnoreCase("1")) {
                                                            thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - calculate * (Double.parseDouble(thirdDiscountTempArr[1]) / 100));
                                                        } else {
                                                            thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[0]) * (Double.parseDouble(thirdDiscountTempArr[1]) / 100));

                                                        }

                                                    } else if (thirdDiscountTempArr[2].equals("VALUE")) {
                                                        // When field 5 is "1", the amount is multiplied by
                                                        // allEdsData at the item's position.
                                                        if (thirdDiscountTempArr[5].equalsIgnoreCase("1")) {
                                                            double temp1 = Double.parseDouble(allEdsData.get(items)) * (Double.parseDouble(thirdDiscountTempArr[1]));
                                                            thirdDiscountTempArr[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(thirdDiscountTempArr[0]) - temp1));
                                                        } else {
                                                            thirdDiscountTempArr[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[1])));
                                                        }
                                                    } else if (thirdDiscountTempArr[2].equals("WEIGHT") || thirdDiscountTempArr[2].equals("QTY") || thirdDiscountTempArr[2].equals("NULL")) {
                                                        // WEIGHT, QTY and NULL carry field 0 through.
                                                        thirdDiscountTempArr[3] = thirdDiscountTempArr[0];
                                                    }

                                                    // Commas are stripped from field 3 before parsing.
                                                    thirdSlabSum += Double.parseDouble(thirdDiscountTempArr[3].replaceAll(",", ""));
                                                    // Replaces the entry at the item's index in
                                                    // allItemArr.
                                                    thirdDiscountReturnArr.set(items, thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5] + "," + thirdDiscountTempArr[6]);
                                                }

                                            }
                                        }
                                    }
                                }
                            } else if (products > 0 && !allProductsArr.get(products - 1).getProduct_name().equals(allProductsArr.get(products).getProduct_name())) {

                                // Same steps for a product whose name differs from the one before
                                // it.
                                for (int items = 0; items < allItemArr.size(); items++) {
                                    if (allItemArr.get(items).getItem_productid().equals(allProductsArr.get(products).getProduct_id())) {

                                        // "0" means the item has no active group discount offer.
                                        if (allItemArr.get(items).getItem_groupIdDiscountOfferActiv().equals("0")) {

                                            String[] thirdDiscountTemp = calculateThirdDiscount(allItemArr.get(items).getItem_id(),
                                                    Double.parseDouble(secondDiscountReturnArr.get(items).split(",")[3]),
                                                    allEdsData.get(allEdIDs.indexOf(allItemArr.get(items).getItem_id())));


                                            thirdSlabSum += Double.parseDouble(thirdDiscountTemp[3]);
                                            thirdDiscountReturnArr.add(thirdDiscountTemp[0] + "," + thirdDiscountTemp[1] + "," + thirdDiscountTemp[2] + "," + thirdDiscountTemp[3] + "," + thirdDiscountTemp[4] + "," + thirdDiscountTemp[5] + "," + thirdDiscountTemp[6]);

                                        } else {
                                            //Calculate Third Discount Name slab
                                            for (int idDiscOffer = 0; idDiscOffer < thirdGroupDiscOfferTypeValueArr.size(); idDiscOffer++) {
                                                // Group entry layout as above: id, amount, type, and
                                                // the value passed to calculateThirdDiscount.
                                                String[] splitSingle = thirdGroupDiscOfferTypeValueArr.get(idDiscOffer).split(",");
                                                //check slabs here
                                                String[] thirdDiscountTempArr = calculateThirdDiscount(allItemArr.get(items).getItem_id(),
                                                        Double.parseDouble(secondDiscountReturnArr.get(items).split(",")[3]),
                                                        splitSingle[3]);

                                                // This runs for every group entry, matching or not.
                                                thirdSlabSum += Double.parseDouble(thirdDiscountTempArr[3]);
                                                thirdDiscountReturnArr.add(thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5] + "," + thirdDiscountTempArr[6]);
                                                Log.e("thirdDiscountTempArr", thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5]);



                                                //check of offer and PRICE
                                                String[] offerAndDiscountOnOffer = db.getIsOfferAndDiscountOnOffer(allItemArr.get(items).getItem_id(), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()));
                                                double offerprice = Double.parseDouble(offerAndDiscountOnOffer[0]);
                                                // The allEdsData entry must be integer text.
                                                double calculate = offerprice * Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(items).getItem_id())));

                                                String gst = thirdDiscountTempArr[6];

                                                // Only the matching group entry replaces fields 1
                                                // and 2.
                                                if (splitSingle[0].equals(allItemArr.get(items).getItem_groupIdDiscountOfferActiv())) {
                                                    thirdDiscountTempArr[1]=splitSingle[1];
                                                    thirdDiscountTempArr[2]=splitSingle[2];
                                                    if (thirdDiscountTempArr[2].equals("PERCENT")) {

                                                        thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[1]) / 100 * calculate);


                                                        // When field 6 is "1", the percent is taken from the
                                                        // offer total; otherwise it is taken from field 0.
                                                        if (gst.equalsIgnoreCase("1")) {
                                                            thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - calculate * (Double.parseDouble(thirdDiscountTempArr[1]) / 100));
                                                        } else {
                                                            thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[0]) * (Double.parseDouble(thirdDiscountTempArr[1]) / 100));

                                                        }

                                                    } else if (thirdDiscountTempArr[2].equals("VALUE")) {
                                                        // When field 5 is "1", the amount is multiplied by
                                                        // allEdsData at the item's position.
                                                        if (thirdDiscountTempArr[5].equalsIgnoreCase("1")) {
                                                            double temp1 = Double.parseDouble(allEdsData.get(items)) * (Double.parseDouble(thirdDiscountTempArr[1]));
                                                            thirdDiscountTempArr[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(thirdDiscountTempArr[0]) - temp1));
                                                        } else {
                                                            thirdDiscountTempArr[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[1])));
                                                        }
                                                    } else if (thirdDiscountTempArr[2].equals("WEIGHT") || thirdDiscountTempArr[2].equals("QTY") || thirdDiscountTempArr[2].equals("NULL")) {
                                                        // WEIGHT, QTY and NULL carry field 0 through.
                                                        thirdDiscountTempArr[3] = thirdDiscountTempArr[0];
                                                    }

                                                    // Commas are stripped from field 3 before parsing.
                                                    thirdSlabSum += Double.parseDouble(thirdDiscountTempArr[3].replaceAll(",", ""));
                                                    // Replaces the entry at the item's index in
                                                    // allItemArr.
                                                    thirdDiscountReturnArr.set(items, thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5] + "," + thirdDiscountTempArr[6]);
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
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // onPostExecute runs on the UI thread only after doInBackground returns. Starting the
            // next task here means it sees the finished thirdDiscountReturnArr and thirdSlabSum
            // and never runs at the same time as this one.
            new CalculateFourthTO().execute();


        }

    }
}
