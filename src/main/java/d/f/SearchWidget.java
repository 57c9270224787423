/*
 * Provides a search bar and a microphone button. Tapping the bar opens the system's global search
 * activity through openSearch. Tapping the microphone tries a fixed voice-search activity by class
 * name, then falls back to a speech-recognition intent sent for a result to the MainActivity, and
 * shows a toast if both fail. The constructor also registers the widget in the activity's
 * searchWidget field.
 */
package d.f;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.activity.MainActivity;

public class SearchWidget {
    private View viewContainer;
    /**
     * The speech-recognition result comes back to MainActivity's onActivityResult with this code.
     */
    public static final int RECOGNIZER_REQ_CODE = 1234;

    public SearchWidget(final Context context) {
        viewContainer = LayoutInflater.from(context).inflate(R.layout.widget_search, null, false);

        TextView tv_search = (TextView)viewContainer.findViewById(R.id.tv_search);

        viewContainer.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch(context);
            }
        });

        viewContainer.findViewById(R.id.iv_mic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The explicit class name throws when that activity is missing, which triggers
                    // the recognizer fallback in the catch block.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setClassName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.VoiceSearchActivity");
                    context.startActivity(intent);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        ((MainActivity) context).startActivityForResult(intent, RECOGNIZER_REQ_CODE);
                    } catch (Exception e1) {
                        Toast.makeText(context, "Feature not supported on this device", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        ((MainActivity) context).searchWidget = this;
    }

    public View getViewContainer() {
        return viewContainer;
    }

    /**
     * Returns false without any message when the device has no SearchManager or no global search
     * activity. Returns false with a toast when starting the activity fails.
     */
    public boolean openSearch(Context mContext) {
        SearchManager searchManager =
                (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        ComponentName globalSearchActivity = searchManager == null
                ? null
                : searchManager.getGlobalSearchActivity();

        if (globalSearchActivity == null) {
            return false;
        }
        Intent intent = new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH);
        // NEW_TASK lets the activity start from any Context, not only from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(globalSearchActivity);
        Bundle bundle = new Bundle();
        // The package name goes into the APP_DATA bundle under "source".
        bundle.putString("source", mContext.getPackageName());
        intent.putExtra(SearchManager.APP_DATA, bundle);
        // An empty query combined with EXTRA_SELECT_QUERY opens the search box with no text
        // prefilled.
        intent.putExtra(SearchManager.QUERY, "");
        intent.putExtra(SearchManager.EXTRA_SELECT_QUERY, true);

        try {
            mContext.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "You mobile does't support this feature!", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    public void updateWidth() {
        // The existing LayoutParams are changed in place, so the new width applies when the view
        // is next laid out.
        viewContainer.findViewById(R.id.ll_bg).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
