/*
 * Serializable holder that exposes a single token through a read-only getter.
 */
package com.melranor.walkon.walkon_model.persistant;

import java.io.Serializable;

public class WalkOnOAuth implements Serializable {
    private String token;
    public String getToken() {
        return token;
    }
}
