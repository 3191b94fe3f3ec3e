package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.vision.barcode.Barcode;

import dalrebex.targets.BarcodeReader.BarcodeReaderFragment;
import dalrebex.targets.R;

import java.util.List;

/**
 * Scanner screen: hosts the BarcodeReaderFragment and returns the first barcode it reports as
 * RESULT_OK with the Barcode under KEY_CAPTURED_BARCODE. A denied camera permission ends it with
 * RESULT_CANCELED.
 */
public class BarcodeReaderActivity extends FragmentActivity implements BarcodeReaderFragment.BarcodeReaderListener {

    public static String KEY_CAPTURED_BARCODE = "key_captured_barcode";
    /**
     * The scanner has no camera here, so focus and flash have nothing to set.
     */
    public static Intent getLaunchIntent(Context context, boolean autoFocus, boolean useFlash) {
        return new Intent(context, BarcodeReaderActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_barcode_reader);

        // After a restart the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fm_container, new BarcodeReaderFragment())
                    .commitNow();
        }
    }

    @Override
    public void onScanned(Barcode barcode) {
        Intent data = new Intent();
        data.putExtra(KEY_CAPTURED_BARCODE, barcode);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {
        if (barcodes.size() > 0) {
            onScanned(barcodes.get(0));
        }
    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {
        if (sparseArray.size() > 0) {
            onScanned(sparseArray.valueAt(0));
        }
    }

    // The screen stays open so the user can scan again.
    @Override
    public void onScanError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCameraPermissionDenied() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
