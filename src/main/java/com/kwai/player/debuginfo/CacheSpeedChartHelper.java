/*
 * Plots download speed samples over time on a LeafLineChart and rebuilds the whole line each time
 * a sample arrives. addSpeedSample first widens the time axis, then the speed axis, rescaling
 * every stored point so that its coordinates stay fractions of the current ranges, and only then
 * appends the new point. The point list, both ranges and the elapsed time are state shared by
 * these steps, so the new point is computed against the ranges it will be drawn with.
 */
package com.kwai.player.debuginfo;

import android.content.res.Resources;
import android.graphics.Color;

import com.beiing.leafchart.LeafLineChart;
import com.beiing.leafchart.a.b;
import com.beiing.leafchart.a.d;
import com.beiing.leafchart.a.e;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import tv.danmaku.ijk.media.player.R;

public final class CacheSpeedChartHelper {
    private static final float INITIAL_X_RANGE_SECONDS = 2.0F;
    private static final int INITIAL_Y_MAX = 100;
    private static final int MAX_Y_SPEED = 20480;
    private static final int DEFAULT_LINE_WIDTH = 1;
    private static final int INITIAL_SPEED = 0;
    private static final int X_RANGE_STEP_SECONDS = 30;
    private static final int X_AXIS_STEPS = 5;
    private static final int Y_AXIS_STEPS = 5;
    /**
     * Must stay ascending, because updateYAxisRange takes the first level at or above the speed: a
     * speed of 700 picks 1024.
     */
    private static final int[] Y_AXIS_LEVELS = new int[] { 256, 512, 1024, 2048, 5120, 10240, 20480 };

    private final Resources mResources;
    private final LeafLineChart mCacheSpeedChart;

    private float xRangeSeconds = 2.0F;
    /**
     * Starts at DebugInfoBase.DEFAULT_INTERVAL_MS, which is 300 ms, and each sample is placed one
     * interval after the previous one.
     */
    long sampleIntervalMs = (long)DebugInfoBase.DEFAULT_INTERVAL_MS;
    private int yMax = 100;
    /**
     * Coordinates are stored as fractions of xRangeSeconds and yMax, so every range change must
     * rescale all of them.
     */
    private List<e> points = new ArrayList();
    private int peakSpeed = 0;
    /**
     * Sum of the intervals of the samples added so far, in milliseconds, which updateXAxisRange
     * compares against the range.
     */
    private long elapsedTime;

    public CacheSpeedChartHelper(Resources resources, LeafLineChart cacheSpeedChart) {
        this.mResources = resources;
        this.mCacheSpeedChart = cacheSpeedChart;
        this.init();
    }

    private void init() {
        this.mCacheSpeedChart.setAxisX(this.getAxisX());
        this.mCacheSpeedChart.setAxisY(this.getAxisY());
    }

    private com.beiing.leafchart.a.a_2 getAxisX() {
        // Five steps give six labels: a 4 s range yields labels from 0.0 to 4.0 in steps of 0.8.
        float stepSeconds = this.xRangeSeconds / 5.0F;
        List<b> axisValues = new ArrayList();

        for(int i = 0; i <= 5; ++i) {
            b value = new b();
            value.label = String.format(Locale.US, "%3.1f秒", i * stepSeconds);
            axisValues.add(value);
        }

        com.beiing.leafchart.a.a_2 axisX = new com.beiing.leafchart.a.a_2(axisValues);
        axisX.Da = this.mResources.getColor(R.color.text_orange);
        axisX.textColor = this.mResources.getColor(R.color.text_white);
        axisX.CZ = false;
        return axisX;
    }

    private com.beiing.leafchart.a.a_2 getAxisY() {
        List<b> axisValues = new ArrayList();

        for(int i = 0; i <= 5; ++i) {
            b value = new b();
            // Integer arithmetic truncates, so with yMax 1024 the labels are 0, 204, 409, 614, 819
            // and 1024.
            value.label = this.yMax * i / 5 + " kbps";
            axisValues.add(value);
        }

        com.beiing.leafchart.a.a_2 axisY = new com.beiing.leafchart.a.a_2(axisValues);
        axisY.Da = this.mResources.getColor(R.color.text_orange);
        axisY.textColor = this.mResources.getColor(R.color.text_white);
        axisY.CZ = false;
        axisY.Dg = true;
        return axisY;
    }

