/*
 * Checks the picture screen both with and without camera permission. With the permission granted,
 * it launches image capture for a result, and the bitmap returned in the "data" extra is shown in
 * its image view. Without the permission, it requests the camera permission instead.
 */
package dalrebex.targets.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import dalrebex.targets.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TakePictureActivityTest {

    @Test
    public void theCamerasPictureIsShown() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TakePictureActivity activity = Robolectric.buildActivity(TakePictureActivity.class).setup().get();
        // The captured request is passed back to receiveResult, which routes the result to this
        // request.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The camera thumbnail travels as a Bitmap in the "data" extra. A 64 x 48 bitmap makes its
        // width checkable.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        ImageView shown = activity.findViewById(R.id.picture_img);
        // A width of 64 shows that the returned bitmap itself reached the image view.
        assertEquals(64, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void withoutTheCameraPermissionItIsAskedFor() {
        // No permission is granted in this test, and Robolectric denies permissions by default.
        TakePictureActivity activity = Robolectric.buildActivity(TakePictureActivity.class).setup().get();
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
