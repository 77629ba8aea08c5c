// Stand-in for the wristband SDK class StepOneDayAllInfo: the day's steps, calories and distance;
// the band gives no run or walk split here, so those stay 0.
package com.yc.pedometer.info;

public class StepOneDayAllInfo {
    private final int step;
    private final float calories;
    private final float distance;
    private int runSteps;
    private float runCalories;
    private float runDistance;
    private int runDurationTime;
    private int walkSteps;
    private float walkCalories;
    private float walkDistance;
    private int walkDurationTime;

    public StepOneDayAllInfo(int step, float calories, float distance) {
        this.step = step;
        this.calories = calories;
        this.distance = distance;
    }

    public int getStep() { return step; }

    public float getCalories() { return calories; }

    public float getDistance() { return distance; }

    public int getRunSteps() { return runSteps; }

    public float getRunCalories() { return runCalories; }

    public float getRunDistance() { return runDistance; }

    public int getRunDurationTime() { return runDurationTime; }

    public int getWalkSteps() { return walkSteps; }

    public float getWalkCalories() { return walkCalories; }

    public float getWalkDistance() { return walkDistance; }

    public int getWalkDurationTime() { return walkDurationTime; }
}
