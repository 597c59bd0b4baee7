/*
 * Login response whose data carries the account id, signup date and token, readable and settable
 * through accessors.
 */
package com.melranor.walkon.walkon_framework.network.deprecated.api;

import com.melranor.walkon.walkon_framework.network.deprecated.manager.ResponseBase;

public final class LoginAccountResponse extends ResponseBase {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Package-private fields; the public getters and setters are the way other packages reach
         * them.
         */
        String id;
        long signupDate;
        String token;

        public String getId() {
            return id;
        }

        public long getSignupDate() {
            return signupDate;
        }

        public String getToken() {
            return token;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSignupDate(long signupDate) {
            this.signupDate = signupDate;
        }

        public void setToken(String token) {
            this.token = token;
        }

        @Override
        public String toString() {
            // Prints id and token but not signupDate. The super call is Object.toString, so the
            // class name and hash code follow. The printed text includes the token value.
            return "LoginPhoneNoResponse{" +
                    "id='" + id + '\'' +
                    ", token='" + token + '\'' +
                    "} " + super.toString();
        }
    }
}
