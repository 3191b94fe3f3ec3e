package dalrebex.targets.Activities;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import dalrebex.targets.Models.ItemModel;
import java.util.ArrayList;

public class InvoiceActivity extends Activity implements  AdapterView.OnItemClickListener {
    FrameLayout activityLoaderLayout;
    AnimationDrawable frameAnimation;
    ArrayList<ItemModel> allItemArr;
    ArrayList<String> sumDiscountReturnArr;
    ArrayList<String> fourthDiscountReturnArr;
    ArrayList<String> secondDiscountArr;
    /**
     * Rows are "type,amount,price", where price is field 3 of the matching fourthDiscountReturnArr
     * entry. Type and amount are "0" when no usable discount was found.
     */
    ArrayList<String> specialDiscTraversedArr;
    /**
     * Holds one price string per item, overwritten in place by TraverseSecondDiscount.
     */
    ArrayList<String>totalDiscTraversedArr;
    ImageView homeBtn;
    Button orderContinueBtn;

    /* Record the sum discounts per item, then apply the second discounts in a chain */

    private class TraverseSumDisc extends AsyncTask<String,Integer,Integer>
    {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread, showing the loader and blocking navigation while the chained
            // tasks build the lists.
            activityLoaderLayout.setVisibility(View.VISIBLE);
            frameAnimation.start();
            homeBtn.setEnabled(false);
            orderContinueBtn.setEnabled(false);
        }

