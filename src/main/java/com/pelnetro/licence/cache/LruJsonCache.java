package com.pelnetro.licence.cache;

import android.content.Context;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The licence module's key-value cache: each entry is a file in the app's cache folder (text, a serialized object, or
 * a list as JSON), with the entries last used kept in memory too.
 */
public class LruJsonCache {
    private static LruJsonCache instance;
    private final File dir;
    private final LruCache<String, byte[]> memory = new LruCache<>(64);

    private LruJsonCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized LruJsonCache get(Context context) {
        if (instance == null) {
            instance = new LruJsonCache(new File(context.getApplicationContext().getCacheDir(), "LruJsonCache"));
        }
        return instance;
    }

    public void put(String key, String value) {
        write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        write(key, bytes.toByteArray());
    }

    public <T> void putList(String key, List<T> list) {
        put(key, new Gson().toJson(list));
    }

    public String getAsString(String key) {
        byte[] bytes = read(key);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** @return the object put under the key, or null where there is none */
    public Object getAsObject(String key) {
        byte[] bytes = read(key);
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /** @return the list put under the key, its items read as the class, or null where there is none */
    public <T> List<T> getList(String key, Class<T> itemClass) {
        String json = getAsString(key);
        if (json == null) {
            return null;
        }
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        for (JsonElement item : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(item, itemClass));
        }
        return list;
    }

    public <T> Observable<List<T>> RxGetList(String key, Class<T> itemClass) {
        return Observable.fromCallable(() -> getList(key, itemClass));
    }

    public synchronized void remove(String key) {
        memory.remove(key);
        new File(dir, key).delete();
    }

    public synchronized void clear() {
        memory.evictAll();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private synchronized void write(String key, byte[] bytes) {
        try {
            Files.write(new File(dir, key).toPath(), bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        memory.put(key, bytes);
    }

    private synchronized byte[] read(String key) {
        byte[] bytes = memory.get(key);
        if (bytes == null) {
            File file = new File(dir, key);
            if (!file.exists()) {
                return null;
            }
            try {
                bytes = Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                return null;
            }
            memory.put(key, bytes);
        }
        return bytes;
    }
}
