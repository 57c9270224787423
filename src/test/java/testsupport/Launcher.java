/*
 * Static helpers that drive MainActivity in Robolectric the way a user would. start builds the
 * activity through its lifecycle. install registers an app with both the package manager and the
 * LauncherApps shadows. The touch helpers send MotionEvent sequences and advance the main looper
 * so posted timers fire. findRow searches visible menus for a labelled row. Most helpers idle the
 * looper before returning, so callers can assert straight away.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import d.b.ViewItem;

/** Drives the launcher as a user does: touches on the desktop and taps on menu rows. */
public final class Launcher {
    private Launcher() {
    }

    public static MainActivity start() {
        // setup() takes the activity through create, start and resume; idling then runs what those
        // steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Installs a launchable app of the current user. */
    public static void install(Context context, String pkg, String label) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo info = shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        // The label is set on both the activity and its application info, so either lookup returns
        // it.
        info.nonLocalizedLabel = label;
        info.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.LAUNCHER");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        UserHandle user = Process.myUserHandle();
        // LauncherActivityInfo has no public constructor, so it is built by reflection from the
        // platform's internal record of activity info, a null incremental state and the user.
        Object internal = ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(Launcher.class.getClassLoader(),
                "android.content.pm.LauncherActivityInfoInternal"), ClassParameter.from(ActivityInfo.class, info),
                ClassParameter.from(ReflectionHelpers.loadClass(Launcher.class.getClassLoader(), "android.content.pm.IncrementalStatesInfo"), null),
                ClassParameter.from(UserHandle.class, user));
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context), ClassParameter.from(internal.getClass(), internal));
        // Registered under the current user, so a query of that user's launchable activities
        // includes the app.
        shadowOf((LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE)).addActivity(user, launcherInfo);
    }

    public static List<String> desktopLabels(MainActivity activity) {
        List<String> labels = new ArrayList<>();
        // AppEmpty items are skipped, so only occupied slots give labels.
        for (ViewItem item : activity.desktopView.getItems()) if (!item.type.equals("AppEmpty")) labels.add(item.label);
        return labels;
    }

    /** The desktop point of the slot where the item with this label stands. */
    public static float[] pointOf(MainActivity activity, String label) {
        float density = activity.getResources().getDisplayMetrics().density;
        // The grid fills column by column, with rows = height / round(92dp), at least 1 so an
        // unmeasured view avoids division by zero. Example at density 1 and height 460: rows = 5,
        // so position 7 is column 1, row 2, at point (104, 204).
        int rows = Math.max(1, activity.desktopView.getHeight() / Math.round(92 * density));
        for (ViewItem item : activity.desktopView.getItems()) {
            if (item.label.equals(label) && !item.type.equals("AppEmpty")) {
                return new float[]{(item.position / rows) * 84 * density + 20, (item.position % rows) * 92 * density + 20};
            }
        }
        // An AssertionError fails the calling test with the missing label.
        throw new AssertionError("no desktop item " + label);
    }

    public static void longPress(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // 1000 ms of looper time passes the long-press timeout. The gesture ends with CANCEL
        // rather than UP so no click follows.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
    }

    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP 50 ms after DOWN stays well short of a long press; the idle then runs callbacks the
        // touch posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A fast swipe from x, y by dx, dy. */
    public static void fling(View view, float x, float y, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four MOVE events 5 ms apart at 1/5 to 4/5 of the distance, then UP at the full distance
        // at 25 ms. For dx = 500 that is x + 100, 200, 300 and 400, then 500, fast enough to
        // register as a fling.
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 5, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 25, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the frames of a sliding panel's animation; Robolectric draws no frames to run them. */
    public static void settle(View panel) {
        // 60 steps of 16 ms cover about 960 ms; each step advances the clock, then computeScroll
        // moves the panel's scroller.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            panel.computeScroll();
        }
    }

    /** Lets a dialog just shown be laid out, as its first frame would. */
    public static void layOut() {
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Taps the row with this label in the menus shown on the desktop (or another view). */
    public static void clickRow(View root, String label) {
        View row = findRow(root, label);
        // Fails the test instead of returning quietly when no visible menu has the row.
        if (row == null) throw new AssertionError("no menu row " + label);
        row.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static boolean hasRow(View root, String label) {
        return findRow(root, label) != null;
    }

    private static View findRow(View view, String label) {
        // Hidden subtrees are skipped, so rows of a closed menu never match.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == R.id.layout_menu) {
            ViewGroup rows = (ViewGroup) view;
            for (int i = 0; i < rows.getChildCount(); i++) {
                // Each child of a layout_menu is one row with its label in resolve_radio. The row
                // itself is returned so its click listener runs.
                TextView text = rows.getChildAt(i).findViewById(R.id.resolve_radio);
                if (text != null && text.getText().toString().equals(label)) return rows.getChildAt(i);
            }
        }
        if (view instanceof ViewGroup) {
            // Children are searched last to first, so the topmost view wins when two menus share a
            // label.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View row = findRow(((ViewGroup) view).getChildAt(i), label);
                if (row != null) return row;
            }
        }
        return null;
    }
}
