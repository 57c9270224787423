/*
 * Shows apps in a RecyclerView, binding each AppInfo to a row with its label, an icon loaded
 * through a Picasso instance that carries a custom icon request handler, and badges for hidden and
 * locked apps. A tap on a locked app opens a PIN dialog. A tap on any other app hands the position
 * to the hosting MainActivity and bumps a persisted counter there. A long press asks MainActivity
 * to show a popup for that app.
 */
package com.sytenia.s20.launcher.c;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.activity.MainActivity;
import com.sytenia.s20.launcher.f.AppPinDialog;
import com.sytenia.s20.launcher.h.AppIconRequestHandler;
import com.sytenia.s20.launcher.h.UserProfile;
import com.sytenia.s20.launcher.j.AppInfo;
import com.sytenia.s20.launcher.j.ClickedItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> {

    private ArrayList<AppInfo> appsList;
    private Activity mContext;
    private Picasso mPicasso;
    private Picasso.Builder builder;

    public AppsAdapter(Activity context, ArrayList<AppInfo> appsList, HashMap<String, UserProfile> mapMyDesktopData) {
        this.mContext = context;
        this.appsList = appsList;
        if (builder == null)
            builder = new Picasso.Builder(mContext);
        // The handler gets the app list and the desktop profile map so it can serve the URIs built
        // in onBindViewHolder; it is registered before build() so the resulting Picasso can use
        // it.
        builder.addRequestHandler(new AppIconRequestHandler(context, appsList, mapMyDesktopData));
        mPicasso = builder.build();
    }

    @Override
    public int getItemCount() {
        return appsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, final int position) {

        holder.tv_app_name.setText(appsList.get(position).label);
        // The icon key joins label, userId and package with no separator. For example, label Mail,
        // userId 0 and package a.b give Mail0a.b, which getUri wraps into a URI for the custom
        // handler.
        mPicasso.load(AppIconRequestHandler.getUri(appsList.get(position).label + appsList.get(position).userId + appsList.get(position).pkg)).into(holder.iv_icon);

        // Both badges are set on every bind because holders are recycled. INVISIBLE keeps the
        // badge's space, so rows keep the same layout.
        if (appsList.get(position).isHidden) {
            holder.iv_hidden_icon.setVisibility(View.VISIBLE);
        } else {
            holder.iv_hidden_icon.setVisibility(View.INVISIBLE);
        }

        if (appsList.get(position).isLocked) {
            holder.iv_locked_icon.setVisibility(View.VISIBLE);
        } else {
            holder.iv_locked_icon.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This snapshot of the row is only used by the PIN dialog branch below.
                ClickedItem clickedApp = new ClickedItem(appsList.get(position).userId, appsList.get(position).label, true, appsList.get(position).pkg, appsList.get(position).activityInfoName, appsList.get(position).isHidden, appsList.get(position).isLocked,appsList.get(position).isCurrentUser);

                // Locked apps go through AppPinDialog, tagged app_pin_start_menu. Otherwise the
                // host must be a MainActivity or the cast throws; it receives the position through
                // listClickListener, and its count is incremented and saved under adCount with
                // apply().
                if (appsList.get(position).isLocked) {
                    new AppPinDialog(mContext, clickedApp, position,"app_pin_start_menu").showDialog();
                } else {
                    ((MainActivity) mContext).listClickListener(position);
                    ((MainActivity) mContext).count = ((MainActivity) mContext).count + 1;
                    ((MainActivity) mContext).editor.putInt("adCount", ((MainActivity) mContext).count);
                    ((MainActivity) mContext).editor.apply();
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    // The bounds check skips the popup when the list no longer holds this
                    // position, and the catch covers an index that is still out of range.
                    if (position < appsList.size())
                        ((MainActivity) mContext).listLongClickShowPopup(v, appsList.get(position), position);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press, so the click listener does not also run
                // when the finger lifts.
                return true;
            }
        });

    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates app_item with the parent's layout params but does not attach it, since
        // RecyclerView adds the view itself.
        View view = mContext.getLayoutInflater().inflate(R.layout.app_item, parent, false);

        return new AppViewHolder(view);
    }

    /**
     * Caches the four child views once per inflated row so binding does no lookups.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_icon, iv_hidden_icon, iv_locked_icon;
        TextView tv_app_name;

        AppViewHolder(View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_app_name = itemView.findViewById(R.id.tv_app_name);
            iv_hidden_icon =  itemView.findViewById(R.id.iv_hidden_icon);
            iv_locked_icon = itemView.findViewById(R.id.iv_locked_icon);
        }
    }
}
