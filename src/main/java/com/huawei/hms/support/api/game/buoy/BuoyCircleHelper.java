/*
 * Stateless front for the floating button. Every method forwards at once to the BuoyManager
 * singleton, so the shown flag and the button itself live only there.
 */
package com.huawei.hms.support.api.game.buoy;

import android.app.Activity;

/**
 * The older game API's name for the floating button; the button and its state are BuoyManager's,
 * so both generations of the games code see one button.
 */
public final class BuoyCircleHelper {
    /**
     * Created eagerly when the class loads. The class has no fields, so one shared instance is
     * enough.
     */
    private static final BuoyCircleHelper INSTANCE = new BuoyCircleHelper();

    public static BuoyCircleHelper getInstance() {
        return INSTANCE;
    }

    public boolean isBuoyNeedShow() {
        return BuoyManager.getInstance().isShown();
    }

    public void setBuoyNeedShow(boolean needShow) {
        BuoyManager.getInstance().setShown(needShow);
    }

    /**
     * Hands the activity and ids to BuoyManager without showing anything. The four-argument
     * createBuoyCircle uses initAndShow to do both.
     */
    public void initParam(Activity activity, String appId, String cpId, String packageName) {
        BuoyManager.getInstance().init(activity, appId, cpId, packageName);
    }

    public void createBuoyCircle(Activity activity, String appId, String cpId, String packageName) {
        BuoyManager.getInstance().initAndShow(activity, appId, cpId, packageName);
    }

    /**
     * Passes no activity or ids to BuoyManager.show, unlike the four-argument form.
     */
    public void createBuoyCircle() {
        BuoyManager.getInstance().show();
    }

    public void removeBuoyCircle() {
        BuoyManager.getInstance().hide();
    }
}
