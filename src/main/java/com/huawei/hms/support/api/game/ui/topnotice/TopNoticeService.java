/*
 * Shows a welcome notice with the user name in a separate window at the top of the screen over the
 * given activity, and removes it afterwards. showLoginNotice builds the window parameters and adds
 * the FloatWindowLoginNotice view through a WindowManager. It then crops a screenshot of the strip
 * the notice covers and passes it to startNoticeAnimation. That method blurs the screenshot into
 * the notice background through FastBlurUtil before TopNoticeAnimController slides the notice in
 * and later out. Shared fields tie these steps together: loginNotice allows one notice at a time
 * until removeLoginNotice clears it, and getLayoutParam sets windowIsApplication, which later
 * picks the context and WindowManager.
 */
package com.huawei.hms.support.api.game.ui.topnotice;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.huawei.hms.android.HwBuildEx;
import com.huawei.hms.support.api.game.util.NotchHelper;
import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.api.game.util.WindowUtil;
import com.huawei.hms.support.log.HMSLog;

public class TopNoticeService {

    private static final String TAG = "BuoySDK_TopNotice";

    /**
     * 横屏和竖屏的顶部Toast宽度 区别
     */
    private static final float LANDSCAPE_WIDTH_RATIO = 0.75f;
    /**
     * Left margin of a centred landscape notice: (1 - 0.75) / 2 = 0.125 of the screen width. The
     * screenshot crop uses it so that the blurred strip lines up with the notice.
     */
    private static final float LANDSCAPE_LEFT_RATIO = 0.125f;

    /**
     * Notice height in dp; Utils.dp2Px converts it for both the window height and the screenshot
     * crop height.
     */
    public static final int TOP_NOTICE_HEIGHT = 60;

    public static final long NOTICE_SHOW_TIME = 2000;

    /**
     * TopNoticeService的实例对象
     */
    private static TopNoticeService instance = new TopNoticeService();

    /**
     * TopNoticeService中目前的登录提示框
     */
    private FloatWindowLoginNotice loginNotice;

    /**
     * Set by showLoginNotice before takeScreenshot runs. takeScreenshot reads it to choose the crop region.
     */
    private boolean isPortarit;

    /**
     * 判断是否是Application
     */
    private boolean windowIsApplication = true;

    /**
     * Empty callback type that startNoticeAnimation subclasses anonymously.
     */
    private static class TopNoticeFastBlurCallback implements FastBlurUtil.FastBlurCallback {
        @Override
        public void afterBlur(Activity activity, View topNoticeView) {
        }
    }

    public static TopNoticeService getInstance() {
        return instance;
    }

    public void showLoginNotice(Activity activity, String username) {
        if (TextUtils.isEmpty(username)) {
            HMSLog.e(TAG, "userName is null");
            return;
        }
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            HMSLog.e(TAG, "activity is invalid");
            return;
        }

