/*
 * Looks up resource IDs by name at runtime for the package of a Context. getInstance stores that
 * Context's Resources and package name in static fields, so every later getXxxId call searches the
 * package given by the most recent getInstance call. Before any getInstance call, res is null and
 * each getter returns 0. getIdentifier also returns 0 for a name that does not exist, so callers
 * must treat 0 as "not found".
 */
package com.eldevik.android.proxy;

import android.content.Context;
import android.content.res.Resources;

/**
 * @ClassName: RR
 * @Description: 资源映射类
 */
public class RR {

    private static Resources res;
    private static String packageName;

    private static final class Singleton {

        public static final RR r = new RR();
    }

    private RR() {
    }

    /**
     * Each call overwrites the shared static fields; the returned instance is the same lazily
     * created object every time.
     */
    public static final RR getInstance(Context context) {

        res = context.getResources();
        packageName = context.getPackageName();

        return Singleton.r;
    }

    public static int getLayoutId(String nameString) {

        return res == null ? 0 : res.getIdentifier(nameString, "layout",
                packageName);
    }

    public static int getAnimId(String nameString) {

        return res == null ? 0 : res.getIdentifier(nameString, "anim",
                packageName);
    }

    public static int getStringId(String nameString) {

        return res == null ? 0 : res.getIdentifier(nameString, "string",
                packageName);
    }

    public static int getDrawableId(String nameString) {

        return res == null ? 0 : res.getIdentifier(nameString, "drawable",
                packageName);
    }

    public static int getStyleId(String nameString) {

        return res == null ? 0 : res.getIdentifier(nameString, "style",
                packageName);
    }

    public static int getId(String nameString) {

        return res == null ? 0 : res
                .getIdentifier(nameString, "id", packageName);
    }

    public static int getColorId(String nameString) {

        return res == null ? 0 : res.getIdentifier(nameString, "color",
                packageName);
    }

    public static int getArrayId(String nameString) {

        return res == null ? 0 : res.getIdentifier(nameString, "array",
                packageName);
    }

}
