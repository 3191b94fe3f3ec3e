/*
 * Tests the customer record edit screen against the local backend. open() signs in, starts the
 * day, places the device at fixed coordinates, selects the customer in preferences and builds
 * UpdateActivity as the customer screen would. The tests cover several paths: posting an edit and
 * mirroring it locally, posting a CNIC picture as a form with an upload, attaching a shop picture,
 * keeping an edit offline when the server is down, flagging an empty required field, showing a
 * read-only record to a user without edit rights, blocking edits offline, and opening the map.
 * tearDown stops the server and forgets file-provider roots.
 */
package dalrebex.targets.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.net.ConnectivityManager;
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

import backend.BackendServer;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    private BackendServer server;
    private UpdateActivity activity;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
        // Also called before each camera capture, so every test and every picture starts with no
        // file-provider roots remembered.
        forgetFileProviderRoots();
    }

    /** Opens the customer's record from the customer screen's contact dialog ("Activity" = "Customer"). */
    private void open(String email, String password, String customerId) {
        signIn(email, password);
        startDay(server);
        deviceAt(31.5211, 74.3591);
        prefs().edit().putString("id", customerId).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class)
                .putExtra("Activity", "Customer");
        activity = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void anEditIsPostedAndTheLocalRecordShowsIt() {
        open("booker@ivy.test", "booker123", "501");
        assertEquals("Al-Madina General Store", field(R.id.business_name_et).getText().toString());
        // Fields stay disabled until the edit button is pressed.
        assertFalse(field(R.id.contact_number_et).isEnabled());

        activity.findViewById(R.id.update_edit_btn).performClick();
        assertTrue(field(R.id.contact_number_et).isEnabled());
        field(R.id.contact_number_et).setText("03009998887");
        field(R.id.sub_address_et).setText("Gulberg III");
        activity.findViewById(R.id.add_btn).performClick();
        // The activity finishing marks the end of the update.
        waitFor(activity::isFinishing);

        JsonObject stored = server.getCustomer("501");
        assertEquals("03009998887", stored.get("mobile").getAsString());
        assertEquals("Gulberg III", stored.get("subaddress").getAsString());
        // This differs from the device position set in open(), so the posted location is the
        // record's own rather than the device's.
        assertEquals("31.5210,74.3590", stored.get("location").getAsString());
        assertEquals("1", stored.get("zoneid").getAsString());

        CustomerModel local = new DatabaseHandler(activity).getCustomerRecord("501").get(0);
        assertEquals("03009998887", local.getCustomer_mobile());
        assertEquals("Gulberg III", local.getCustomer_subaddress());
        // The local copy takes the timestamp the server stored, which keeps the two records in
        // step.
        assertEquals(stored.get("timestamp").getAsString(), local.getCustomer_timestamp());
        assertEquals("Record Updated Successfully.", prefs().getString("custom_toast_message", ""));
    }

    @Test
    public void withACnicPictureTheEditIsPostedAsAFormCarryingIt() throws Exception {
        open("booker@ivy.test", "booker123", "501");
        // Forgets the roots again before the capture, as the picture tests require.
        forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.update_edit_btn).performClick();
        activity.findViewById(R.id.cnic_btn).performClick();
        // The CNIC button opens a dialog, and its take-picture button starts the camera for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.take_picture_btn).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();

        // The camera app writes its JPEG to the file behind the content uri it was given.
        File photo = new File(Environment.getExternalStorageDirectory(), "_img.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Writes an explicit normal orientation tag into the JPEG's EXIF data.
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
        exif.saveAttributes();
        // The result intent is empty, so the picture has to be read from the file.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // Waits for both the encoded picture and the hidden progress layout, so the edit is
        // submitted only after the picture is processed.
        waitFor(() -> !activity.cnicImageStr.isEmpty()
                && activity.findViewById(R.id.progress_layout).getVisibility() == View.GONE);

        field(R.id.cnic_number_et).setText("35202-7654321-9");
        activity.findViewById(R.id.add_btn).performClick();
        waitFor(activity::isFinishing);

        // The request and path lists are in the same order, so the path's index locates the
        // request.
        JsonObject request = server.getRequests().get(server.getRequestPaths().indexOf("updateCustomerData.php"));
        assertEquals("POST", request.get("method").getAsString());
        assertEquals("35202-7654321-9", server.getCustomer("501").get("idcard").getAsString());
        JsonObject picture = server.getUploads().get(0);
        assertEquals("customer:cnic_front", picture.get("kind").getAsString());
        assertEquals("501", picture.get("customer_id").getAsString());
        // The upload keeps the name of the file the camera wrote.
        assertEquals("_img.png", picture.get("name").getAsString());
        assertEquals("35202-7654321-9", new DatabaseHandler(activity).getCustomerRecord("501").get(0).getCustomer_cnic());
    }

    @Test
    public void aShopPictureTakenWithTheCameraIsAttached() throws Exception {
        open("booker@ivy.test", "booker123", "501");
        forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.update_edit_btn).performClick();
        activity.findViewById(R.id.add_picture_btn).performClick();
        // CustomerFixture.takePicture answers the camera request. The button's label then reports
        // the attachment.
        CustomerFixture.takePicture(activity);
        assertEquals("Image attached", ((TextView) activity.findViewById(R.id.add_picture_btn)).getText().toString());
    }

    @Test
    public void whenTheServerDoesNotAnswerTheEditIsKeptLocally() {
        open("booker@ivy.test", "booker123", "501");
        // The server is stopped before the edit, so the post fails.
        server.stop();
        activity.findViewById(R.id.update_edit_btn).performClick();
        field(R.id.contact_number_et).setText("03009998887");
        activity.findViewById(R.id.add_btn).performClick();
        waitFor(() -> ((TextView) activity.findViewById(R.id.toast_txt)).getText().toString()
                .equals("Unable to update record. Please try again."));

        // Runs 40 seconds of the main looper. The activity finishes only after this, with the edit
        // kept in the offline table.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertTrue(activity.isFinishing());
        ArrayList<CustomerModel> editedOffline = new DatabaseHandler(activity).getOfflineCustomers();
        // Exactly one offline record, holding the new mobile number.
        assertEquals(1, editedOffline.size());
        assertEquals("501", editedOffline.get(0).getCustomer_id());
        assertEquals("03009998887", editedOffline.get(0).getCustomer_mobile());
        assertEquals("Slow internet connection. Unable to update customer. Record saved",
                prefs().getString("custom_toast_message", ""));
    }

    @Test
    public void aRequiredFieldLeftEmptyIsFlagged() {
        open("booker@ivy.test", "booker123", "501");
        activity.findViewById(R.id.update_edit_btn).performClick();
        field(R.id.contact_person_name_et).setText("");
        activity.findViewById(R.id.add_btn).performClick();
        // The empty field gets the "Required!" error, and no update request is sent.
        assertEquals("Required!", field(R.id.contact_person_name_et).getError().toString());
        assertFalse(server.getRequestPaths().contains("updateCustomerData.php"));
    }

    @Test
    public void aUserWhoMayNotEditCustomersSeesTheRecordReadOnly() {
        // Opens a different user who may not edit customers, with customer 504.
        open("danish@ivy.test", "danish123", "504");
        assertEquals("Defence Mart", field(R.id.business_name_et).getText().toString());
        // The buttons are INVISIBLE, not GONE, so they keep their place in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.update_edit_btn).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.add_btn).getVisibility());
        for (int id : new int[]{R.id.business_name_et, R.id.business_address_et, R.id.contact_person_name_et,
                R.id.contact_number_et, R.id.email_et}) {
            assertFalse(field(id).isEnabled());
        }
    }

    @Test
    public void offlineTheRecordCannotBeEdited() {
        open("booker@ivy.test", "booker123", "501");
        // Clearing the active network info makes the device look offline. The edit button then
        // only shows a toast and leaves the fields disabled.
        shadowOf((ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        activity.findViewById(R.id.update_edit_btn).performClick();
        assertEquals("Changes made in offline mode are not editable until they are synced.",
                ((TextView) activity.findViewById(R.id.toast_txt)).getText().toString());
        assertFalse(field(R.id.business_name_et).isEnabled());
    }

    @Test
    public void theMapButtonOpensTheMapAtTheCustomersLocation() {
        open("booker@ivy.test", "booker123", "501");
        activity.findViewById(R.id.update_edit_btn).performClick();
        activity.findViewById(R.id.map_btn).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The "Update" extra tells the map screen which screen opened it, and the location passed
        // is the record's own.
        assertEquals("Update", map.getStringExtra("Activity"));
        assertEquals("31.5210,74.3590", map.getStringExtra("location"));
    }
}
