// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth not served here). Local only:
// signInAnonymously makes an anonymous user with a random 28-character uid; signOut forgets it.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

/**
 * Unlike Firebase, this needs no initialized app, and signInAnonymously returns an already
 * completed task without any server call.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private volatile FirebaseUser currentUser;

    FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        FirebaseUser user = currentUser;
        if (user == null || !user.isAnonymous()) {
            StringBuilder uid = new StringBuilder(28);
            for (int i = 0; i < 28; i++) uid.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
            user = new FirebaseUser(uid.toString(), true);
            currentUser = user;
        }
        final FirebaseUser signedIn = user;
        return Tasks.forResult(() -> signedIn);
    }

    public void signOut() {
        currentUser = null;
    }
}
