/*
 * Builds the rows of a sectioned order list whose Items are date headers (OrderSection) or order
 * rows (OrderItem). For a header, getView shows a date reformatted from either a timestamp or a
 * weekday-style title. On the header's first draw it inserts an all-"0" OrderModel into the shared
 * orderArr at that position. For an order row, it looks up the customer named by the title through
 * DatabaseHandler and splits the subtitle on commas into a status and a kind. These choose the
 * name text, the "*" prefix and the tick or warning icon. Clicking any order row opens
 * OrderDetailActivity with the order id. Each call inflates a fresh view.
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

import dalrebex.targets.Activities.OrderDetailActivity;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Item;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.OrderModel;
import dalrebex.targets.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class OrdersListAdapter extends ArrayAdapter<Item > {

    private Context context;
    private ArrayList<Item> items;
    private LayoutInflater vi;
    DatabaseHandler db;
    ArrayList<CustomerModel> recordArr;
    ArrayList<OrderModel> orderArr;
    /**
     * Header positions already given a placeholder, so a header that is redrawn is not inserted
     * into orderArr a second time.
     */
    private final HashSet<Integer> placedSections = new HashSet<>();


    public OrdersListAdapter(Context context,ArrayList<Item> items,ArrayList<OrderModel> orderArr) {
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
        // Throws if position is outside items.
        final Item item = items.get(position);

        if (item != null) {
            if (item.isSection()) {
                final OrderSection section = (OrderSection)item;
                convertView = vi.inflate(R.layout.orders_list_section, null);

                OrderModel model=new OrderModel();
                model.setOrder_business_id("0");
                model.setOrder_date("0");
                model.setOrder_id("0");
                model.setOrder_poststatus("0");
                model.setOrder_deliverystatus("0");
                model.setOrder_string("0");
                // Placeholder with every field set to "0", added to orderArr at this header's
                // position the first time the header is drawn. Throws if position is past the end of
                // orderArr.
                if (placedSections.add(position)) {
                    orderArr.add(position,model);
                }
                convertView.setOnClickListener(null);
                convertView.setOnLongClickListener(null);
                convertView.setLongClickable(false);

                TextView section_date = (TextView)convertView.findViewById(R.id.order_section_date_txt);
                String sectionTxt = section.getTitle();

                // A title that starts with a digit is treated as a "yyyy-MM-dd HH:mm:ss"
                // timestamp, and any other title as "weekday - dd MMM yyyy". charAt(0) throws on
                // an empty title.
                if (Character.isDigit(sectionTxt.charAt(0))){
                    section_date.setText(changeTimestampDatePattern(section.getTitle()));
                }else{
                    section_date.setText(changeDatePattern(section.getTitle()));
                }


            } else {
                final OrderItem orderitem = (OrderItem)item;
                // Looks up the customer by the row title, and only the first record found is used.
                recordArr=db.getCustomerRecord(orderitem.title);

                  // With no customer record, the row still shows and can be clicked, but uses
                  // placeholder name text and an empty address.
                  if (recordArr.size()==0){
                      convertView = vi.inflate(R.layout.orders_list_item, null);
                      // Throws NumberFormatException for a non-integer orderId. The parsed value
                      // becomes the view id read in onClick.
                      convertView.setId(Integer.parseInt(orderitem.orderId));
                      // A subtitle of "pending,UPDATE" splits into status "pending" and kind
                      // "UPDATE". subTitle[1] is only read after subTitle[0] matches, and it
                      // throws if that subtitle has no comma.
                      String subTitle[]=orderitem.subtitle.split(",");
                      TextView orders_merchant_name_txt = (TextView) convertView.findViewById(R.id.orders_merchant_name_txt);
                      TextView orders_merchant_address_txt = (TextView) convertView.findViewById(R.id.orders_merchant_address_txt);
                      ImageView orders_item_status_icon = (ImageView) convertView.findViewById(R.id.orders_item_status_icon);


                      // "pending,UPDATE" and "sent,UPDATE" show just "*". Every other pair, such
                      // as "sent,DELIVERED", shows "Pending customer".
                      if (subTitle[0].equalsIgnoreCase("pending") && subTitle[1].equalsIgnoreCase("UPDATE"))
                          orders_merchant_name_txt.setText("*"+"");
                      else if (subTitle[0].equalsIgnoreCase("sent") && subTitle[1].equalsIgnoreCase("UPDATE"))
                          orders_merchant_name_txt.setText("*"+"");
                      else
                          orders_merchant_name_txt.setText("Pending customer");

                      orders_merchant_address_txt.setText("");      //customerAddress

                      // The icon depends only on the status part. "sent" with any kind gets the
                      // tick, and everything else gets the warning.
                      if (subTitle[0].equalsIgnoreCase("sent"))
                          orders_item_status_icon.setImageResource(R.drawable.order_tick_icon);  // tick sign
                      else
                          orders_item_status_icon.setImageResource(R.drawable.order_warning_icon);  // error sign

                      convertView.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              Intent i=new Intent(context, OrderDetailActivity.class);
                              i.putExtra("orderID", v.getId() + "");
                              context.startActivity(i);
                          }
                      });
                  }else {


                      convertView = vi.inflate(R.layout.orders_list_item, null);
                      convertView.setId(Integer.parseInt(orderitem.orderId));
                      String subTitle[]=orderitem.subtitle.split(",");
                      TextView orders_merchant_name_txt = (TextView) convertView.findViewById(R.id.orders_merchant_name_txt);
                      TextView orders_merchant_address_txt = (TextView) convertView.findViewById(R.id.orders_merchant_address_txt);
                      ImageView orders_item_status_icon = (ImageView) convertView.findViewById(R.id.orders_item_status_icon);


                      // The same rules as the branch without a record, but using the stored
                      // business name. For example, "pending,UPDATE" shows "*" followed by the
                      // name, and "sent,DELIVERED" shows the name alone.
                      if (subTitle[0].equalsIgnoreCase("pending") && subTitle[1].equalsIgnoreCase("UPDATE"))
                           orders_merchant_name_txt.setText("*"+recordArr.get(0).getCustomer_businessname()); // businessName
                      else if (subTitle[0].equalsIgnoreCase("sent") && subTitle[1].equalsIgnoreCase("UPDATE"))
                           orders_merchant_name_txt.setText("*"+recordArr.get(0).getCustomer_businessname()); // businessName
                      else
                           orders_merchant_name_txt.setText(recordArr.get(0).getCustomer_businessname()); // businessName

                      orders_merchant_address_txt.setText(recordArr.get(0).getCustomer_address());      //customerAddress

                      // For example, "sent,UPDATE" gets a tick even though the name carries the
                      // "*" prefix.
                      if (subTitle[0].equalsIgnoreCase("sent"))
                          orders_item_status_icon.setImageResource(R.drawable.order_tick_icon);  // tick sign
                      else
                          orders_item_status_icon.setImageResource(R.drawable.order_warning_icon);  // error sign

                      convertView.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              Intent i=new Intent(context, OrderDetailActivity.class);
                              // The int view id is turned back into the string passed as
                              // "orderID".
                              i.putExtra("orderID", v.getId() + "");
                              context.startActivity(i);
                          }
                      });
                  }
            }
        }

        // A null entry in items produces a null view.
        return item != null ? convertView : null;
    }



    /**
     * Parses titles made of the weekday name, " - ", day, short month name and year, and re-prints
     * them as day, short month name and year in the default locale. Returns null on a
     * ParseException after printing the stack trace.
     */
    public String changeDatePattern(String dateArgument){
        String changedDateString=null;

        SimpleDateFormat spf=new SimpleDateFormat("EEEE - dd MMM yyyy");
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


    /**
     * Used for titles that start with a digit. It keeps only the date part of a "yyyy-MM-dd
     * HH:mm:ss" timestamp, formatted as "dd MMM yyyy", and returns null if parsing fails.
     */
    public String changeTimestampDatePattern(String dateArgument){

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
