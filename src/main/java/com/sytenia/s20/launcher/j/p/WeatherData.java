/*
 * Holds one set of weather readings as a serializable bean: plain string fields plus nested
 * Clouds, Coord, Main, Sys and Wind objects and a list of Weather entries. Every field has a
 * getter and setter pair that stores or returns the value as given, with no validation or copying.
 */
package com.sytenia.s20.launcher.j.p;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherData implements Serializable {
    /**
     * These five fields have no access modifier, so code in the same package can read and write
     * them directly without the setters.
     */
    String cod;
    String dt;
    String id;
    String name;
    Sys sys;
    private Clouds clouds;
    private Coord coord;
    private Main main;
    /**
     * Visibility, like dt, is held as a String, so callers must parse it before any numeric use.
     */
    private String visibility;
    private ArrayList<Weather> weather;

    public Clouds getClouds() {
        return clouds;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setClouds(Clouds clouds) {
        this.clouds = clouds;
    }

    public Coord getCoord() {
        return coord;
    }

    public void setCoord(Coord coord) {
        this.coord = coord;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this object's
     * weather list.
     */
    public ArrayList<Weather> getWeather() {
        return weather;
    }

    public void setWeather(ArrayList<Weather> weather) {
        this.weather = weather;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public Main getMain() {
        return main;
    }

    public void setMain(Main main) {
        this.main = main;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Sys getSys() {
        return sys;
    }

    public void setSys(Sys sys) {
        this.sys = sys;
    }

    public Wind getWind() {
        return wind;
    }

    public void setWind(Wind wind) {
        this.wind = wind;
    }

    private Wind wind;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String base;



    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }
}
