package dalrebex.targets.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.OrderModel;
import dalrebex.targets.R;

import java.util.ArrayList;

/**
 * Customer rows (business name and address) for a PJP zone. Each row's tag is the customer id,
 * which the screen's item click stores. A customer with an order in the given order list gets the
 * tick icon; the database handler is taken for the caller's signature, the rows need nothing from
 * it.
 */
public class CustomListAdapter extends ArrayAdapter<CustomerModel> {

    private ArrayList<CustomerModel> customerArr;
    private ArrayList<OrderModel> orderArr;
    private LayoutInflater vi;

    public CustomListAdapter(Context context, ArrayList<CustomerModel> customerArr,
                             ArrayList<OrderModel> orderArr, DatabaseHandler db) {
        super(context, 0, customerArr);
        this.customerArr = customerArr;
        this.orderArr = orderArr;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CustomerModel customer = customerArr.get(position);

        if (convertView == null) {
            convertView = vi.inflate(R.layout.orders_list_item, null);
        }
        // No click listener is set on the row, so the list's own item click receives it.
        convertView.setTag(customer.getCustomer_id());

        TextView orders_merchant_name_txt = (TextView) convertView.findViewById(R.id.orders_merchant_name_txt);
        TextView orders_merchant_address_txt = (TextView) convertView.findViewById(R.id.orders_merchant_address_txt);
        ImageView orders_item_status_icon = (ImageView) convertView.findViewById(R.id.orders_item_status_icon);

        orders_merchant_name_txt.setText(customer.getCustomer_businessname());
        orders_merchant_address_txt.setText(customer.getCustomer_address());

        if (hasOrder(customer.getCustomer_id())) {
            orders_item_status_icon.setImageResource(R.drawable.order_tick_icon);
            orders_item_status_icon.setVisibility(View.VISIBLE);
        } else {
            orders_item_status_icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    private boolean hasOrder(String customerId) {
        for (OrderModel order : orderArr) {
            if (customerId != null && customerId.equals(order.getOrder_business_id())) {
                return true;
            }
        }
        return false;
    }
}
