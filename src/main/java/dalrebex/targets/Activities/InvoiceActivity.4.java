package dalrebex.targets.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.LocationModel;
import dalrebex.targets.Models.OrderImagesModel;
import dalrebex.targets.R;
import dalrebex.targets.Services.LocationUpdateServiceNew;
import dalrebex.targets.Utils.Utils;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class InvoiceActivity extends Activity implements AdapterView.OnItemClickListener {

    SharedPreferences pref;
    String imageClicked = "";

    String orderTempId;

    ArrayList<ItemModel> allItemArr;
    ArrayList<String> qtyArr;
    ArrayList<String> taxCalArr;
    ArrayList<String> thirdDiscountReturnArr;
    ArrayList<String> fourthDiscountReturnArr;

    /*Invoice Totals*/
    double invoiceTotalGST = 0, invoiceTotalAdvanceTax = 0, invoiceTotalAfterTax = 0;
    int invoiceTotalQty = 0;
    double invoiceTotalAfterActivDisc = 0, invoiceTotalAfterActivPlusDisc = 0;

    ImageView selectPhotoOne, selectPhotoTwo, selectPhotoThree, selectPhotoFour;

    Bitmap decodedByte;
    byte[] decodedString;

    HashMap<String, List<String>> bankListDataChild;
    List<String> bankListDataHeader;

    DatabaseHandler db;
    Button addPicturesBtn;

    GPSTracker gpsTracker;

    /**
     * pref and db must be set before this is called. A missing uid is stored as an empty string.
     */
    public void updateLocation() {

        gpsTracker = new GPSTracker(InvoiceActivity.this);

        LocationModel locationModel = new LocationModel();
        locationModel.setLocationEmpID(pref.getString("uid", ""));
        // Stored as "latitude,longitude". Speed is always recorded as "0".
        locationModel.setLocationLocDetail(gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
        locationModel.setLocationSpeed("0");
        if (isNetworkAvailable()) {
            locationModel.setLocationStatus("ONLINE");
        } else {
            locationModel.setLocationStatus("OFFLINE");
        }
        // GPS status is "1" when the tracker can get a location and "0" otherwise. The network
        // state above is recorded separately as ONLINE or OFFLINE.
        if (gpsTracker.canGetLocation()) {
            locationModel.setGpsStatus("1");
        } else {
            locationModel.setGpsStatus("0");
        }

        BatteryManager bm = (BatteryManager) getSystemService(BATTERY_SERVICE);
        int batLevel = 0;
        // BATTERY_PROPERTY_CAPACITY exists only from Lollipop, so older devices report "0%".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        locationModel.setLocationBattery(batLevel + "%");

        locationModel.setLocationDistCovered(String.valueOf(LocationUpdateServiceNew.distanceCovered));
        locationModel.setLocationTimestamp(InvoiceActivity.getCurrentTimeStamp());
        db.addLocation(locationModel);

    }

    private void prepareBankNamesList() {
        bankListDataHeader = new ArrayList<String>();
        bankListDataChild = new HashMap<String, List<String>>();

        bankListDataHeader.add("Select Bank");

        List<String> head1 = new ArrayList<String>();
        head1.add("Bank Al Falah");
        head1.add("Allied Bank Limited");
        head1.add("Al Baraka Bank (Pakistan) Limited.");
        head1.add("Askari Bank Limited");
        head1.add("Bank Alfalah Limited");
        head1.add("BankIslami Pakistan Limited.");
        head1.add("Bank of Azad Jammu & Kashmir");
        head1.add("Bank Al Habib Limited");
        head1.add("Citi Bank");
        head1.add("Deutsche Bank A.G.");
        head1.add("Dubai Islamic Bank Pakistan Limited.");
        head1.add("Emirates Global Islamic Bank Limited");
        head1.add("First Women Bank Limited");
        head1.add("Faysal Bank Limited");
        head1.add("Habib Bank Limited");
        head1.add("Habib Metropolitan Bank Limited");
        head1.add("Industrial Development Bank");
        head1.add("JS Bank Limited");
        head1.add("KASB Bank Limited");
        head1.add("Meezan Bank Limited");
        head1.add("MCB Bank Limited");
        head1.add("National Bank of Pakistan.");
        head1.add("NIB Bank Limited");
        head1.add("State Bank Of Pakistan");
        head1.add("S.M.E. Bank Limited.");
        head1.add("SAMBA Bank Limited");
        head1.add("SILKBANK Limited");
        head1.add("Sindh Bank Limited.");
        head1.add("Soneri Bank Limited");
        head1.add("Standard Chartered Bank (Pakistan) Limited");
        head1.add("Summit Bank Limited");
        head1.add("The Bank of Khyber");
        head1.add("The Punjab Provincial Cooperative Bank Limited.");
        head1.add("The Bank of Punjab");
        head1.add("United Bank Limited");
        head1.add("Zarai Taraqiati Bank Limited");


        // The header text is the map key, so the child list can only be found with the exact
        // "Select Bank" string.
        bankListDataChild.put(bankListDataHeader.get(0), head1); // Header, Child data

    }

    /**
     * Converts "yyyy-MM-dd" to "dd MMM yyyy", with the month name in the default locale. Returns
     * null if the text can't be parsed.
     */
    public String changeDatePattern(String orderDateSrc) {

        String orderDateFinal = "", orderDateFinal2 = null;

        SimpleDateFormat orderDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat orderDateFormat2 = new SimpleDateFormat("dd MMM yyyy");
        try {
            Date orderDateSource = null;
            orderDateFinal = orderDateSrc;
            // Parsing is lenient and reads only a leading match. Out-of-range fields roll over and
            // trailing text, such as a time, is ignored.
            orderDateSource = orderDateFormat.parse(orderDateFinal);
            orderDateFinal2 = orderDateFormat2.format(orderDateSource);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return orderDateFinal2;
    }

    public void showPictureDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.photo_picker_custom_dialog);


        selectPhotoOne = (ImageView) dialog.findViewById(R.id.select_photo_one);
        selectPhotoTwo = (ImageView) dialog.findViewById(R.id.select_photo_two);
        selectPhotoThree = (ImageView) dialog.findViewById(R.id.select_photo_three);
        selectPhotoFour = (ImageView) dialog.findViewById(R.id.select_photo_four);


        ArrayList<OrderImagesModel> dialogImagesArr = new ArrayList<>();
        dialogImagesArr = db.getCurrentPhotos(orderTempId);

        // Fills the photo slots in order from the stored images, at most four. A count above four
        // matches no branch, so every slot keeps its layout default.
        if (dialogImagesArr.size() != 0) {
            if (dialogImagesArr.size() == 1) {

                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(0).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                // Scales to a fixed 120x120 without filtering, ignoring the source aspect ratio.
                selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));
            } else if (dialogImagesArr.size() == 2) {
                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(0).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(1).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

            } else if (dialogImagesArr.size() == 3) {
                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(0).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(1).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(2).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoThree.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

            } else if (dialogImagesArr.size() == 4) {
                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(0).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(1).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(2).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoThree.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(3).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoFour.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

            }

        } else {
            dialogImagesArr.size();
        }

        selectPhotoOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The clicked slot is kept in a field as well as passed on, so it is still known
                // after selectPhotoClicked returns.
                imageClicked = "img1";
                selectPhotoClicked(imageClicked);

            }
        });

        selectPhotoTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                imageClicked = "img2";
                selectPhotoClicked(imageClicked);

            }
        });

        selectPhotoThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                imageClicked = "img3";
                selectPhotoClicked(imageClicked);

            }
        });

        selectPhotoFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                imageClicked = "img4";
                selectPhotoClicked(imageClicked);

            }
        });


        Button doneBtn = (Button) dialog.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                // The count is read again after dismissing because photos may have changed while
                // the dialog was open. One photo gives the singular label, zero restores "Add
                // pictures".
                int imagesAttached = db.getCurrentPhotos(orderTempId).size();
                if (imagesAttached == 1) {
                    addPicturesBtn.setText(imagesAttached + " picture attached");
                } else if (imagesAttached > 1) {
                    addPicturesBtn.setText(imagesAttached + " pictures attached");
                } else {
                    addPicturesBtn.setText("Add pictures");
                }


            }
        });


        dialog.show();
    }

    /**
     * Builds one invoice row from the parallel lists at the same position (allItemArr, qtyArr,
     * taxCalArr and both discount lists), so they must stay aligned and equal in length. Every
     * call adds to the invoice totals, so inflating the same row twice counts it twice.
     */
    public View inflateItemRow(int position, View rowView) {

        // Each taxCalArr entry is comma-separated and needs at least five fields: index 1 is GST,
        // 3 is advance tax and 4 is the line total. Fewer fields throw
        // ArrayIndexOutOfBoundsException.
        String[] taxCalArrSplt = taxCalArr.get(position).split(",");

        //Item Name
        TextView item = (TextView) rowView.findViewById(R.id.invoice_item_name);
        item.setText(allItemArr.get(position).getItem_name());
        int stock = Integer.parseInt(allItemArr.get(position).getItem_stock());
        // Stock and quantity are parsed as integers, so a non-numeric or decimal value throws
        // NumberFormatException. The item name is tinted only when the ordered quantity exceeds
        // stock.
        if (stock < Integer.parseInt(qtyArr.get(position))) {
            item.setTextColor(Color.parseColor("#EB7664"));
        }

        //Item Qty
        invoiceTotalQty += Integer.parseInt(qtyArr.get(position));


        // total After Active Disc
        invoiceTotalAfterActivDisc += Double.parseDouble(thirdDiscountReturnArr.get(position).split(",")[3]);

        //Total After ActiveDiscout +Acive Plus Discount
        invoiceTotalAfterActivPlusDisc += Double.parseDouble(fourthDiscountReturnArr.get(position).split(",")[3]);

        //Item GST
        TextView gst = (TextView) rowView.findViewById(R.id.invoice_gst_value_txt);
        // The GST, advance tax and total views of a row all take the item id as their view id. The
        // id must parse as an int.
        gst.setId(Integer.parseInt(allItemArr.get(position).getItem_id()));
        gst.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(taxCalArrSplt[1])));
        invoiceTotalGST += Double.parseDouble(taxCalArrSplt[1]);

        //Item Advance Tax
        TextView advanceTax = (TextView) rowView.findViewById(R.id.invoice_advance_value_txt);
        advanceTax.setId(Integer.parseInt(allItemArr.get(position).getItem_id()));
        advanceTax.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(taxCalArrSplt[3])));
        invoiceTotalAdvanceTax += Double.parseDouble(taxCalArrSplt[3]);


        //Item Total
        TextView total = (TextView) rowView.findViewById(R.id.invoice_total_value_txt);
        total.setId(Integer.parseInt(allItemArr.get(position).getItem_id()));
        total.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(taxCalArrSplt[4])));
        invoiceTotalAfterTax += Double.parseDouble(taxCalArrSplt[4]);


        return rowView;
    }

    /**
     * Uses the passed item for the name and ids but still reads taxCalArr at position. It adds to
     * GST, advance tax and after-tax totals, but never to quantity or discount totals.
     */
    public View inflateFOCItemRow(int position, View rowView, ItemModel item) {


        String[] taxCalArrSplt = taxCalArr.get(position).split(",");

        //Item Name
        TextView itemt = (TextView) rowView.findViewById(R.id.invoice_item_name);
        itemt.setText(item.getItem_name());


        //Item GST
        TextView gst = (TextView) rowView.findViewById(R.id.invoice_gst_value_txt);
        gst.setId(Integer.parseInt(item.getItem_id()));
        gst.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(taxCalArrSplt[1])));
        invoiceTotalGST += Double.parseDouble(taxCalArrSplt[1]);

        //Item Advance Tax
        TextView advanceTax = (TextView) rowView.findViewById(R.id.invoice_advance_value_txt);
        advanceTax.setId(Integer.parseInt(item.getItem_id()));
        advanceTax.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(taxCalArrSplt[3])));
        invoiceTotalAdvanceTax += Double.parseDouble(taxCalArrSplt[3]);

        //Item Total
        TextView total = (TextView) rowView.findViewById(R.id.invoice_total_value_txt);
        total.setId(Integer.parseInt(item.getItem_id()));
        total.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(taxCalArrSplt[4])));
        invoiceTotalAfterTax += Double.parseDouble(taxCalArrSplt[4]);

        return rowView;
    }


}
