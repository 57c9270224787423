/*
 * Shows free and total internal storage in gigabytes. The constructor registers the widget in the
 * activity's storageWidget field and fills both labels once. updateStorageWidget redraws them from
 * current values whenever it is called.
 */
package d.f;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.util.LauncherUtils;

public class StorageWidget {
    private View viewContainer;

    public StorageWidget(Context context) {
        viewContainer = LayoutInflater.from(context).inflate(R.layout.widget_storage, null, false);

        ((MainActivity) context).storageWidget = this;

        updateStorageWidget();
    }

    public View getViewContainer() {
        return viewContainer;
    }

    /**
     * Sizes are formatted by LauncherUtils.formatSize, and " GB" is appended here, not by that
     * formatter.
     */
    public void updateStorageWidget() {
        ((TextView) viewContainer.findViewById(R.id.tv_free_storage)).setText(LauncherUtils.formatSize(LauncherUtils.getFreeInternalMemorySize()) + " GB");
        ((TextView) viewContainer.findViewById(R.id.tv_total_storage)).setText(LauncherUtils.formatSize(LauncherUtils.getTotalInternalMemorySize()) + " GB");
    }
}
