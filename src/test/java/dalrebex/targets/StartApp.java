/*
 * Builds the splash screen, follows the one activity it starts, then writes that screen's name and
 * shown texts to standard output and draws its view tree into a 480×800 bitmap. collectTexts walks
 * the tree depth-first and gathers the texts. Native graphics mode is what lets the canvas draw
 * real pixels into the saved PNG.
 */
package dalrebex.targets;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import dalrebex.targets.Activities.SplashActivity;

import static org.junit.Assert.assertNotNull;

/**
 * The start command (see README): launches the app's launcher screen in its host, Robolectric,
 * lets the 3 s splash pass, prints the screen that shows with its visible texts, and saves it as
 * target/screen.png. Not part of the test run: start it with {@code mvn test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Granted before the splash is built, so location permission checks during start-up pass.
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moving the main looper forward 3 seconds runs the splash's delayed hand-off to the next
        // screen.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        android.content.Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        // Fails the run if the splash started nothing.
        assertNotNull(next);
        // The class is loaded by name from the intent, so the same code works for whichever screen
        // the splash picks.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View root = controller.get().getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen: " + controller.get().getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // The decor view has no real window here, so it is measured and laid out by hand at
        // exactly 480×800; without a size, draw would paint nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which under Maven is the
        // module root.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    /**
     * Depth-first in child order. A view that is not shown is skipped with its whole subtree. A
     * TextView with text adds that text; an empty one adds its hint in brackets, and one with no
     * hint adds nothing. EditText is a TextView, so input fields report their hint this way.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            texts.add("[" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
