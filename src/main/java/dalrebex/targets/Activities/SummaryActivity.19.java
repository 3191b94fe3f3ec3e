package dalrebex.targets.Activities;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import dalrebex.targets.Models.ItemModel;
import java.util.ArrayList;

public class SummaryActivity extends Activity implements AdapterView.OnItemClickListener {

    ImageView homeBtn, activityLoader;

    Button orderContinueBtn;

    /**
     * Each line of these names is one grouping (first to fourth), and its five lists hold group
     * ids, item ids, repeated group ids, quantities and prices.
     */
    ArrayList<String> gidsArr, gidItemsArr, gidsRepeatArr, gidQtyArr, gidPriceArr, secondGidsArr, secondGidItemsArr, secondGidsRepeatArr, secondGidQtyArr, secondGidPriceArr, thirdGidsArr, thirdGidItemsArr, thirdGidsRepeatArr, thirdGidQtyArr, thirdGidPriceArr, fourthGidsArr, fourthGidItemsArr, fourthGidsRepeatArr, fourthGidQtyArr, fourthGidPriceArr;

    /**
     * These two lists are parallel. allEdsData holds the quantity for the item id at the same
     * index in allEdIDs.
     */
    ArrayList<String> allEdsData, allEdIDs;

    ArrayList<ItemModel> allItemArr;

    AnimationDrawable activityLoaderAnimation;

    /**
     * There is one index per grouping into its group-id list. Each starts at 0, so each pass looks
     * only at its first collected group.
     */
    int groupIndex = 0, secondGroupIndex = 0, thirdGroupIndex = 0, fourthGroupIndex = 0;

    private class ExecuteFirstTOGroup extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            // The loader is shown and both buttons are disabled for the whole chain. None of the
            // grouping tasks here enables them again.
            activityLoader.setVisibility(View.VISIBLE);
            activityLoaderAnimation.start();

