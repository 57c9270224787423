/*
 * Turns gestures on the desktop into launcher actions. Flings beyond a fixed speed open the
 * launcher settings menu, pull down the notification shade, or expand the sliding-up panel, and a
 * single tap is handed to the desktop view. The shade is opened through a method looked up once by
 * reflection, and the context must be a MainActivity.
 */
package desktop.CustomViews;

import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.util.Utils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class EdgeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final float sensitivity;
    private Object sbservice;
    private Method expand;
    private DesktopView desktopView;
    private Context context;

    EdgeGestureListener(DesktopView desktopView, Context context) {
        this.desktopView = desktopView;
        this.context = context;
        // A speed of 1500 dp per second, converted to pixels per second so the threshold scales
        // with screen density.
        sensitivity = Utils.convertDpToPixel(1500.0F, context);

        // StatusBarManager is hidden API, so its expand method is looked up by reflection
        try {
            // If any lookup here throws, expand stays null and later down-flings do nothing
            // because of the null guard in onFling.
            sbservice = context.getSystemService("statusbar");
            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
            if (Build.VERSION.SDK_INT >= 17) {
                expand = statusbarManager.getMethod("expandNotificationsPanel");
            } else {
                expand = statusbarManager.getMethod("expand");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Branches are checked in order, so leftward speed wins. With a threshold of 1500 px/s,
        // velocityX -2000 and velocityY 2000 open settings rather than the shade. A rightward
        // fling matches no branch.
        if (velocityX < -sensitivity) {
            ((MainActivity) context).showLauncherSettingsMenu();
        } else if (velocityY > sensitivity) {
            // Handle fling down
            try {
                if (sbservice != null && expand != null) {
                    expand.invoke(sbservice);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (velocityY < -sensitivity) {
            // Handle fling up
            ((MainActivity) context).sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
        // Every fling is reported as handled, even one that matched no branch.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        desktopView.desktopOnClick();
        return true;
    }
}
