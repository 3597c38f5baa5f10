/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), which no registry
 * serves: a located position and the time of the fix ("yyyy-MM-dd HH:mm:ss"). There is no
 * location service in this build, so nothing here produces one.
 */
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private String time;

    /**
     * Nothing sets these fields: always 0.0 and a null time.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTime() {
        return time;
    }
}
