/*
 * Wraps one private SharedPreferences file, chosen by name, with typed reads that fall back to the
 * caller's default and typed saves. Each save writes one key and commits it immediately, so the
 * value is stored by the time the call returns.
 */
package General.Base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 键值存储，保存在以名称区分的SharedPreferences中
 */
public class Rms {

	private SharedPreferences mPreferences;

	public Rms(Context context, String name) {
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** The store named after the package. */
	public static Rms getInstance(Context context) {
		// Each call builds a new wrapper over the same named file, so separate instances see the
		// same stored values.
		return new Rms(context, context.getPackageName());
	}

	public boolean readBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public int readInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public long readLong(String key, long defValue) {
		return mPreferences.getLong(key, defValue);
	}

	public String readString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		// commit() writes synchronously, so every save blocks the calling thread for its own
		// write.
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public void saveInt(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	public void saveLong(String key, long value) {
		mPreferences.edit().putLong(key, value).commit();
	}

	public void saveString(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}
}
