package dalrebex.targets.Activities;

import android.app.Activity;
import android.util.Log;
import android.widget.AdapterView;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class SummaryActivity extends Activity implements
        AdapterView.OnItemClickListener {

    DatabaseHandler db;

    /**
     * This map is static, so free-quantity entries keyed by offer id outlive the activity instance
     * and are shared by every instance until they are removed.
     */
    public static HashMap<String, String> selectedFocMap = new HashMap<>();

    HashMap<String, ArrayList<String>> gidMap;
    HashMap<String, ArrayList<String>> secondGidMap;
    HashMap<String, ArrayList<String>> thirdGidMap;

    ArrayList<String> gidsArr, gidQtyArr, gidPriceArr, gidsRepeatArr, groupSumArr, groupPriceSumArr, groupDiscTypeValueArr;
    int groupIndex = 0;

    ArrayList<String> secondGidsArr, secondGidQtyArr, secondGidPriceArr, secondGidsRepeatArr, secondGroupSumArr, secondGroupPriceSumArr, secondGroupDiscOfferTypeValueArr;
    int secondGroupIndex = 0;

    ArrayList<String> thirdGidsArr, thirdGidQtyArr, thirdGidPriceArr, thirdGidsRepeatArr, thirdGroupSumArr, thirdGroupPriceSumArr, thirdGroupDiscOfferTypeValueArr;
    int thirdGroupIndex = 0;

    ArrayList<CustomerModel> recordArr = new ArrayList<>();

    /*
     * Returns {original price, offered amount, offer type, discounted price, is-discount flag,
     * k flag, l flag, slab quantity}. Free quantities are stored in selectedFocMap.
     */
    public String[] calculateFourthDiscount(String itemId, double totalPrice, String itemOffer) {
        String k = "0", l = "0";
        double b = 0.0;
        double discountedPrice = 0.0;
        // recordArr must hold at least one customer; its first entry supplies both the customer
        // type and the customer id for every lookup below.
        String typeId = db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid());
        String plus_id = db.getItemGroupDiscountOfferActivePlusId(itemId);
        String itemOfferId = db.getItemGroupDiscountOfferActivePlusOfferId(itemId);
        String slab = db.getItemDiscountOfferActivPlusSlab(itemId);
        String slabQty, amountOffered, itemOfferType, itemPlu = "", itemRate, itemIsDiscount, itemIsOffer;

        String[] isDiscountOfferArr = db.getIsOfferAndDiscountOnOffer(itemId, typeId);
        itemRate = isDiscountOfferArr[0];
        itemIsOffer = isDiscountOfferArr[1];
        itemIsDiscount = isDiscountOfferArr[2];

        // offer type handed back to the caller
        String resultOfferType = "QTY";
        String[] tempArrOffer;
        String[] tempArrDiscount;

        // Each slab kind passes a different id and amount to the offer lookup: QTY uses plus_id
        // with itemOffer, VALUE uses itemId with totalPrice rounded to a whole number, and any
        // other slab uses itemId with itemOffer.
        if (slab.equalsIgnoreCase("QTY")) {
            tempArrDiscount =  db.getDiscountOfferActivPlusValueAndType(Integer.parseInt(plus_id), Integer.parseInt(typeId), Integer.parseInt(recordArr.get(0).getCustomer_id()), Integer.parseInt(itemOffer), getCurrentTimeStamp());
            Log.e("calculateFourthDiscount tempArrDiscount", tempArrDiscount.toString());
            // An empty or "0" first field means no active offer. The fallback sets the type to
            // "NULL" and every number to "0", so k is "0" and the k == "1" branch is never taken
            // without an offer row.
            if (!tempArrDiscount[0].equals("") && !tempArrDiscount[0].equals("0")) {
                amountOffered = tempArrDiscount[0];
                itemOfferType = tempArrDiscount[1];
                itemPlu = tempArrDiscount[2];
                k = tempArrDiscount[3];
                l = tempArrDiscount[4];
                slabQty = tempArrDiscount[5];
            } else {
                itemOfferType = "NULL";
                amountOffered = "0";
                k = "0";
                l = "0";
                slabQty = "0";
            }
        } else if (slab.equalsIgnoreCase("VALUE")) {
            tempArrOffer = db.getDiscountOfferActivPlusValueAndType(Integer.parseInt(itemId), Integer.parseInt(typeId), Integer.parseInt(recordArr.get(0).getCustomer_id()), Integer.parseInt(String.valueOf(Math.round(totalPrice))), getCurrentTimeStamp());

            if (!tempArrOffer[0].equals("") && !tempArrOffer[0].equals("0")) {
                amountOffered = tempArrOffer[0];
                itemOfferType = tempArrOffer[1];
                itemPlu = tempArrOffer[2];
                k = tempArrOffer[3];
                l = tempArrOffer[4];
                slabQty = tempArrOffer[5];
            } else {
                itemOfferType = "NULL";
                amountOffered = "0";
                k = "0";
                l = "0";
                slabQty = "0";
            }


        } else {
            tempArrOffer = db.getDiscountOfferActivPlusValueAndType(Integer.parseInt(itemId), Integer.parseInt(typeId), Integer.parseInt(recordArr.get(0).getCustomer_id()), Integer.parseInt(itemOffer), getCurrentTimeStamp());
            if (!tempArrOffer[0].equals("") && !tempArrOffer[0].equals("0")) {
                amountOffered = tempArrOffer[0];
                itemOfferType = tempArrOffer[1];
                itemPlu = tempArrOffer[2];
                k = tempArrOffer[3];
                l = tempArrOffer[4];
                slabQty = tempArrOffer[5];
            } else {
                itemOfferType = "NULL";
                amountOffered = "0";
                k = "0";
                l = "0";
                slabQty = "0";
            }
        }

        Log.e("calculateThirdDiscount is_factor", slabQty);

        // b is rate times itemOffer; a rate of 12.5 and itemOffer 4 give b = 50.0.
        b = Double.parseDouble(itemRate) * Double.parseDouble(itemOffer);

        if (k.equals("1")) {
            if (slab.equalsIgnoreCase("VALUE")) {
                if (itemOfferType.equals("VALUE")) {
                    if (!slabQty.equalsIgnoreCase("0")) {
                        // Integer division counts only whole slabs. With b 50, slabQty 20 and
                        // amountOffered 5, there are 2 slabs, so 10 comes off totalPrice.
                        discountedPrice = totalPrice - ((Integer.parseInt(String.valueOf(Math.round(b))) / Integer.parseInt(slabQty)) * Integer.parseInt(amountOffered));
                        amountOffered = String.valueOf(Double.parseDouble(amountOffered));
                    } else {

                        discountedPrice = totalPrice - ((Double.parseDouble(itemOffer) * Double.parseDouble(amountOffered)));
                        amountOffered = String.valueOf(Double.parseDouble(amountOffered));
                    }
                    resultOfferType = "VALUE";
                } else if (itemOfferType.equals("QTY")) {

                    if (!slabQty.equalsIgnoreCase("0")) {
                        amountOffered = String.valueOf((Integer.parseInt(String.valueOf(Math.round(b))) / Integer.parseInt(slabQty)) * Integer.parseInt(amountOffered) * Integer.parseInt(amountOffered));
                        if (!amountOffered.equalsIgnoreCase("0"))
                            selectedFocMap.put(String.valueOf(itemOfferId), String.valueOf(amountOffered));
                    } else {
                        // itemPlu comes from the offer row here; a "0" value would throw
                        // ArithmeticException on the division.
                        amountOffered = String.valueOf((Integer.parseInt(String.valueOf(Math.round(totalPrice))) / Integer.parseInt(itemPlu)) * Integer.parseInt(amountOffered));
                        if (!amountOffered.equalsIgnoreCase("0"))
                            selectedFocMap.put(String.valueOf(itemOfferId), String.valueOf(amountOffered));
                    }
                    // A quantity offer gives free goods, not a price cut, so the price stays as it
                    // is and the free count goes into selectedFocMap instead.
                    discountedPrice = totalPrice;
                } else if (itemOfferType.equals("PERCENT")) {
                    if (!l.equalsIgnoreCase("1")) {

                        discountedPrice = totalPrice - ((Double.parseDouble(amountOffered)) * totalPrice / 100);
                    } else
                        discountedPrice = totalPrice - ((Double.parseDouble(amountOffered)) * b / 100);

                    resultOfferType = "PERCENT";
                } else {
                    resultOfferType = itemOfferType;
                }
            } else if (slab.equalsIgnoreCase("QTY")) {
                if (itemOfferType.equals("VALUE")) {
                    if (!slabQty.equalsIgnoreCase("0")) {
                        discountedPrice = totalPrice - ((Integer.parseInt(String.valueOf(itemOffer)) / Integer.parseInt(slabQty)) * Integer.parseInt(amountOffered));
                        amountOffered = String.valueOf(Double.parseDouble(amountOffered));
                    } else {
                        discountedPrice = totalPrice - (Double.parseDouble(itemOffer) * Double.parseDouble(amountOffered));
                        amountOffered = String.valueOf(Double.parseDouble(amountOffered));
                    }
                    resultOfferType = "VALUE";
                } else if (itemOfferType.equals("QTY")) {

                    if (!slabQty.equalsIgnoreCase("0")) {
                        amountOffered = String.valueOf((Integer.parseInt(String.valueOf(itemOffer)) / Integer.parseInt(slabQty)) * Integer.parseInt(amountOffered) * Integer.parseInt(amountOffered));
                        if (!amountOffered.equalsIgnoreCase("0"))
                            selectedFocMap.put(String.valueOf(itemOfferId), String.valueOf(amountOffered));
                    } else {
                        amountOffered = String.valueOf((Integer.parseInt(itemOffer) / Integer.parseInt(itemPlu)) * Integer.parseInt(amountOffered));
                        if (!amountOffered.equalsIgnoreCase("0"))
                            selectedFocMap.put(String.valueOf(itemOfferId), String.valueOf(amountOffered));
                    }
                    discountedPrice = totalPrice;
                } else if (itemOfferType.equals("PERCENT")) {
                    if (!l.equalsIgnoreCase("1")) {

                        discountedPrice = totalPrice - ((Double.parseDouble(amountOffered)) * totalPrice / 100);
                    } else
                        discountedPrice = totalPrice - ((Double.parseDouble(amountOffered)) * b / 100);

                    resultOfferType = "PERCENT";
                } else {
                    resultOfferType = itemOfferType;
                }
            } else {
                int a = Integer.parseInt(itemOffer) % Integer.parseInt(itemPlu);

                if (itemOfferType.equals("VALUE")) {
                    discountedPrice = totalPrice - (Double.parseDouble(itemOffer) * Double.parseDouble(amountOffered));
                    amountOffered = String.valueOf(Double.parseDouble(amountOffered));
                    resultOfferType = "VALUE";
                } else if (itemOfferType.equals("QTY")) {
                    amountOffered = String.valueOf((Integer.parseInt(itemOffer) / Integer.parseInt(itemPlu)) * Integer.parseInt(amountOffered));
                    if (!amountOffered.equalsIgnoreCase("0"))
                        selectedFocMap.put(String.valueOf(itemOfferId), String.valueOf(amountOffered));
                    discountedPrice = totalPrice;

                } else if (itemOfferType.equals("PERCENT")) {
                    if (!l.equalsIgnoreCase("1")) {

                        discountedPrice = totalPrice - ((Double.parseDouble(amountOffered)) * totalPrice / 100);
                    } else
                        discountedPrice = totalPrice - ((Double.parseDouble(amountOffered)) * b / 100);

                    resultOfferType = "PERCENT";
                } else {
                    resultOfferType = itemOfferType;
                }
            }
        } else {
            // This branch prices only items that are not on offer, or on offer without a discount.
            // Any other combination leaves discountedPrice at 0.0, and it is returned as "0".
            if (itemIsOffer.equals("0") || (itemIsOffer.equals("1") && itemIsDiscount.equals("0"))) {

                if (itemOfferType.equals("PERCENT")) {
                    if (l.equalsIgnoreCase("1")) {
                        discountedPrice = totalPrice - (b * Double.parseDouble(amountOffered) / 100);

                    } else {
                        discountedPrice = totalPrice - (totalPrice * Double.parseDouble(amountOffered) / 100);

                    }
                } else if (itemOfferType.equals("VALUE")) {
                    if (slab.equalsIgnoreCase("VALUE") && !slabQty.equalsIgnoreCase("0")) {
                        discountedPrice = totalPrice - ((Integer.parseInt(String.valueOf(Math.round(b))) / Integer.parseInt(slabQty)) * Integer.parseInt(amountOffered));
                    } else if (slab.equalsIgnoreCase("QTY") && !slabQty.equalsIgnoreCase("0")) {
                        discountedPrice = totalPrice - ((Integer.parseInt(String.valueOf(itemOffer)) / Integer.parseInt(slabQty)) * Integer.parseInt(amountOffered));
                    } else {
                        discountedPrice = totalPrice - (Double.parseDouble(amountOffered));
                    }
                } else if (itemOfferType.equals("WEIGHT") || itemOfferType.equals("QTY") || itemOfferType.equals("NULL")) {
                    if (slab.equalsIgnoreCase("VALUE") && !slabQty.equalsIgnoreCase("0")) {
                        int factor = (Integer.parseInt(String.valueOf(Math.round(b)))) / Integer.parseInt(slabQty);
                        int get = factor * Integer.parseInt(amountOffered);
                        // A zero free quantity is never stored, so an earlier entry for the same
                        // offer id is left in the map.
                        if (get != 0)
                            selectedFocMap.put(String.valueOf(itemOfferId), String.valueOf(get));
                    } else if (slab.equalsIgnoreCase("QTY") && !slabQty.equalsIgnoreCase("0")) {
                        int factor = (Integer.parseInt(String.valueOf(itemOffer))) / Integer.parseInt(slabQty);
                        int get = factor * Integer.parseInt(amountOffered);
                        if (get != 0)
                            selectedFocMap.put(String.valueOf(itemOfferId), String.valueOf(get));
                    } else {
                        if (!amountOffered.equalsIgnoreCase("0")) {
                            selectedFocMap.put(String.valueOf(itemOfferId), String.valueOf(amountOffered));
                        }
                    }

                    discountedPrice = totalPrice;
                }
            }
            // When no offer is found the type reported back is the literal "NULL".
            resultOfferType = itemOfferType;
        }

        // The pattern keeps up to four decimals with no grouping or trailing zeros, so 50.0
        // becomes "50" and 12.34567 becomes "12.3457".
        return new String[]{String.valueOf(new DecimalFormat("######.####").format(totalPrice)), amountOffered, resultOfferType, String.valueOf(new DecimalFormat("######.####").format(discountedPrice)), itemIsDiscount, k, l, slabQty};
    }

    /*
     * Sums quantity and price of all rows of group x, then recurses into the next group id;
     * after the last group the group discounts are calculated.
     */
    public void indexOfAll(String x, ArrayList list) {
        int sumQty = 0;
        double totalPrice = 0.0;
        ArrayList<String> indexArr = new ArrayList<>();

        // The loop runs one step past the end on purpose: the pass with i == list.size() is the
        // finishing step that stores this group's totals and moves on to the next group, so
        // changing it to i < list.size() would stop all group processing.
        for (int i = 0; i <= list.size(); i++) {
            if (i == list.size()) {
                groupSumArr.add(String.valueOf(sumQty));
                groupPriceSumArr.add(String.valueOf(totalPrice));
                // A gid that appears twice in gidsArr overwrites its gidMap entry but appends a
                // second pair of sums.
                gidMap.put(x, indexArr);
                groupIndex++;
                // The group discounts run only once, inside the deepest call after the last group
                // is summed. groupSumArr and groupPriceSumArr line up with gidsArr by position
                // only if groupIndex starts at 0, the lists start empty and the first call passes
                // gidsArr.get(0).
                if (groupIndex >= gidsArr.size()) {

                    for (int k = 0; k < gidsArr.size(); k++) {
                        String[] discountAmountArr = calculateGroupDiscount(gidsArr.get(k), groupSumArr.get(k), groupPriceSumArr.get(k));
                        groupDiscTypeValueArr.add(gidsArr.get(k) + "," + discountAmountArr[0] + "," + discountAmountArr[1]);
                    }

                } else {

                    // Recursion always scans gidsRepeatArr, whatever list the first call got, so
                    // the depth grows with the number of groups. gidsRepeatArr must be
                    // index-parallel with gidQtyArr and gidPriceArr.
                    indexOfAll(gidsArr.get(groupIndex), gidsRepeatArr);

                }
            } else {

                if (x.equals(list.get(i))) {

                    sumQty = sumQty + Integer.parseInt(gidQtyArr.get(i));

                    // The price total is weighted by quantity; rows (10.0, qty 3) and (2.5, qty 4)
                    // give sumQty 7 and totalPrice 40.0.
                    totalPrice = totalPrice + (Double.parseDouble(gidPriceArr.get(i)) * Integer.parseInt(gidQtyArr.get(i)));

                    indexArr.add(String.valueOf(i));

                }
            }

        }
    }

    public void secondIndexOfAll(String x, ArrayList list) {
        int sumQty = 0;
        double totalPrice = 0.0;
        ArrayList<String> indexArr = new ArrayList<>();

        for (int i = 0; i <= list.size(); i++) {
            if (i == list.size()) {
                secondGroupSumArr.add(String.valueOf(sumQty));
                secondGroupPriceSumArr.add(String.valueOf(totalPrice));
                secondGidMap.put(x, indexArr);
                secondGroupIndex++;
                if (secondGroupIndex >= secondGidsArr.size()) {

                    for (int k = 0; k < secondGidsArr.size(); k++) {
                        String[] discountAmountArr = calculateGroupDiscountOffer(secondGidsArr.get(k), secondGroupSumArr.get(k), secondGroupPriceSumArr.get(k));
                        // Each entry is "gid,value0,value1,summedQty,summedPrice", five
                        // comma-separated fields, one more pair than the first-level list holds.
                        secondGroupDiscOfferTypeValueArr.add(secondGidsArr.get(k) + "," + discountAmountArr[0] + "," + discountAmountArr[1] + "," + secondGroupSumArr.get(k) + "," + secondGroupPriceSumArr.get(k));
                    }

                } else {

                    // The same rules as indexOfAll apply: secondGroupIndex must start at 0 and the
                    // second-level lists must start empty, or sums and group ids fall out of step.
                    secondIndexOfAll(secondGidsArr.get(secondGroupIndex), secondGidsRepeatArr);

                }
            } else {

                if (x.equals(list.get(i))) {

                    sumQty = sumQty + Integer.parseInt(secondGidQtyArr.get(i));

                    totalPrice = totalPrice + (Double.parseDouble(secondGidPriceArr.get(i)) * Integer.parseInt(secondGidQtyArr.get(i)));

                    indexArr.add(String.valueOf(i));

                }
            }

        }
    }

    public void thirdIndexOfAll(String x, ArrayList list) {
        int sumQty = 0;
        double totalPrice = 0.0;
        ArrayList<String> indexArr = new ArrayList<>();

        for (int i = 0; i <= list.size(); i++) {
            if (i == list.size()) {
                thirdGroupSumArr.add(String.valueOf(sumQty));
                thirdGroupPriceSumArr.add(String.valueOf(totalPrice));
                thirdGidMap.put(x, indexArr);
                thirdGroupIndex++;
                if (thirdGroupIndex >= thirdGidsArr.size()) {

                    for (int k = 0; k < thirdGidsArr.size(); k++) {
                        String[] discountAmountArr = calculateGroupDiscountOfferActive(thirdGidsArr.get(k), thirdGroupSumArr.get(k), thirdGroupPriceSumArr.get(k));
                        thirdGroupDiscOfferTypeValueArr.add(thirdGidsArr.get(k) + "," + discountAmountArr[0] + "," + discountAmountArr[1] + "," + thirdGroupSumArr.get(k) + "," + thirdGroupPriceSumArr.get(k));
                    }

                } else {

                    // As with the other two passes, thirdGroupIndex and the third-level lists are
                    // never reset here, so a repeat run needs them cleared first.
                    thirdIndexOfAll(thirdGidsArr.get(thirdGroupIndex), thirdGidsRepeatArr);

                }
            } else {

                if (x.equals(list.get(i))) {

                    sumQty = sumQty + Integer.parseInt(thirdGidQtyArr.get(i));

                    totalPrice = totalPrice + (Double.parseDouble(thirdGidPriceArr.get(i)) * Integer.parseInt(thirdGidQtyArr.get(i)));

                    indexArr.add(String.valueOf(i));

                }
            }

        }
    }
}
