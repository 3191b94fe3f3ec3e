package dalrebex.targets.BarcodeReader;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

/**
 * STAND-IN for the camera barcode scanner fragment (the GMS Vision "barcode-reader" library
 * fragment). There is no camera here: a decoded value handed to {@link #onDecoded(String)} is
 * reported to the listener as a scanned {@link Barcode}, the way the camera scanner reports what it
 * decodes. The listener is the hosting activity when it implements {@link BarcodeReaderListener}.
 */
public class BarcodeReaderFragment extends Fragment {

    private BarcodeReaderListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BarcodeReaderListener) {
            mListener = (BarcodeReaderListener) context;
        }
    }

    /**
     * Reports one decoded value. An empty value is a failed decode and is reported as a scan
     * error.
     */
    public void onDecoded(String rawValue) {
        if (mListener == null) {
            return;
        }
        if (rawValue == null || rawValue.length() == 0) {
            mListener.onScanError("Unable to read barcode. Please try again.");
        } else {
            Barcode barcode = new Barcode();
            barcode.rawValue = rawValue;
            mListener.onScanned(barcode);
        }
    }

    /**
     * What the scanner reports to its host.
     */
    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onBitmapScanned(SparseArray<Barcode> sparseArray);

        void onScanError(String errorMessage);

        void onCameraPermissionDenied();
    }
}
