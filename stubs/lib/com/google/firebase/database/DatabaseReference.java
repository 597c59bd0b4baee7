// Stand-in for com.google.firebase.database.DatabaseReference (firebase-database not served here). A path
// into the stand-in FirebaseDatabase tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastRandChars = new int[12];

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(new ArrayList<>(path));
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        List<String> p = new ArrayList<>(path);
        p.addAll(FirebaseDatabase.parse(pathString));
        return new DatabaseReference(database, p);
    }

    /** A child with a new unique, time-ordered key (the real client's 20-character push id). */
    public DatabaseReference push() {
        return child(nextPushId());
    }

    private static synchronized String nextPushId() {
        long now = System.currentTimeMillis();
        boolean duplicateTime = now == lastPushTime;
        lastPushTime = now;
        char[] time = new char[8];
        for (int i = 7; i >= 0; i--) {
            time[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        StringBuilder id = new StringBuilder(new String(time));
        if (!duplicateTime) {
            for (int i = 0; i < 12; i++) lastRandChars[i] = RANDOM.nextInt(64);
        } else {
            int i = 11;
            for (; i >= 0 && lastRandChars[i] == 63; i--) lastRandChars[i] = 0;
            if (i >= 0) lastRandChars[i]++;
        }
        for (int i = 0; i < 12; i++) id.append(PUSH_CHARS.charAt(lastRandChars[i]));
        return id.toString();
    }

    /** The last path segment; null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(database, path.subList(0, path.size() - 1));
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(database, Collections.emptyList());
    }

    public FirebaseDatabase getDatabase() {
        return database;
    }

    /** Stores value (null removes); beans are stored as maps of their public fields and getters. */
    public Task<Void> setValue(Object value) {
        database.write(path, CustomClassMapper.toPlain(value));
        // The task is already complete here, while the real client's task completes only once the
        // server confirms the write.
        return Tasks.forResult(null);
    }

    /**
     * Stores value as setValue(value) does, then calls listener on the main looper as the server's
     * answer would, with no error: the stand-in accepts every write.
     */
    public void setValue(Object value, CompletionListener listener) {
        setValue(value);
        Runnable complete = () -> listener.onComplete(null, this);
        Looper main = Looper.getMainLooper();
        // With no main looper, as on a plain JVM, the listener runs before setValue returns, which
        // the real client never does.
        if (main == null) complete.run();
        else new Handler(main).post(complete);
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    List<String> path() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabaseReference && ((DatabaseReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        // This is a fixed prefix and the path, not the database URL that the real client prints.
        return "stand-in-db:/" + String.join("/", path);
    }
}
