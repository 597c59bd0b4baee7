/*
 * Phone-number login response whose data exposes an id and a token as public fields and through
 * getters.
 */
package com.melranor.walkon.walkon_framework.network.deprecated.api;

import com.melranor.walkon.walkon_framework.network.deprecated.manager.ResponseBase;

public final class LoginPhoneNoResponse extends ResponseBase {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String id;
        public String token;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        @Override
        public String toString() {
            // Prints id and token, then Object.toString's class name and hash; the token value
            // appears in the output.
            return "LoginPhoneNoResponse{" +
                    "id='" + id + '\'' +
                    ", token='" + token + '\'' +
                    "} " + super.toString();
        }
    }
}
