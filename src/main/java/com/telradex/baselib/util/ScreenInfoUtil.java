/*
 * Holds one shared DisplayMetrics that initScreenInfo fills from an activity's default display, so
 * getOutMetrics returns all-zero metrics until that call has run and reflects the latest call
 * after it. getStatesHeight separately looks up the platform's status_bar_height dimension through
 * the application context.
 */
package com.telradex.baselib.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.telradex.baselib.BaseApplication;

/**
 * Screen size, read once from the first screen by initScreenInfo, and the status bar height.
 */
public class ScreenInfoUtil {

    private static final ScreenInfoUtil instance = new ScreenInfoUtil();

    private final DisplayMetrics outMetrics = new DisplayMetrics();

    public static ScreenInfoUtil getInstance() {
        return instance;
    }

    public void initScreenInfo(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
    }

    public DisplayMetrics getOutMetrics() {
        return outMetrics;
    }

    public static int getStatesHeight() {
        android.content.res.Resources resources = BaseApplication.Companion.getContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, and that case yields a height of
        // 0 instead of a lookup failure.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
