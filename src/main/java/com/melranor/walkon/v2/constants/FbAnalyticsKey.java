/*
 * Holds the string keys for user properties, grouped into account details, step counting setup,
 * body measurements and goal progress.
 */
package com.melranor.walkon.v2.constants;

public class FbAnalyticsKey {

    public final class UserProperty {

        /**
         * The private constructor blocks instances; because every key is a compile-time constant,
         * this inner class may declare them static.
         */
        private UserProperty () {}
        //================== 계정
        public static final String NICKNAME = "nickname";
        public static final String GENDER = "gender";
        public static final String BIRTHDAY = "birthday";
        public static final String ADDRESS = "address";
        public static final String COMPANY = "company";
        //================== 걸음수 체크
        public static final String IS_PEDO_SERVICE_FOREGROUND = "foreground_pedo";
        public static final String SENSOR_TYPE = "sensor_type";
        //================== 신체
        public static final String HEIGHT = "height";
        public static final String INIT_WEIGHT = "init_weight";
        public static final String WEIGHT = "weight";
        //============== 목표 관련
        public static final String IS_CUSTOM_GOAL = "is_custom_goal";
        public static final String ACHIEVE_GOAL_COUNT = "achieve_goal_count";
    }
}
