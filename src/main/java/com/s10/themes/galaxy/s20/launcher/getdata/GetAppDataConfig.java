/*
 * Downloads a JSON configuration from mUrl off the UI thread and stores it. The AppConfig, Admob
 * and FAN sections and the first AppMoreInfo entry whose package is not installed go into
 * MySharedPreferences. The AppUpdate section fills the shared appUpdate object. onPostExecute then
 * runs on the UI thread and opens the update prompt when the update flag is 1. The Activity, URL
 * and AppUpdate fields are static, so each new instance replaces them for every reader. The
 * more-app keys written here are the ones the MyStore dialog later reads back.
 */
package com.s10.themes.galaxy.s20.launcher.getdata;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.s10.themes.galaxy.s20.launcher.object.AppUpdate;
import com.s10.themes.galaxy.s20.launcher.updateapp.UpdateApp;
import com.s10.themes.galaxy.s20.launcher.util.Constant;
import com.s10.themes.galaxy.s20.launcher.util.MySharedPreferences;
import com.s10.themes.galaxy.s20.launcher.util.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Started with execute(): doInBackground does the network and parsing work, then onPostExecute
 * reacts to the filled appUpdate on the UI thread.
 */
public class GetAppDataConfig extends AsyncTask<Void, Void, Void> {

    /**
     * Static, so these hold the Activity, URL and update data of the most recently constructed
     * instance, not of the one currently running.
     */
    public static Activity mActivity;
    public static String mUrl;
    public static AppUpdate appUpdate;
    /**
     * Keys looked up in each network's AD_UNIT object, in this order; they also serve as the
     * preference keys the ids are saved under.
     */
    ArrayList<String> arrayListParamAdUnit = new ArrayList<>();

