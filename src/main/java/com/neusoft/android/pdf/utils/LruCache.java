package com.neusoft.android.pdf.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the most recently used values up to a count; older ones are only weakly held until the
 * garbage collector takes them, and {@link #cleanUpWeak()} drops the entries that it took.
 */
public class LruCache<K, V> {
	private final int maxSize;
	private final LinkedHashMap<K, V> strong = new LinkedHashMap<K, V>(16, 0.75f, true);
	private final Map<K, WeakReference<V>> weak = new HashMap<K, WeakReference<V>>();

	public LruCache(int maxSize) {
		this.maxSize = maxSize;
	}

	public synchronized V get(K key) {
		V value = strong.get(key);
		if (value == null) {
			WeakReference<V> reference = weak.get(key);
			value = reference == null ? null : reference.get();
			if (value != null) {
				put(key, value);
			}
		}
		return value;
	}

	public synchronized void put(K key, V value) {
		weak.remove(key);
		strong.put(key, value);
		if (strong.size() > maxSize) {
			Iterator<Map.Entry<K, V>> eldest = strong.entrySet().iterator();
			Map.Entry<K, V> entry = eldest.next();
			weak.put(entry.getKey(), new WeakReference<V>(entry.getValue()));
			eldest.remove();
		}
	}

	public synchronized void cleanUpWeak() {
		Iterator<WeakReference<V>> references = weak.values().iterator();
		while (references.hasNext()) {
			if (references.next().get() == null) {
				references.remove();
			}
		}
	}
}
