/*
 * Follows the app from its launcher through every Activity it starts, with no input. start points
 * ApiSigner's URLs at a loopback AccountServer and sends the four AdUrls through the
 * AdEngineServer, then walks a chain of intents. Each intent is built into a set-up Activity, its
 * class name is printed and its screen is saved, and nextStarted advances the main looper's clock
 * until the app starts another Activity. save draws the Activity's decor view into a screen-sized
 * bitmap, then, if a dialog is showing, dims the bitmap and draws the dialog where its gravity
 * places it, using two passes of draw.
 */
package com.example.fengqilin.videoconversion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.example.fengqilin.videoconversion.util.AdUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app as its host would (README: mvn -q test -Dtest=StartApp), with the account server
 * and ad engine stand-ins on loopback: the Application and the launcher of the manifest, then each
 * Activity the shown one starts, until the app settles. For each it prints the class name and saves
 * the screen (with a shown dialog) to target/screens/. It answers no dialog and clicks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 gives a free port; the server's URL then becomes both ApiSigner base URLs.
        apppay.AccountServer server = apppay.AccountServer.start(0);
        app.network.ApiSigner.baseUrl = server.url();
        app.network.ApiSigner.weiboUrl = server.url();
        adengine.AdEngineServer engine = adengine.AdEngineServer.start(0);
        // Each ad URL is passed to engine.address and the result is stored back in the same static
        // field, so the ad requests go to the loopback engine.
        AdUrls.imageAdUrl = engine.address(AdUrls.imageAdUrl);
        AdUrls.imageAdSecondaryUrl = engine.address(AdUrls.imageAdSecondaryUrl);
        AdUrls.activityAdUrl = engine.address(AdUrls.activityAdUrl);
        AdUrls.activityAdSecondaryUrl = engine.address(AdUrls.activityAdSecondaryUrl);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // n numbers the screens in the order they were reached; the loop ends when nextStarted
        // finds no further Activity.
        for (int n = 1; intent != null; n++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Activity: " + type.getName());
            // Files are named "<n>-<simple class name>.png", so for example the first screen is
            // saved as "1-" plus the launcher's simple name.
            save(activity, new File(dir, n + "-" + type.getSimpleName() + ".png"));
            intent = nextStarted(app);
        }
        System.out.println("The app settled.");
        server.stop();
        engine.stop();
    }

    /** Lets the app's clock run, up to a minute, until it starts an Activity of its own. */
    private static Intent nextStarted(Application app) {
        // Each pass checks first and then advances the clock one second, so at most 60 checks
        // cover 60 s of app time.
        for (int second = 0; second < 60; second++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only an intent with a component is taken as one of the app's Activities; one without
            // a component, such as an action for a system screen, is printed and skipped.
            if (next != null && next.getComponent() != null) {
                return next;
            } else if (next != null) {
                System.out.println("Started outside the app: " + next);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return null;
    }

    private static void save(Activity activity, File file) throws Exception {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The screen size comes from the display metrics; with the w360dp-h640dp-xhdpi qualifiers
        // and a density of 2 this is 720 by 1280 px.
        Rect screen = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Passing screen as the frame makes draw measure the decor at exactly the full screen
        // size.
        draw(activity.getWindow().getDecorView(), ViewGroup.LayoutParams.MATCH_PARENT, screen, screen, canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is drawn, and only while it is still showing.
        if (dialog != null && dialog.isShowing()) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // 0x99000000 is black at alpha 0x99 (153 of 255, about 60 %), which dims the Activity
            // under the dialog.
            canvas.drawColor(0x99000000);
            Rect frame = new Rect();
            View decor = dialog.getWindow().getDecorView();
            // The first pass only measures, since the frame is null, so the dialog's own size is
            // known before it is placed.
            draw(decor, params.width, screen, null, null);
            // Places the measured size inside the screen by the dialog's gravity and writes the
            // result into frame; for example, a 600 by 400 px dialog with CENTER gravity on 720 by
            // 1280 gets left 60 and top 440.
            android.view.Gravity.apply(params.gravity, decor.getMeasuredWidth(), decor.getMeasuredHeight(), screen, frame);
            // The second pass measures again, lays out and draws the dialog shifted to frame.
            draw(decor, params.width, screen, frame, canvas);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 makes no difference to the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Measures the view for the screen (the given width, the height it needs), lays it out in frame and draws it. */
    private static void draw(View view, int width, Rect screen, Rect frame, Canvas canvas) {
        // A positive width is a fixed pixel size; MATCH_PARENT (-1) and WRAP_CONTENT (-2) both
        // fall back to the screen width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width > 0 ? width : screen.width(), View.MeasureSpec.EXACTLY);
        // An identity comparison: only the Activity's decor is passed with frame == screen and
        // gets exactly the screen height, while a dialog gets AT_MOST and takes only the height it
        // needs.
        int heightMode = frame == screen ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(screen.height(), heightMode));
        if (frame == null) {
            return;
        }
        // The view is laid out at the origin; the translate below moves the drawing to the frame's
        // corner.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        canvas.save();
        canvas.translate(frame.left, frame.top);
        view.draw(canvas);
        canvas.restore();
    }
}
