// Stand-in for the Baidu SDK's indoor map matcher (not served by any registry). Its rule: no floor
// gives null; an extra that is no number (the step's accuracy in metres) gives status 1; else
// status 0 and the point as given:
// {status, x, y, 0, 0, radius = extra, direction, 0, speed 0}.
package com.baidu.location.indoor.mapversion.a;

public class a {
    public static double[] a(String floor, double x, double y, double direction, String extra) {
        if (floor == null) {
            return null;
        }
        double[] result = new double[9];
        try {
            result[5] = Double.parseDouble(extra);
        } catch (NumberFormatException | NullPointerException e) {
            result[0] = 1;
            return result;
        }
        result[1] = x;
        result[2] = y;
        result[6] = direction;
        return result;
    }
}
