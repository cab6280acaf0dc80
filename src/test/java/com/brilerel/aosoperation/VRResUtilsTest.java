/*
 * Checks how SysActivity answers resource lookups from the bundled res.json through VRResUtils:
 * typed getters by short name, getStringValue and getIntValue by full key path and type, raw JSON
 * text from getObjectOrArray, and the language table chosen by the default locale. VRResUtils
 * caches its parsed objects and an inited flag in statics, so each test clears them and pins the
 * locale to US before starting the activity. Nothing loads until READ_EXTERNAL_STORAGE is granted,
 * which is why most tests grant it first.
 */
package com.brilerel.aosoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.prilevik.Statics;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reads the bundled asset res.json through SysActivity, as Unity calls it. */
@RunWith(RobolectricTestRunner.class)
public class VRResUtilsTest {
    /**
     * The English permission_toast text, expected for US and for the locales in
     * languageFollowsTheLocale that fall back to English.
     */
    private static final String TOAST = "Allow storage access to load the settings";
    private Activity activity;

    @Before
    public void startGame() throws Exception {
        // Clearing the parsed objects and the inited flag makes the next getter read and parse
        // res.json again.
        for (String field : new String[] {"resObject", "langObject", "defaultLangObject"}) {
            Statics.set(VRResUtils.class, field, null);
        }
        VRResUtils.inited = false;
        // Pinning the locale makes the English table the one each test begins with.
        Locale.setDefault(Locale.US);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void grantStorage() {
        shadowOf(activity).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void gettersAnswerTheAssetsValues() {
        grantStorage();
        // Colours come back as ARGB ints: 0xFF3366CC is alpha FF, red 33, green 66, blue CC.
        assertEquals(0xFF3366CC, SysActivity.getColorRes(activity, "title_text"));
        assertEquals(1, SysActivity.getConfigInt(activity, "enable"));
        assertEquals("permission_toast", SysActivity.getConfigString(activity, "text"));
        assertEquals("/system/etc/pvr/logo.png", SysActivity.getDrawableLocation(activity, "logo"));
        assertEquals(40, SysActivity.getTextSize(activity, "title"));
        assertEquals(24, SysActivity.getTextSize(activity, "toast"));
        assertEquals(TOAST, SysActivity.getLangString(activity, "permission_toast"));
        assertEquals("Mascot", SysActivity.getLangString(activity, "main_title"));
        assertEquals(2, SysActivity.getCharSpace(activity, "toast"));
        assertEquals(1.05f, SysActivity.getFloatValue(activity, "version"), 1e-6f);

        String text = "config.lg_phone_main_screen.text.";
        // getStringValue returns the stored text as it is, so the colour comes back as the hex
        // digits FF3366CC rather than an int, and the font and width come back as strings.
        assertEquals("FF3366CC", SysActivity.getStringValue(activity, text + "text_color", VRResUtils.TYPE_COLOR));
        assertEquals("Mascot", SysActivity.getStringValue(activity, text + "text", VRResUtils.TYPE_TEXT));
        assertEquals("1", SysActivity.getStringValue(activity, text + "text_font", VRResUtils.TYPE_FONT));
        assertEquals("800", SysActivity.getStringValue(activity, text + "width", VRResUtils.TYPE_VALUE));
        assertEquals("/system/etc/pvr/logo.png",
                SysActivity.getStringValue(activity, VRResUtils.ResID.ID_LGP_MAIN_SCREEN.IMAGE.ID_DRAWABLE,
                        VRResUtils.TYPE_DRAWABLE));

        // The 36 found at this path differs from the 40 that getTextSize gives for title, so the
        // two do not read the same entry.
        assertEquals(36, SysActivity.getIntValue(activity, "config.text_size.title", VRResUtils.TYPE_VALUE));
        // The same toast key gives 24 for TYPE_TEXTSIZE and 2 for TYPE_CHARSPACE below: the type,
        // not only the key, picks the field that is read.
        assertEquals(24, SysActivity.getIntValue(activity, VRResUtils.ResID.ID_LGP_PERMISSION_TOAST.ID_TEXTSIZE,
                VRResUtils.TYPE_TEXTSIZE));
        assertEquals(0xCC000000, SysActivity.getIntValue(activity,
                VRResUtils.ResID.ID_LGP_PERMISSION_TOAST.ID_BACKGROUND, VRResUtils.TYPE_COLOR));
        assertEquals(1, SysActivity.getIntValue(activity, text + "text_font", VRResUtils.TYPE_FONT));
        assertEquals(2, SysActivity.getIntValue(activity, VRResUtils.ResID.ID_LGP_PERMISSION_TOAST.ID_TEXTSIZE,
                VRResUtils.TYPE_CHARSPACE));

        // Objects and arrays come back as compact JSON text, not as parsed values.
        assertEquals("{\"drawable\":\"logo\"}",
                SysActivity.getObjectOrArray(activity, "config.lg_phone_main_screen.image", VRResUtils.TYPE_OBJECT));
        assertEquals("[\"en\",\"zh\"]",
                SysActivity.getObjectOrArray(activity, "languages", VRResUtils.TYPE_OBJECTARRAY));
    }

    @Test
    public void nothingLoadsUntilStorageMayBeRead() {
        // Without the grant each getter gives 0 or null, and a storage permission request is made.
        assertEquals(0, SysActivity.getColorRes(activity, "title_text"));
        assertNull(SysActivity.getLangString(activity, "permission_toast"));
        assertNull(SysActivity.getDrawableLocation(activity, "logo"));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        grantStorage();
        // Once the grant is given, the very next call loads the asset: the earlier failed attempt
        // is not cached.
        assertEquals(0xFF3366CC, SysActivity.getColorRes(activity, "title_text"));
    }

    @Test
    public void missingKeysAnswerZeroOrNull() {
        grantStorage();
        // Unknown keys give 0 for ints and floats and null for strings, paths and JSON text, with
        // no exception.
        assertEquals(0, SysActivity.getColorRes(activity, "missing"));
        assertEquals(0, SysActivity.getConfigInt(activity, "missing"));
        assertNull(SysActivity.getConfigString(activity, "missing"));
        assertNull(SysActivity.getDrawableLocation(activity, "missing"));
        assertNull(SysActivity.getLangString(activity, "missing"));
        assertNull(SysActivity.getStringValue(activity, "config.missing.text", VRResUtils.TYPE_TEXT));
        assertEquals(0, SysActivity.getIntValue(activity, "config.lg_phone_main_screen.missing",
                VRResUtils.TYPE_VALUE));
        assertEquals(0f, SysActivity.getFloatValue(activity, "missing"), 0f);
        assertNull(SysActivity.getObjectOrArray(activity, "missing", VRResUtils.TYPE_OBJECT));
    }

    @Test
    public void languageFollowsTheLocale() {
        grantStorage();
        Locale.setDefault(Locale.FRANCE);
        // No French table is used, so the English text is given.
        assertEquals(TOAST, SysActivity.getLangString(activity, "permission_toast"));

        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        // onConfigChanged is called after each locale switch so that VRResUtils picks the table
        // for the new locale.
        VRResUtils.onConfigChanged(activity);
        assertEquals("请允许存储权限以加载设置", SysActivity.getLangString(activity, "permission_toast"));

        // zh-TW and zh-HK name zh_TW and zh_HK, which the asset lacks, so they fall back to en.
        Locale.setDefault(Locale.TAIWAN);
        VRResUtils.onConfigChanged(activity);
        assertEquals(TOAST, SysActivity.getLangString(activity, "permission_toast"));
        Locale.setDefault(new Locale("zh", "HK"));
        VRResUtils.onConfigChanged(activity);
        assertEquals(TOAST, SysActivity.getLangString(activity, "permission_toast"));
    }
}
