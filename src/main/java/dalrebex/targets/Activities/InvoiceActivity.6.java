package dalrebex.targets.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceActivity extends Activity implements AdapterView.OnItemClickListener {

    ImageView selectPhotoOne,selectPhotoTwo,selectPhotoThree,selectPhotoFour;
    TextView invoiceDateTxt;
    DatabaseHandler db;
    ArrayList<CustomerModel> recordArr = new ArrayList<CustomerModel>();

    String signOutURL="";
    String updateURL="";
    SharedPreferences pref;
    Uri imageUri;
    CountDownTimer placeOrderTimer;
    RelativeLayout customDialogLayout;
    String imageClicked = "",orderTempId;

    public void hideSoftKeyboard() {
        // Without a focused view there is no window token, so nothing is hidden.
        if (InvoiceActivity.this.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    InvoiceActivity.this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void PlaceOrderArray(final String orderArr) {

        // A one-element array lets the anonymous listener assign the parsed type. It stays "" when
        // the JSON has no "type" or can't be parsed.
        final String[] message = {""};
        String tag_string_req = "orderTag",
                arrData_URL= Utils.baseURL+"postArrOrder.php";

        Log.e("orderArr", orderArr);

        StringRequest postStringReq = new StringRequest(Request.Method.POST,arrData_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("PlaceOrderArray response", response);

                        // This cancels any other queued request still tagged "orderTag" once a
                        // response arrives.
                        AppController.getInstance().cancelPendingRequests("orderTag");

                        JSONObject jObj;
                        try {
                            jObj = new JSONObject(response);
                            message[0] = jObj.getString("type");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Utils.createPrefs(InvoiceActivity.this);

                        Utils.UpdateLocationArr(db);

                        // Any type other than "1" takes the offline path, including a response
                        // that failed to parse and left message[0] as "". In that case the order
                        // is stored locally as "pending" instead of being reported.
                        if (message[0].equals("1")) {

                            // prevOrder is stored whether or not the post succeeded, so it always
                            // holds the last order attempted.
                            pref.edit().putString("prevOrder", orderArr.toString()).apply();

                            AppController.getInstance().cancelPendingRequests(tag_string_req);
                            placeOrderTimer.cancel();
                            // Ids ending in "_ct" belong to the offline customer table and every
                            // other id to the regular one. recordArr must hold at least one
                            // customer here, or get(0) throws.
                            if (recordArr.get(0).getCustomer_id().endsWith("_ct")) {
                                db.updateOfflineCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                            } else {
                                db.updateCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                            }

                            pref.edit().putString("custom_toast_message", "Order has been posted successfully.").apply();
                            db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(), "1");

                            Intent in = new Intent(InvoiceActivity.this, MainActivity.class);
                            // Clearing the task means Back from MainActivity can't return to this
                            // submitted invoice.
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            in.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                            startActivity(in);

                        } else {
                            AppController.getInstance().cancelPendingRequests(tag_string_req);

                            placeOrderTimer.cancel();

                            if (recordArr.get(0).getCustomer_id().endsWith("_ct")) {
                                db.updateOfflineCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                            } else {
                                db.updateCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                            }

                            db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(), "1");

                            //Save Orders offline
                            db.addOrder(pref.getString("id", ""), orderArr, "pending", getIntent().getStringExtra
                                    ("orderDeliveryStatus"), invoiceDateTxt.getText().toString());

                            pref.edit().putString("custom_toast_message", "Order has been saved, please " +
                                    "sync to post the order online.").apply();

                            pref.edit().putString("prevOrder", orderArr.toString()
                            ).apply();

                            Intent in = new Intent(InvoiceActivity.this, MainActivity.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            in.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                            startActivity(in);
                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }


        }   )
        {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to post url
                Map<String, String> params = new HashMap<>();
                params.put("arrPoints", orderArr);

                return params;
            }

        };
        // With an initial timeout of 0, DefaultRetryPolicy's backoff keeps it at 0 on every retry,
        // because 0 plus 0 times the multiplier is still 0.
        int socketTimeout = 0;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        postStringReq.setRetryPolicy(retryPolicy);
        // This tag is what the cancelPendingRequests calls in onResponse match.
        postStringReq.setTag(tag_string_req);
        AppController.getInstance().addToRequestQueue(postStringReq);
    }

    public void empSignOut(String signingUrl) {

        JsonObjectRequest signOutReq = new JsonObjectRequest(Request.Method.GET,
                signingUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    response.getString("type");


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A retry re-queues against the signOutURL field, not signingUrl, so later
                // attempts use whatever the field holds. Every error queues another attempt.
                empSignOut(signOutURL);
            }
        });

        AppController.getInstance().addToRequestQueue(signOutReq);

    }

    private void updateMerchant(String aU) {

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, aU,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // As in empSignOut, a retry uses the updateURL field rather than the aU argument,
                // and each error queues another attempt.
                updateMerchant(updateURL);
            }
        });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    public static String getCurrentTimeStamp(){
        try {

            // This gives a 19-character local-time stamp on a 24-hour clock. It returns null only
            // if formatting throws.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTimeStamp = dateFormat.format(new Date());

            return currentTimeStamp;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    public static String getCurrentDate() {
        try {

            // Same as getCurrentTimeStamp but the date part only, 10 characters.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentTimeStamp = dateFormat.format(new Date());

            return currentTimeStamp;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    public static String getRandomString() {
        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder salt = new StringBuilder();
        Random rnd = new Random();
        // This gives 6 characters from a 36-symbol alphabet, 36^6 = 2,176,782,336 combinations.
        while (salt.length() < 6) { // length of the random string.
            // nextFloat is in [0, 1), so the index stays within 0..35.
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        String saltStr = salt.toString();
        return saltStr;

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network, as in airplane mode, as well as when one exists
        // but isn't connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Back only reveals the custom dialog and never calls super, so this key never finishes the
     * activity by itself.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        customDialogLayout.setVisibility(View.VISIBLE);
    }

    private void killActivity() {
        // The photos saved for this order are deleted before finishing so abandoned captures don't
        // stay in the database.
        db.deleteCurrentPhoto(orderTempId);

        InvoiceActivity.this.finish();
    }

    //===========================Permissions=========================//
    private boolean isExternalStorageAllowed(){
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private void requestExternalStoragePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // request code 25: storage permission
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                25);
    }

    private boolean isCameraAllowed(){
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);

        // request code 26: camera permission
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA},
                26);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 25:{
                // When storage is granted, the camera permission is requested next if it's still
                // missing, so code 25 can lead on to code 26.
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    if(isCameraAllowed()){
                        showPictureDialog();
                    }else{
                        requestCameraPermission();
                    }
                } else {
                    Toast.makeText(InvoiceActivity.this,
                            "You denied camera permission.", Toast.LENGTH_LONG).show();
                }
                break;
            }

            case 26: {
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    showPictureDialog();
                } else {
                    Toast.makeText(InvoiceActivity.this,"You denied the permission.", Toast.LENGTH_LONG).show();
                }
                break;

            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 0: image capture
        if (requestCode == 0 && resultCode == RESULT_OK) {
            try {

                Bitmap bitmap  = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                if (bitmap != null) {
                    onImageResultBack(imageClicked, bitmap);
                    //To remove temp file stored
                    File fdelete = new File(imageUri.getPath());
                    fdelete.delete();

                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public void onImageResultBack(String imgType, Bitmap bitmapImage) {

        // The database key combines the order id and the slot, for example "T1_img2.png". The
        // stored data is still JPEG, whatever the suffix.
        String orderUniquePhotoId = orderTempId + "_"+imgType+ ".png";
        Bitmap bmpLandscape = null;

        bmpLandscape = getThumbnailBitmap(bitmapImage, 128);

        // On API 24+ the full file at savePath is reloaded and rotated by its own EXIF data, and
        // the 128px thumbnail is discarded. Older versions rotate the thumbnail using imageUri's
        // path.
        if(Build.VERSION.SDK_INT >= 24) {
            String savePath = Environment.getExternalStorageDirectory() + "/" + orderUniquePhotoId;
            File imageFile = new File(savePath);
            bmpLandscape = null;
            try {
                bmpLandscape = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(imageFile));
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bmpLandscape != null) {
                if(imgType.equalsIgnoreCase("img1")) {
                    // Previews are forced to 120x120, so a 4000x3000 photo is squashed rather than
                    // cropped.
                    selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(getRotatedBitmap(savePath, bmpLandscape), 120, 120, false));
                }else if(imgType.equalsIgnoreCase("img2")) {
                    selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(getRotatedBitmap(savePath, bmpLandscape), 120, 120, false));
                }else if(imgType.equalsIgnoreCase("img3")){
                    selectPhotoThree.setImageBitmap(Bitmap.createScaledBitmap(getRotatedBitmap(savePath, bmpLandscape), 120, 120, false));
                }else if(imgType.equalsIgnoreCase("img4")){
                    selectPhotoFour.setImageBitmap(Bitmap.createScaledBitmap(getRotatedBitmap(savePath, bmpLandscape), 120, 120, false));
                }

            }
            // The database copy comes from the full-size bitmap, not the preview, rotated and then
            // JPEG-encoded by getStringImage.
            db.addPhoto(orderUniquePhotoId, getStringImage(getRotatedBitmap(savePath, bitmapImage)), recordArr.get(0).getCustomer_id(), getCurrentTimeStamp());
        }

        else {
            Bitmap result = getRotatedBitmap(imageUri.getPath(),bmpLandscape);

            if(imgType.equalsIgnoreCase("img1")) {
                selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(result, 120, 120, false));
            }else if(imgType.equalsIgnoreCase("img2")) {
                selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(result, 120, 120, false));
            }else if(imgType.equalsIgnoreCase("img3")){
                selectPhotoThree.setImageBitmap(Bitmap.createScaledBitmap(result, 120, 120, false));
            }else if(imgType.equalsIgnoreCase("img4")){
                selectPhotoFour.setImageBitmap(Bitmap.createScaledBitmap(result, 120, 120, false));
            }

            db.addPhoto(orderUniquePhotoId, getStringImage(getRotatedBitmap(imageUri.getPath(), bitmapImage)),
                    recordArr.get(0).getCustomer_id(), getCurrentTimeStamp());
        }

    }

    public void selectPhotoClicked(String imgType){

        // Retaking a slot removes its earlier row first, so each slot keeps at most one photo per
        // order.
        if (db.CheckIsPhotoAlreadyInPhotoDBorNot(orderTempId + "_" + imgType + ".png")) {
            db.deleteCurrentPhoto(orderTempId + "_" + imgType + ".png");
        }

        // Capture only starts when storage and camera are both granted. Otherwise one permission
        // is requested, and onRequestPermissionsResult continues the chain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isExternalStorageAllowed() || !isCameraAllowed()) {
                if (!isExternalStorageAllowed()) {
                    requestExternalStoragePermission();
                } else {
                    requestCameraPermission();
                }
            } else {

                String tempFileName = orderTempId + "_" + imgType + ".png";

                String savePath = Environment.getExternalStorageDirectory() + "/" + tempFileName;

                // The authority must match a FileProvider declared under "dalrebex.targets",
                // or getUriForFile throws.
                imageUri = FileProvider.getUriForFile(InvoiceActivity.this, "dalrebex.targets",
                        new File(savePath));

                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // This lets the camera app use the content URI it is given as EXTRA_OUTPUT.
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(captureIntent, 0);
            }
        }else{
            String tempFileName = orderTempId + "_" + imgType + ".png";

            String savePath = Environment.getExternalStorageDirectory() + "/" + tempFileName;

            imageUri = FileProvider.getUriForFile(InvoiceActivity.this, "dalrebex.targets",
                    new File(savePath));

            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(captureIntent, 0);
        }


    }

    /**
     * Rotating by 90 or 270 swaps the dimensions, so 4000x3000 becomes 3000x4000. Filtering is on
     * to smooth the resampled pixels.
     */
    public static Bitmap rotateImage(Bitmap src, float degree)
    {
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Only the 90, 180 and 270 orientations are corrected. Mirrored, undefined or missing tags,
     * and a path ExifInterface can't read, return the bitmap unchanged.
     */
    public static Bitmap getRotatedBitmap(String photoPath,Bitmap pictureBitmap) {
        ExifInterface ei;
        // unrotated images are returned as they are
        Bitmap rotatedBitmap = pictureBitmap;
        try {
            ei = new ExifInterface(photoPath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedBitmap = rotateImage(pictureBitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedBitmap = rotateImage(pictureBitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedBitmap = rotateImage(pictureBitmap, 270);
                    break;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotatedBitmap;
    }

    /**
     * Both sides are scaled to size, ignoring aspect ratio: 4000x3000 at size 128 gives 128x128.
     * The JPEG written to the stream is never read. Returns null if scaling throws.
     */
    private Bitmap getThumbnailBitmap(Bitmap image,int size ) {
        Bitmap thumpImage = null;
        try {
            thumpImage = Bitmap.createScaledBitmap(image, size, size, false);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            thumpImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        } catch (Exception e) {

        }
        return thumpImage;

    }

    /**
     * Encodes at JPEG quality 50. Base64.DEFAULT inserts line breaks, and the text is about 4/3 of
     * the JPEG size, so 300 KB becomes roughly 400 KB.
     */
    public String getStringImage(Bitmap bmp) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50,byteArrayOutputStream);
        String img = null;
        byte[] image = byteArrayOutputStream.toByteArray();
        try {
            // Collection is requested first because the Base64 string is a second, larger copy of
            // the bytes.
            System.gc();
            img = Base64.encodeToString(image, Base64.DEFAULT);
        }
        catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError the bitmap is compressed and encoded once more. A second
            // OutOfMemoryError propagates to the caller. Any other exception returns null.
            byteArrayOutputStream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            img = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

        }
        return img;
    }

}
