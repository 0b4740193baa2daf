/*
 * Interpolates a point on a quadratic Bezier curve for an animator, bending the path from start to
 * end toward the control point given at construction.
 */
package com.lorvovel.cdz.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierTypeEvaluator implements TypeEvaluator<PointF> {
    private PointF mControllPoint;

    public BezierTypeEvaluator(PointF point) {
        this.mControllPoint = point;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        PointF point = new PointF();
        float t1 = 1.0f - t;
        // At t=0.5 the weights are 0.25, 0.5 and 0.25; at t=0 the result is the start point and at
        // t=1 the end point.
        point.x = t1 * t1 * startValue.x + 2.0f * t * t1 * mControllPoint.x + t * t * endValue.x;
        point.y = t1 * t1 * startValue.y + 2.0f * t * t1 * mControllPoint.y + t * t * endValue.y;
        return point;
    }


}
