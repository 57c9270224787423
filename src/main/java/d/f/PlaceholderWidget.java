/*
 * Inflates an empty placeholder layout and exposes it as the widget view, with no data or
 * listeners attached.
 */
package d.f;

import android.content.Context;
import com.sytenia.s20.launcher.R;
import android.view.LayoutInflater;
import android.view.View;

public class PlaceholderWidget {
    private View viewContainer;

    public PlaceholderWidget(Context context) {
        viewContainer = LayoutInflater.from(context).inflate(R.layout.widget_placeholder, null, false);
    }

    public View getViewContainer() {
        return viewContainer;
    }
}
