/*
 * Drives a screen that reads a CNIC barcode and also captures, picks and crops a photo. Each
 * button starts another activity with its own request code (1208 scan, 20 camera, 2 gallery, 3
 * crop), and onActivityResult branches on that code. The camera and gallery branches both set
 * picUri and then call performCrop, whose result comes back as another request (code 3) that shows
 * the cropped bitmap. The camera branch relies on an order: saving the thumbnail, then reloading
 * it (which sets imageFile), then building the crop URI from imageFile. Barcodes delivered by the
 * embedded reader fragment arrive through the listener callbacks instead.
 */
package dalrebex.targets.Activities;

import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.vision.barcode.Barcode;

import dalrebex.targets.BarcodeReader.BarcodeReaderFragment;
import dalrebex.targets.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CnicScanActivity extends AppCompatActivity implements BarcodeReaderFragment.BarcodeReaderListener {
    /**
     * Request code for the barcode scanner; it differs from the 2, 3 and 20 used for the image
     * flows, so each branch in onActivityResult stays separate.
     */
    public static final int BARCODE_READER_ACTIVITY_REQUEST = 1208;
    Button cropImage;
    ImageView displayImage;
    /**
     * Set by loadImageFromStorage and read when building the FileProvider URI for the crop.
     */
    File imageFile;
    /**
     * Holds the directory of the saved photo, not the photo file itself.
     */
    String path;
    Button startScan;
    Button takePicture;
    private TextView mTvResult = null;
    private TextView mTvResultHeader = null;
    /**
     * Image handed to the crop activity; set by the camera or gallery branch just before
     * performCrop.
     */
    private Uri picUri;
    /**
     * Request codes: PIC_CROP is the crop, PICK_IMAGE_REQUEST the gallery pick and requestCode the
     * camera.
     */
    final int PIC_CROP = 3;
    final int PICK_IMAGE_REQUEST = 2;
    /**
     * The onActivityResult parameter shadows this field, so it is read there as this.requestCode.
     */
    private final int requestCode = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cnic_scan);
        this.startScan = (Button) findViewById(R.id.start_scan);
        this.takePicture = (Button) findViewById(R.id.take_picture);
        this.mTvResult = (TextView) findViewById(R.id.tv_result);
        this.mTvResultHeader = (TextView) findViewById(R.id.tv_result_head);
        this.displayImage = (ImageView) findViewById(R.id.display_image);
        this.cropImage = (Button) findViewById(R.id.crop_image);
        this.startScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = CnicScanActivity.this.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Removes any fragment already in fm_container before the scanner activity starts;
                // commitAllowingStateLoss lets this run even after state has been saved, where
                // commit would throw.
                Fragment fragment = fragmentManager.findFragmentById(R.id.fm_container);
                if (fragment != null) {
                    fragmentTransaction.remove(fragment);
                }
                fragmentTransaction.commitAllowingStateLoss();
                CnicScanActivity.this.launchBarCodeActivity();
            }
        });
        this.takePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No EXTRA_OUTPUT is given, so the camera returns only a small bitmap in the
                // "data" extra, which the camera branch reads.
                CnicScanActivity.this.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), requestCode);
            }
        });
        this.cropImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CnicScanActivity.this.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE_REQUEST);
            }
        });
        ((Button) findViewById(R.id.camera_view)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a request code, so nothing from it reaches onActivityResult.
                CnicScanActivity.this.startActivity(new Intent(CnicScanActivity.this, TakePictureActivity.class));
            }
        });
    }

    private void launchBarCodeActivity() {
        startActivityForResult(BarcodeReaderActivity.getLaunchIntent(this, true, false), BARCODE_READER_ACTIVITY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, shows the toast and stops for every
        // request type.
        if (resultCode != RESULT_OK) {
            Toast.makeText(this, "error in  scanning", Toast.LENGTH_SHORT).show();
            return;
        }
        if (requestCode == BARCODE_READER_ACTIVITY_REQUEST && data != null) {
            Barcode barcode = data.getParcelableExtra(BarcodeReaderActivity.KEY_CAPTURED_BARCODE);
            String rawValue = barcode.rawValue;
            int length = barcode.rawValue.length();
            // The payload length tells the CNIC barcode format; the ID number and date of birth sit at fixed offsets
            if (length == 400) {
                this.mTvResultHeader.setText("On Activity Result");
                // For a 400-character payload, substring(44, 58) takes 14 characters as the ID and
                // substring(65, 75) takes 10 as the date of birth.
                this.mTvResult.setText("ID card Number : " + rawValue.substring(44, 58) + "DOB : " + rawValue.substring(65, 75));
            } else if (length == 26) {
                // For a 26-character payload, substring(12, 25) takes 13 characters as the ID.
                this.mTvResult.setText("ID card Number : " + rawValue.substring(12, 25));
            } else {
                this.mTvResult.setText("Please Scan Valid 'CNIC'");
            }
        }
        // These checks are not chained to the barcode branch, but its request code matches none of
        // them, so a scan result ends here.
        if (this.requestCode == requestCode && resultCode == RESULT_OK) {
            String savedPath = saveToInternalStorage((Bitmap) data.getExtras().get("data"));
            this.path = savedPath;
            // Must precede the FileProvider call, because loading is what assigns imageFile.
            loadImageFromStorage(savedPath);
            // The crop reads the saved photo through the app's FileProvider.
            this.picUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", this.imageFile);
            performCrop();
        } else if (requestCode == PICK_IMAGE_REQUEST) {
            // A gallery pick goes straight to the crop using the content URI it returned.
            this.picUri = data.getData();
            performCrop();
        } else if (requestCode == PIC_CROP) {
            // The crop was asked for return-data, so its bitmap arrives in the "data" extra.
            this.displayImage.setImageBitmap((Bitmap) data.getExtras().get("data"));
        }
    }

    private void loadImageFromStorage(String path) {
        try {
            // imageFile is assigned before the stream opens, so it is set even when decoding
            // fails; try-with-resources closes the stream either way.
            File file = new File(path, "photo.jpg");
            this.imageFile = file;
            try (FileInputStream in = new FileInputStream(file)) {
                this.displayImage.setImageBitmap(BitmapFactory.decodeStream(in));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap to photo.jpg in the app's private "imageDir" and returns the directory's
     * path; loadImageFromStorage appends the file name again.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        // Each save overwrites the same photo.jpg in this directory.
        File directory = new ContextWrapper(getApplicationContext()).getDir("imageDir", MODE_PRIVATE);
        File mypath = new File(directory, "photo.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    @Override
    public void onScanned(Barcode barcode) {
        Toast.makeText(this, barcode.rawValue, Toast.LENGTH_SHORT).show();
        this.mTvResultHeader.setText("Barcode value from fragment");
        this.mTvResult.setText(barcode.rawValue);
    }

    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {
    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {
    }

    @Override
    public void onScanError(String errorMessage) {
    }

    @Override
    public void onCameraPermissionDenied() {
        Toast.makeText(this, "Camera permission denied!", Toast.LENGTH_LONG).show();
    }

    /**
     * Requests a 1:1 crop scaled to 256 by 256 and returned as data, granting read access so the
     * crop app can open a FileProvider URI; if no app handles the crop action, a toast is shown
     * and no result follows.
     */
    private void performCrop() {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(this.picUri, "image/*");
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 256);
            cropIntent.putExtra("outputY", 256);
            cropIntent.putExtra("return-data", true);
            startActivityForResult(cropIntent, PIC_CROP);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "Whoops - your device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
        }
    }
}
