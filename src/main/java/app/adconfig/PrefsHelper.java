/*
 * Reads and writes single values in the private "share_data" SharedPreferences file, choosing the
 * typed getter or putter from the runtime class of the value or default. Writes go through
 * ApplyCompat, which uses apply when reflection finds it and commit otherwise.
 */
package app.adconfig;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsHelper {


    /**
     * The default's type picks the getter, so a stored value must be read with a default of the
     * same type; a null default or any other type returns null without reading.
     */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_data", 0);
        if ((defaultValue instanceof String))
            return sharedPreferences.getString(key, (String)defaultValue);
        if ((defaultValue instanceof Integer))
            return Integer.valueOf(sharedPreferences.getInt(key, ((Integer)defaultValue).intValue()));
        if ((defaultValue instanceof Boolean))
            return Boolean.valueOf(sharedPreferences.getBoolean(key, ((Boolean)defaultValue).booleanValue()));
        if ((defaultValue instanceof Float))
            return Float.valueOf(sharedPreferences.getFloat(key, ((Float)defaultValue).floatValue()));
        if ((defaultValue instanceof Long))
            return Long.valueOf(sharedPreferences.getLong(key, ((Long)defaultValue).longValue()));
        return null;
    }

    public static void putPreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("share_data", 0).edit();
        if ((value instanceof String)) {
            editor.putString(key, (String)value);
        }
        else if ((value instanceof Integer)) {
            editor.putInt(key, ((Integer)value).intValue());
        }
        else if ((value instanceof Boolean)) {
            editor.putBoolean(key, ((Boolean)value).booleanValue());
        }
        else if ((value instanceof Float)) {
            editor.putFloat(key, ((Float)value).floatValue());
        }
        else if ((value instanceof Long)) {
            editor.putLong(key, ((Long)value).longValue());
        }
        else {
            // Types other than the five listed are stored as their toString text, so they read
            // back only as a String; value must be non-null here.
            editor.putString(key, value.toString());
        }
        ApplyCompat.applyEditor(editor);
    }

    private static class ApplyCompat {

        /**
         * Looked up once, when ApplyCompat is first used; null when the method is absent.
         */
        private static final Method applyMethod = lookupApplyMethod();

        /**
         * Uses apply() when available, otherwise falls back to commit()
         */
        public static void applyEditor(SharedPreferences.Editor editor)
        {
            try
            {
                if (applyMethod != null)
                {
                    applyMethod.invoke(editor, new Object[0]);
                    return;
                }
            }
            catch (IllegalArgumentException e)
            {
            }
            catch (IllegalAccessException e)
            {
            }
            catch (InvocationTargetException e)
            {
            }
            // Reached when apply is missing or its reflective call throws, so the edits are still
            // written, synchronously.
            editor.commit();
        }

        private static Method lookupApplyMethod()
        {
            try
            {
                return SharedPreferences.Editor.class.getMethod("apply");
            }
            catch (NoSuchMethodException e)
            {
            }
            return null;
        }
    }
}
