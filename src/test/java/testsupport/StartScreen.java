/*
 * Prints the visible texts of a program's start screen and renders that screen to a PNG under
 * Robolectric. Each entry point first starts the loopback server through Servers.loopback, so the
 * activity's setup already finds it routed, then builds and sets up the activity and runs the main
 * looper. After that, show collects the texts of the window and of the latest showing dialog,
 * draws both onto a bitmap the size of the display and writes it to disk.
 */
package testsupport;


import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Not a test: the README's start commands. Starts a program's start activity under Robolectric with
 * the loopback server running, prints the texts on screen and writes target/screens/NAME.png.
 * mvn test -Dtest=StartScreen#adsSdk   or   mvn test -Dtest=StartScreen#launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartScreen {

    @Test
    public void adsSdk() throws IOException {
        Servers.loopback();
        Activity activity = Robolectric.buildActivity(com.s10.themes.galaxy.s20.launcher.MainActivity.class).setup().get();
        // idleUntil idles the main looper every 20 ms until any dialog has been created, and fails
        // after 15 seconds; without it the picture could be taken before the dialog appears.
        Servers.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        show("ads-sdk", activity);
    }

    @Test
    public void launcher() throws IOException {
        Servers.loopback();
        Activity activity = Robolectric.buildActivity(com.sytenia.s20.launcher.activity.MainActivity.class).setup().get();
        // Runs only the work already posted to the main looper, once, with no waiting for other
        // threads.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        show("launcher", activity);
        StringBuilder labels = new StringBuilder();
        for (d.b.ViewItem item : ((com.sytenia.s20.launcher.activity.MainActivity) activity).desktopView.getItems()) {
            // Slots of type "AppEmpty" are skipped, so only filled desktop slots print a label.
            if (!item.type.equals("AppEmpty")) labels.append(item.label).append('\n');
        }
        System.out.println("== desktop labels ==\n" + labels);
    }

    private static void show(String name, Activity activity) throws IOException {
        View screen = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(screen, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was created but is no longer showing is left out of both the text list and
        // the picture.
        View dialogView = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogView != null) {
            texts.append("-- dialog --\n");
            collect(dialogView, texts);
        }
        System.out.println("== texts on " + activity.getClass().getName() + " ==\n" + texts);
        // With the @Config qualifiers this is 411 by 731 dp at xxhdpi's density of 3, i.e. 1233 by
        // 2193 pixels.
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF37474F); // stands for the wallpaper behind a transparent window
        draw(screen, canvas, width, height, false);
        if (dialogView != null) {
            // Darkens the drawn window with black at alpha 120 of 255 before the dialog is drawn
            // over it.
            canvas.drawARGB(120, 0, 0, 0);
            // The dialog gets 90% of the width with integer division, e.g. 1233 * 9 / 10 = 1109
            // pixels.
            draw(dialogView, canvas, width * 9 / 10, height, true);
        }
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("picture: " + out.getAbsolutePath());
    }

    private static void draw(View view, Canvas canvas, int width, int height, boolean centered) {
        // Width is always exact; height is exact for the window so it fills the screen, but at
        // most the screen for the dialog so it takes only the height its content needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, centered ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        // Laying out at the origin makes getWidth and getHeight equal the measured size, which the
        // centering below relies on.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        canvas.save();
        if (centered) {
            // For example, a 1109-pixel-wide dialog on a 1233-pixel canvas is shifted (1233 -
            // 1109) / 2 = 62 pixels right.
            canvas.translate((canvas.getWidth() - view.getWidth()) / 2f, (canvas.getHeight() - view.getHeight()) / 2f);
        }
        view.draw(canvas);
        // Restoring drops the translation so it cannot shift anything drawn later on the same
        // canvas.
        canvas.restore();
    }

    private static void collect(View view, StringBuilder texts) {
        // Invisible and gone views are skipped together with every view below them.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and edit fields count too, since they are TextViews; empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
