/*
 * Robolectric tests drive the customer add form end to end against an in-process fake backend that
 * each test starts and stops. They check what the form leaves on the server, in the local customer
 * and offline tables and in shared preferences, and which screen it starts next. setUp signs in,
 * starts the working day, places the device at a fixed position and opens the form in online mode.
 * Offline tests cut the network and open a second form in offline mode, because the form reads its
 * mode from the launch intent. The helpers fill the form, find customers the server stored by
 * business name, and read field errors and the on-screen banner.
 */
package dalrebex.targets.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import dalrebex.targets.BarcodeReader.BarcodeReaderFragment;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.R;

import static dalrebex.targets.Activities.CustomerFixture.deviceAt;
import static dalrebex.targets.Activities.CustomerFixture.forgetFileProviderRoots;
import static dalrebex.targets.Activities.CustomerFixture.startDay;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.signIn;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddActivityTest {

    private BackendServer server;
    private AddActivity activity;
    private DatabaseHandler db;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        signIn("booker@ivy.test", "booker123");
        startDay(server);
        deviceAt(31.5000, 74.3400);
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // The form is opened last, once the session, the started day and the device position above
        // are in place; offline tests replace this instance with a second one.
        activity = open("online");
    }

    /** Opens the form as the home screen does, telling it whether the device is online. */
    private AddActivity open(String mode) {
        // The "mode" extra only tells the form which path to take and does not change
        // connectivity, which is why the offline tests also call offline().
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddActivity.class).putExtra("mode", mode);
        return Robolectric.buildActivity(AddActivity.class, intent).setup().get();
    }

    private void offline() {
        // Setting the active network info to null makes the connectivity manager report that no
        // network is connected.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        server.stop();
        forgetFileProviderRoots();
    }

    private void type(int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private void pick(int list, String text) {
        CustomerFixture.pick(activity, list, text);
    }

    /**
     * Fills the four text fields that requiredFieldsAreAskedForOneAtATime shows to be required,
     * plus an e-mail, and picks an area and a type, so a click on add passes every default check.
     */
    private void fillForm() {
        type(R.id.business_name_et, "Faisal Kiryana");
        type(R.id.business_address_et, "22 Jail Road, Lahore");
        type(R.id.contact_person_name_et, "Faisal Iqbal");
        type(R.id.contact_number_et, "03331234567");
        type(R.id.email_et, "faisal@shop.test");
        pick(R.id.zone_exp_listview, "Model Town");
        pick(R.id.type_exp_listview, "Pharmacy");
    }

    /**
     * Scans the server's stored customers for an exact "businessname" match and returns the first
     * one, or null when the server holds none, which the offline test asserts.
     */
    private JsonObject serverCustomer(String businessName) {
        for (JsonObject c : server.getCustomers()) {
            if (c.get("businessname").getAsString().equals(businessName)) {
                return c;
            }
        }
        return null;
    }

    private String error(int field) {
        CharSequence error = ((EditText) activity.findViewById(field)).getError();
        // Returns null rather than an empty string when the field has no error, so assertions can
        // tell "no error" apart from an error text.
        return error == null ? null : error.toString();
    }

    private String banner() {
        return ((TextView) activity.findViewById(R.id.toast_txt)).getText().toString();
    }

    @Test
    public void anOnlineAddIsStoredByTheServerAndRefreshedIntoTheCustomerTable() {
        fillForm();
        activity.findViewById(R.id.add_btn).performClick();
        // The online add does not finish at once: the form finishes only after its request has
        // been answered, so the test polls isFinishing before reading the results.
        waitFor(activity::isFinishing);

        JsonObject stored = serverCustomer("Faisal Kiryana");
        // Both picked list entries arrive on the server as id "2". The device position
        // 31.5000,74.3400 is sent as "31.5,74.34" because doubles print without trailing zeros.
        assertEquals("2", stored.get("zoneid").getAsString());
        assertEquals("2", stored.get("typeid").getAsString());
        assertEquals("31.5,74.34", stored.get("location").getAsString());
        assertEquals("0", stored.get("gst_status").getAsString());
        String tempId = stored.get("customer_tempid").getAsString();
        // The temp id must be digits, then a '1', then six upper-case letters or digits, then
        // "_ct"; the id is passed as the message so a failed match shows it.
        assertTrue(tempId, tempId.matches("\\d+1[A-Z0-9]{6}_ct"));

        // The local row is looked up by the uid the server assigned and keeps the same temp id,
        // which links the local and server records.
        CustomerModel local = db.getCustomerRecord(stored.get("uid").getAsString()).get(0);
        assertEquals("Faisal Kiryana", local.getCustomer_businessname());
        assertEquals("03331234567", local.getCustomer_mobile());
        assertEquals(tempId, local.getCustomer_tempid());
        assertEquals("Customer added successfully.", prefs().getString("custom_toast_message", ""));
        assertEquals(0, db.getOfflineCustomerRecord().size());
    }

    @Test
    public void requiredFieldsAreAskedForOneAtATime() {
        // Each click reports only the first missing requirement, top to bottom: business name,
        // address, contact person, contact number, then area and type through the banner instead
        // of a field error.
        activity.findViewById(R.id.add_btn).performClick();
        assertEquals("Required!", error(R.id.business_name_et));

        type(R.id.business_name_et, "Faisal Kiryana");
        type(R.id.business_address_et, "");
        activity.findViewById(R.id.add_btn).performClick();
        assertEquals("Required!", error(R.id.business_address_et));

        type(R.id.business_address_et, "22 Jail Road, Lahore");
        activity.findViewById(R.id.add_btn).performClick();
        assertEquals("Required!", error(R.id.contact_person_name_et));

        type(R.id.contact_person_name_et, "Faisal Iqbal");
        activity.findViewById(R.id.add_btn).performClick();
        assertEquals("Required!", error(R.id.contact_number_et));

        type(R.id.contact_number_et, "03331234567");
        activity.findViewById(R.id.add_btn).performClick();
        assertEquals("Please select area.", banner());

        pick(R.id.zone_exp_listview, "Gulberg");
        activity.findViewById(R.id.add_btn).performClick();
        assertEquals("Please select type.", banner());

        // After all six refusals the button is still enabled and no add request has reached the
        // server.
        assertTrue(activity.findViewById(R.id.add_btn).isEnabled());
        assertFalse(server.getRequestPaths().contains("addCustomerData.php"));
    }

    @Test
    public void theCnicIsRequiredWhenTheUsersMandatoryFieldSaysSo() {
        // With the stored mandatory-field setting at "9" and everything else filled, the CNIC
        // field is the one that gets the error.
        prefs().edit().putString("customerMandatoryField", "9").commit();
        fillForm();
        activity.findViewById(R.id.add_btn).performClick();
        assertEquals("Required!", error(R.id.cnic_number_et));
    }

    @Test
    public void offlineTheCustomerGoesToTheOfflineTable() {
        offline();
        activity = open("offline");
        fillForm();
        activity.findViewById(R.id.add_btn).performClick();

        // In offline mode the form finishes without waiting for a request. It leaves one offline
        // row whose id ends in "_ct" and the device position, and the server holds no such
        // customer.
        assertTrue(activity.isFinishing());
        ArrayList<CustomerModel> offline = db.getOfflineCustomerRecord();
        assertEquals(1, offline.size());
        assertEquals("Faisal Kiryana", offline.get(0).getCustomer_businessname());
        assertTrue(offline.get(0).getCustomer_id().endsWith("_ct"));
        assertEquals("31.5,74.34", offline.get(0).getCustomer_location());
        assertNull(serverCustomer("Faisal Kiryana"));
        assertTrue(prefs().getString("custom_toast_message", "").startsWith("Customer record has been saved in offline mode"));
    }

    @Test
    public void offlineTheMapButtonTakesTheCurrentPositionForTheOfflineCustomer() {
        offline();
        // The device is moved before the form opens. In offline mode the map button takes this
        // position instead of opening the map: the row is stored with 31.505,74.345, and no
        // "customerLatLng" preference is written.
        deviceAt(31.5050, 74.3450);
        activity = open("offline");
        activity.findViewById(R.id.map_btn).performClick();
        assertEquals("Sorry, this feature is not available in offline mode but your current location has been updated whereas you can manually enter address.",
                banner());
        fillForm();
        activity.findViewById(R.id.add_btn).performClick();
        assertEquals("31.505,74.345", db.getOfflineCustomerRecord().get(0).getCustomer_location());
        assertFalse(prefs().contains("customerLatLng"));
    }

    @Test
    public void whenTheServerDoesNotAnswerIn40SecondsTheCustomerIsSavedOffline() {
        // With the server stopped the add request is never answered. The button stays disabled
        // while the request is pending, and idling the main looper for 40 seconds reaches the
        // form's timeout. The timeout saves the customer offline, sets the slow-connection message
        // and starts the home screen.
        server.stop();
        fillForm();
        activity.findViewById(R.id.add_btn).performClick();
        assertFalse(activity.findViewById(R.id.add_btn).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));

        assertEquals(1, db.getOfflineCustomerRecord().size());
        assertEquals("Faisal Kiryana", db.getOfflineCustomerRecord().get(0).getCustomer_businessname());
        assertEquals("Slow internet connection. Customer has been saved.", prefs().getString("custom_toast_message", ""));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void theMapButtonOpensTheMapForTheAddForm() {
        // In online mode the map button starts MapActivity, and the "Activity" extra tells it the
        // request came from the add form.
        activity.findViewById(R.id.map_btn).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Add", map.getStringExtra("Activity"));
    }

    /** Opens the CNIC dialog and taps one of its buttons. */
    private void cnicDialog(int button) {
        activity.findViewById(R.id.cnic_btn).performClick();
        // getLatestDialog returns the dialog the click has just shown, so the button is looked up
        // inside that dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    /** Runs the scanner screen the form started, decodes the value there and hands its result back. */
    private void scan(String value) {
        // The camera permission is granted first, so the scan button goes straight to the scanner
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        cnicDialog(R.id.scan_btn);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BarcodeReaderActivity.class.getName(), started.intent.getComponent().getClassName());
        // The reader is built from the intent the form started, and its fragment's onDecoded is
        // called directly with the value, so no camera is involved. The reader must finish, and
        // its result code and intent are then passed back to the form.
        BarcodeReaderActivity reader = Robolectric.buildActivity(BarcodeReaderActivity.class, started.intent).setup().get();
        ((BarcodeReaderFragment) reader.getSupportFragmentManager().findFragmentById(R.id.fm_container)).onDecoded(value);
        assertTrue(reader.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
    }

    @Test
    public void aScannedCnicCardFillsTheCnicField() {
        // The 27-character value is refused, while the 26-character layout yields its 13 digits at
        // 12..24, "3520212345671", as the field text.
        scan("ABCDEFGHIJKL3520212345671XY"); // 26 characters below: number at 12..24
        assertEquals("Please scan valid CNIC.", banner());
        scan("ABCDEFGHIJKL3520212345671X");
        assertEquals("3520212345671", ((EditText) activity.findViewById(R.id.cnic_number_et)).getText().toString());
        // The 400-character card has its dashed number starting at 44, and the field receives the
        // 14 characters 44..57, "35202-1234567-".
        StringBuilder card = new StringBuilder();
        while (card.length() < 44) {
            card.append('x');
        }
        card.append("35202-1234567-");
        while (card.length() < 400) {
            card.append('y');
        }
        scan(card.toString());
        assertEquals("35202-1234567-", ((EditText) activity.findViewById(R.id.cnic_number_et)).getText().toString());
    }

    @Test
    public void aCancelledScanLeavesTheField() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        cnicDialog(R.id.scan_btn);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result with no data shows the scanning error banner and leaves the field
        // empty.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Error while scanning CNIC. Please try again.", banner());
        assertEquals("", ((EditText) activity.findViewById(R.id.cnic_number_et)).getText().toString());
    }

    @Test
    public void aCnicPictureIsPostedWithTheCustomer() throws Exception {
        forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fillForm();
        cnicDialog(R.id.take_picture_btn);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());

        // The camera app writes its JPEG, here one without an orientation tag, to the file behind
        // the content uri it was given.
        File photo = new File(Environment.getExternalStorageDirectory(), activity.customer_tempid + "_img.png");
        // A 40 by 30 JPEG is written under the "_img.png" name built from the form's temp id
        // before the OK result arrives, so the form finds the file when the result is handled.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        // The form encodes the picture in the background: the test waits first for the encoded
        // string to be filled, then for the progress layout to be hidden, and only then clicks
        // add.
        waitFor(() -> !activity.cnicImageStr.isEmpty());
        waitFor(() -> activity.findViewById(R.id.progress_layout).getVisibility() == View.GONE);

        activity.findViewById(R.id.add_btn).performClick();
        waitFor(activity::isFinishing);
        JsonObject stored = serverCustomer("Faisal Kiryana");
        List<JsonObject> pictures = new ArrayList<>();
        // The uploads are filtered by the new customer's uid. Exactly one is expected: a
        // CNIC-front picture under the file's name with more than 100 characters of image data.
        for (JsonObject u : server.getUploads()) {
            if (u.get("customer_id").getAsString().equals(stored.get("uid").getAsString())) {
                pictures.add(u);
            }
        }
        assertEquals(1, pictures.size());
        assertEquals("customer:cnic_front", pictures.get(0).get("kind").getAsString());
        assertEquals(activity.customer_tempid + "_img.png", pictures.get(0).get("name").getAsString());
        assertTrue(pictures.get(0).get("image").getAsString().length() > 100);
    }

    @Test
    public void aShopPictureTakenWithTheCameraIsPostedWithTheCustomer() throws Exception {
        forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fillForm();
        activity.findViewById(R.id.add_picture_btn).performClick();
        // The camera round trip for the shop picture runs through the shared fixture, and
        // afterwards the button reads "Image attached".
        CustomerFixture.takePicture(activity);
        assertEquals("Image attached", ((TextView) activity.findViewById(R.id.add_picture_btn)).getText().toString());

        activity.findViewById(R.id.add_btn).performClick();
        waitFor(activity::isFinishing);
        // Only the first upload is checked; it must be a customer image tied to the uid the server
        // gave the new customer.
        JsonObject picture = server.getUploads().get(0);
        assertEquals("customer:customer_image", picture.get("kind").getAsString());
        assertEquals(serverCustomer("Faisal Kiryana").get("uid").getAsString(), picture.get("customer_id").getAsString());
    }
}
