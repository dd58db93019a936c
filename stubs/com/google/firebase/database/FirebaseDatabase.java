// Replacement for the Firebase Realtime Database client and its server, in this process: one JSON
// tree whose nodes are addressed by slash-separated paths.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private final JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }

    /** The node at the path, or null where there is none. */
    synchronized JsonElement read(String[] keys) {
        JsonElement node = root;
        for (String key : keys) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node == null ? null : node.deepCopy();
    }

    /** Stores the value at the path, creating the nodes above it; null removes the node. */
    synchronized void write(String[] keys, JsonElement value) {
        if (keys.length == 0) {
            root.entrySet().clear();
            if (value != null && value.isJsonObject()) {
                value.getAsJsonObject().entrySet().forEach(e -> root.add(e.getKey(), e.getValue()));
            }
            return;
        }
        JsonObject parent = root;
        for (int i = 0; i < keys.length - 1; i++) {
            JsonElement next = parent.get(keys[i]);
            if (next == null || !next.isJsonObject()) {
                if (value == null) {
                    return;
                }
                next = new JsonObject();
                parent.add(keys[i], next);
            }
            parent = next.getAsJsonObject();
        }
        if (value == null) {
            parent.remove(keys[keys.length - 1]);
        } else {
            parent.add(keys[keys.length - 1], value);
        }
    }
}
