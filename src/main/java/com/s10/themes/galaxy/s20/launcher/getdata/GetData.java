/*
 * Downloads a JSON config from url on a new plain thread and parses its AppConfig fields and every
 * AppMoreInfo entry, logging the raw response or any failure under the "Constraints" tag. getData
 * returns at once; there is no callback, and the parsed values stay local to run(). The key names
 * it expects differ from those GetAppDataConfig reads, for example "Type_Ads" rather than
 * "ADS_TYPE".
 */
package com.s10.themes.galaxy.s20.launcher.getdata;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetData {
    public static ArrayList<HashMap<String, String>> contactList;

    /**
     * url is final so the anonymous Runnable can capture it; each call starts its own thread, so
     * repeated calls run concurrently.
     */
    public static void getData(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Making a request to url and getting response
                HttpHandler sh = new HttpHandler();
                String jsonStr = sh.makeServiceCall(url);

                Log.e("Constraints", "Response from url: " + jsonStr);

                // A null body skips parsing and only logs the failure.
                if (jsonStr != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);

                        // A missing key or a value of the wrong type throws JSONException, ending
                        // the parse at that field and skipping the AppMoreInfo loop.
                        JSONObject AppConfig = jsonObj.getJSONObject("AppConfig");
                        int Type_Ads = AppConfig.getInt("Type_Ads");
                        int Enable_Ads = AppConfig.getInt("Enable_Ads");
                        int count_showads_onresume = AppConfig.getInt("count_showads_onresume");
                        String id_inter_open = AppConfig.getString("id_inter_open");
                        String id_inter_other = AppConfig.getString("id_inter_other");
                        String id_banner = AppConfig.getString("id_banner");
                        String id_native = AppConfig.getString("id_native");

                        JSONArray AppMoreInfo = jsonObj.getJSONArray("AppMoreInfo");

                        // read every more-app entry; the values are not kept
                        for (int i = 0; i < AppMoreInfo.length(); i++) {
                            JSONObject c = AppMoreInfo.getJSONObject(i);

                            String app_name = c.getString("app_name");
                            String pkg_name = c.getString("pkg_name");
                            String url_icon = c.getString("url_icon");
                            String url_cover = c.getString("url_cover");
                            String short_des = c.getString("short_des");
                            String download = c.getString("download");
                            String rating = c.getString("rating");
                            String size = c.getString("size");
                        }
                    } catch (final JSONException e) {
                        Log.e("Constraints", "Json parsing error: " + e.getMessage());
                    }

                } else {
                    Log.e("Constraints", "Couldn't get json from server.");
                }
            }
        }).start();
    }
}
