/*
 * Mutable holder for two int values, year and moon, both zero until their setters run.
 */
package com.teldetro.gamesdk.event;

public class EventDoubleInt {
    private int year, moon;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMoon(int moon) {
        this.moon = moon;
    }

    public int getMoon() {
        return moon;
    }

    public int getYear() {
        return year;
    }
}
