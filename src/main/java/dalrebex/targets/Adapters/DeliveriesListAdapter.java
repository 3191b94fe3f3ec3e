/*
 * Builds the rows of a delivery list in which each Item is either a date header (OrderSection) or
 * a delivery row (OrderItem). For a header, getView inflates the header layout and shows its title
 * through changeDatePattern. The first time it draws that header, it also inserts a placeholder
 * DeliveryModel into the caller's orderArr at the same position, which shifts later entries along.
 * For a delivery row, it looks up the customer named by the row title through DatabaseHandler.
 * When a record exists, the row shows the business name, the address, a status icon and a click
 * that opens DeliveryDetailActivity. Each call inflates a fresh view, and any convertView passed
 * in is ignored.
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

import dalrebex.targets.Activities.DeliveryDetailActivity;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Item;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.DeliveryModel;
import dalrebex.targets.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class DeliveriesListAdapter extends ArrayAdapter<Item > {

    private Context context;
    private ArrayList<Item> items;
    private LayoutInflater vi;
    DatabaseHandler db;
    ArrayList<CustomerModel> recordArr;
    ArrayList<DeliveryModel> orderArr;
    /**
     * Positions that already hold a placeholder. HashSet.add returns false for a position it has
     * seen, so redrawing the same header after scrolling inserts nothing more.
     */
    private final HashSet<Integer> placedSections = new HashSet<>();

    public DeliveriesListAdapter(Context context,ArrayList<Item> items,ArrayList<DeliveryModel> orderArr) {
        super(context,0, items);
        this.context = context;
        this.items = items;
        this.orderArr = orderArr;
        db = new DatabaseHandler(context);
        recordArr = new ArrayList<>();
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Throws if position is outside items. A null entry skips all binding and returns the
        // incoming convertView unchanged.
        final Item item = items.get(position);
        if (item != null) {
            if (item.isSection()) {

                final OrderSection section = (OrderSection)item;
                // The view is inflated with a null root, so the parent list does not apply the
                // layout parameters of the XML root element.
                convertView = vi.inflate(R.layout.orders_list_section, null);


                DeliveryModel model=new DeliveryModel();
                model.setDelivery_business_id("0");
                model.setDelivery_date("0");
                model.setDelivery_id("0");
                model.setDelivery_poststatus("0");
                model.setDelivery_deliverystatus("0");
                model.setDelivery_string("0");
                // A placeholder whose fields are all "0" goes into orderArr at this header's
                // position. This runs once per header position, not on every draw. It throws
                // IndexOutOfBoundsException if position is past the end of orderArr.
                if (placedSections.add(position)) {
                    orderArr.add(position,model);
                }
                // Clearing both listeners and turning off long-click leaves the header row with no
                // click actions.
                convertView.setOnClickListener(null);
                convertView.setOnLongClickListener(null);
                convertView.setLongClickable(false);

                TextView section_date = (TextView)convertView.findViewById(R.id.order_section_date_txt);
                // changeDatePattern returns null when the title does not match its pattern.
                section_date.setText(changeDatePattern(section.getTitle()));
            } else {
                final OrderItem orderitem = (OrderItem)item;
                // The row title serves as the lookup key, and only the first record returned is
                // used below.
                recordArr=db.getCustomerRecord(orderitem.title);
                // With no customer record, a freshly inflated row is returned with nothing bound.
                convertView = vi.inflate(R.layout.orders_list_item, null);
                if (recordArr.size()!=0){

                    // Throws NumberFormatException unless orderId is an integer string. The id is
                    // stored on the view so that onClick can read it back from v.
                    convertView.setId(Integer.parseInt(orderitem.orderId));
                    TextView orders_merchant_name_txt = (TextView) convertView.findViewById(R.id.orders_merchant_name_txt);
                    TextView orders_merchant_address_txt = (TextView) convertView.findViewById(R.id.orders_merchant_address_txt);
                    ImageView orders_item_status_icon = (ImageView) convertView.findViewById(R.id.orders_item_status_icon);

                    orders_merchant_name_txt.setText(recordArr.get(0).getCustomer_businessname());      // businessName
                    orders_merchant_address_txt.setText(recordArr.get(0).getCustomer_address());      //customerAddress

                    // The case-insensitive checks send "pendingUPDATE", "sentUPDATE" and
                    // "pendingDELIVERED" to the warning icon. Any other subtitle, such as
                    // "sentDELIVERED", gets the tick.
                    if (orderitem.subtitle.equalsIgnoreCase("pendingUPDATE") ||
                            orderitem.subtitle.equalsIgnoreCase("sentUPDATE") ||
                            orderitem.subtitle.equalsIgnoreCase("pendingDELIVERED") )
                        orders_item_status_icon.setImageResource(R.drawable.order_warning_icon);  // error sign
                    else
                        orders_item_status_icon.setImageResource(R.drawable.order_tick_icon);  // tick sign

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i=new Intent(context, DeliveryDetailActivity.class);
                            // Converting the int view id back to a string drops leading zeros, so
                            // an orderId of "007" is sent as "7".
                            i.putExtra("orderID", v.getId() + "");
                            context.startActivity(i);
                        }
                    });
                }

            }
        }

        return convertView;
    }


    /**
     * Parses a title made of the weekday name, " - " and day/month/year, then re-prints it as
     * two-digit day, short month name and four-digit year. Both formats are built on every call
     * and use the device's default locale, so the weekday and month names must be in that locale.
     * Returns null if parsing fails, after printing the stack trace.
     */
    public String changeDatePattern(String dateArgument){
        String changedDateString=null;

        SimpleDateFormat spf=new SimpleDateFormat("EEEE - dd/MM/yyyy");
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
