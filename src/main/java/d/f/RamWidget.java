/*
 * Shows used and total RAM in gigabytes. The constructor registers the widget in the activity's
 * ramWidget field and fills it once, and memoryInfo can be called again to refresh the two labels.
 */
package d.f;

import android.app.ActivityManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.activity.MainActivity;

import desktop.CustomViews.DesktopView;

import java.text.NumberFormat;

public class RamWidget {
    private d.b.ViewItem viewItem;
    private final DesktopView desktopView;
    private View viewContainer;
    private TextView tv_usedRam, tv_totalRam;

    public RamWidget(Context context, d.b.ViewItem viewItem, DesktopView desktopView) {
        this.desktopView = desktopView;
        this.viewItem = viewItem;

        viewContainer = LayoutInflater.from(context).inflate(R.layout.widget_ram, null, false);

        tv_usedRam = (TextView) viewContainer.findViewById(R.id.tv_usedRam);
        tv_totalRam = (TextView) viewContainer.findViewById(R.id.tv_totalRam);

        ((MainActivity) context).ramWidget = this;

        memoryInfo(context);
    }

    public View getViewContainer() {
        return viewContainer;
    }

    public void memoryInfo(Context context) {
        // The formatter always prints exactly two decimals, using the default locale's separators.
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Without an ActivityManager both labels keep their previous text.
        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);

            // Used memory is total minus available, e.g. 8589934592 total and 3221225472 available
            // bytes give 5368709120 used, divided by 1024³ to "5.00 GB".
            long usedRAM = (mi.totalMem - mi.availMem);
            tv_usedRam.setText(formatter.format((usedRAM / (1024.0f * 1024.0f * 1024.0f))) + " GB");
            tv_totalRam.setText(formatter.format((mi.totalMem / (1024.0f * 1024.0f * 1024.0f))) + " GB");
        }
    }
}
