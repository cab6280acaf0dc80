/*
 * Loads a JSON resource file holding per-language strings, colors, fonts, drawable locations and
 * layout config, and answers lookups into it through static methods. loadRes takes the first
 * existing file from a fixed list of device paths, or else the bundled asset. It parses that file
 * into resObject and caches the current locale's language section plus a default_lang section. The
 * getters read this shared static state: simple ones look in one named top-level section, while
 * getStringValue and getIntValue walk a dotted path such as the ResID constants and let a type
 * code decide whether the leaf is a raw value or a key into another section. loadRes or
 * onConfigChanged must run first; until then the getters return null, 0 or -1.
 */
package com.brilerel.aosoperation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONObject;

public class VRResUtils {
    public static final String TAG = "VRResUtils";

    /**
     * Searched in this order by loadRes and the first path that exists wins, so a file on external
     * storage overrides the one under /data, which overrides the one under /system.
     */
    private static String[] paths = {
            "/sdcard/brilerel/canary/res.json",
            "/data/misc/pxr/canary/config/res.json",
            "/system/etc/pvr/res.json" };

    /**
     * Asset name used when none of the paths exist, or when the external-storage file can't be
     * read for lack of permission.
     */
    private static final String fileName = "res.json";
    /**
     * Parsed root of the resource file, shared by every getter and null until a load parses
     * successfully.
     */
    private static JSONObject resObject = null;
    /**
     * True only after a load that parsed the file, found both language sections and read a version
     * not below the minimum.
     */
    public static boolean inited = false;
    public static final String PERMISSIONS_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Minimum accepted resource-file version, compared against the file's top-level version field.
     */
    private static final float version = 1.05f;
    public static Context context = null;

    /**
     * Cached language section for the current locale; getters fill it lazily when null and
     * onConfigChanged replaces it.
     */
    private static JSONObject langObject = null;
    /**
     * Fallback section named default_lang, used by getLangString when the locale section lacks an
     * id.
     */
    private static JSONObject defaultLangObject = null;

