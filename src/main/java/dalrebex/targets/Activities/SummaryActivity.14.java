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
import java.util.HashMap;

/**
 * Screen holding the item, product and company lists used to price an order, with each pricing
 * stage's results kept as comma-joined string rows in parallel lists.
 */
public class SummaryActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Static, so entries outlive any one activity instance and are shared by every task run. This
     * task only adds or overwrites entries.
     */
    public static HashMap<String, String> selectedFocMap = new HashMap<String, String>();

    DatabaseHandler db;

    ArrayList<ItemModel> allItemArr;

    ArrayList<ProductModel> allProductsArr;

    ArrayList<CompanyModel> allCompanyArr;
    ArrayList<String> allEdsData;
    ArrayList<String> allEdIDs;
    ArrayList<String> addDiscountArr;

    /**
     * Each entry is one comma-joined row of eight fields, and position n is read as item n.
     */
    ArrayList<String> fourthDiscountReturnArr;
    /**
     * Never reset by the task, so a second run on the same activity adds to the previous total.
     */
    double fourthSlabSum = 0;
    ArrayList<String> fourthGroupDiscOfferTypeValueArr;
    double valueDiscount = 0;
    ArrayList<String> thirdDiscountReturnArr;
    ArrayList<String> offerReturnArr;
    ArrayList<String> isAdvanceTaxArr;
    ArrayList<String> isGstArr;
    ArrayList<CustomerModel> recordArr = new ArrayList<>();


    /**
     * Runs off the UI thread and changes the activity's lists, fourthSlabSum and the static map in
     * place. ArrayList is not synchronized, so the UI thread must not change these lists while the
     * task runs.
     */
    private class CalculateFourthTO extends AsyncTask<String, Integer, Integer> {

        /**
         * The string arguments are ignored and the result is always 0; all output goes to fields.
         */
        @Override
        protected Integer doInBackground(String... strings) {

            // The loop runs one step past the last company. Indices 0 to size-1 build the per-item
            // rows, and index size runs the finishing pass over them. With no companies, only the
            // finishing pass runs, and its loops do nothing.
            for(int i=0; i <= allCompanyArr.size(); i++){
                // This pass reads fourthDiscountReturnArr by item position, so it must run after
                // every company has appended its rows. Moving it into the company steps would read
                // rows that do not exist yet.
                if(i == allCompanyArr.size()){//job complete after each company is traversed
                    for(int l=0; l < allCompanyArr.size(); l++){
                        DecimalFormat df = new DecimalFormat("######.####");
                        df.format(fourthSlabSum).split("\\.");
                        for(int m=0; m < allProductsArr.size(); m++){
                            for(int n=0; n < allItemArr.size(); n++){

                                // Needs at least allItemArr.size() rows in
                                // fourthDiscountReturnArr, each with six or more comma-separated
                                // fields. Fewer fields throw ArrayIndexOutOfBoundsException when
                                // the row is rebuilt below.
                                String[] itemStrArr = fourthDiscountReturnArr.get(n).split(",");
                                // Splitting a second time gives an array separate from itemStrArr,
                                // so changes made to isGstlast leave itemStrArr as it was.
                                String[] isGstlast = fourthDiscountReturnArr.get(n).split(",");

                                // When non-empty, addDiscountArr needs one "amount,TYPE" entry per
                                // company, read at position l. A shorter list throws
                                // IndexOutOfBoundsException, and an entry without a comma throws
                                // on [1].
                                if(addDiscountArr.size() > 0) {
                                    //addDiscountArr // arr storing additional discount for each company
                                    String[] addDiscountStrArr = addDiscountArr.get(l).split(",");//as if we have 3 company there will be 3 line items
                                    if (addDiscountStrArr[1].equals("VALUE")) {
                                        // Only the amount is kept, in a single field, so when
                                        // several companies have a VALUE entry the last one read
                                        // remains.
                                        valueDiscount = Double.parseDouble(addDiscountStrArr[0]);
                                    } else if (addDiscountStrArr[1].equals("PERCENT")) {
                                        // Takes the percentage off field [3]: 200 with a 10
                                        // PERCENT entry becomes 200 - 20 = 180.
                                        isGstlast[3] = String.valueOf(Double.parseDouble(isGstlast[3]) - (Double.parseDouble(isGstlast[3]) * (Double.parseDouble(addDiscountStrArr[0]) / 100)));
                                    } else {
                                        isGstlast[3] = isGstlast[3];
                                    }
                                }
                                // isGstlast has the same length as itemStrArr, since both are
                                // split from one string. Eight-field rows are written back as they
                                // are. Any other length keeps the first six fields and ends with
                                // "0,0", so rows with more than eight fields are cut to eight.
                                if(isGstlast.length==8) {
                                    fourthDiscountReturnArr.set(n, itemStrArr[0] + "," + itemStrArr[1] + "," + itemStrArr[2] + "," + itemStrArr[3]+ "," + itemStrArr[4]+ "," + itemStrArr[5]+ "," + itemStrArr[6] + "," + itemStrArr[7]);
                                }else{
                                    fourthDiscountReturnArr.set(n, itemStrArr[0] + "," + itemStrArr[1] + "," + itemStrArr[2] + "," + itemStrArr[3]+ "," + itemStrArr[4]+ "," + itemStrArr[5]+ ","+"0,0");
                                }
                                // These appends sit inside the company, product and item loops, so
                                // each adds one entry per combination: 2 companies, 3 products and
                                // 4 items add 24 entries to each list.
                                isGstArr.add(allItemArr.get(n).getItem_is_gst());
                                isAdvanceTaxArr.add(allItemArr.get(n).getItem_is_advance_tax());


                                // An item with no offer gets "0,0,0", which keeps three fields per
                                // entry, the same as an offer result.
                                if(allItemArr.get(n).getItem_isOffer().equals("0")){
                                    offerReturnArr.add("0,0,0");
                                }else{
                                    // allEdIDs and allEdsData are parallel lists. An item id
                                    // missing from allEdIDs gives indexOf -1, and get(-1) throws
                                    // IndexOutOfBoundsException.
                                    String isOfferData[] = calculateOffer(allItemArr.get(n).getItem_id(), allEdsData.get(allEdIDs.indexOf(allItemArr.get(n).getItem_id())));
                                    offerReturnArr.add(isOfferData[0]+","+isOfferData[1]+","+isOfferData[2]);
                                }

                            }
                        }
                    }

                }else{
                Log.e("value of i", "" + (i));
                // Company 0 has no predecessor to compare names with, so it is always processed.
                // Later companies go through the name check below.
                if(i == 0) {//for the first company
                    for (int j = 0; j < allProductsArr.size(); j++) {//all products for the first company only
                        // Only products whose company id equals this company's id are priced in
                        // this step.
                        if (allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) {//if product belong to the first company
                            Log.e("value of j", "" + (j));
                            // Product 0 has no predecessor to compare names with, so it is always
                            // taken. Later products go through the name check in the branch below.
                            if (j == 0) {
                                for (int k = 0; k < allItemArr.size(); k++) {//all items for the first product only
                                    if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {//if item belong to the first product
                                        // Group id "0" means the item is priced on its own. Any
                                        // other value runs the item against every group offer
                                        // entry.
                                        if (allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus().equals("0")) {
                                            // Field [3] of the third-stage row at the same index k
                                            // is the input price, so thirdDiscountReturnArr must
                                            // be in allItemArr order. The returned array needs
                                            // eight fields, with [3] holding a plain number.
                                            String fourthDiscountTempArr[] = calculateFourthDiscount(allItemArr.get(k).getItem_id(), Double.parseDouble(thirdDiscountReturnArr.get(k).split(",")[3]), allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                            fourthSlabSum += Double.parseDouble(fourthDiscountTempArr[3]);
                                            // Rows are appended in the order items are visited,
                                            // but set(k) below and get(n) in the finishing pass
                                            // treat positions as item indices. They line up only
                                            // while each item appends exactly one row, in
                                            // allItemArr order.
                                            fourthDiscountReturnArr.add(fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5] +","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);


                                        } else {
                                            Log.e("if (allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus().equals(0))", "false");
                                            Log.e("fourthGroupDiscOfferTypeValueArr.size", "" + fourthGroupDiscOfferTypeValueArr.size());

                                            // With an empty group list, an item with a group id
                                            // appends no row and adds nothing to fourthSlabSum.
                                            for (int p = 0; p < fourthGroupDiscOfferTypeValueArr.size(); p++) {
                                                String[] fourthGroupDiscOfferTypeValueArrStr = fourthGroupDiscOfferTypeValueArr.get(p).split(",");
                                                Log.e("fourthGroupDiscOfferTypeValueArr.get(0)", "" + fourthGroupDiscOfferTypeValueArr.get(p));

                                                // Field [3] of the group entry is passed where the
                                                // ungrouped call passes the item's allEdsData value.
                                                String[] fourthDiscountTempArr = calculateFourthDiscount(allItemArr.get(k).getItem_id(), Double.parseDouble(thirdDiscountReturnArr.get(k).split(",")[3]), fourthGroupDiscOfferTypeValueArrStr[3]);
                                                fourthSlabSum +=  Double.parseDouble(fourthDiscountTempArr[3]);
                                                // A row is appended for every entry p, whether it
                                                // matches or not, so with 3 group entries this item
                                                // adds 3 rows.
                                                fourthDiscountReturnArr.add(fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);
                                                Log.e("fourthDiscountTempArr", "" + fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]);

                                                String disountType = db.getItemDiscountSlab(allItemArr.get(k).getItem_id());
                                                // recordArr starts empty, and get(0) throws
                                                // IndexOutOfBoundsException unless a customer was
                                                // added before the task runs. Only the first
                                                // customer's type picks the business category.
                                                double discount = Double.parseDouble(db.getIsOfferAndDiscountOnOffer(allItemArr.get(k).getItem_id(), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))[0]);
                                                // The allEdsData value must be a whole-number
                                                // string, since Integer.parseInt rejects "2.5". With
                                                // 12 units and a discount of 25, discountValue is
                                                // 300.
                                                double discountValue = Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())))* discount;
                                                int edQty = Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));

                                                //check if item belong to the group elgible for offer
                                                String forReverse = fourthDiscountTempArr[6];
                                                // Only a group entry whose id [0] equals the item's
                                                // group id changes the row. Every other entry leaves
                                                // just the row appended above.
                                                if(fourthGroupDiscOfferTypeValueArrStr[0].equals(
                                                        allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus())){

                                                    Log.e("distype fourthDiscountTempArr[2]", ""+fourthDiscountTempArr[2]);
                                                    // The group entry's amount [1] and type [2] replace
                                                    // those from calculateFourthDiscount, while [0], [5]
                                                    // and [6] are kept.
                                                    fourthDiscountTempArr[1]=fourthGroupDiscOfferTypeValueArrStr[1];
                                                    fourthDiscountTempArr[2]=fourthGroupDiscOfferTypeValueArrStr[2];

                                                    if(fourthDiscountTempArr[2].equals("PERCENT")){
                                                        fourthDiscountTempArr[3] =
                                                                String.valueOf(
                                                                        Double.parseDouble(fourthDiscountTempArr[0])
                                                                                - (Double.parseDouble(fourthDiscountTempArr[1])/100)*discountValue
                                                                );
                                                        // forReverse holds field [6]. "1" takes the
                                                        // percentage of discountValue: price 500, amount 10
                                                        // and discountValue 300 give 500 - 30 = 470. Any
                                                        // other value takes the percentage of the price
                                                        // itself: 500 - 50 = 450.
                                                        if(forReverse.equalsIgnoreCase("1")){
                                                            fourthDiscountTempArr[3] =
                                                                    String.valueOf(Double.parseDouble(fourthDiscountTempArr[0]) - discountValue * (Double.parseDouble(fourthDiscountTempArr[1]) / 100));

                                                        }else{
                                                            fourthDiscountTempArr[3] =
                                                                    String.valueOf(Double.parseDouble(fourthDiscountTempArr[0])
                                                                            - Double.parseDouble(fourthDiscountTempArr[0])
                                                                            * (Double.parseDouble(fourthDiscountTempArr[1])/100));

                                                        }
                                                    }else if(fourthDiscountTempArr[2].equals("VALUE")){
                                                        // Field [6] divides the quantity below. The check
                                                        // compares text, so only the exact string "0" avoids
                                                        // the division.
                                                        if(!fourthDiscountTempArr[6].equalsIgnoreCase("0")){

                                                            if(disountType.equalsIgnoreCase("VALUE")){
                                                                // Math.round returns a long, which is turned into an
                                                                // int through its text, so a value past the int
                                                                // range throws NumberFormatException. Division
                                                                // truncates before the multiply: 250 / 100 = 2,
                                                                // times amount 20 gives 40 off, so 500 becomes 460.
                                                                int result = Integer.parseInt(String.valueOf(Math.round(discountValue)))/ Integer.parseInt(fourthDiscountTempArr[6]) * Integer.parseInt(fourthDiscountTempArr[1]);

                                                                // The pattern has no grouping and keeps up to four
                                                                // decimals, dropping trailing zeros, so 460.0 is
                                                                // written as "460".
                                                                DecimalFormat df = new DecimalFormat("######.####");
                                                                fourthDiscountTempArr[3] = String.valueOf(df.format(Double.parseDouble(fourthDiscountTempArr[0]) - result));
                                                            }else{
                                                                // Same slab rule applied to the allEdsData value: 25
                                                                // units, [6] of 10 and amount 5 give 2 × 5 = 10 off.
                                                                int result = Integer.parseInt(String.valueOf(Math.round(edQty)))/ Integer.parseInt(fourthDiscountTempArr[6])* Integer.parseInt(fourthDiscountTempArr[1]);

                                                                DecimalFormat df = new DecimalFormat("######.####");
                                                                fourthDiscountTempArr[3] = String.valueOf(df.format(Double.parseDouble(fourthDiscountTempArr[0]) - result));
                                                            }


                                                        }else{
                                                            // Flag [5] set to "1" makes the amount per unit: 3
                                                            // units at 15 take 45 off, so 500 becomes 455.
                                                            // Otherwise the amount is taken once: 500 - 15 =
                                                            // 485.
                                                            if(fourthDiscountTempArr[5].equalsIgnoreCase("1")){
                                                                // Reads allEdsData by k rather than through
                                                                // allEdIDs, so this branch relies on allEdsData
                                                                // being in allItemArr order.
                                                                double discountRate =
                                                                        Double.parseDouble(allEdsData.get(k))
                                                                                * Double.parseDouble(fourthDiscountTempArr[1]);

                                                                DecimalFormat df = new DecimalFormat("######.####");

                                                                fourthDiscountTempArr[3] =
                                                                        String.valueOf(
                                                                                df.format(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                        - discountRate)

                                                                        );
                                                            }else{
                                                                DecimalFormat df = new DecimalFormat("######.####");

                                                                fourthDiscountTempArr[3] =
                                                                        String.valueOf(
                                                                                df.format(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                        - Double.parseDouble(fourthDiscountTempArr[1]))
                                                                        );
                                                            }



                                                        }
                                                    }else if(fourthDiscountTempArr[2].equalsIgnoreCase("QTY")){
                                                        // QTY leaves the price [3] equal to [0] and records
                                                        // a quantity in selectedFocMap instead.
                                                        if(!fourthDiscountTempArr[6].equalsIgnoreCase("0")) {
                                                            Log.e("if(!fourthDiscountTempArr[6].equalsIgnoreCase(0))", "true");
                                                            if (disountType.equalsIgnoreCase("VALUE")) {
                                                                Log.e("if(itemDiscountSlab.equalsIgnoreCase(VALUE))", "true");

                                                                int result = Integer.parseInt(String.valueOf(Math.round(discountValue)))/ Integer.parseInt(fourthDiscountTempArr[6]) * Integer.parseInt(fourthDiscountTempArr[1]);

                                                                fourthDiscountTempArr[3] = fourthDiscountTempArr[0];
                                                                // A zero result writes nothing, so any entry already
                                                                // in the map for that offer id stays.
                                                                if (result != 0) {
                                                                    // Keyed by the offer id from the database, so items
                                                                    // sharing one offer id overwrite each other's
                                                                    // quantity.
                                                                    selectedFocMap.put( String.valueOf(db.getItemGroupDiscountOfferActivePlusOfferId(allItemArr.get(k).getItem_id())), String.valueOf(result));
                                                                }

                                                            } else {
                                                                Log.e("if(itemDiscountSlab.equalsIgnoreCase(VALUE))", "false");

                                                                // A value of 25 with [6] of 10 gives 2 whole slabs;
                                                                // with amount 2 per slab, 4 is recorded.
                                                                int mod = Integer.parseInt(String.valueOf(Math.round(edQty)))/ Integer.parseInt(fourthDiscountTempArr[6]);
                                                                Log.e("mod", "" + mod);
                                                                int result = mod * Integer.parseInt(fourthDiscountTempArr[1]);
                                                                Log.e("result", "" + result);

                                                                fourthDiscountTempArr[3] = fourthDiscountTempArr[0];
                                                                if (result != 0) {
                                                                    selectedFocMap.put( String.valueOf(db.getItemGroupDiscountOfferActivePlusOfferId(allItemArr.get(k).getItem_id())), String.valueOf(result));

                                                                }

                                                            }
                                                        }
                                                    }

                                                    // Any comma left in [3] would split this row into
                                                    // extra fields when it is joined below, so commas
                                                    // are removed before parsing.
                                                    fourthSlabSum += Double.parseDouble(fourthDiscountTempArr[3].replaceAll(",", ""));
                                                    // Overwrites position k, which must already exist in
                                                    // fourthDiscountReturnArr, or set throws
                                                    // IndexOutOfBoundsException.
                                                    fourthDiscountReturnArr.set(k, fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (j > 0) {
                                // A product is skipped when its name equals the product just
                                // before it in the full list, whatever that product's company.
                                // Same-named products must not sit next to each other unless they
                                // are meant to be priced once.
                                if (!allProductsArr.get(j - 1).getProduct_name().equals(allProductsArr.get(j).getProduct_name())) {
                                    for (int k = 0; k < allItemArr.size(); k++) {//all items of this product
                                        if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {//if item belongs to this product
                                            if (allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus().equals("0")) {
                                                // Same pricing as the first product's ungrouped
                                                // items, with the row appended in visiting order.
                                                String fourthDiscountTempArr[] = calculateFourthDiscount(allItemArr.get(k).getItem_id(), Double.parseDouble(thirdDiscountReturnArr.get(k).split(",")[3]), allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                                fourthSlabSum += Double.parseDouble(fourthDiscountTempArr[3]);
                                                fourthDiscountReturnArr.add(fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5] +","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);

                                            } else {
                                                Log.e("if (allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus().equals(0))", "false");
                                                Log.e("fourthGroupDiscOfferTypeValueArr.size", "" + fourthGroupDiscOfferTypeValueArr.size());
                                                for (int p = 0; p < fourthGroupDiscOfferTypeValueArr.size(); p++) {
                                                    String[] fourthGroupDiscOfferTypeValueArrStr = fourthGroupDiscOfferTypeValueArr.get(p).split(",");
                                                    Log.e("fourthGroupDiscOfferTypeValueArr.get(0)", "" + fourthGroupDiscOfferTypeValueArr.get(p));

                                                    // Same group handling as the first product: one row
                                                    // per group entry, adjusted only where the group id
                                                    // matches.
                                                    String[] fourthDiscountTempArr = calculateFourthDiscount(allItemArr.get(k).getItem_id(), Double.parseDouble(thirdDiscountReturnArr.get(k).split(",")[3]), fourthGroupDiscOfferTypeValueArrStr[3]);
                                                    fourthSlabSum +=  Double.parseDouble(fourthDiscountTempArr[3]);
                                                    fourthDiscountReturnArr.add(fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);
                                                    Log.e("fourthDiscountTempArr", "" + fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]);

                                                    String disountType = db.getItemDiscountSlab(allItemArr.get(k).getItem_id());
                                                    double discount = Double.parseDouble(db.getIsOfferAndDiscountOnOffer(allItemArr.get(k).getItem_id(), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))[0]);
                                                    double discountValue = Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())))* discount;
                                                    int edQty = Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));

                                                    //check if item belong to the group elgible for offer
                                                    String forReverse = fourthDiscountTempArr[6];
                                                    if(fourthGroupDiscOfferTypeValueArrStr[0].equals(
                                                            allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus())){

                                                        Log.e("distype fourthDiscountTempArr[2]", ""+fourthDiscountTempArr[2]);
                                                        fourthDiscountTempArr[1]=fourthGroupDiscOfferTypeValueArrStr[1];
                                                        fourthDiscountTempArr[2]=fourthGroupDiscOfferTypeValueArrStr[2];

                                                        // Same PERCENT rule as above: forReverse "1" takes
                                                        // the percentage of discountValue, and any other
                                                        // value takes it of the price.
                                                        if(fourthDiscountTempArr[2].equals("PERCENT")){
                                                            fourthDiscountTempArr[3] =
                                                                    String.valueOf(
                                                                            Double.parseDouble(fourthDiscountTempArr[0])
                                                                                    - (Double.parseDouble(fourthDiscountTempArr[1])/100)*discountValue
                                                                    );
                                                            if(forReverse.equalsIgnoreCase("1")){
                                                                fourthDiscountTempArr[3] =
                                                                        String.valueOf(Double.parseDouble(fourthDiscountTempArr[0]) - discountValue * (Double.parseDouble(fourthDiscountTempArr[1]) / 100));

                                                            }else{
                                                                fourthDiscountTempArr[3] =
                                                                        String.valueOf(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                - Double.parseDouble(fourthDiscountTempArr[0])
                                                                                * (Double.parseDouble(fourthDiscountTempArr[1])/100));

                                                            }
                                                        }else if(fourthDiscountTempArr[2].equals("VALUE")){
                                                            if(!fourthDiscountTempArr[6].equalsIgnoreCase("0")){

                                                                if(disountType.equalsIgnoreCase("VALUE")){
                                                                    // Same truncating slab division as above; only the
                                                                    // exact text "0" in [6] avoids it.
                                                                    int result = Integer.parseInt(String.valueOf(Math.round(discountValue)))/ Integer.parseInt(fourthDiscountTempArr[6]) * Integer.parseInt(fourthDiscountTempArr[1]);

                                                                    DecimalFormat df = new DecimalFormat("######.####");
                                                                    fourthDiscountTempArr[3] = String.valueOf(df.format(Double.parseDouble(fourthDiscountTempArr[0]) - result));
                                                                }else{
                                                                    int result = Integer.parseInt(String.valueOf(Math.round(edQty)))/ Integer.parseInt(fourthDiscountTempArr[6])* Integer.parseInt(fourthDiscountTempArr[1]);

                                                                    DecimalFormat df = new DecimalFormat("######.####");
                                                                    fourthDiscountTempArr[3] = String.valueOf(df.format(Double.parseDouble(fourthDiscountTempArr[0]) - result));
                                                                }


                                                            }else{
                                                                if(fourthDiscountTempArr[5].equalsIgnoreCase("1")){
                                                                    double discountRate =
                                                                            Double.parseDouble(allEdsData.get(k))
                                                                                    * Double.parseDouble(fourthDiscountTempArr[1]);

                                                                    DecimalFormat df = new DecimalFormat("######.####");

                                                                    fourthDiscountTempArr[3] =
                                                                            String.valueOf(
                                                                                    df.format(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                            - discountRate)

                                                                            );
                                                                }else{
                                                                    DecimalFormat df = new DecimalFormat("######.####");

                                                                    fourthDiscountTempArr[3] =
                                                                            String.valueOf(
                                                                                    df.format(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                            - Double.parseDouble(fourthDiscountTempArr[1]))
                                                                            );
                                                                }



                                                            }
                                                        }else if(fourthDiscountTempArr[2].equalsIgnoreCase("QTY")){
                                                            if(!fourthDiscountTempArr[6].equalsIgnoreCase("0")) {
                                                                Log.e("if(!fourthDiscountTempArr[6].equalsIgnoreCase(0))", "true");
                                                                if (disountType.equalsIgnoreCase("VALUE")) {
                                                                    Log.e("if(itemDiscountSlab.equalsIgnoreCase(VALUE))", "true");

                                                                    int result = Integer.parseInt(String.valueOf(Math.round(discountValue)))/ Integer.parseInt(fourthDiscountTempArr[6]) * Integer.parseInt(fourthDiscountTempArr[1]);

                                                                    fourthDiscountTempArr[3] = fourthDiscountTempArr[0];
                                                                    if (result != 0) {
                                                                        // A zero result leaves any existing entry for this
                                                                        // offer id in place.
                                                                        selectedFocMap.put( String.valueOf(db.getItemGroupDiscountOfferActivePlusOfferId(allItemArr.get(k).getItem_id())), String.valueOf(result));
                                                                    }

                                                                } else {
                                                                    Log.e("if(itemDiscountSlab.equalsIgnoreCase(VALUE))", "false");

                                                                    int mod = Integer.parseInt(String.valueOf(Math.round(edQty)))/ Integer.parseInt(fourthDiscountTempArr[6]);
                                                                    Log.e("mod", "" + mod);
                                                                    int result = mod * Integer.parseInt(fourthDiscountTempArr[1]);
                                                                    Log.e("result", "" + result);

                                                                    fourthDiscountTempArr[3] = fourthDiscountTempArr[0];
                                                                    if (result != 0) {
                                                                        selectedFocMap.put( String.valueOf(db.getItemGroupDiscountOfferActivePlusOfferId(allItemArr.get(k).getItem_id())), String.valueOf(result));

                                                                    }

                                                                }
                                                            }
                                                        }

                                                        fourthSlabSum += Double.parseDouble(fourthDiscountTempArr[3].replaceAll(",", ""));
                                                        fourthDiscountReturnArr.set(k, fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }

                            }
                        }
                    }
                }else if(i>0){
                    // A company whose name equals the one just before it in allCompanyArr is
                    // skipped entirely, even when its id differs, so none of its products are
                    // priced.
                    if(!allCompanyArr.get(i - 1).getCompany_name().equals(allCompanyArr.get(i).getCompany_name())) {//if next company
                        for (int j = 0; j < allProductsArr.size(); j++) {
                            if (allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) {//if product belongs to this company
                                // Same per-product structure as the first company's step, applied
                                // to this company's products.
                                if (j == 0) {
                                    for (int k = 0; k < allItemArr.size(); k++) {//all items for the first product only
                                        if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {//if item belong to the first product
                                            if (allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus().equals("0")) {
                                                // Ungrouped item: one row appended, with its field
                                                // [3] added to fourthSlabSum.
                                                String fourthDiscountTempArr[] = calculateFourthDiscount(allItemArr.get(k).getItem_id(), Double.parseDouble(thirdDiscountReturnArr.get(k).split(",")[3]), allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                                fourthSlabSum += Double.parseDouble(fourthDiscountTempArr[3]);
                                                fourthDiscountReturnArr.add(fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5] +","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);

                                            } else {
                                                Log.e("if (allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus().equals(0))", "false");
                                                Log.e("fourthGroupDiscOfferTypeValueArr.size", "" + fourthGroupDiscOfferTypeValueArr.size());
                                                for (int p = 0; p < fourthGroupDiscOfferTypeValueArr.size(); p++) {
                                                    String[] fourthGroupDiscOfferTypeValueArrStr = fourthGroupDiscOfferTypeValueArr.get(p).split(",");
                                                    Log.e("fourthGroupDiscOfferTypeValueArr.get(0)", "" + fourthGroupDiscOfferTypeValueArr.get(p));

                                                    // The group entry's field [3] is passed in place of
                                                    // the allEdsData value.
                                                    String[] fourthDiscountTempArr = calculateFourthDiscount(allItemArr.get(k).getItem_id(), Double.parseDouble(thirdDiscountReturnArr.get(k).split(",")[3]), fourthGroupDiscOfferTypeValueArrStr[3]);
                                                    fourthSlabSum +=  Double.parseDouble(fourthDiscountTempArr[3]);
                                                    fourthDiscountReturnArr.add(fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);
                                                    Log.e("fourthDiscountTempArr", "" + fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]);

                                                    String disountType = db.getItemDiscountSlab(allItemArr.get(k).getItem_id());
                                                    double discount = Double.parseDouble(db.getIsOfferAndDiscountOnOffer(allItemArr.get(k).getItem_id(), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))[0]);
                                                    double discountValue = Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())))* discount;
                                                    int edQty = Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));

                                                    //check if item belong to the group elgible for offer
                                                    String forReverse = fourthDiscountTempArr[6];
                                                    // Only the matching group entry adjusts the row; the
                                                    // row is then written back at position k.
                                                    if(fourthGroupDiscOfferTypeValueArrStr[0].equals(
                                                            allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus())){

                                                        Log.e("distype fourthDiscountTempArr[2]", ""+fourthDiscountTempArr[2]);
                                                        fourthDiscountTempArr[1]=fourthGroupDiscOfferTypeValueArrStr[1];
                                                        fourthDiscountTempArr[2]=fourthGroupDiscOfferTypeValueArrStr[2];

                                                        if(fourthDiscountTempArr[2].equals("PERCENT")){
                                                            fourthDiscountTempArr[3] =
                                                                    String.valueOf(
                                                                            Double.parseDouble(fourthDiscountTempArr[0])
                                                                                    - (Double.parseDouble(fourthDiscountTempArr[1])/100)*discountValue
                                                                    );
                                                            if(forReverse.equalsIgnoreCase("1")){
                                                                fourthDiscountTempArr[3] =
                                                                        String.valueOf(Double.parseDouble(fourthDiscountTempArr[0]) - discountValue * (Double.parseDouble(fourthDiscountTempArr[1]) / 100));

                                                            }else{
                                                                fourthDiscountTempArr[3] =
                                                                        String.valueOf(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                - Double.parseDouble(fourthDiscountTempArr[0])
                                                                                * (Double.parseDouble(fourthDiscountTempArr[1])/100));

                                                            }
                                                        }else if(fourthDiscountTempArr[2].equals("VALUE")){
                                                            if(!fourthDiscountTempArr[6].equalsIgnoreCase("0")){

                                                                if(disountType.equalsIgnoreCase("VALUE")){
                                                                    int result = Integer.parseInt(String.valueOf(Math.round(discountValue)))/ Integer.parseInt(fourthDiscountTempArr[6]) * Integer.parseInt(fourthDiscountTempArr[1]);

                                                                    DecimalFormat df = new DecimalFormat("######.####");
                                                                    fourthDiscountTempArr[3] = String.valueOf(df.format(Double.parseDouble(fourthDiscountTempArr[0]) - result));
                                                                }else{
                                                                    int result = Integer.parseInt(String.valueOf(Math.round(edQty)))/ Integer.parseInt(fourthDiscountTempArr[6])* Integer.parseInt(fourthDiscountTempArr[1]);

                                                                    DecimalFormat df = new DecimalFormat("######.####");
                                                                    fourthDiscountTempArr[3] = String.valueOf(df.format(Double.parseDouble(fourthDiscountTempArr[0]) - result));
                                                                }


                                                            }else{
                                                                if(fourthDiscountTempArr[5].equalsIgnoreCase("1")){
                                                                    double discountRate =
                                                                            Double.parseDouble(allEdsData.get(k))
                                                                                    * Double.parseDouble(fourthDiscountTempArr[1]);

                                                                    DecimalFormat df = new DecimalFormat("######.####");

                                                                    fourthDiscountTempArr[3] =
                                                                            String.valueOf(
                                                                                    df.format(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                            - discountRate)

                                                                            );
                                                                }else{
                                                                    DecimalFormat df = new DecimalFormat("######.####");

                                                                    fourthDiscountTempArr[3] =
                                                                            String.valueOf(
                                                                                    df.format(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                            - Double.parseDouble(fourthDiscountTempArr[1]))
                                                                            );
                                                                }



                                                            }
                                                        }else if(fourthDiscountTempArr[2].equalsIgnoreCase("QTY")){
                                                            if(!fourthDiscountTempArr[6].equalsIgnoreCase("0")) {
                                                                Log.e("if(!fourthDiscountTempArr[6].equalsIgnoreCase(0))", "true");
                                                                if (disountType.equalsIgnoreCase("VALUE")) {
                                                                    Log.e("if(itemDiscountSlab.equalsIgnoreCase(VALUE))", "true");

                                                                    int result = Integer.parseInt(String.valueOf(Math.round(discountValue)))/ Integer.parseInt(fourthDiscountTempArr[6]) * Integer.parseInt(fourthDiscountTempArr[1]);

                                                                    fourthDiscountTempArr[3] = fourthDiscountTempArr[0];
                                                                    if (result != 0) {
                                                                        selectedFocMap.put( String.valueOf(db.getItemGroupDiscountOfferActivePlusOfferId(allItemArr.get(k).getItem_id())), String.valueOf(result));
                                                                    }

                                                                } else {
                                                                    Log.e("if(itemDiscountSlab.equalsIgnoreCase(VALUE))", "false");

                                                                    int mod = Integer.parseInt(String.valueOf(Math.round(edQty)))/ Integer.parseInt(fourthDiscountTempArr[6]);
                                                                    Log.e("mod", "" + mod);
                                                                    int result = mod * Integer.parseInt(fourthDiscountTempArr[1]);
                                                                    Log.e("result", "" + result);

                                                                    fourthDiscountTempArr[3] = fourthDiscountTempArr[0];
                                                                    if (result != 0) {
                                                                        selectedFocMap.put( String.valueOf(db.getItemGroupDiscountOfferActivePlusOfferId(allItemArr.get(k).getItem_id())), String.valueOf(result));

                                                                    }

                                                                }
                                                            }
                                                        }

                                                        fourthSlabSum += Double.parseDouble(fourthDiscountTempArr[3].replaceAll(",", ""));
                                                        fourthDiscountReturnArr.set(k, fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (j > 0) {
                                    // Skips a product named like the one before it in the full
                                    // list, as in the first company's step.
                                    if (!allProductsArr.get(j - 1).getProduct_name().equals(allProductsArr.get(j).getProduct_name())) {
                                        for (int k = 0; k < allItemArr.size(); k++) {//all items of this product
                                            if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {//if item belongs to this product
                                                if (allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus().equals("0")) {
                                                    String fourthDiscountTempArr[] = calculateFourthDiscount(allItemArr.get(k).getItem_id(), Double.parseDouble(thirdDiscountReturnArr.get(k).split(",")[3]), allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                                    fourthSlabSum += Double.parseDouble(fourthDiscountTempArr[3]);
                                                    fourthDiscountReturnArr.add(fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5] +","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);

                                                } else {
                                                    Log.e("if (allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus().equals(0))", "false");
                                                    Log.e("fourthGroupDiscOfferTypeValueArr.size", "" + fourthGroupDiscOfferTypeValueArr.size());
                                                    for (int p = 0; p < fourthGroupDiscOfferTypeValueArr.size(); p++) {
                                                        String[] fourthGroupDiscOfferTypeValueArrStr = fourthGroupDiscOfferTypeValueArr.get(p).split(",");
                                                        Log.e("fourthGroupDiscOfferTypeValueArr.get(0)", "" + fourthGroupDiscOfferTypeValueArr.get(p));

                                                        // Same group handling as the other blocks: one
                                                        // appended row per entry p.
                                                        String[] fourthDiscountTempArr = calculateFourthDiscount(allItemArr.get(k).getItem_id(), Double.parseDouble(thirdDiscountReturnArr.get(k).split(",")[3]), fourthGroupDiscOfferTypeValueArrStr[3]);
                                                        fourthSlabSum +=  Double.parseDouble(fourthDiscountTempArr[3]);
                                                        fourthDiscountReturnArr.add(fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);
                                                        Log.e("fourthDiscountTempArr", "" + fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]);

                                                        String disountType = db.getItemDiscountSlab(allItemArr.get(k).getItem_id());
                                                        double discount = Double.parseDouble(db.getIsOfferAndDiscountOnOffer(allItemArr.get(k).getItem_id(), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))[0]);
                                                        double discountValue = Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())))* discount;
                                                        int edQty = Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));

                                                        //check if item belong to the group elgible for offer
                                                        String forReverse = fourthDiscountTempArr[6];
                                                        if(fourthGroupDiscOfferTypeValueArrStr[0].equals(
                                                                allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus())){

                                                            Log.e("distype fourthDiscountTempArr[2]", ""+fourthDiscountTempArr[2]);
                                                            fourthDiscountTempArr[1]=fourthGroupDiscOfferTypeValueArrStr[1];
                                                            fourthDiscountTempArr[2]=fourthGroupDiscOfferTypeValueArrStr[2];

                                                            if(fourthDiscountTempArr[2].equals("PERCENT")){
                                                                fourthDiscountTempArr[3] =
                                                                        String.valueOf(
                                                                                Double.parseDouble(fourthDiscountTempArr[0])
                                                                                        - (Double.parseDouble(fourthDiscountTempArr[1])/100)*discountValue
                                                                        );
                                                                if(forReverse.equalsIgnoreCase("1")){
                                                                    fourthDiscountTempArr[3] =
                                                                            String.valueOf(Double.parseDouble(fourthDiscountTempArr[0]) - discountValue * (Double.parseDouble(fourthDiscountTempArr[1]) / 100));

                                                                }else{
                                                                    fourthDiscountTempArr[3] =
                                                                            String.valueOf(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                    - Double.parseDouble(fourthDiscountTempArr[0])
                                                                                    * (Double.parseDouble(fourthDiscountTempArr[1])/100));

                                                                }
                                                            }else if(fourthDiscountTempArr[2].equals("VALUE")){
                                                                if(!fourthDiscountTempArr[6].equalsIgnoreCase("0")){

                                                                    if(disountType.equalsIgnoreCase("VALUE")){
                                                                        int result = Integer.parseInt(String.valueOf(Math.round(discountValue)))/ Integer.parseInt(fourthDiscountTempArr[6]) * Integer.parseInt(fourthDiscountTempArr[1]);

                                                                        DecimalFormat df = new DecimalFormat("######.####");
                                                                        fourthDiscountTempArr[3] = String.valueOf(df.format(Double.parseDouble(fourthDiscountTempArr[0]) - result));
                                                                    }else{
                                                                        int result = Integer.parseInt(String.valueOf(Math.round(edQty)))/ Integer.parseInt(fourthDiscountTempArr[6])* Integer.parseInt(fourthDiscountTempArr[1]);

                                                                        DecimalFormat df = new DecimalFormat("######.####");
                                                                        fourthDiscountTempArr[3] = String.valueOf(df.format(Double.parseDouble(fourthDiscountTempArr[0]) - result));
                                                                    }


                                                                }else{
                                                                    if(fourthDiscountTempArr[5].equalsIgnoreCase("1")){
                                                                        double discountRate =
                                                                                Double.parseDouble(allEdsData.get(k))
                                                                                        * Double.parseDouble(fourthDiscountTempArr[1]);

                                                                        DecimalFormat df = new DecimalFormat("######.####");

                                                                        fourthDiscountTempArr[3] =
                                                                                String.valueOf(
                                                                                        df.format(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                                - discountRate)

                                                                                );
                                                                    }else{
                                                                        DecimalFormat df = new DecimalFormat("######.####");

                                                                        fourthDiscountTempArr[3] =
                                                                                String.valueOf(
                                                                                        df.format(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                                - Double.parseDouble(fourthDiscountTempArr[1]))
                                                                                );
                                                                    }



                                                                }
                                                            }else if(fourthDiscountTempArr[2].equalsIgnoreCase("QTY")){
                                                                if(!fourthDiscountTempArr[6].equalsIgnoreCase("0")) {
                                                                    Log.e("if(!fourthDiscountTempArr[6].equalsIgnoreCase(0))", "true");
                                                                    if (disountType.equalsIgnoreCase("VALUE")) {
                                                                        Log.e("if(itemDiscountSlab.equalsIgnoreCase(VALUE))", "true");

                                                                        int result = Integer.parseInt(String.valueOf(Math.round(discountValue)))/ Integer.parseInt(fourthDiscountTempArr[6]) * Integer.parseInt(fourthDiscountTempArr[1]);

                                                                        fourthDiscountTempArr[3] = fourthDiscountTempArr[0];
                                                                        if (result != 0) {
                                                                            selectedFocMap.put( String.valueOf(db.getItemGroupDiscountOfferActivePlusOfferId(allItemArr.get(k).getItem_id())), String.valueOf(result));
                                                                        }

                                                                    } else {
                                                                        Log.e("if(itemDiscountSlab.equalsIgnoreCase(VALUE))", "false");

                                                                        // Whole slabs only: 25 with [6] of 10 gives 2.
                                                                        int mod = Integer.parseInt(String.valueOf(Math.round(edQty)))/ Integer.parseInt(fourthDiscountTempArr[6]);
                                                                        Log.e("mod", "" + mod);
                                                                        int result = mod * Integer.parseInt(fourthDiscountTempArr[1]);
                                                                        Log.e("result", "" + result);

                                                                        fourthDiscountTempArr[3] = fourthDiscountTempArr[0];
                                                                        if (result != 0) {
                                                                            selectedFocMap.put( String.valueOf(db.getItemGroupDiscountOfferActivePlusOfferId(allItemArr.get(k).getItem_id())), String.valueOf(result));

                                                                        }

                                                                    }
                                                                }
                                                            }

                                                            // Commas are removed for the same reason as in the
                                                            // first block, before the value is added to
                                                            // fourthSlabSum.
                                                            fourthSlabSum += Double.parseDouble(fourthDiscountTempArr[3].replaceAll(",", ""));
                                                            fourthDiscountReturnArr.set(k, fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);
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
                }
                }



            }

            return 0;
        }
    }

}
