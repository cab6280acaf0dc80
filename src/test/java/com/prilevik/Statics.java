package com.prilevik;

import com.brilerel.aosoperation.SysActivity;

import java.lang.reflect.Field;

/**
 * The project keeps its state in statics for the life of the process, and Robolectric runs every
 * test in one class loader: this sets them back, so that each test starts as a fresh app would.
 */
public final class Statics {
    private Statics() {
    }

    public static void set(Class<?> type, String field, Object value) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared on this class, not inherited ones.
        // setAccessible opens private fields.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // The null receiver means only static fields can be set this way. Primitive fields take
        // the boxed value unboxed.
        f.set(null, value);
    }

    /** Forgets the pvr_manager binder that PvrManager, PvrManagerInternal and SysActivity keep. */
    public static void forgetPvrManager() throws ReflectiveOperationException {
        set(PvrManager.class, "mPvrManager", null);
        set(PvrManager.class, "mPvrManagerInternal", null);
        set(PvrManagerInternal.class, "mPvrManagerInternal", null);
        set(PvrManagerInternal.class, "mPvrManagerServiceIBinder", null);
        set(SysActivity.class, "mPvrManager", null);
    }
}
