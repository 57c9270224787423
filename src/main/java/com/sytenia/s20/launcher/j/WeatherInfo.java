/*
 * Immutable snapshot of the weather widget's four strings. LauncherUtils.storeWeatherInfo builds
 * it and saves the same strings to preferences, and RetriveWeatherInfo rebuilds it from them.
 */
package com.sytenia.s20.launcher.j;

/** The weather the widget shows, kept between starts. */
public class WeatherInfo {
    /**
     * Holds the temperature as raw text; LauncherUtils.setTemp rounds it when it parses as a
     * number.
     */
    private String temprature;
    private String location;
    private String weatherConditiongString;
    private String weatherIcon;

    public WeatherInfo(String temprature, String location, String weatherConditiongString, String weatherIcon) {
        this.temprature = temprature;
        this.location = location;
        this.weatherConditiongString = weatherConditiongString;
        this.weatherIcon = weatherIcon;
    }

    public String getTemprature() {
        return temprature;
    }

    public String getLocation() {
        return location;
    }

    public String getWeatherConditiongString() {
        return weatherConditiongString;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }
}
