package com.melranor.walkon.walkon_framework.network.deprecated.api;

import com.melranor.walkon.walkon_framework.network.deprecated.manager.ResponseBase;

import java.util.List;

/**
 * Response class for request and parsing to the query to retrieve application capability.
 */
public final class GetAppCapabilityResponse extends ResponseBase {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Only a getter is exposed, and the list is handed out as held, including when it is null.
         */
        List<String> noStepCounter;

        public List<String> getNoStepCounter() {
            return noStepCounter;
        }
    }

}
