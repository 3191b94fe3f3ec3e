/*
 * Checks that the app's FileProvider setup turns photo files into content URIs and back. setUp
 * starts a local backend and seeds prefs for a signed-in user with one day zone and one day type
 * chosen; tearDown stops the backend. One test follows the add screen's picture button to the
 * camera intent and resolves the URI it carries to a real file through the content resolver. The
 * other builds a URI under the package name plus ".provider" and checks its exact form.
 */
package dalrebex.targets;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import backend.BackendServer;
import dalrebex.targets.Activities.AddActivity;

import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GenericFileProviderTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        // Signed in, with today's area and type chosen on the home screen.
        prefs().edit().putString("uid", "1").putString("license_id", "7").putString("add_customer", "1")
                .putStringSet("DayZoneID", Collections.singleton("1"))
                .putStringSet("DayTypeID", Collections.singleton("1")).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theAddCustomerPhotoGoesToTheCameraAsAContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so that no permission request stands between the click and the camera
        // intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddActivity add = Robolectric.buildActivity(AddActivity.class,
                new Intent(app, AddActivity.class).putExtra("mode", "online")).setup().get();
        ((EditText) add.findViewById(R.id.business_name_et)).setText("Corner Store");
        // The business name set just before shows up in the photo file name used below.
        add.findViewById(R.id.add_picture_btn).performClick();

        // The camera is started for a result, so its intent sits in the started-for-result queue,
        // not the plain one.
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // The authority here is the package name alone, unlike the ".provider" authority in the
        // next test.
        assertEquals("dalrebex.targets", photo.getAuthority());

        // The provider maps the URI back to the file that the camera writes and the screen reads.
        File file = new File(Environment.getExternalStorageDirectory(), "Corner Store__.png");
        // The file is written only after the URI was made, showing the URI names a path rather
        // than content fixed when it was built; three bytes give a size to check.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        // A null projection asks the provider for its default columns, which for FileProvider are
        // display name and size.
        try (Cursor cursor = app.getContentResolver().query(photo, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(file.getName(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The size matches the 3 bytes written above.
            assertEquals(3, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void theCustomerScreensAuthorityServesTheShelfPhoto() {
        // The call CustomerActivity makes for its shelf photo (package name + ".provider").
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, the public DCIM folder lies in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Falls under external storage because of the redirect set on the line before.
        File shelf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "shelf_image.png");
        Uri photo = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", shelf);
        // The expected URI shows the provider exposing external storage under the name
        // external_files, with the file's relative path below that.
        assertEquals("content://dalrebex.targets.provider/external_files/DCIM/shelf_image.png", photo.toString());
    }
}
