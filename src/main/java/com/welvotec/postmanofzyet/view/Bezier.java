/*
 * Approximates the length of a cubic Bézier curve given by a start point, two control points and
 * an end point. length samples the curve at evenly spaced t values, calling point once per
 * coordinate, and adds up the straight distances between neighbouring samples, so a bent curve
 * comes out a little shorter than its true length.
 */
package com.welvotec.postmanofzyet.view;

public class Bezier
{
    public TimedPoint startPoint;
    public TimedPoint control1;
    public TimedPoint control2;
    public TimedPoint endPoint;

    public Bezier(TimedPoint startPoint, TimedPoint control1, TimedPoint control2, TimedPoint endPoint)
    {
        this.startPoint = startPoint;
        this.control1 = control1;
        this.control2 = control2;
        this.endPoint = endPoint;
    }
    /*根据起点、终点及 2 个控制点，计算贝塞尔曲线 当变量 t 从 0 变化到 1 时，就能得到从起点到终点的贝塞尔曲线*/
    public float length()
    {
        // Ten steps give eleven samples at t = 0, 0.1, ..., 1.0; for a curve from (0,0) to (30,0)
        // with controls at (10,0) and (20,0), each chord is 3 and the sum is 30.
        int steps = 10; float length = 0;
        double px = 0; double py = 0;
        for (int i = 0; i <= steps; i++)
        {
            float  t = (float) i / steps;
            double cx = point(t, startPoint.x, control1.x, control2.x,endPoint.x); //三次贝塞尔公式 计算(x.y)坐标
            double cy = point(t, startPoint.y, control1.y, control2.y, endPoint.y);
            // The first sample only seeds px and py, since there is no earlier point to measure
            // from.
            if (i > 0)
            {
                double xDiff = cx - px;
                double yDiff = cy - py;
                length += Math.sqrt(xDiff * xDiff + yDiff * yDiff);
            }
            px = cx; py = cy;
        }
        return length;
    }

    /**
     * Evaluates one coordinate in Bernstein form: t = 0 returns start, t = 1 returns end, and c1
     * and c2 only weight the values in between.
     */
    public double point(float t, float start, float c1, float c2, float end)  // t= t区间 ; start = Xstart; c1 = Xc1; c2 = Xc2; end = Xend;
    {
        return   start * (1.0 - t) * (1.0 - t) * (1.0 - t)
                + 3.0 * c1     * (1.0 - t) * (1.0 - t) * t
                + 3.0 * c2     * (1.0 - t) * t         * t
                + end          * t         * t         * t;
    }
}
