/*
 * Shows a searchable list of launchable activities and hands the user's pick back to the caller
 * through setResult. onCreate reads the intent extras and loads the locked-app records. loadApps
 * then fills apps, one user profile at a time on API 21 and later and through a launcher intent
 * query below that, and sends every entry through addAppsToList, which marks locked apps and drops
 * apps already in the named folder. loadListView copies a sorted copy of apps into applications,
 * which the adapter shows and the search box refilters. In add-apps mode the done button returns
 * several selected apps; otherwise tapping a row returns that one app and finishes.
 */
package com.sytenia.s20.launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.sytenia.s20.launcher.R;
import com.sytenia.s20.launcher.a.LockedAppInfo;
import com.sytenia.s20.launcher.a.LockedAppDao;
import com.sytenia.s20.launcher.c.AppListAdapter;
import com.sytenia.s20.launcher.h.UserProfile;
import com.sytenia.s20.launcher.j.AppInfo;
import com.sytenia.s20.launcher.util.LauncherUtils;

import d.b.FolderApp;
import d.e.FolderAppDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ALActivity extends Activity {
    private String name, section;
    private boolean isTaskBar;
    private int position;
    private boolean isAddApps;
    private String folderName;
    /**
     * Full, unfiltered result of loadApps; selection state and search filtering both read from
     * here.
     */
    private ArrayList<AppInfo> apps;
    private AppListAdapter adapter;
    private ListView list;
    /**
     * Maps each app's userId string to its profile, but only for apps from profiles other than the
     * current user; the adapter receives this map.
     */
    private HashMap<String, UserProfile> userManagerHashMap = new HashMap<>();
    /**
     * The list the adapter displays; its contents are replaced in place, so the adapter keeps the
     * same reference and only needs notifyDataSetChanged.
     */
    private ArrayList<AppInfo> applications = new ArrayList<>();
    public LockedAppDao lockedAppDAO;
    public List<LockedAppInfo> lockedApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_one);
        name = getIntent().getStringExtra("name");
        section = getIntent().getStringExtra("section");
        isTaskBar = getIntent().getBooleanExtra("isTaskBar", true);
        // A value of -1 selects the second set of result extras in the row click handler.
        position = getIntent().getIntExtra("position", -1);
        isAddApps = getIntent().getBooleanExtra("isAddApps", false);
        folderName = getIntent().getStringExtra("folderName");
        lockedAppDAO = new LockedAppDao();
        // Must be loaded before loadApps, because addAppsToList reads lockedApps for every entry.
        lockedApps = lockedAppDAO.getAll();
        loadApps();
        // loadListView assigns the list field that addClickListener registers its item listener
        // on, so these two calls must stay in this order.
        loadListView();
        addClickListener();
    }

    /**
     * Rebuilds apps and userManagerHashMap from the system's launchable activities, giving each
     * entry a label, package, activity name and lock flag.
     */
    private void loadApps() {
        try {
            ArrayList<FolderApp> list = new ArrayList<>();
            UserProfile userProfile;
            // Folder contents are read only when a folder name was passed; otherwise the list
            // stays empty and addAppsToList ignores it.
            if (folderName != null) {
                list = FolderAppDao.getData(folderName, "ASC");
            }
            final PackageManager packageManager = getPackageManager();

            // Clearing instead of appending lets a repeated call rebuild the list without
            // duplicates.
            if (apps != null) {
                apps.clear();
            } else {
                apps = new ArrayList<>();
            }

            if (!userManagerHashMap.isEmpty()) {
                userManagerHashMap.clear();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                UserManager userManager = (UserManager) getSystemService(Context.USER_SERVICE);
                final LauncherApps launcherApps = (LauncherApps) getSystemService(Context.LAUNCHER_APPS_SERVICE);
                if (userManager != null) {
                    for (UserHandle userHandle : userManager.getUserProfiles()) {
                        userProfile = new UserProfile(userManager.getSerialNumberForUser(userHandle), userHandle);
                        if (launcherApps != null) {
                            // A null package name makes LauncherApps return every launcher
                            // activity for that profile.
                            for (final LauncherActivityInfo launcherActivityInfo : launcherApps.getActivityList(null, userHandle)) {
                                final ApplicationInfo appInfo = launcherActivityInfo.getApplicationInfo();
                                // The id takes the form "(none)://" + package + "/" + activity
                                // class, and the profile's addUserSuffixToString then appends its
                                // user suffix using the '/' separator.
                                String userId = "(none)://" + appInfo.packageName + "/" + launcherActivityInfo.getName();
                                userId = userProfile.addUserSuffixToString(userId, '/');
                                AppInfo appInfo1 = new AppInfo();
                                appInfo1.userId = userId;
                                appInfo1.label = launcherActivityInfo.getLabel().toString();
                                appInfo1.pkg = appInfo.packageName;
                                appInfo1.activityInfoName = launcherActivityInfo.getName();
                                appInfo1.isSorted = false;
                                appInfo1.isCurrentUser = userProfile.isCurrentUser();
                                if (!userProfile.isCurrentUser()) {
                                    userManagerHashMap.put(userId, userProfile);
                                }
                                addAppsToList(appInfo1, list);
                            }
                        }
                    }
                }

            } else {
                // Below API 21 there is a single launcher query, and userId and isCurrentUser are
                // not set on these entries.
                final Intent main = new Intent(Intent.ACTION_MAIN, null);
                main.addCategory(Intent.CATEGORY_LAUNCHER);
                final List<ResolveInfo> launchables = packageManager.queryIntentActivities(
                        main, 0);

                for (ResolveInfo resolveInfo : launchables) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.label = resolveInfo.loadLabel(packageManager).toString();
                    appInfo.pkg = resolveInfo.activityInfo.packageName;
                    appInfo.activityInfoName = resolveInfo.activityInfo.name;
                    addAppsToList(appInfo, list);
                }
            }
        } catch (Exception e) {
            // The exception is printed and swallowed, so apps keeps whatever entries were added
            // before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Appends appInfo to apps unless it is already in the folder given by data, after first
     * marking it locked if it matches a stored locked-app record.
     */
    private void addAppsToList(AppInfo appInfo, ArrayList<FolderApp> data) {
        if (lockedApps != null && lockedApps.size() > 0) {
            for (int i = 0; i < lockedApps.size(); i++) {
                // A lock applies only when label, package and user flag all match, so the same
                // package in a work profile stays unlocked unless it has its own record.
                if (lockedApps.get(i).name.equals(appInfo.label) && lockedApps.get(i).pkg.equals(appInfo.pkg) && lockedApps.get(i).isCurrentUser == appInfo.isCurrentUser) {
                    appInfo.isLocked = true;
                    break;
                }
            }
        }
        if (folderName != null) {
            boolean isAdded = false;
            for (int i = 0; i < data.size(); i++) {
                // Matching is by package and user flag, not activity name, so every launcher
                // activity of a package already in the folder is left out.
                if (data.get(i).pkg.equals(appInfo.pkg) && data.get(i).isCurrentUser == appInfo.isCurrentUser) {
                    isAdded = true;
                }
            }
            if (!isAdded) {
                apps.add(appInfo);
            }
        } else {
            apps.add(appInfo);
        }
    }

    /**
     * Wires the search box to refilter applications, fills applications with the sorted apps and
     * attaches the adapter, which runs in multi-select mode when isAddApps is set.
     */
    private void loadListView() {
        ((EditText) findViewById(R.id.search_textView)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // filter your list from your input
                if (!editable.toString().equals("")) {
                    getFilteredList(editable.toString().toLowerCase());
                } else {
                    // An empty query restores the full sorted list.
                    ArrayList<AppInfo> list = LauncherUtils.sortAppsAlphabetically(apps);
                    applications.clear();
                    applications.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // This assigns the field; the local list declared on the next line shadows it, which is
        // why the adapter is set through this.list.
        list = (ListView) findViewById(R.id.listView);
        ArrayList<AppInfo> list = LauncherUtils.sortAppsAlphabetically(apps);
        applications.clear();
        applications.addAll(list);
        if (isAddApps) {
            // Add-apps mode shows the buttonLayout view and passes true to the adapter.
            findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
            adapter = new AppListAdapter(this, applications, true, userManagerHashMap);
        } else {
            adapter = new AppListAdapter(this, applications, false, userManagerHashMap);
        }


        this.list.setAdapter(adapter);
    }

    /**
     * Keeps apps whose lowercased label contains the already lowercased query anywhere, skipping
     * null entries and labels, and sorts the result. Example: the query "ma" keeps both "Maps" and
     * "Gmail".
     */
    private void getFilteredList(String text) {
        ArrayList<AppInfo> temp = new ArrayList<>();
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i) != null && apps.get(i).label != null) {
                if (apps.get(i).label.toLowerCase().startsWith(text) || apps.get(i).label.toLowerCase().contains(text)) {
                    temp.add(apps.get(i));
                }
            }
        }
        ArrayList<AppInfo> list = LauncherUtils.sortAppsAlphabetically(temp);
        applications.clear();
        applications.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Done returns the selected apps for the folder, cancel just finishes, and a row tap returns
     * the tapped app's details as the activity result.
     */
    private void addClickListener() {
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A folder holds at most 20 apps. Example: 17 apps already in the folder leave 3
                // free, so selecting 5 shows "You have selected 2 extra app(s)".
                int max_limit = 20;
                ArrayList<FolderApp> data = FolderAppDao.getData(folderName, "ASC");
                int remainingItems = max_limit - data.size();
                ArrayList<AppInfo> selectedList = new ArrayList<>();
                // Selections are read from apps rather than applications, so apps hidden by the
                // current search text still count.
                for (int j = 0; j < apps.size(); j++) {
                    if (apps.get(j).isSelected) {
                        selectedList.add(apps.get(j));
                    }
                }
                // Equality is allowed, so filling the folder to exactly 20 succeeds.
                if (selectedList.size() <= remainingItems) {
                    Intent intent = new Intent();
                    intent.putExtra("folderName", folderName);
                    intent.putParcelableArrayListExtra("selectedApps", selectedList);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(ALActivity.this, "You have selected " + (selectedList.size() - remainingItems) + " extra app(s)", Toast.LENGTH_LONG).show();
                }
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The row index refers to applications, the filtered list on screen, not to apps.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The click parameter named position shadows the field, so the field is reached
                // through ALActivity.this.
                if (ALActivity.this.position != -1) {
                    // A slot position was given, so the result carries that position, the section
                    // and the app's own label as name.
                    intent.putExtra("userId", applications.get(position).userId);
                    intent.putExtra("position", ALActivity.this.position);
                    intent.putExtra("name", applications.get(position).label);
                    intent.putExtra("section", section);
                    intent.putExtra("pkg", applications.get(position).pkg);
                    intent.putExtra("isLocked", applications.get(position).isLocked);
                    intent.putExtra("activity_info", applications.get(position).activityInfoName);
                    intent.putExtra("isCurrentUser", applications.get(position).isCurrentUser);
                } else {
                    // No slot position, so the result echoes the caller's name and isTaskBar and
                    // puts the app's label under appName.
                    intent.putExtra("userId", applications.get(position).userId);
                    intent.putExtra("name", name);
                    intent.putExtra("pkg", applications.get(position).pkg);
                    intent.putExtra("activity_info", applications.get(position).activityInfoName);
                    intent.putExtra("isTaskBar", isTaskBar);
                    intent.putExtra("isLocked", applications.get(position).isLocked);
                    intent.putExtra("appName", applications.get(position).label);
                    intent.putExtra("isCurrentUser", applications.get(position).isCurrentUser);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
