/*
 * Stand-in for the AMap SDK class com.amap.api.services.route.DrivePath (not the real SDK): a
 * computed drive route with its length in metres, time in seconds and toll length in metres.
 */
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {
    private final List<DriveStep> steps;
    private final float distance;
    private final long duration;
    private final float tollDistance;

    DrivePath(List<DriveStep> steps, float distance, long duration, float tollDistance) {
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
        this.tollDistance = tollDistance;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    public long getDuration() {
        return duration;
    }

    public float getTollDistance() {
        return tollDistance;
    }
}