    public static void loadRes(Context context) {
        VRResUtils.context = context;
        try {
            int filePathIndex = 0;

            String sdPath = fileName;
            // After the loop filePathIndex is the index of the found path, or paths.length when
            // none exists, which later selects reading from assets.
            for (filePathIndex = 0; filePathIndex < paths.length; filePathIndex++) {
                if (fileExist(paths[filePathIndex])) {
                    sdPath = paths[filePathIndex];
                    break;
                }
            }
            // Without storage permission the sdcard file can't be read; fall back to the bundled asset
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && filePathIndex == 0) {
                if (context.checkSelfPermission(PERMISSIONS_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    filePathIndex = paths.length;
                    sdPath = fileName;
                }
            }

            Log.d(TAG, "sdPath " + sdPath);
            InputStream inputStream = null;
            if (filePathIndex == paths.length) {
                inputStream = context.getAssets().open(sdPath);
            } else {
                inputStream = new FileInputStream(sdPath);
            }
            // The buffer is sized from available(), filled by a single read and decoded as UTF-8.
            int fsize = inputStream.available();
            Log.d(TAG, "size = " + fsize);
            byte[] buffer = new byte[fsize];
            inputStream.read(buffer);
            inputStream.close();
            String res = new String(buffer, "utf-8");
            resObject = new JSONObject(res);
            // Runs after resObject is set, so a locale the file lacks falls back to en;
            // getJSONObject throws if that section or default_lang is missing, and the catch
            // leaves inited false.
            String locale = generateLangID();
            Log.d(TAG, "locale = " + locale);
            langObject = resObject.getJSONObject(locale);
            defaultLangObject = resObject.getJSONObject("default_lang");
            inited = true;

            // Reads the top-level version key, and a missing key yields 0, which fails the check.
            // Example: a file with version 1.04 stays parsed and its sections stay cached, but
            // inited becomes false; 1.05 passes. Getters read the loaded data either way.
            float version = getFloatValue("version", TYPE_VALUE);
            Log.d(TAG, "res file version = " + version);
            if (version < VRResUtils.version) {
                inited = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            inited = false;
        }
    }

    /**
     * Any exception from File, such as a security exception, is logged and treated as not
     * existing.
     */
    private static boolean fileExist(String path) {
        try {
            File file = new File(path);
            if (file.exists())
                return true;
        } catch (Exception e) {
            Log.d(TAG, "" + e.toString());
        }
        return false;
    }

    /**
     * Builds the language section key: the bare language code, except Chinese in Taiwan or Hong
     * Kong, which gives zh_TW or zh_HK. Once resObject is loaded, a key the file lacks becomes en;
     * for example zh with country CN gives zh, and en if the file has no zh section. Before
     * loading no fallback applies.
     */
    private static String generateLangID() {
        String settingLang = Locale.getDefault().getLanguage();
        String localLang = settingLang;
        if (settingLang.equals("zh")) {
            if (Locale.getDefault().getCountry().equals("TW")) {
                localLang = "zh_TW";
            }
            if (Locale.getDefault().getCountry().equals("HK")) {
                localLang = "zh_HK";
            }
        }

        if (resObject != null) {
            if (!resObject.has(localLang)) {
                localLang = "en";
            }
        }

        return localLang;
    }

    /**
     * Looks up id in the cached locale section, filling the cache first if it is empty, and
     * otherwise in default_lang. Returns null if neither has the id, if nothing is loaded, or on
     * any JSON error, since the exception is caught.
     */
    public static String getLangString(String id) {
        String locale = generateLangID();
        String res = null;
        if (locale != null) {
            try {
                if (langObject == null) {
                    langObject = resObject.getJSONObject(locale);
                }
                if (langObject != null && langObject.has(id)) {
                    res = langObject.getString(id);
                } else {
                    res = defaultLangObject.getString(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Returns -1 when the id is absent or the lookup fails; getCharSpace treats -1 as the signal
     * to use the config value.
     */
    public static int getLangInt(String id) {
        int res = -1;
        try {
            if (langObject == null) {
                String locale = generateLangID();
                langObject = resObject.getJSONObject(locale);
            }
            if (langObject.has(id)) {
                res = langObject.getInt(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Reads an int from the top-level config section; 0 if nothing is loaded or the key is missing
     * or not an int.
     */
    public static int getConfigInt(String id) {
        int res = 0;
        if (resObject != null) {
            try {
                res = resObject.getJSONObject("config").getInt(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Same lookup as getConfigInt for strings, with null on any failure.
     */
    public static String getConfigString(String id) {
        String res = null;
        if (resObject != null) {
            try {
                res = resObject.getJSONObject("config").getString(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Converts a hex string from the color section into an int, returning 0 on failure.
     */
    public static int getColorRes(String id) {
        int res = 0;
        if (resObject != null) {
            try {
                String colorString = resObject.getJSONObject("color").getString(id);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // parseUnsignedInt, available from API 26, accepts eight hex digits with the
                    // top bit set: FF102030 becomes 0xFF102030, a negative int carrying the alpha
                    // byte.
                    res = Integer.parseUnsignedInt(colorString, 16);
                } else {

                    // Older APIs use parseInt, which overflows on such values, so only the last
                    // six digits are kept: FF102030 becomes 0x102030 with a zero alpha byte.
                    // Strings shorter than six digits are parsed as they are.
                    if (colorString.length() >= 6)
                        colorString = colorString.substring(colorString.length() - 6,
                                colorString.length());
                    res = Integer.parseInt(colorString, 16);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Returns the string stored under the given name in the drawable section, or null.
     */
    public static String getDrawableLocation(String drawable) {
        String res = null;
        if (resObject != null) {
            try {
                res = resObject.getJSONObject("drawable").getString(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Per-language int lookup with the same lazy cache fill and -1 default as getLangInt.
     */
    private static int getLangCharSpace(String id) {
        int res = -1;
        try {
            if (langObject == null) {
                String locale = generateLangID();
                langObject = resObject.getJSONObject(locale);
            }
            if (langObject.has(id)) {
                res = langObject.getInt(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Returns the locale section's own text size for id, or -1 so that getTextSize falls back to
     * config.text_size.
     */
    private static int getLangTextSize(String id) {
        int res = -1;
        try {
            if (langObject == null) {
                String locale = generateLangID();
                langObject = resObject.getJSONObject(locale);
            }
            if (langObject.has(id)) {
                res = langObject.getInt(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * A language-specific size wins over the shared one. Example: if the locale section has title
     * set to 30, getTextSize("title") returns 30; otherwise config.text_size.title is read. The
     * result stays -1 if both fail, and a language value of -1 also triggers the fallback.
     */
    public static int getTextSize(String id) {
        int res = getLangTextSize(id);
        if (res == -1) {
            try {
                res = resObject.getJSONObject("config").getJSONObject("text_size").getInt(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Same two-step lookup as getTextSize, reading the locale section first and then
     * config.char_space.
     */
    public static int getCharSpace(String id) {
        int res = getLangInt(id);
        if (res == -1) {
            try {
                res = resObject.getJSONObject("config").getJSONObject("char_space").getInt(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    /**
     * Type codes that tell the path-based getters how to interpret the leaf value; TYPE_OBJECT and
     * TYPE_OBJECTARRAY are acted on only by getObjectArray.
     */
    public static final int TYPE_TEXTSIZE = 0;
    public static final int TYPE_COLOR = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_FONT = 3;
    public static final int TYPE_VALUE = 4;
    public static final int TYPE_DRAWABLE = 5;
    public static final int TYPE_OBJECT = 6;
    public static final int TYPE_OBJECTARRAY = 7;
    public static  final int TYPE_CHARSPACE = 8;

    /**
     * Leaf key names that the ResID prefixes join into full dotted paths.
     */
    public static String ID_ENABLE = "enable";
    public static String ID_TEXT = "text";
    public static String ID_WIDTH = "width";
    public static String ID_HEIGHT = "height";
    public static String ID_TEXTCOLOR = "text_color";
    public static String ID_TEXTSIZE = "text_size";
    public static String ID_TEXTFONT = "text_font";
    public static String ID_BACKGROUND = "background_color";
    public static String ID_DRAWABLE = "drawable";

    /**
     * Dotted paths for getStringValue and getIntValue. For example
     * ID_LGP_PERMISSION_TOAST.ID_ENABLE is config.lg_hmd_permission_toast.enable, walked as
     * config, then lg_hmd_permission_toast, then the leaf enable.
     */
    public static class ResID {
        public static class ID_LGP_PERMISSION_TOAST {
            public static String PREFIX = "config.lg_hmd_permission_toast.";
            public static String ID_ENABLE = PREFIX + VRResUtils.ID_ENABLE;
            public static String ID_TEXT = PREFIX + VRResUtils.ID_TEXT;
            public static String ID_TEXTSIZE = PREFIX + VRResUtils.ID_TEXTSIZE;
            public static String ID_TEXTCOLOR = PREFIX + VRResUtils.ID_TEXTCOLOR;
            public static String ID_BACKGROUND = PREFIX + VRResUtils.ID_BACKGROUND;
        }

        public static class ID_LGP_MAIN_SCREEN {
            /**
             * Private, but the nested TEXT and IMAGE classes can still read it, and their own
             * PREFIX fields extend it with text. and image.
             */
            private static String PREFIX = "config.lg_phone_main_screen.";
            public static String ID_TYPE = PREFIX + "type";
            public static class TEXT {
                public static String PREFIX = ID_LGP_MAIN_SCREEN.PREFIX + "text.";
                public static String ID_TEXT = PREFIX + VRResUtils.ID_TEXT;
                public static String ID_WIDTH = PREFIX + VRResUtils.ID_WIDTH;
                public static String ID_HEIHGT = PREFIX + VRResUtils.ID_HEIGHT;
                public static String ID_TEXTCOLOR = PREFIX + VRResUtils.ID_TEXTCOLOR;
                public static String ID_TEXTSIZE = PREFIX + VRResUtils.ID_TEXTSIZE;
                public static String ID_TEXTFONT = PREFIX + VRResUtils.ID_TEXTFONT;
                public static String ID_DRAWABLE = PREFIX + VRResUtils.ID_DRAWABLE;
                public static String ID_BACKGROUND = PREFIX + VRResUtils.ID_BACKGROUND;
            }

            public static class IMAGE {
                public static String PREFIX = ID_LGP_MAIN_SCREEN.PREFIX + "image.";
                public static String ID_DRAWABLE = PREFIX + VRResUtils.ID_DRAWABLE;
            }
        }

        public static class ID_BOUNDARY_DIALOG {
            public static String PREFIX = "config.boundary_dialog.";

        }
    }

    /**
     * The dot is escaped because split takes a regular expression; a path without dots yields one
     * element, which is looked up at the top level.
     */
    private static String[] getConfigId(String id) {
        Log.d(TAG, "id = " + id);
        return id.split("\\.");
    }

    /**
     * For TYPE_VALUE the leaf string is the result; for other types it is a key into another
     * section. Color and font entries come back as strings, TYPE_TEXT resolves through
     * getLangString and TYPE_DRAWABLE through getDrawableLocation. Unknown types, or a color or
     * font lookup that throws, return the raw leaf string, and a missing leaf gives null.
     */
    private static String getStringValueInternal(JSONObject infoSubObject, String id, int type) {
        String res = null;
        try {
            if (infoSubObject.has(id)) {
                res = infoSubObject.getString(id);
                switch (type) {
                    case TYPE_COLOR:
                        res = resObject.getJSONObject("color").getString(res);
                        break;
                    case TYPE_TEXT:
                        res = getLangString(res);
                        break;
                    case TYPE_FONT:
                        res = resObject.getJSONObject("font").getString(res);
                        break;
                    case TYPE_VALUE:
                        break;
                    case TYPE_DRAWABLE:
                        res = getDrawableLocation(res);
                        break;
                    default:
                        Log.d(TAG, "invalid type 0");
                        break;
                }
            } else {
                Log.d(TAG, "invalid id " + id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * TYPE_TEXTSIZE, TYPE_COLOR and TYPE_CHARSPACE treat the leaf as a key and resolve it through
     * getTextSize, getColorRes and getCharSpace. TYPE_FONT reads an int from the font section and
     * TYPE_VALUE takes the leaf itself. Any other type, a missing leaf or an exception gives 0.
     */
    private static int getIntValueInternal(JSONObject infoSubObject, String id, int type) {
        int res = 0;
        try {
            if (infoSubObject.has(id)) {
                switch (type) {
                    case TYPE_TEXTSIZE:
                        String textSize = infoSubObject.getString(id);
                        res = getTextSize(textSize);
                        break;
                    case TYPE_COLOR:
                        String colorStr = infoSubObject.getString(id);
                        res = getColorRes(colorStr);
                        break;

                    case TYPE_FONT:
                        res = resObject.getJSONObject("font").getInt(infoSubObject.getString(id));
                        break;
                    case TYPE_VALUE:
                        res = infoSubObject.getInt(id);
                        break;
                    case TYPE_CHARSPACE:
                        res = getCharSpace(infoSubObject.getString(id));
                        break;
                    default:
                        Log.d(TAG, "invalid type " + type);
                        break;
                }
            } else {
                Log.d(TAG, "invalid id " + id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Walks every segment but the last with getJSONObject, so a missing or non-object intermediate
     * throws and the result is null. Example: config.lg_phone_main_screen.text.text_color descends
     * through config, lg_phone_main_screen and text, then passes text_color and the type to
     * getStringValueInternal.
     */
    public static String getStringValue(String id, int type) {
        String[] ids = getConfigId(id);
        String res = null;
        try {
            JSONObject infoObject = resObject;
            if (resObject != null) {
                for (int i = 0; i < ids.length - 1; i++) {
                    infoObject = infoObject.getJSONObject(ids[i]);
                }
                res = getStringValueInternal(infoObject, ids[ids.length - 1], type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Same path walk as getStringValue, where a broken path yields 0.
     */
    public static int getIntValue(String id, int type) {
        String[] ids = getConfigId(id);
        int res = 0;
        try {
            JSONObject infoObject = resObject;
            if (resObject != null) {
                for (int i = 0; i < ids.length - 1; i++) {
                    infoObject = infoObject.getJSONObject(ids[i]);
                }
                res = getIntValueInternal(infoObject, ids[ids.length - 1], type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Same walk, reading the leaf as a double narrowed to float, or 0 if the leaf is missing.
     * loadRes passes the dotless key version, so that value is read from the root.
     */
    public static float getFloatValue(String id, int type) {
        String[] ids = getConfigId(id);
        float res = 0;
        try {
            JSONObject infoObject = resObject;
            if (resObject != null) {
                for (int i = 0; i < ids.length - 1; i++) {
                    infoObject = infoObject.getJSONObject(ids[i]);
                }
                if (infoObject.has(ids[ids.length - 1])) {
                    res = (float) infoObject.getDouble(ids[ids.length - 1]);
                } else {
                    Log.d(TAG, "invalid id " + id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }


    /**
     * Returns the leaf array or object as JSON text, chosen by type; any other type, a missing
     * leaf or a value of the wrong JSON kind gives null.
     */
    public static String getObjectArray(String id, int type) {
        Log.i(TAG, "getObjectArray  " + id);
        String[] ids = getConfigId(id);
        String res = null;
        try {
            JSONObject infoObject = resObject;
            if (resObject != null) {
                for (int i = 0; i < ids.length - 1; i++) {
                    infoObject = infoObject.getJSONObject(ids[i]);
                }
                if (infoObject.has(ids[ids.length - 1])) {
                    if (type == TYPE_OBJECTARRAY) {
                        res = infoObject.getJSONArray(ids[ids.length - 1]).toString();
                    } else if (type == TYPE_OBJECT){
                        res = infoObject.getJSONObject(ids[ids.length - 1]).toString();
                    }
                } else {
                    Log.d(TAG, "invalid id " + id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * When data is loaded, only the locale section is selected again, so a system language change
     * applies to later lookups while default_lang and inited stay as they were. If the chosen
     * section is missing, the exception is printed and the old cache is kept. With nothing loaded
     * this runs a full loadRes.
     */
    public static void onConfigChanged(Context context) {
        try {
            if (resObject != null) {
                String locale = generateLangID();
                Log.d(TAG, "localex = " + locale);
                langObject = resObject.getJSONObject(locale);
            } else {
                loadRes(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
