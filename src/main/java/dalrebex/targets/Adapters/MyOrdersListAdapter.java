/*
 * Builds the rows of a sectioned "my orders" list from Items that are date headers (OrderSection)
 * or order rows (OrderItem). For a header, getView inflates the header layout and shows its title
 * reformatted from a timestamp. On the header's first draw it also inserts an all-"0"
 * MyOrdersSummaryModel into the shared orderArr at that position. An order row shows the row's
 * title and subtitle directly, with no database lookup, and always uses the tick icon. Clicking a
 * row opens MyOrdersDetailActivity with the order id. Every call inflates a new view rather than
 * reusing convertView.
 */
package dalrebex.targets.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dalrebex.targets.Activities.MyOrdersDetailActivity;
import dalrebex.targets.Item;
import dalrebex.targets.Models.MyOrdersSummaryModel;
import dalrebex.targets.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class MyOrdersListAdapter extends ArrayAdapter<Item > {

    private Context context;
    private ArrayList<Item> items;
    private LayoutInflater vi;
    ArrayList<MyOrdersSummaryModel> orderArr;
    /**
     * Header positions that have already received a placeholder. The add call returns false for a
     * repeat, so each position is inserted into orderArr at most once per adapter.
     */
    private final HashSet<Integer> placedSections = new HashSet<>();


    public MyOrdersListAdapter(Context context,ArrayList<Item> items,ArrayList<MyOrdersSummaryModel> orderArr) {
        super(context,0, items);
        this.context = context;
        this.items = items;
        this.orderArr = orderArr;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Throws if position is outside items.
        final Item item = items.get(position);
        if (item != null) {
            if (item.isSection()) {

                final OrderSection section = (OrderSection)item;
                // Headers are inflated with a null root, so the XML root's layout parameters are
                // not applied.
                convertView = vi.inflate(R.layout.orders_list_section, null);

                // Placeholder with every field set to "0", added to orderArr at this header's
                // position the first time the header is drawn. Throws if position is past
                // the end of orderArr.
                MyOrdersSummaryModel model=new MyOrdersSummaryModel();
                model.setMyOrdersSummary_customername("0");
                model.setMyOrdersSummary_amountafterdisc("0");
                model.setMyOrdersSummary_amountwithoutdisc("0");
                model.setMyOrdersSummary_companyname("0");
                model.setMyOrdersSummary_discpercentage("0");
                model.setMyOrdersSummary_disctype("0");
                model.setMyOrdersSummary_gstval("0");
                model.setMyOrdersSummary_id("0");
                model.setMyOrdersSummary_orderstatus("0");
                model.setMyOrdersSummary_saledate("0");
                model.setMyOrdersSummary_salenotes("0");
                model.setMyOrdersSummary_sumDiscTotal("0");
                model.setMyOrdersSummary_sumDiscType("0");
                model.setMyOrdersSummary_sumDiscValue("0");
                model.setMyOrdersSummary_tempId("0");
                model.setMyOrdersSummary_orderstatus("0");
                if (placedSections.add(position)) {
                    orderArr.add(position,model);
                }

                // Removing both listeners and long-click makes the header ignore taps.
                convertView.setOnClickListener(null);
                convertView.setOnLongClickListener(null);
                convertView.setLongClickable(false);

                TextView section_date = (TextView)convertView.findViewById(R.id.order_section_date_txt);
                // Shows null if the title is not in the timestamp form that changeDatePattern
                // expects.
                section_date.setText(changeDatePattern(section.getTitle()));
            } else {
                final OrderItem orderitem = (OrderItem)item;
                convertView = vi.inflate(R.layout.orders_list_item, null);
                // Throws NumberFormatException for a non-integer orderId. The parsed value becomes
                // the view id that onClick reads back.
                convertView.setId(Integer.parseInt(orderitem.orderId));
                TextView orders_merchant_name_txt = (TextView) convertView.findViewById(R.id.orders_merchant_name_txt);
                TextView orders_merchant_address_txt = (TextView) convertView.findViewById(R.id.orders_merchant_address_txt);
                ImageView orders_item_status_icon = (ImageView) convertView.findViewById(R.id.orders_item_status_icon);

                // The title and subtitle go straight into the name and address fields.
                orders_merchant_name_txt.setText(orderitem.title);
                orders_merchant_address_txt.setText(orderitem.subtitle);
                orders_item_status_icon.setImageResource(R.drawable.order_tick_icon);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i=new Intent(context, MyOrdersDetailActivity.class);
                        // The extra key here is spelled "orderId", and the value is the view id
                        // turned back into a string.
                        i.putExtra("orderId", v.getId() + "");
                        context.startActivity(i);
                    }
                });
            }
        }

        // A null entry in items produces a null view.
        return item != null ? convertView : null;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp and returns only its date part, as two-digit day,
     * short month name and four-digit year in the default locale. On a ParseException it prints
     * the stack trace and returns null.
     */
    public String changeDatePattern(String dateArgument){
        String changedDateString=null;

        SimpleDateFormat spf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat shiftFormat = new SimpleDateFormat("dd MMM yyyy");
        Date newDate= null;
        try {
            newDate = spf.parse(dateArgument);
            changedDateString= shiftFormat.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return changedDateString;
    }


}
