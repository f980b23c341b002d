/*
 * A single Robolectric test with native graphics that drives AppRun by hand: it saves any places
 * given, starts the app, idles for about ten seconds of app time, then lists the fragments and
 * visible texts and renders the window to a PNG.
 */
package run;

import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import testing.AppRun;

/** The start command (README): starts the weather server stand-in and the app as Android would (a returning user with the
 * places of -Dstart.places="name|lat|lng|...", else a first run), then prints the screen's texts and fragment and draws it to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppRun run = new AppRun();
        // AppRun is used directly, not as a rule, so before and after are called by hand.
        run.before();
        String places = System.getProperty("start.places", "");
        // The property is split on "|" into name, latitude and longitude triples, for example
        // "Paris|48.86|2.35".
        if (!places.isEmpty()) run.withPlaces(places.split("\\|"));
        MainActivity main = run.start();
        // 100 rounds of 100 ms make ten seconds of main looper time; the real 20 ms sleeps give
        // the network threads time to answer.
        for (int i = 0; i < 100; i++) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            System.out.println("fragment: " + fragment.getClass().getSimpleName() + " tag=" + fragment.getTag());
        }
        View root = main.getWindow().getDecorView();
        printTexts(root);
        // Bitmap.createBitmap throws on a zero width or height, so an unlaid-out window still gets
        // a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
        run.after();
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped with its whole subtree, so hidden texts are not
        // printed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
