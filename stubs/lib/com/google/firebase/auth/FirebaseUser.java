// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth not served here).
package com.google.firebase.auth;

/**
 * Firebase's class is abstract, with many more members.
 */
public class FirebaseUser {
    private final String uid;
    private final boolean anonymous;

    FirebaseUser(String uid, boolean anonymous) {
        this.uid = uid;
        this.anonymous = anonymous;
    }

    public String getUid() { return uid; }
    public boolean isAnonymous() { return anonymous; }
}