            homeBtn.setEnabled(false);
            orderContinueBtn.setEnabled(false);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // The loop runs one step past the end on purpose. Steps below size do the ordering
            // swaps, and the extra step at i == size runs the collecting pass once, after all
            // swaps are done.
            for (int i=0; i<=allItemArr.size(); i++)
            {
                if ( i==allItemArr.size() )
                {
                    for (int s=0; s<=allItemArr.size(); s++) {

                        if ( s==allItemArr.size() )
                        {
                            // Only the group id at groupIndex is passed on, with the repeat list
                            // that lines up with gidItemsArr, gidQtyArr and gidPriceArr. When no
                            // item has a group, gidsArr is empty and nothing is called.
                            if ( groupIndex<gidsArr.size() )
                            {
                                indexOfAll(gidsArr.get(groupIndex), gidsRepeatArr);
                            }
                        }else{

                            // Only the exact string "0" is skipped. Such items go into none of the
                            // lists below.
                            if ( !allItemArr.get(s).getItem_groupId().equals("0") )
                            {
                                // A group id is added only when it differs from the previous
                                // item's id, and the previous item may have group "0". So groups
                                // 2, 2, 0, 2 add 2 twice, at s = 0 and s = 3. Equal ids are
                                // collapsed only when they sit next to each other.
                                if ( s==0 )
                                {
                                    gidsArr.add(allItemArr.get(s).getItem_groupId());
                                }else{
                                    if ( !allItemArr.get(s).getItem_groupId().equals(allItemArr.get(s-1).getItem_groupId()) )
                                    {
                                        gidsArr.add(allItemArr.get(s).getItem_groupId());
                                    }
                                }

                                // These four lists grow together, one entry per grouped item, so
                                // the same index refers to the same item in each.
                                gidItemsArr.add(allItemArr.get(s).getItem_id());
                                gidsRepeatArr.add(allItemArr.get(s).getItem_groupId());
                                // The quantity is found by item id through allEdIDs, not by
                                // position s. If the id is missing, indexOf gives -1 and get
                                // throws IndexOutOfBoundsException.
                                gidQtyArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(s).getItem_id())));
                                gidPriceArr.add(allItemArr.get(s).getItem_unit_price());
                            }

                        }

                    }
                }else{
                    for (int s=i+1; s<allItemArr.size(); s++) {
                        // For the same product, move the item with the lower group id ahead
                        if ( Integer.parseInt(allItemArr.get(i).getItem_groupId())>Integer.parseInt(allItemArr.get(s).getItem_groupId()) && Integer.parseInt(allItemArr.get(i).getItem_productid())==Integer.parseInt(allItemArr.get(s).getItem_productid()) )
                        {
                            ItemModel imTmp = allItemArr.get(i);
                            allItemArr.set(i, allItemArr.get(s));
                            allItemArr.set(s, imTmp);

                            String qtyN = allEdsData.get(i);
                            allEdsData.set(i, allEdsData.get(s));
                            allEdsData.set(s, qtyN);

                            String ids = allEdIDs.get(i);
                            allEdIDs.set(i, allEdIDs.get(s));
                            allEdIDs.set(s, ids);
                        }
                    }
                }
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Each task starts the next one from onPostExecute, so the four grouping passes run
            // one after another and never overlap.
            new ExecuteSecondTOGroup().execute();
        }
    }

    private class ExecuteSecondTOGroup extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            // The second grouping pass runs here in onPreExecute, so it runs on the main thread,
            // while its doInBackground does nothing.
            for (int i=0; i<=allItemArr.size(); i++)
            {
                if ( i==allItemArr.size() )
                {
                    for (int s=0; s<=allItemArr.size(); s++) {

                        if ( s==allItemArr.size() )
                        {
                            if ( secondGroupIndex<secondGidsArr.size() )
                            {
                                secondIndexOfAll(secondGidsArr.get(secondGroupIndex), secondGidsRepeatArr);
                            }
                        }else{

                            // This uses the same collecting rules as the first pass, keyed by the
                            // discount-offer group id.
                            if ( !allItemArr.get(s).getItem_groupIdDiscountOffer().equals("0") )
                            {
                                if ( s==0 )
                                {
                                    secondGidsArr.add(allItemArr.get(s).getItem_groupIdDiscountOffer());
                                }else{
                                    if ( !allItemArr.get(s).getItem_groupIdDiscountOffer().equals(allItemArr.get(s-1).getItem_groupIdDiscountOffer()) )
                                    {
                                        secondGidsArr.add(allItemArr.get(s).getItem_groupIdDiscountOffer());
                                    }
                                }

                                secondGidItemsArr.add(allItemArr.get(s).getItem_id());
                                secondGidsRepeatArr.add(allItemArr.get(s).getItem_groupIdDiscountOffer());
                                secondGidQtyArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(s).getItem_id())));
                                secondGidPriceArr.add(allItemArr.get(s).getItem_unit_price());
                            }

                        }

                    }
                }else{
                    for (int s=i+1; s<allItemArr.size(); s++) {
                        if ( Integer.parseInt(allItemArr.get(i).getItem_groupIdDiscountOffer())>Integer.parseInt(allItemArr.get(s).getItem_groupIdDiscountOffer()) && Integer.parseInt(allItemArr.get(i).getItem_productid())==Integer.parseInt(allItemArr.get(s).getItem_productid()) )
                        {
                            ItemModel imTmp = allItemArr.get(i);
                            String qtyN = allEdsData.get(i);
                            String ids = allEdIDs.get(i);
                        }
                    }
                }
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            new ExecuteThirdTOGroup().execute();
        }
    }

    private class ExecuteThirdTOGroup extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            for (int i=0; i<=allItemArr.size(); i++)
            {
                if ( i==allItemArr.size() )
                {
                    for (int s=0; s<=allItemArr.size(); s++) {

                        if ( s==allItemArr.size() )
                        {
                            if ( thirdGroupIndex<thirdGidsArr.size() )
                            {
                                thirdIndexOfAll(thirdGidsArr.get(thirdGroupIndex), thirdGidsRepeatArr);
                            }
                        }else{

                            // This uses the same collecting rules as the first pass, keyed by
                            // getItem_groupIdDiscountOfferActiv.
                            if ( !allItemArr.get(s).getItem_groupIdDiscountOfferActiv().equals("0") )
                            {
                                if ( s==0 )
                                {
                                    thirdGidsArr.add(allItemArr.get(s).getItem_groupIdDiscountOfferActiv());
                                }else{
                                    if ( !allItemArr.get(s).getItem_groupIdDiscountOfferActiv().equals(allItemArr.get(s-1).getItem_groupIdDiscountOfferActiv()) )
                                    {
                                        thirdGidsArr.add(allItemArr.get(s).getItem_groupIdDiscountOfferActiv());
                                    }
                                }

                                thirdGidItemsArr.add(allItemArr.get(s).getItem_id());
                                thirdGidsRepeatArr.add(allItemArr.get(s).getItem_groupIdDiscountOfferActiv());
                                thirdGidQtyArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(s).getItem_id())));
                                thirdGidPriceArr.add(allItemArr.get(s).getItem_unit_price());
                            }

                        }

                    }
                }else{
                    for (int s=i+1; s<allItemArr.size(); s++) {
                        if ( Integer.parseInt(allItemArr.get(i).getItem_groupIdDiscountOfferActiv())>Integer.parseInt(allItemArr.get(s).getItem_groupIdDiscountOfferActiv()) && Integer.parseInt(allItemArr.get(i).getItem_productid())==Integer.parseInt(allItemArr.get(s).getItem_productid()) )
                        {
                            ItemModel imTmp = allItemArr.get(i);
                            String qtyN = allEdsData.get(i);
                            String ids = allEdIDs.get(i);
                        }
                    }
                }
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            new ExecuteFourthTOGroup().execute();
        }
    }

    private class ExecuteFourthTOGroup extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            for (int i=0; i<=allItemArr.size(); i++)
            {
                if ( i==allItemArr.size() )
                {
                    for (int s=0; s<=allItemArr.size(); s++) {

                        if ( s==allItemArr.size() )
                        {
                            if ( fourthGroupIndex<fourthGidsArr.size() )
                            {
                                fourthIndexOfAll(fourthGidsArr.get(fourthGroupIndex), fourthGidsRepeatArr);
                            }
                        }else{

                            // This uses the same collecting rules as the first pass, keyed by
                            // getItem_groupIdDiscountOfferActivPlus.
                            if ( !allItemArr.get(s).getItem_groupIdDiscountOfferActivPlus().equals("0") )
                            {
                                if ( s==0 )
                                {
                                    fourthGidsArr.add(allItemArr.get(s).getItem_groupIdDiscountOfferActivPlus());
                                }else{
                                    if ( !allItemArr.get(s).getItem_groupIdDiscountOfferActivPlus().equals(allItemArr.get(s-1).getItem_groupIdDiscountOfferActivPlus()) )
                                    {
                                        fourthGidsArr.add(allItemArr.get(s).getItem_groupIdDiscountOfferActivPlus());
                                    }
                                }

                                fourthGidItemsArr.add(allItemArr.get(s).getItem_id());
                                fourthGidsRepeatArr.add(allItemArr.get(s).getItem_groupIdDiscountOfferActivPlus());
                                fourthGidQtyArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(s).getItem_id())));
                                fourthGidPriceArr.add(allItemArr.get(s).getItem_unit_price());
                            }

                        }

                    }
                }else{
                    for (int s=i+1; s<allItemArr.size(); s++) {
                        if ( Integer.parseInt(allItemArr.get(i).getItem_groupIdDiscountOfferActivPlus())>Integer.parseInt(allItemArr.get(s).getItem_groupIdDiscountOfferActivPlus()) && Integer.parseInt(allItemArr.get(i).getItem_productid())==Integer.parseInt(allItemArr.get(s).getItem_productid()) )
                        {
                            ItemModel imTmp = allItemArr.get(i);
                            String qtyN = allEdsData.get(i);
                            String ids = allEdIDs.get(i);
                        }
                    }
                }
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The last grouping pass hands over to CalculateFirstTO, so all four sets of group
            // lists are filled before it starts.
            new CalculateFirstTO().execute();
        }
    }

}
