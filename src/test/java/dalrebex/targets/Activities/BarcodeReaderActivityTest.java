package dalrebex.targets.Activities;

import android.app.Activity;

import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dalrebex.targets.BarcodeReader.BarcodeReaderFragment;
import dalrebex.targets.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarcodeReaderActivityTest {

    private BarcodeReaderActivity open() {
        return Robolectric.buildActivity(BarcodeReaderActivity.class,
                BarcodeReaderActivity.getLaunchIntent(RuntimeEnvironment.getApplication(), true, false)).setup().get();
    }

    private static BarcodeReaderFragment scanner(BarcodeReaderActivity reader) {
        return (BarcodeReaderFragment) reader.getSupportFragmentManager().findFragmentById(R.id.fm_container);
    }

    @Test
    public void aDecodedCodeIsReturnedToTheCaller() {
        BarcodeReaderActivity reader = open();
        scanner(reader).onDecoded("ABCDEFGHIJKL3520212345671X");
        assertTrue(reader.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
        Barcode barcode = shadowOf(reader).getResultIntent().getParcelableExtra(BarcodeReaderActivity.KEY_CAPTURED_BARCODE);
        assertEquals("ABCDEFGHIJKL3520212345671X", barcode.rawValue);
    }

    @Test
    public void aFailedDecodeKeepsTheScannerOpen() {
        BarcodeReaderActivity reader = open();
        scanner(reader).onDecoded("");
        assertFalse(reader.isFinishing());
        assertEquals("Unable to read barcode. Please try again.", ShadowToast.getTextOfLatestToast());
    }
}
