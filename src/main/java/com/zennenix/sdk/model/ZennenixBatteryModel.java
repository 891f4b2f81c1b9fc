/*
 * Holds raw status, level and scale readings and turns them into a charge fraction and a state
 * string; setParams lets one instance be refreshed in place.
 */
package com.zennenix.sdk.model;

import android.os.BatteryManager;

import com.zennenix.sdk.util.ZennenixConstant;

/**
 * Battery values from the sticky battery intent; -1 marks a missing value.
 */
public class ZennenixBatteryModel {
    private int status;
    private int level;
    private int scale;

    public ZennenixBatteryModel(int status, int level, int scale) {
        setParams(status, level, scale);
    }

    public void setParams(int status, int level, int scale) {
        this.status = status;
        this.level = level;
        this.scale = scale;
    }

    /**
     * Charge from 0 to 1, or -1 when unknown.
     */
    public float getLevel() {
        // Guards against both a missing level and a zero scale, which would otherwise give
        // Infinity or NaN. For example, level 45 with scale 100 gives 0.45, sent as "0.45", while
        // level -1 gives -1, sent as "-1.00".
        return level < 0 || scale <= 0 ? -1 : level / (float) scale;
    }

    public String getState() {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return ZennenixConstant.BATTERY_STATUS_PLUGGED;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            // NOT_CHARGING is reported as unplugged, like DISCHARGING; -1 and any unlisted code
            // fall through to the default.
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return ZennenixConstant.BATTERY_STATUS_UNPLUGGED;
            case BatteryManager.BATTERY_STATUS_FULL:
                return ZennenixConstant.BATTERY_STATUS_FULL;
            default:
                return ZennenixConstant.BATTERY_STATUS_UNKNOWN;
        }
    }

    @Override
    public String toString() {
        return "ZennenixBatteryModel{level=" + getLevel() + ", state=" + getState() + '}';
    }
}
