package dalrebex.targets.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dalrebex.targets.Models.OrderSummaryModel;
import dalrebex.targets.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Rows of a customer's previous orders: order number and date, total after discount and status.
 * Each row's view id is the order id, which the screen's item click passes on, so every
 * orderSummary id must be an integer string.
 */
public class PrevOrdersListAdapter extends ArrayAdapter<OrderSummaryModel> {

    private ArrayList<OrderSummaryModel> items;
    private LayoutInflater vi;

    public PrevOrdersListAdapter(Context context, ArrayList<OrderSummaryModel> items) {
        super(context, 0, items);
        this.items = items;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderSummaryModel order = items.get(position);

        if (convertView == null) {
            convertView = vi.inflate(R.layout.orders_list_item, null);
        }
        // No click listener is set on the row, so the list's own item click receives it.
        convertView.setId(Integer.parseInt(order.getOrderSummary_id()));

        TextView orders_merchant_name_txt = (TextView) convertView.findViewById(R.id.orders_merchant_name_txt);
        TextView orders_merchant_address_txt = (TextView) convertView.findViewById(R.id.orders_merchant_address_txt);
        ImageView orders_item_status_icon = (ImageView) convertView.findViewById(R.id.orders_item_status_icon);

        orders_merchant_name_txt.setText("Order #: " + order.getOrderSummary_id() + "   "
                + changeDatePattern(order.getOrderSummary_saledate()));
        orders_merchant_address_txt.setText("Total: " + order.getOrderSummary_amountafterdisc()
                + "   Status: " + order.getOrderSummary_orderstatus());

        // Only a delivered order gets the tick; every other status gets the warning icon.
        if ("DELIVERED".equalsIgnoreCase(order.getOrderSummary_orderstatus()))
            orders_item_status_icon.setImageResource(R.drawable.order_tick_icon);
        else
            orders_item_status_icon.setImageResource(R.drawable.order_warning_icon);

        return convertView;
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" sale date into "dd MMM yyyy". Text in any other form is shown
     * as it is.
     */
    public String changeDatePattern(String dateArgument) {
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat shiftFormat = new SimpleDateFormat("dd MMM yyyy");
        try {
            Date newDate = spf.parse(dateArgument);
            return shiftFormat.format(newDate);
        } catch (ParseException e) {
            return dateArgument;
        }
    }
}
