// Replacement for the Firebase Realtime Database client's DatabaseReference: a path in the tree
// that FirebaseDatabase holds. Writes are stored at once; a single-value listener is called back
// on the main thread with the node as it is then.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

public class DatabaseReference {
    private static final Gson GSON = new Gson();
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /** Keys may not hold '.', '#', '$', '[' or ']'; such a path is refused. */
    public DatabaseReference child(String pathString) {
        if (pathString.matches(".*[.#$\\[\\]].*")) {
            throw new IllegalArgumentException("Invalid Firebase Database path: " + pathString);
        }
        String joined = (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new DatabaseReference(database, joined);
    }

    public void setValue(Object value) {
        database.write(keys(), value == null ? null : GSON.toJsonTree(value));
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onDataChange(new DataSnapshot(database.read(keys()))));
    }

    private String[] keys() {
        return path.isEmpty() ? new String[0] : path.split("/");
    }
}