    public GetAppDataConfig(Activity activity, String url) {
        mActivity = activity;
        mUrl = url;
        appUpdate = new AppUpdate();
        arrayListParamAdUnit.add("FULL");
        arrayListParamAdUnit.add("BANNER");
        arrayListParamAdUnit.add("NATIVE");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        Log.e(Constant.TAG, "TimeStart");
        HttpHandler sh = new HttpHandler();

        // Making a request to url and getting response
        String jsonStr = sh.makeServiceCall(mUrl);

        Log.e(Constant.TAG, "Response from url: " + jsonStr);

        // A null response skips all parsing, so no preference is written and appUpdate stays as
        // freshly constructed.
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                // getJSONObject, getString and getInt each throw JSONException on a missing key or
                // a wrong type. That jumps to the catch and skips every later section, while
                // values already written to preferences stay.
                JSONObject AppConfig = jsonObj.getJSONObject("AppConfig");
                String APP_NAME = AppConfig.getString("APP_NAME");
                int ADS_TYPE = AppConfig.getInt("ADS_TYPE");
                int ADS_ENABLE = AppConfig.getInt("ADS_ENABLE");
                int LIVE = AppConfig.getInt("LIVE");
                int FIRST_SHOW = AppConfig.getInt("FIRST_SHOW");
                int NEXT_SHOW = AppConfig.getInt("NEXT_SHOW");

                MySharedPreferences.setString(mActivity,"APP_NAME", APP_NAME);
                MySharedPreferences.setInt(mActivity,"ADS_TYPE", ADS_TYPE);
                MySharedPreferences.setInt(mActivity,"ADS_ENABLE", ADS_ENABLE);
                MySharedPreferences.setInt(mActivity,"LIVE", LIVE);
                MySharedPreferences.setInt(mActivity,"FIRST_SHOW", FIRST_SHOW);
                MySharedPreferences.setInt(mActivity,"NEXT_SHOW", NEXT_SHOW);

                JSONObject AppUpdate = jsonObj.getJSONObject("AppUpdate");
                String APPUPDATE_NAME = AppUpdate.getString("APPUPDATE_NAME");
                String APPUPDATE_PKG_NAME = AppUpdate.getString("APPUPDATE_PKG_NAME");
                String APPUPDATE_VERSION = AppUpdate.getString("APPUPDATE_VERSION");
                int APPUPDATE_COMPULSORY = AppUpdate.getInt("APPUPDATE_COMPULSORY");
                int APPUPDATE_UPDATE = AppUpdate.getInt("APPUPDATE_UPDATE");
                String ABOUT1 = AppUpdate.getString("ABOUT1");
                String ABOUT2 = AppUpdate.getString("ABOUT2");
                String ABOUT3 = AppUpdate.getString("ABOUT3");

                // These values are kept only in the static appUpdate object, not in preferences,
                // and onPostExecute reads the update flag back from it.
                appUpdate.setApp_name(APPUPDATE_NAME);
                appUpdate.setPkg_name(APPUPDATE_PKG_NAME);
                appUpdate.setVersion(APPUPDATE_VERSION);
                appUpdate.setCompulsory(APPUPDATE_COMPULSORY);
                appUpdate.setUpdate(APPUPDATE_UPDATE);
                appUpdate.setAbout1(ABOUT1);
                appUpdate.setAbout2(ABOUT2);
                appUpdate.setAbout3(ABOUT3);

                JSONObject Admob = jsonObj.getJSONObject("Admob");
                String ADMOB_APP_ID = Admob.getString("APP_ID");
                MySharedPreferences.setString(mActivity,"ADMOB_APP_ID", ADMOB_APP_ID);
                JSONObject AD_UNIT_ADMOB = Admob.getJSONObject("AD_UNIT");
                // Admob ids are stored under the bare key; for example, the AD_UNIT value for
                // "BANNER" is saved as preference "BANNER".
                for (int i = 0; i < arrayListParamAdUnit.size(); i++) {
                    String Ads_ID = AD_UNIT_ADMOB.getString(arrayListParamAdUnit.get(i));
                    MySharedPreferences.setString(mActivity,arrayListParamAdUnit.get(i), Ads_ID);
                }

                JSONObject FAN = jsonObj.getJSONObject("FAN");
                String FAN_APP_ID = FAN.getString("APP_ID");
                MySharedPreferences.setString(mActivity,"FAN_APP_ID", FAN_APP_ID);
                JSONObject AD_UNIT_FAN = FAN.getJSONObject("AD_UNIT");
                for (int i = 0; i < arrayListParamAdUnit.size(); i++) {
                    String Ads_ID = AD_UNIT_FAN.getString(arrayListParamAdUnit.get(i));
                    // The "FAN_" prefix keeps these ids apart from the Admob ones: "BANNER" from
                    // this section is saved as "FAN_BANNER".
                    MySharedPreferences.setString(mActivity,"FAN_" + arrayListParamAdUnit.get(i), Ads_ID);
                }

                // Getting JSON Array node
                JSONArray AppMoreInfo = jsonObj.getJSONArray("AppMoreInfo");

                // store the first listed app that isn't installed yet
                for (int i = 0; i < AppMoreInfo.length(); i++) {
                    JSONObject c = AppMoreInfo.getJSONObject(i);

                    String PKG_NAME = c.getString("PKG_NAME");
                    // Installed apps are skipped; if every entry is installed, the more-app keys
                    // keep whatever an earlier run stored.
                    boolean Check_Installed = Utility.isInstalled(PKG_NAME, mActivity);
                    if (!Check_Installed) {
                        String APPMORE_NAME = c.getString("APPMORE_NAME");
                        String URL_ICON = c.getString("URL_ICON");
                        String URL_COVER = c.getString("URL_COVER");
                        String SHORT_DES = c.getString("SHORT_DES");
                        String DOWNLOAD = c.getString("DOWNLOAD");
                        String RATING = c.getString("RATING");
                        String SIZE = c.getString("SIZE");

                        MySharedPreferences.setString(mActivity,"PKG_NAME", PKG_NAME);
                        MySharedPreferences.setString(mActivity,"APPMORE_NAME", APPMORE_NAME);
                        MySharedPreferences.setString(mActivity,"URL_ICON", URL_ICON);
                        MySharedPreferences.setString(mActivity,"URL_COVER", URL_COVER);
                        MySharedPreferences.setString(mActivity,"SHORT_DES", SHORT_DES);
                        MySharedPreferences.setString(mActivity,"DOWNLOAD", DOWNLOAD);
                        MySharedPreferences.setString(mActivity,"RATING", RATING);
                        MySharedPreferences.setString(mActivity,"SIZE", SIZE);

                        // break keeps only the first qualifying entry. With entries A (installed),
                        // B and C, only B's fields end up in preferences.
                        break;
                    }
                }
            } catch (final JSONException e) {
                Log.e(Constant.TAG, "Json parsing error: " + e.getMessage());
            }

        } else {
            Log.e(Constant.TAG, "Couldn't get json from server.");
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        Log.e(Constant.TAG, "TimeFinish");

        // Only an update flag of exactly 1 opens the prompt. This runs on the UI thread, where a
        // dialog can be shown.
        if(appUpdate.getUpdate() == 1) {
            UpdateApp.showUpdateApp(mActivity, appUpdate);
        }
    }
}
