package dalrebex.targets.BarcodeReader;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

/**
 * STAND-IN for the camera barcode scanner fragment (the GMS Vision "barcode-reader" library
 * fragment). There is no camera here: a decoded value handed to {@link #onDecoded(String)} is
 * reported to the listener as a scanned {@link Barcode}, the way the camera scanner reports what it
 * decodes. The listener is the hosting activity when it implements {@link BarcodeReaderListener},
 * or the one given to {@link #setListener}.
 */
public class BarcodeReaderFragment extends Fragment {

    private static final String KEY_AUTO_FOCUS = "key_auto_focus";
    private static final String KEY_USE_FLASH = "key_use_flash";

    private BarcodeReaderListener mListener;

    public static BarcodeReaderFragment newInstance(boolean autoFocus, boolean useFlash) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_AUTO_FOCUS, autoFocus);
        args.putBoolean(KEY_USE_FLASH, useFlash);
        BarcodeReaderFragment fragment = new BarcodeReaderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(BarcodeReaderListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null && context instanceof BarcodeReaderListener) {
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