        // Only one notice is shown at a time. This field is reset only by removeLoginNotice, which
        // clears it even when removing the window fails.
        if (loginNotice != null) {
            HMSLog.e(TAG, "loginNotice is not null");
            return;
        }
        View topNoticeView = null;
        try {
            Context appContext = activity.getApplicationContext();
            WindowManager windowManager;
            WindowManager.LayoutParams loginNoticeParams;
            // Must run before anything reads windowIsApplication. On API 25 and later an Activity
            // gets an application window added through that activity; otherwise a toast window is
            // added through the application context.
            loginNoticeParams = getLayoutParam(activity);

            // This check only matters when the window will be added through the activity's own
            // WindowManager.
            if (!windowIsApplication && activity.isFinishing()) {
                HMSLog.e(TAG, "showLoginNotice activity isFinishing.");
                return;
            }
            loginNotice = new FloatWindowLoginNotice(appContext, username);
            loginNoticeParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            loginNoticeParams.x = 0;
            loginNoticeParams.y = WindowUtil.getStatusBarHeight(appContext);//y值是顶部状态栏的高度。

            // When the status bar height reads 0 and the notch conditions hold, the notice is
            // pushed down by the notch height.
            if (loginNoticeParams.y == 0 && isNeedShiftDown(appContext)) {
                loginNoticeParams.y = loginNoticeParams.y
                        + NotchHelper.getInstance().getNotchHeight(activity);
            }

            // Portrait uses the full screen width; landscape uses 75% of it, so a 2340 px screen
            // gives 1755 px, centred by the gravity above. isPortarit is recorded here because
            // takeScreenshot crops to the same width.
            int width = Utils.getScreenW(appContext);
            if (appContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                isPortarit = true;
                loginNoticeParams.width = width;
            } else {
                isPortarit = false;
                loginNoticeParams.width = (int) (width * LANDSCAPE_WIDTH_RATIO);
            }
            loginNoticeParams.height = Utils.dp2Px(appContext, TopNoticeService.TOP_NOTICE_HEIGHT);

            loginNoticeParams.setTitle("com.huawei.hms.game.welcome");
            // Uses the same condition as the context handed to the animation controller, so the
            // later removal goes through the kind of context that added the view.
            windowManager = (WindowManager) (windowIsApplication ? appContext : activity).getSystemService(Context.WINDOW_SERVICE);

            windowManager.addView(loginNotice, loginNoticeParams);
            HMSLog.i(TAG, "end showNotice");
            View bg = loginNotice.getBackgroundView();
            topNoticeView = loginNotice.getTopNoticeView();
            //对登录提示框 的显示动画进行显示
            Bitmap bmp = null;
            // Below API 16 no screenshot is taken, and the notice animates without a blurred
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bmp = takeScreenshot(activity);
            }
            startNoticeAnimation(bmp, topNoticeView, appContext, bg, activity);
        } catch (Exception e) {
            HMSLog.e(TAG, "showAsyncLoginNotice exception:", e);
            // On any failure the view is hidden and the window removed, which also resets
            // loginNotice so that a later call can try again.
            if (null != topNoticeView) {
                topNoticeView.setVisibility(View.GONE);
            }
            removeLoginNotice(activity);
        }


    }

    private void startNoticeAnimation(Bitmap bmp, final View topNoticeView, final Context appContext, final View bg, final Activity activity) {
        FastBlurUtil.FastBlurCallback fastBlurCallback;
        if (null != bmp) {
            fastBlurCallback = new TopNoticeFastBlurCallback() {
                @Override
                public void afterBlur(Activity activity, View topNoticeView) {
                    // The context chosen here is the one hideTopNotice finally passes to
                    // removeLoginNotice.
                    TopNoticeAnimController.getInstance().showLoginNotice(windowIsApplication ? appContext : activity, topNoticeView);
                }
            };
            FastBlurUtil.applyBlur(bmp, bg, activity, topNoticeView, fastBlurCallback);
        } else {    //没有截图时 不做背景模糊效果
            TopNoticeAnimController.getInstance().showLoginNotice(windowIsApplication ? appContext : activity, topNoticeView);
        }
    }

    /**
     * Returns true only when the EMUI SDK level is at least 17, the orientation is not landscape,
     * and the app declares notch support in its manifest.
     */
    private boolean isNeedShiftDown(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (HwBuildEx.VERSION.EMUI_SDK_INT >= 17 && orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (!NotchHelper.getInstance().isAdaptNotchAreaByManifest(context)) {
                HMSLog.i(TAG, "game not adapt notch with meta-data android.notch_support");
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns window parameters and, as a side effect, sets windowIsApplication. Every branch asks
     * for a non-focusable window laid out in screen coordinates; the caller sets size, position
     * and gravity afterwards.
     */
    private WindowManager.LayoutParams getLayoutParam(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (context instanceof Activity) {
                windowIsApplication = false;
                return new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                windowIsApplication = true;
                return new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSPARENT);
            }
        } else {
            windowIsApplication = true;
            return new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);
        }
    }

    public void removeLoginNotice(Context context) {
        // Does nothing when there is no notice or no context.
        if (context == null || loginNotice == null) {
            return;
        }
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(loginNotice);
        } catch (Exception e) {
            HMSLog.e(TAG, "removeLoginNotice exception:", e);
        } finally {
            // Cleared even if removeView throws, so a failed removal never blocks the next notice.
            loginNotice = null;
        }
    }

    /**
     * 对activity的当前页面进行截图
     *
     * @param activity 当前Activity
     */
    private Bitmap takeScreenshot(Activity activity) {
        // Crops the activity's decor view drawing cache to the strip just below the status bar, or
        // below the action bar too when one exists, at the notice's width and height. Landscape
        // crops start at 12.5% of the display width. Any exception yields null, and the notice
        // then shows without blur.
        Bitmap bmp = null;
        try {
            View view = activity.getWindow().getDecorView();
            view.buildDrawingCache();
            Rect rect = new Rect();
            view.getWindowVisibleDisplayFrame(rect);
            int statusBarHeights = rect.top;//获取状态栏高度
            Display display = activity.getWindowManager().getDefaultDisplay();
            if (activity.getActionBar() != null) {
                int actionBarHeight = activity.getActionBar().getHeight();
                statusBarHeights = statusBarHeights + actionBarHeight;
            }
            int widths = display.getWidth();
            view.setDrawingCacheEnabled(true);
            // Relies on isPortarit, which was set earlier in the same showLoginNotice call.
            if (isPortarit) {
                bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeights, widths, Utils.dp2Px(activity, TopNoticeService.TOP_NOTICE_HEIGHT));
            } else {
                bmp = Bitmap.createBitmap(view.getDrawingCache(), (int) (widths * LANDSCAPE_LEFT_RATIO), statusBarHeights, (int) (widths * LANDSCAPE_WIDTH_RATIO), Utils.dp2Px(activity, TopNoticeService.TOP_NOTICE_HEIGHT));
            }
            // The cropped bitmap was already created from the cache, so the cache can be released
            // here.
            view.destroyDrawingCache();
        } catch (Exception e) {
            HMSLog.e(TAG, "myShot exception:", e);
        }
        return bmp;
    }
}
