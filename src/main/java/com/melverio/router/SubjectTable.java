package com.melverio.router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subjects that components publish ("ComponentId", "subject") and the callbacks subscribed to them.
 */
public class SubjectTable {
    private static final SubjectTable INSTANCE = new SubjectTable();
    private final Map<String, Subject> subjects = new HashMap<>();

    public static SubjectTable getInstance() {
        return INSTANCE;
    }

    public synchronized Subject getSubject(String componentId, String subject) {
        String key = componentId + "/" + subject;
        Subject found = subjects.get(key);
        if (found == null) {
            found = new Subject();
            subjects.put(key, found);
        }
        return found;
    }

    public static class Subject {
        private final List<RouterCallback> observers = new ArrayList<>();

        synchronized void subscribe(RouterCallback callback) {
            if (!observers.contains(callback)) {
                observers.add(callback);
            }
        }

        synchronized void unSubscribe(RouterCallback callback) {
            observers.remove(callback);
        }

        @SuppressWarnings("unchecked")
        public void notify(RouterCallback.Result result) {
            List<RouterCallback> copy;
            synchronized (this) {
                copy = new ArrayList<>(observers);
            }
            for (RouterCallback callback : copy) {
                callback.callback(result);
            }
        }
    }
}
