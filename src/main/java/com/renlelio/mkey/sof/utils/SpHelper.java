package com.renlelio.mkey.sof.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * SharedPreferences工具类
 */

public class SpHelper {
	
	/**
	 * Cached on first use and shared by every method, so all keys live in the one "config" file
	 * opened from the first Context passed in; later Context arguments are ignored once this is
	 * set.
	 */
	private static SharedPreferences preferences;

    /**
     * 存入序列化后的对象
     * @param context
     * @param key
     * @param object
     */
	public static <T extends Serializable> void saveSerializable(Context context, String key, T object){
		try {
			saveObject(context, key, object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 将对象序列化为Base64字符串后存入
     * @param context
     * @param key
     * @param object
     * @throws IOException
     */
	private static void saveObject(Context context, String key, Object object) throws IOException {
		// A null object writes nothing, so any value already stored under the key is left as it
		// was rather than cleared.
		if (object == null) {
			return;
		}
		
	    // 序列化
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        ObjectOutputStream oos = new ObjectOutputStream(baos);  
        oos.writeObject(object); 
        // 将byte[]把系列化后的对象转换成字符串
        String objectStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

        // 关闭对象
		baos.close();
		oos.close();
		
		// The object is stored as Base64 text under an ordinary string key, so getString on the
		// same key returns that text, not the object.
		saveString(context, key, objectStr);
	}

    /**
     * 存入字符串
     * @param context
     * @param key
     * @param value
     */
	public static void saveString(Context context, String key, String value){
		if (preferences == null) {
			preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		// commit writes synchronously before returning; its boolean result is not checked.
		preferences.edit().putString(key, value).commit();
	}

    /**
     * 存入字符串列表
     * @param context
     * @param key
     * @param value
     */
	public static void saveStringList(Context context, String key, List<String> value){
		try {
			saveObject(context, key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 存入字符映射
     * @param context
     * @param key
     * @param ob
     */
	public static <K extends Serializable, V extends Serializable> void saveMap(Context context, String key, Map<K, V> ob){
		try {
			saveObject(context, key, ob);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 存入布尔类型值
     * @param context
     * @param key
     * @param value
     */
	public static void saveBoolean(Context context, String key, boolean value){
		if (preferences == null) {
			preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		preferences.edit().putBoolean(key, value).commit();
	}

    /**
     * 根据key获取内容
     * @param context
     * @param key
     * @return
     */
	public static boolean getBoolean(Context context, String key){
		if (preferences == null) {
			preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		return preferences.getBoolean(key, false);
	}

    /**
     * 根据key获取内容
     * @param context
     * @param key
     * @return
     */
	public static String getString(Context context, String key){
		if (preferences == null) {
			preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		// A missing key yields "" rather than null; loadObject depends on this to treat absent
		// keys as "no object".
		return preferences.getString(key, "");
	}

    /**
     * 根据key获取内容
     * @param context
     * @param key
     * @param defValue
     * @return
     */
	public static String getString(Context context, String key, String defValue){
		if (preferences == null) {
			preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		return preferences.getString(key, defValue);
	}

    /**
     * 存入序列化后的对象
     * @param context
     * @param key
     * @param list
     */
	public static void saveSerializableList(Context context, String key, List<? extends Serializable> list){
		try {
			saveObject(context, key, list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 根据key获取布尔类型值
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
	public static boolean getBoolean(Context context, String key, boolean defaultValue){
		if (preferences == null) {
			preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		}
		return preferences.getBoolean(key, defaultValue);
	}

    /**
     * 获取已存入的序列化对象
     * @param context
     * @param key
     * @return
     */
	@SuppressWarnings("unchecked")
	public static <T extends Serializable> T getSerializable(Context context, String key){
		// Returns null both when the key is absent and when decoding or deserializing fails. The
		// cast is unchecked, so a stored object of another type surfaces as ClassCastException at
		// the caller, not here.
		try {
			return (T) loadObject(context, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

    /**
     * 获取已存入的列字符表
     * @param context
     * @param key
     * @return
     */
	@SuppressWarnings("unchecked")
	public static List<String> getStringList(Context context, String key){
		try {
			// Only the List type is unchecked here; element types are never checked, so wrong
			// elements fail later where they are read.
			return (List<String>) loadObject(context, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

    /**
     * 获取已存入的序列化列表
     * @param context
     * @param key
     * @return
     */
	@SuppressWarnings("unchecked")
	public static <E extends Serializable> List<E> getList(Context context, String key){
		try {
			return (List<E>) loadObject(context, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

    /**
     * 获取已存入的序列化字符映射表
     * @param context
     * @param key
     * @return
     */
	@SuppressWarnings("unchecked")
	public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(Context context, String key){
		try {
			return (Map<K, V>) loadObject(context, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

    /**
     * 获取已存入的序列化对象
     * @param context
     * @param key
     * @return
     * @throws IOException
     * @throws ClassNotFoundException
     */
	private static Object loadObject(Context context, String key) throws IOException, ClassNotFoundException {
        String objectStr = getString(context, key);
        if (TextUtils.isEmpty(objectStr)) {
        	return null;
        }
        
        // 对Base64格式的字符串进行解码  
        byte[] objectBuffer = Base64.decode(objectStr .getBytes(), Base64.DEFAULT);  
        
        ByteArrayInputStream bais = new ByteArrayInputStream(objectBuffer);
        ObjectInputStream ois = new ObjectInputStream(bais);
        // Needs the stored class to be present and serial-compatible with the one that was saved;
        // otherwise this throws and the caller returns null.
        Object object = ois.readObject();
        
        bais.close();
        ois.close();
        
        return object;
	}
}
