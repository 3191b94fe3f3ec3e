package dalrebex.targets.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;

import backend.BackendServer;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CompanyModel;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.TypeModel;
import dalrebex.targets.Models.ZoneModel;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.prefs;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the customer screens find when a user reaches them: signed in through the sign-in screen,
 * the day's areas and types chosen (prefs DayZoneID, DayTypeID) with the stand-in's zones, types,
 * companies and customers in the local tables as the home screen stores them, and the device at a
 * given GPS fix.
 */
final class CustomerFixture {

    private CustomerFixture() {
    }

    /** The home screen's state after the download and the day's choice of all areas and types. */
    static void startDay(BackendServer server) {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        HashSet<String> zoneIds = new HashSet<>();
        HashSet<String> typeIds = new HashSet<>();
        for (JsonObject z : server.getTable("zone")) {
            db.addZoneData(new ZoneModel(s(z, "uid"), s(z, "name"), s(z, "timestamp")));
            zoneIds.add(s(z, "uid"));
        }
        for (JsonObject t : server.getTable("business_type")) {
            db.addTypeData(new TypeModel(s(t, "uid"), s(t, "name"), s(t, "categoryid"), s(t, "publishtype"),
                    s(t, "timestamp")));
            typeIds.add(s(t, "uid"));
        }
        for (JsonObject c : server.getTable("company")) {
            db.addCompanyData(new CompanyModel(s(c, "uid"), s(c, "name"), s(c, "summary_discount_type"),
                    s(c, "timestamp"), s(c, "publishtype")));
        }
        int serial = 1;
        for (JsonObject c : server.getCustomers()) {
            if (s(c, "license_id").equals(prefs().getString("license_id", ""))) {
                db.addCustomerData(customer(c, String.valueOf(serial++)));
            }
        }
        prefs().edit().putStringSet("DayZoneID", zoneIds).putStringSet("DayTypeID", typeIds).commit();
    }

    static CustomerModel customer(JsonObject c, String serial) {
        return new CustomerModel(s(c, "uid"), s(c, "businessname"), s(c, "customername"), s(c, "email"),
                s(c, "address"), s(c, "subaddress"), s(c, "mobile"), s(c, "idcard"), s(c, "zoneid"),
                s(c, "location"), s(c, "typeid"), s(c, "gst_no"), s(c, "ntn_no"), s(c, "timestamp"), 0.0, "",
                s(c, "publishtype"), "0", "0", "", serial, s(c, "customer_tempid"), s(c, "gst_value"),
                s(c, "gst_nonfiler"), s(c, "advance_tax"), s(c, "advance_tax_nonfiler"), s(c, "gst_status"),
                s(c, "ntn_status"));
    }

    /** Opens the expandable list's one group and taps the row showing the text, as the user picks it. */
    static void pick(Activity activity, int list, String text) {
        ExpandableListView listView = activity.findViewById(list);
        listView.expandGroup(0);
        for (int i = 0; i < listView.getExpandableListAdapter().getChildrenCount(0); i++) {
            View row = listView.getExpandableListAdapter().getChildView(0, i, false, null, listView);
            if (((TextView) row.findViewById(R.id.child_zone_txt)).getText().toString().equals(text)) {
                listView.performItemClick(row, i + 1, i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** GPS on, location permitted, and the last fix at lat,lng. */
    static void deviceAt(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(lat, lng));
    }

    static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * FileProvider keeps the roots it resolved in a static cache, and each test has its own
     * external storage directory: tests that take pictures start and end without it.
     */
    static void forgetFileProviderRoots() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * Answers the camera that the screen started as the camera app does: a JPEG written to the
     * file behind the content uri it was given, then RESULT_OK.
     */
    static void takePicture(Activity screen) throws IOException {
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
