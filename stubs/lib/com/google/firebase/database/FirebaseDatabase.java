// Stand-in for com.google.firebase.database.FirebaseDatabase (firebase-database not served here). A small
// working in-memory tree: writes store plain values (maps, strings, numbers, booleans; beans are turned
// into maps) and value listeners hear the value at their path. Nothing leaves the process.
//
// Event timing follows the real client: events are raised on the main looper, never inside the call.
// addValueEventListener queues the initial event; a write queues an event for every listener whose path
// it touches; a listener with an event already queued gets one event carrying the value at delivery
// time. So "add listener, then setValue" gives one onDataChange with the written value. A
// setValue's CompletionListener is called on the main looper after the write, with no error. With no main looper (plain JVM) events are raised at once.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Object lock = new Object();
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, parse(path));
    }

    static List<String> parse(String path) {
        List<String> out = new ArrayList<>();
        if (path == null) return out;
        for (String s : path.split("/")) {
            if (s.isEmpty()) continue;
            if (s.matches(".*[.#$\\[\\]].*")) {
                throw new DatabaseException("Invalid Firebase Database path: " + path
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
            out.add(s);
        }
        return out;
    }

    // ---- tree ----

    /** A deep copy of the value at path, or null. */
    Object read(List<String> path) {
        synchronized (lock) {
            Object node = root;
            for (String key : path) {
                if (!(node instanceof Map)) return null;
                node = ((Map<?, ?>) node).get(key);
                if (node == null) return null;
            }
            return CustomClassMapper.copy(node == root && root.isEmpty() ? null : node);
        }
    }

    @SuppressWarnings("unchecked")
    void write(List<String> path, Object plainValue) {
        synchronized (lock) {
            if (path.isEmpty()) {
                root.clear();
                if (plainValue instanceof Map) root.putAll((Map<String, Object>) plainValue);
            } else {
                Map<String, Object> node = root;
                List<Map<String, Object>> parents = new ArrayList<>();
                for (int i = 0; i < path.size() - 1; i++) {
                    parents.add(node);
                    Object next = node.get(path.get(i));
                    if (!(next instanceof Map)) {
                        if (plainValue == null) { node = null; break; }
                        next = new LinkedHashMap<String, Object>();
                        node.put(path.get(i), next);
                    }
                    node = (Map<String, Object>) next;
                }
                if (node != null) {
                    String last = path.get(path.size() - 1);
                    if (plainValue == null) node.remove(last);
                    else node.put(last, plainValue);
                    // Empty parents disappear, as in the real database.
                    for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                        parents.get(i).remove(path.get(i));
                        node = parents.get(i);
                    }
                }
            }
        }
        for (Registration r : registrations) {
            if (related(r.path, path)) schedule(r);
        }
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    // ---- listeners ----

    static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        boolean pending;
        boolean removed;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    void addListener(List<String> path, ValueEventListener listener) {
        Registration r = new Registration(path, listener);
        registrations.add(r);
        schedule(r);
    }

    void removeListener(List<String> path, ValueEventListener listener) {
        for (Registration r : registrations) {
            if (r.listener == listener && r.path.equals(path)) {
                r.removed = true;
                registrations.remove(r);
            }
        }
    }

    private void schedule(Registration r) {
        synchronized (r) {
            if (r.pending) return;
            r.pending = true;
        }
        Runnable deliver = () -> {
            synchronized (r) {
                r.pending = false;
            }
            if (r.removed) return;
            DataSnapshot snap = new DataSnapshot(new DatabaseReference(this, r.path), read(r.path));
            r.listener.onDataChange(snap);
        };
        Looper main = Looper.getMainLooper();
        if (main == null) deliver.run();
        else new Handler(main).post(deliver);
    }

}
