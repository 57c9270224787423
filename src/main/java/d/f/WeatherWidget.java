/*
 * Displays temperature, location, condition text and an icon from a WeatherInfo. The constructor
 * registers the widget in the activity's weatherWidget field and shows any stored weather from
 * LauncherUtils.RetriveWeatherInfo. The refresh button hands off to the activity's
 * location-permission flow, and updated data is drawn through updateWeather.
 */
package d.f;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.j.WeatherInfo;
import com.sytenia.s20.launcher.util.LauncherUtils;

public class WeatherWidget {
    private ImageView iv_weather_cond;
    private TextView tv_temp, tv_weather_cond,tv_weather_loc;
    private View viewContainer;

        public WeatherWidget(final Context context) {
        viewContainer = LayoutInflater.from(context).inflate(R.layout.widget_weather, null, false);

            tv_weather_cond = (TextView) viewContainer.findViewById(R.id.tv_weather_cond);
            tv_temp = (TextView) viewContainer.findViewById(R.id.tv_temp);
            tv_weather_loc = (TextView) viewContainer.findViewById(R.id.tv_weather_loc);
            iv_weather_cond = (ImageView) viewContainer.findViewById(R.id.iv_weather_cond);

            ImageView refreshImage = (ImageView) viewContainer.findViewById(R.id.iv_refresh);

            ((MainActivity) context).weatherWidget = this;

            refreshImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) context).getLocationPermission(true);
                }
            });

            WeatherInfo weatherInfo = LauncherUtils.RetriveWeatherInfo(context);

            // Without stored weather the views keep their layout defaults until updateWeather is
            // called.
            if (weatherInfo != null)
                updateWeather(weatherInfo, context);
        }

    public View getViewContainer() {
        return viewContainer;
    }

    /**
     * A null info leaves every view untouched. A null temperature leaves the previous temperature
     * text, while location and condition are set even when empty.
     */
    public void updateWeather(WeatherInfo info, Context context) {
        if (info == null)
            return;

        if (info.getTemprature() != null)
            LauncherUtils.setTemp(context, this.tv_temp, info.getTemprature());

        this.tv_weather_loc.setText(info.getLocation());

        this.tv_weather_cond.setText(info.getWeatherConditiongString());

        // The icon is chosen by LauncherUtils from the info's weather icon value.
        LauncherUtils.setWeatherIcon(info.getWeatherIcon(), this.iv_weather_cond);
    }
}
