/*
 * Walks the app from the splash one screen at a time, saving each screen's drawing and visible
 * texts. Each turn of the loop idles the main looper and saves the current activity. It then taps
 * the guide's start or the agreement's agree button, idles five more seconds and builds whichever
 * activity was started next, skipping intents that have no component. The walk ends when nothing
 * new was started. save draws the decor view into a bitmap, and texts walks the view tree depth
 * first.
 */
package com.elnenix.cjtitlegis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.annotation.GraphicsMode;

import matou.MatouServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

/**
 * Starts the app in its host here (Robolectric), with the replacement server running: the splash, then
 * every screen it leads to, each left as a PNG and its visible texts in target/screens. Run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private static final File OUT = new File("target/screens");

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        // Port 0 lets the server take a free port, and the app's base URL points at it before the
        // splash makes any request.
        MatouServer server = new MatouServer(0).start();
        MtouConstants.MATOU_URL = server.url();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // i numbers the screens in the order they are visited, so file names sort the same way,
        // for example 1-SplashActivity then 2-GuideActivity.
        for (int i = 1; activity != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            save(activity, i + "-" + activity.getClass().getSimpleName());
            if (activity instanceof GuideActivity) {
                activity.findViewById(R.id.tv_start).performClick();
            } else if (activity instanceof AgreementActivity) {
                activity.findViewById(R.id.tv_agree).performClick();
            }
            // Runs tasks posted up to five seconds ahead, so screens that move on after a delay
            // have started their next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent next = shadowOf(activity).getNextStartedActivity();
            while (next != null && next.getComponent() == null) { // a permission request
                next = shadowOf(activity).getNextStartedActivity();
            }
            activity = next == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Width and height are at least 1, since createBitmap rejects a zero size, which a view
        // that was never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(OUT, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter texts = new PrintWriter(new File(OUT, name + ".txt"), "UTF-8")) {
            texts(root, texts);
        }
        System.out.println("screen: " + new File(OUT, name + ".png"));
    }

    /**
     * A view that is not visible is skipped together with its whole subtree. Each non-empty
     * TextView gives one line, in tree order.
     */
    private static void texts(View view, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
