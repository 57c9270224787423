/*
 * Shows the device's battery level, charging state and a matching icon in an inflated widget view.
 * The constructor registers the widget in the activity's batteryWidget field, and if the activity
 * already holds a batteryIntent it renders it at once. batteryInfo can be called again with each
 * new battery intent to redraw the same views.
 */
package d.f;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import com.sytenia.s20.launcher.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.util.LauncherUtils;

public class BatteryWidget {
    private View viewContainer;
    private ImageView iv_battery;
    private TextView tv_battery, tv_battery_info;

    /**
     * The context must be a MainActivity, since it is cast to one to register the widget and to
     * read its stored intent.
     */
    public BatteryWidget(Context context) {
        viewContainer = LayoutInflater.from(context).inflate(R.layout.widget_battery, null, false);
        iv_battery = viewContainer.findViewById(R.id.iv_battery);
        tv_battery = (TextView) viewContainer.findViewById(R.id.tv_battery);
        tv_battery_info = (TextView) viewContainer.findViewById(R.id.tv_battery_info);

        ((MainActivity) context).batteryWidget = this;

        if (((MainActivity) context).batteryIntent != null)
            batteryInfo(((MainActivity) context).batteryIntent);
    }

    /**
     * A missing status extra reads as 0, which counts as not charging, and a missing level reads
     * as 0, shown as "0%".
     */
    public void batteryInfo(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // BATTERY_STATUS_FULL is grouped with charging, so a full battery on the charger gets the
        // charging icon and is labelled below by level, not by status.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        int currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

        tv_battery.setText(String.valueOf(currentLevel) + "%");

        if (isCharging) {
            iv_battery.setImageResource(com.s10.themes.galaxy.s20.launcher.R.drawable.battery_charging);                        // charging icon

            // With a charging or full status, level 100 shows "Battery Full" and anything lower
            // shows "Charging", e.g. status FULL at level 99 still reads "Charging".
            if (currentLevel < 100)
                tv_battery_info.setText("Charging");
            else
                tv_battery_info.setText("Battery Full");
        } else {
            // The discharging icon is picked from the intent by LauncherUtils.levels rather than
            // here.
            LauncherUtils.levels(intent, iv_battery, true);
            tv_battery_info.setText("Discharging");
        }
    }

    public View getViewContainer() {
        return viewContainer;
    }
}
