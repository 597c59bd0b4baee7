/*
 * Groups the enums used by community features: approval state and type, rank aggregation, image
 * targets, member roles, post kinds and reporting periods. Range turns a chosen period into start
 * and end times in epoch seconds, working from the current Calendar instant and DateUtils helpers,
 * and also into a display label. Its CUSTOM constant carries bounds that callers must set before
 * it is used.
 */
package com.melranor.walkon.v2.constants;

import com.melranor.walkon.v2.utils.DateUtils;

import java.util.Calendar;

public class CommunityConstant {

    public enum ApprovalStatus {
        PENDING,
        APPROVED;

        /**
         * Compares the raw status against ordinals, so 0 (PENDING) and 1 (APPROVED) count as
         * joined while null and any other number do not; reordering the constants changes these
         * numbers.
         */
        public static boolean isJoined(Integer status) {
            return status != null && (status == PENDING.ordinal() || status ==
                APPROVED.ordinal());
        }
    }

    public enum ApprovalType {
        PUBLIC,
        PRIVATE
    }

    public enum GroupRankType {
        SUM("sum"), AVG("avg");
        private String value;

        private GroupRankType(String value) {
            this.value = value;
        }

        /**
         * Only the exact string "sum" yields SUM; every other string, including "SUM", maps to
         * AVG, and a null argument throws NullPointerException.
         */
        public static GroupRankType getType(String value) {
            if (value.equals("sum")) {
                return SUM;
            } else {
                return AVG;
            }
        }

        public String getValue() {
            return value;
        }
    }

    public enum ImageTarget {
        BG("bg"), POST("post"), NOTICE("notice");

        private String value;

        private ImageTarget(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum MemberType {
        MEMBER, ADMIN, CREATOR
    }

    public enum PostType {
        TXT, IMG, PLACE;
    }

    public enum Range {
        TODAY,
        YESTERDAY,
        WEEK,
        LAST_WEEK,
        MONTH,
        LAST_MONTH,
        TOTAL,
        CUSTOM;

        /**
         * Enum constants are single shared instances, so values set on CUSTOM are seen by every
         * caller; they are read as milliseconds, since getStime and getEtime divide them by 1000
         * while getTimeDurationString formats them directly.
         */
        private Long customStime;
        private Long customEtime;

        /**
         * Returns the period's end in epoch seconds, or null for TOTAL. TODAY has no case and
         * falls through to the current instant, and no step here resets the time of day.
         */
        public static Long getEtime(Range range) {
            Calendar calendar = Calendar.getInstance();
            switch (range) {
                case YESTERDAY:
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                    break;
                case WEEK:
                    calendar = DateUtils.getFirstDayOfWeekCalendar(calendar);
                    // The week's first day plus 6 days gives its last day, e.g. day 10 of the year
                    // becomes day 16.
                    calendar.add(Calendar.DAY_OF_YEAR, 6);
                    break;
                case LAST_WEEK:
                    calendar = DateUtils.getFirstDayOfWeekCalendar(calendar);
                    // One day before this week's first day is last week's final day.
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                    break;
                case MONTH:
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    break;
                case LAST_MONTH:
                    calendar.add(Calendar.MONTH, -1);
                    // Calendar clamps the day when stepping back a month, so day 31 lands on the
                    // previous month's last day before the maximum is applied.
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    break;
                case TOTAL:
                    return null;
                case CUSTOM:
                    // Unboxing a null customEtime throws NullPointerException, so CUSTOM needs its
                    // bounds set first.
                    return range.getCustomEtime() / 1000L;
            }

            return calendar.getTimeInMillis() / 1000L;
        }

        /**
         * Counterpart of getEtime for the period's start, also in epoch seconds, with null for
         * TOTAL.
         */
        public static Long getStime(Range range) {
            Calendar calendar = Calendar.getInstance();
            switch (range) {
                case YESTERDAY:
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                    break;
                case WEEK:
                    calendar = DateUtils.getFirstDayOfWeekCalendar(calendar);
                    break;
                case LAST_WEEK:
                    calendar = DateUtils.getFirstDayOfWeekCalendar(calendar);
                    // Seven days before this week's first day is last week's first day, which
                    // pairs with the end that getEtime computes.
                    calendar.add(Calendar.DAY_OF_YEAR, -7);
                    break;
                case MONTH:
                    calendar.add(Calendar.MONTH, 1);
                    calendar = DateUtils.getFirstDayOfMonthCalendar(calendar);
                   break;
                case LAST_MONTH:
                    calendar = DateUtils.getFirstDayOfMonthCalendar(calendar);
                    break;
                case TOTAL:
                    return null;
                case CUSTOM:
                    return range.getCustomStime() / 1000L;
            }

            return calendar.getTimeInMillis() / 1000L;
        }

        /**
         * Builds a "yyyy.MM.dd" label, joining start and end with " - " for WEEK, LAST_WEEK and
         * CUSTOM; MONTH, LAST_MONTH and TOTAL have no case and return the initial empty result.
         */
        public static String getTimeDurationString(Range range) {
            String result = "";
            Calendar calendar = Calendar.getInstance();
            switch (range) {
                case TODAY:
                    result = DateUtils.getDateformat(calendar.getTimeInMillis(), "yyyy.MM.dd");
                    break;
                case YESTERDAY:
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                    result = DateUtils.getDateformat(calendar.getTimeInMillis(), "yyyy.MM.dd");
                    break;
                case WEEK:
                    Calendar firstDay = DateUtils.getFirstDayOfWeekCalendar(calendar);
                    result = DateUtils.getDateformat(firstDay.getTimeInMillis(), "yyyy.MM.dd") + " - ";
                    firstDay.add(Calendar.DAY_OF_YEAR, 6);
                    result = result + DateUtils.getDateformat(firstDay.getTimeInMillis(), "yyyy.MM.dd");
                    break;
                case LAST_WEEK:
                    Calendar lastWeekFirstDay = DateUtils.getFirstDayOfWeekCalendar(calendar);
                    lastWeekFirstDay.add(Calendar.DAY_OF_YEAR, -7);
                    result = DateUtils.getDateformat(lastWeekFirstDay.getTimeInMillis(), "yyyy.MM.dd") + " - ";
                    // Adding 6 to the same Calendar moves from that week's first day to its last.
                    lastWeekFirstDay.add(Calendar.DAY_OF_YEAR, 6);
                    result = result + DateUtils.getDateformat(lastWeekFirstDay.getTimeInMillis(), "yyyy.MM.dd");
                    break;
                case CUSTOM:
                    result = DateUtils.getDateformat(range.getCustomStime(), "yyyy.MM.dd") + " - ";
                    result = result + DateUtils.getDateformat(range.getCustomEtime(), "yyyy.MM.dd");
                    break;
            }
            return result;
        }

        public Long getCustomStime() {
            return customStime;
        }

        public void setCustomStime(Long customStime) {
            this.customStime = customStime;
        }

        public Long getCustomEtime() {
            return customEtime;
        }

        public void setCustomEtime(Long customEtime) {
            this.customEtime = customEtime;
        }
    }
}