        @Override
        protected Integer doInBackground(String... params) {

            // Needs fourthDiscountReturnArr to hold at least one entry per item with a numeric
            // field 3. An empty sum-discount list still writes one undiscounted row per item.
            int listSize = sumDiscountReturnArr.size();
            if(listSize!=0) {
                for(int i=0;i<sumDiscountReturnArr.size();i++) {
                    // Each entry must hold at least two comma-separated fields, or indexing [1]
                    // throws.
                    if(!sumDiscountReturnArr.get(i).split(",")[0].equals("") && !sumDiscountReturnArr.get(i).split(",")[1].equals("")) {
                    if (sumDiscountReturnArr.get(i).split(",")[0].equalsIgnoreCase("value") || sumDiscountReturnArr.get(i).split(",")[0].equalsIgnoreCase("rupees") || sumDiscountReturnArr.get(i).split(",")[0].equalsIgnoreCase("rs")) {
                        // The extra pass at j == allItemArr.size() writes the rows after each
                        // item's field 3 has been parsed. A non-numeric field throws before any
                        // row for this entry is added.
                        for (int j = 0; j <= allItemArr.size(); j++) {
                            if (j == allItemArr.size()) {
                                double total = Double.parseDouble(sumDiscountReturnArr.get(i).split(",")[1]);
                                for (int k = 0; k < allItemArr.size(); k++) {
                                    double subtotal = Double.parseDouble(fourthDiscountReturnArr.get(k).split(",")[3]);
                                    // Every sum-discount entry appends one row per item, so n
                                    // entries and m items give n*m rows. TraverseSecondDiscount
                                    // reads only the first m.
                                    specialDiscTraversedArr.add(sumDiscountReturnArr.get(i).split(",")[0]+","+sumDiscountReturnArr.get(i).split(",")[1]+","+fourthDiscountReturnArr.get(k).split(",")[3]);
                                    totalDiscTraversedArr.add(String.valueOf(fourthDiscountReturnArr.get(k).split(",")[3]));
                                }

                            }
                            else {
                                double x = Double.parseDouble(fourthDiscountReturnArr.get(j).split(",")[3]);
                            }
                        }
                    }
                    else if (sumDiscountReturnArr.get(i).split(",")[0].equalsIgnoreCase("percent") || sumDiscountReturnArr.get(i).split(",")[0].equalsIgnoreCase("%")) {
                        for (int j = 0; j < allItemArr.size(); j++) {
                        double total = Double.parseDouble(fourthDiscountReturnArr.get(j).split(",")[3]);
                        double disc = Double.parseDouble(sumDiscountReturnArr.get(i).split(",")[1]);
                        specialDiscTraversedArr.add(sumDiscountReturnArr.get(i).split(",")[0]+","+sumDiscountReturnArr.get(i).split(",")[1]+","+fourthDiscountReturnArr.get(j).split(",")[3]);
                        totalDiscTraversedArr.add(String.valueOf(fourthDiscountReturnArr.get(j).split(",")[3]));

                            }
                        }
                    else
                    {
                        for (int j = 0; j < allItemArr.size(); j++) {
                            specialDiscTraversedArr.add("0"+","+"0"+","+fourthDiscountReturnArr.get(j).split(",")[3]);
                            totalDiscTraversedArr.add(fourthDiscountReturnArr.get(j).split(",")[3]);

                        }
                    }
                    }
                    else
                    {
                        for (int j = 0; j < allItemArr.size(); j++) {
                            specialDiscTraversedArr.add("0"+","+"0"+","+fourthDiscountReturnArr.get(j).split(",")[3]);
                            totalDiscTraversedArr.add(fourthDiscountReturnArr.get(j).split(",")[3]);

                        }
                    }
                }
            }
            else
            {
                for (int i = 0; i < allItemArr.size(); i++) {
                    specialDiscTraversedArr.add("0"+","+"0"+","+fourthDiscountReturnArr.get(i).split(",")[3]);
                    totalDiscTraversedArr.add(fourthDiscountReturnArr.get(i).split(",")[3]);

                }
            }


            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Starts only after doInBackground has finished, so the second pass always sees the
            // filled lists.
            new TraverseSecondDiscount().execute();

        }
    }

    /**
     * Applies each second discount in turn to the per-item prices in totalDiscTraversedArr.
     */
    private class TraverseSecondDiscount extends AsyncTask<String,Integer,Integer>
    {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {

            // A null or empty list leaves the prices as they are.
            if(secondDiscountArr!=null && secondDiscountArr.size()!=0) {
                for(int i=0;i<secondDiscountArr.size();i++) {
                    if(!secondDiscountArr.get(i).split(",")[0].equals("") && !secondDiscountArr.get(i).split(",")[1].equals("")) {
                    if (secondDiscountArr.get(i).split(",")[0].equalsIgnoreCase("value") || secondDiscountArr.get(i).split(",")[0].equalsIgnoreCase("rupees") || secondDiscountArr.get(i).split(",")[0].equalsIgnoreCase("rs")) {
                        double total = 0.0;
                        // Runs one step past the last item. The first allItemArr.size() passes sum
                        // the current prices, and the final pass applies the discount.
                        for (int j = 0; j <= allItemArr.size(); j++) {
                            if (j == allItemArr.size()) {
                                // A flat amount becomes a share of the summed prices and is spread
                                // proportionally: prices 200 and 300 with a discount of 50 give
                                // 10%, so 180 and 270. A zero total makes the percentage infinite
                                // and each price infinite or NaN.
                                double percent = Double.parseDouble(secondDiscountArr.get(i).split(",")[1]) / total * 100;
                                for (int k = 0; k < allItemArr.size(); k++) {
                                    double orgPrice = Double.parseDouble(totalDiscTraversedArr.get(k));
                                    double discPrice = orgPrice - (percent / 100) * orgPrice;
                                    totalDiscTraversedArr.set(k, String.valueOf(discPrice));
                                }

                            }
                            else {
                                double x = Double.parseDouble(totalDiscTraversedArr.get(j));
                                total += x;
                            }
                        }
                    }
                    else if (secondDiscountArr.get(i).split(",")[0].equalsIgnoreCase("percent") || secondDiscountArr.get(i).split(",")[0].equalsIgnoreCase("%")) {
                        for (int j = 0; j < allItemArr.size(); j++) {

                            // Reads the price left by earlier entries, so several percent entries
                            // compound: 10% twice turns 200 into 180, then 162.
                            double subtotal = Double.parseDouble(totalDiscTraversedArr.get(j));
                            double discount = Double.parseDouble(secondDiscountArr.get(i).split(",")[1]);
                            double totalPrice= subtotal - (discount/100) * subtotal;
                            totalDiscTraversedArr.set(j, String.valueOf(totalPrice));


                        }
                    }

                    else
                    {
                        for (int j = 0; j < allItemArr.size(); j++) {
                            totalDiscTraversedArr.set(j,totalDiscTraversedArr.get(j));

                        }
                    }
                    }

                    else
                    {
                        for (int j = 0; j < allItemArr.size(); j++) {
                            totalDiscTraversedArr.set(j,totalDiscTraversedArr.get(j));

                        }
                    }

                }
            }
            else
            {
                for (int i = 0; i < allItemArr.size(); i++) {

                    totalDiscTraversedArr.set(i,totalDiscTraversedArr.get(i));

                }
            }


            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Starts only after every second discount has been applied.
            new CreateView().execute();
        }
    }
}
