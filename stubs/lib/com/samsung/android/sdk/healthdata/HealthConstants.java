// Stand-in for the Samsung Health data SDK class com.samsung.android.sdk.healthdata.HealthConstants (SDK not served here).
package com.samsung.android.sdk.healthdata;

public class HealthConstants {
    private HealthConstants() {
    }

    /** Step count records (one per walking session). */
    public interface StepCount {
        String HEALTH_DATA_TYPE = "com.samsung.health.step_count";
        String UUID = "datauuid";
        String CREATE_TIME = "create_time";
        String UPDATE_TIME = "update_time";
        String PACKAGE_NAME = "pkg_name";
        String DEVICE_UUID = "deviceuuid";
        String START_TIME = "start_time";
        String END_TIME = "end_time";
        String TIME_OFFSET = "time_offset";
        String COUNT = "count";
        String CALORIE = "calorie";
        String SPEED = "speed";
        String DISTANCE = "distance";
        String SAMPLE_POSITION_TYPE = "sample_position_type";
    }
}
