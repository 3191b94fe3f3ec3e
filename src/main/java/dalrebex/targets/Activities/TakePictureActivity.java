/*
 * Every capture goes through openCamera, which first asks for the camera permission when it is
 * missing. onRequestPermissionsResult calls openCamera again on a grant. The camera app's reply
 * arrives in onActivityResult, which puts the returned thumbnail into the image view. The two
 * request codes keep the permission reply and the camera reply apart.
 */
package dalrebex.targets.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dalrebex.targets.R;

/**
 * Camera screen: hands off to the device's camera app (ACTION_IMAGE_CAPTURE) and shows the picture
 * it returns. The button takes another one.
 */
public class TakePictureActivity extends Activity {

    /**
     * The request codes are matched in the two callbacks below and only need to differ from each
     * other within this activity.
     */
    static final int CAMERA_REQUEST = 30;
    static final int CAMERA_PERMISSION_REQUEST = 31;

    Typeface helvetica25Face, helvetica65Face;

    LinearLayout backBtn;
    TextView backTxt;
    ImageView pictureImg;
    Button takePictureBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_take_picture);

        helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");

        backBtn = (LinearLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backTxt = (TextView) findViewById(R.id.back_txt);
        backTxt.setTypeface(helvetica25Face);

        pictureImg = (ImageView) findViewById(R.id.picture_img);

        takePictureBtn = (Button) findViewById(R.id.take_picture_btn);
        takePictureBtn.setTypeface(helvetica65Face);
        takePictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
            }
        });

        // The camera opens at once; the button is for the next picture.
        if (savedInstanceState == null) {
            // A non-null bundle means the activity is being recreated, for example after rotation,
            // so the camera is not launched a second time.
            openCamera();
        }
    }

    // With the camera permission in the manifest, the camera app may only be started once it is
    // granted.
    private void openCamera() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The permission request is answered asynchronously; returning here leaves the launch
            // to onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            return;
        }
        try {
            // startActivityForResult throws ActivityNotFoundException when no installed app
            // handles ACTION_IMAGE_CAPTURE, and the toast is shown instead of a crash.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No camera app found.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // An empty result array means the request was cancelled and is treated as a denial;
            // only index 0 is checked because one permission was asked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "Camera permission denied!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without an output uri the camera app returns a thumbnail in the "data" extra.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK
                && data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // A cancelled capture or a reply without a Bitmap skips this, so the picture shown
            // before stays in place.
            pictureImg.setImageBitmap((Bitmap) data.getExtras().get("data"));
        }
    }
}
