/*
 * Step-history response whose data holds raw step entries as JSON arrays, a hideStep value and a
 * last-updated time. toDayActivityTableDtoList turns each non-empty [seconds, steps] array into a
 * day-activity DTO with a formatted date, epoch milliseconds and a step count.
 */
package com.melranor.walkon.walkon_framework.network.deprecated.api;

import com.google.gson.JsonArray;
import com.melranor.walkon.v2.utils.DateUtils;
import com.melranor.walkon.walkon_framework.network.deprecated.manager.ResponseBase;
import com.melranor.walkon.walkon_model.persistant.deprecated.DayActivityTableDTO;

import java.util.ArrayList;
import java.util.List;

public final class GetStepResponse extends ResponseBase {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<JsonArray> steps;
        public int hideStep;
        public long lastUpdated;

        public int getHideStep() {
            return hideStep;
        }

        public List<JsonArray> getSteps() {
            return steps;
        }

        public ArrayList<DayActivityTableDTO> toDayActivityTableDtoList() {
            ArrayList<DayActivityTableDTO> ret = new ArrayList<>();

            // No steps gives an empty list, never null.
            if (steps == null) {
                return ret;
            }

            for (JsonArray jsonArray : steps) {
                long timestamp = 0;
                int stepCount = 0;
                // Null or empty arrays are skipped, and no DTO is added for them. An array with a
                // single element makes get(1) throw.
                if (jsonArray != null && jsonArray.size() > 0) {
                    // first element is in seconds, second is the step count
                    timestamp = jsonArray.get(0).getAsLong() * 1000L;
                    stepCount = jsonArray.get(1).getAsInt();
                    DayActivityTableDTO dayActivityTableDTO = new DayActivityTableDTO();
                    // The date string comes from DateUtils with the yyyy-MM-dd pattern, and the
                    // raw milliseconds are kept beside it.
                    dayActivityTableDTO.setDate(DateUtils.getDateformat(timestamp, "yyyy-MM-dd"));
                    dayActivityTableDTO.setMillis(timestamp);
                    dayActivityTableDTO.setStep(stepCount);
                    ret.add(dayActivityTableDTO);
                }


            }

            return ret;
        }
    }

}