    /**
     * Wraps all the points in one styled line entity and is called on every sample, so the chart
     * receives a new list each time.
     */
    private static List<d> buildLineData(List<e> points) {
        d lineEntity = new d(points);
        lineEntity.Dn = Color.parseColor("#33B5E5");
        lineEntity.Do = 1.0F;
        lineEntity.Dq = -256;
        lineEntity.Ds = true;
        lineEntity.Dr = 0;
        lineEntity.Dt = true;
        lineEntity.fillColor = Color.parseColor("#33B5E5");
        lineEntity.mo().ap(Color.parseColor("#33B5E5"));
        List<d> lines = new ArrayList();
        lines.clear();
        lines.add(lineEntity);
        return lines;
    }

    public final void addSpeedSample(int downloadSpeed) {
        // The ranges are widened before the point is computed, so the new point uses the ranges in
        // effect when it is drawn.
        this.updateXAxisRange();
        this.updateYAxisRange(downloadSpeed);
        int index = this.points.size();
        e point = new e();
        // Sample time (index times interval) as a fraction of the range: index 3 at 300 ms in a 2
        // s range gives 0.9 / 2 = 0.45.
        point.x = (float)index * 1.0F * (float)this.sampleIntervalMs / 1000.0F * 1.0F / this.xRangeSeconds;
        // Speed divided by yMax, so 50 with yMax 100 gives 0.5.
        point.y = (float)downloadSpeed * 1.0F / (float)this.yMax;
        this.points.add(point);
        // Advanced after the point is added, so it equals index times interval at the next call.
        this.elapsedTime += this.sampleIntervalMs;
        this.mCacheSpeedChart.setChartData(buildLineData(this.points));
        this.mCacheSpeedChart.CI.lV();
    }

    // Grows the y axis to the smallest level that fits the speed and rescales existing points.
    private void updateYAxisRange(int downloadSpeed) {
        if (this.peakSpeed < downloadSpeed) {
            this.peakSpeed = downloadSpeed;
        }

        if (this.yMax < downloadSpeed) {
            int oldMax = this.yMax;
            int[] levels = Y_AXIS_LEVELS;
            int levelCount = levels.length;
            int nextLevel = 0;

            for(int i = 0; i < levelCount; ++i) {
                int level = levels[i];
                if (downloadSpeed <= level) {
                    nextLevel = level;
                    break;
                }
            }

            // No level fits a speed above 20480, so nextLevel stays 0 and yMax is capped at 20480.
            this.yMax = nextLevel == 0 ? 20480 : nextLevel;
            // Once yMax is capped it equals oldMax, and neither the points nor the labels change.
            // For example, a speed of 700 with yMax 100 turns y 0.5 into 0.5·100/1024 ≈ 0.049.
            if (oldMax < this.yMax) {
                Iterator iterator = this.points.iterator();

                while(iterator.hasNext()) {
                    e point = (e)iterator.next();
                    point.y = point.y * (float)oldMax / (float)this.yMax;
                }

                this.mCacheSpeedChart.setAxisY(this.getAxisY());
            }
        }

    }

    // Extends the visible time range once the next sample would fall outside it and rescales existing points.
    private void updateXAxisRange() {
        // For example, 1800 ms elapsed plus 300 ms is more than a 2 s range, so the range grows to
        // 4 s.
        if (this.elapsedTime + this.sampleIntervalMs > this.xRangeSeconds * 1000.0F) {
            float oldXRange = this.xRangeSeconds;
            // Starting from 2 s, the range grows to 4, 8 and 16, then to 26 and 36, then in steps
            // of 30.
            if (this.xRangeSeconds < 15.0F) {
                this.xRangeSeconds *= 2.0F;
            } else if (this.xRangeSeconds < 30.0F) {
                this.xRangeSeconds += 10.0F;
            } else {
                this.xRangeSeconds += 30.0F;
            }

            // Catches up when the elapsed time is far past the range; elapsedTime / 1000 truncates
            // to whole seconds.
            while(this.xRangeSeconds + 30.0F < (float)(this.elapsedTime / 1000L)) {
                this.xRangeSeconds += 30.0F;
            }

            Iterator iterator = this.points.iterator();

            while(iterator.hasNext()) {
                e point = (e)iterator.next();
                // Keeps each point's absolute time: 0.45 in a 2 s range becomes 0.225 in a 4 s
                // range.
                point.x = point.x * oldXRange / this.xRangeSeconds;
            }

            this.mCacheSpeedChart.setAxisX(this.getAxisX());
        }

    }

    /**
     * Existing points keep the x values computed with the old interval, and only later samples and
     * the elapsed time use the new one.
     */
    private void setSampleInterval(long intervalMs) {
        this.sampleIntervalMs = intervalMs;
    }
}
