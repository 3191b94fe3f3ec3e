/*
 * Robolectric tests cover the CNIC scan screen. The scan path runs the barcode reader screen for a
 * result and checks the text written into the result view for each kind of value, and for a
 * cancelled scan. The camera path saves the returned photo, shows it and starts a crop request on
 * it, and the crop's result replaces the image shown.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

import dalrebex.targets.BarcodeReader.BarcodeReaderFragment;
import dalrebex.targets.R;

import static dalrebex.targets.Activities.CustomerFixture.forgetFileProviderRoots;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CnicScanActivityTest {

    private CnicScanActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(CnicScanActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        forgetFileProviderRoots();
    }

    private String result() {
        return ((TextView) activity.findViewById(R.id.tv_result)).getText().toString();
    }

    /** Taps "start scan", decodes the value on the scanner screen and hands its result back. */
    private void scan(String value) {
        activity.findViewById(R.id.start_scan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The scan must be started for a result under the screen's own request code, so its result
        // is routed back to it.
        assertEquals(CnicScanActivity.BARCODE_READER_ACTIVITY_REQUEST, started.requestCode);
        BarcodeReaderActivity reader = Robolectric.buildActivity(BarcodeReaderActivity.class, started.intent).setup().get();
        ((BarcodeReaderFragment) reader.getSupportFragmentManager().findFragmentById(R.id.fm_container)).onDecoded(value);
        shadowOf(activity).receiveResult(started.intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
    }

    /**
     * Builds a 400-character value with filler around two fields: the dashed number with its check
     * digit at 44..58 and a date at 65..75.
     */
    private static String card400() {
        StringBuilder card = new StringBuilder();
        while (card.length() < 44) {
            card.append('x');
        }
        card.append("35202-1234567-1");  // 44..58
        while (card.length() < 65) {
            card.append('z');
        }
        card.append("1990-05-17");       // 65..75
        while (card.length() < 400) {
            card.append('y');
        }
        return card.toString();
    }

    @Test
    public void aScannedCardShowsItsNumberAndBirthDate() {
        scan(card400());
        // Only the 14 characters 44..57 are shown as the number, so the check digit at 58 is left
        // out, and "DOB : " follows with no separator.
        assertEquals("ID card Number : 35202-1234567-DOB : 1990-05-17", result());
        scan("ABCDEFGHIJKL3520212345671X");
        // A 26-character value yields the bare 13-digit number at 12..24. A value matching neither
        // layout gives the invalid-card message.
        assertEquals("ID card Number : 3520212345671", result());
        scan("NOT-A-CARD");
        assertEquals("Please Scan Valid 'CNIC'", result());
    }

    @Test
    public void aCancelledScanSaysSo() {
        activity.findViewById(R.id.start_scan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // A cancelled scan is reported as a toast, and the result view is not changed.
        assertEquals("error in  scanning", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTakenPictureIsSavedShownAndOfferedForCropping() throws Exception {
        forgetFileProviderRoots();
        activity.findViewById(R.id.take_picture).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        // The camera result carries a 32 by 24 thumbnail in its "data" extra.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));

        // The thumbnail is saved as photo.jpg in the "imageDir" app directory and shown at its
        // 32-pixel width. Straight after, a crop request for 256-pixel output is started whose uri
        // reads back that same 32-pixel photo.
        assertTrue(new File(activity.getDir("imageDir", 0), "photo.jpg").length() > 0);
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.display_image)).getDrawable()).getBitmap();
        assertEquals(32, shown.getWidth());
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(256, crop.intent.getIntExtra("outputX", 0));
        try (InputStream photo = activity.getContentResolver().openInputStream(crop.intent.getData())) {
            assertEquals(32, BitmapFactory.decodeStream(photo).getWidth());
        }

        Bitmap cropped = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        // The crop's "data" bitmap replaces the displayed image, which is now 256 pixels wide.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.display_image)).getDrawable()).getBitmap();
        assertEquals(256, shown.getWidth());
    }

    @Test
    public void theCameraViewOpensTheCameraScreen() {
        // The camera view starts TakePictureActivity as a plain start, not for a result.
        activity.findViewById(R.id.camera_view).performClick();
        assertEquals(TakePictureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
