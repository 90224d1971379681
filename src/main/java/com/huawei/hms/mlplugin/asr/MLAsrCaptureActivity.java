/*
 * Bottom-panel speech capture screen that builds an AsrEngine from the launching intent's extras,
 * drives the wave through a WavePainter on energy callbacks, and shows status, partial or error
 * text. It returns ASR_SUCCESS with recognised text on a final result, back press, outside touch
 * or resume after a pause, and ASR_FAILURE with error details one second after an engine error.
 * The engine is destroyed on pause, and exits go through the guarded finish, which releases
 * resources and closes at most once.
 */
package com.huawei.hms.mlplugin.asr;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.huawei.hms.mlplugin.asr.view.EllipsizeTextView;
import com.huawei.hms.mlsdk.asr.engine.AsrEngine;
import com.huawei.hms.mlsdk.asr.engine.AsrEngineConfig;
import com.huawei.hms.mlsdk.asr.engine.AsrError;
import com.huawei.hms.mlsdk.asr.engine.AsrResult;

import java.security.SecureRandom;

/**
 * capture activity
 *
 */
public class MLAsrCaptureActivity extends BaseActivity {
    //表示应用是否已经置于后台，是true，否false
    private boolean isAlreadyPause;

    private EllipsizeTextView detailsView;

    /**
     * Receives every energy value from the engine; assigned after super.onCreate, so the default
     * painter gets the bound waveView.
     */
    private WavePainter wavePainter;

    /**
     * Latch for finish(): once true, later calls from the result, error, resume or back paths do
     * nothing.
     */
    private boolean isActivityFinished = false;

    /**
     * Created in onCreate; destroyed in onPause and in releaseResources.
     */
    private AsrEngine asrEngine = null;

    /**
     * Latches the first touch outside the window; the local variable of the same name in
     * onTouchEvent holds the per-event test.
     */
    private boolean isOutOfBounds = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: BaseActivity.onCreate inflates the layout and calls initViews, so
        // waveView and detailsView are bound before createWavePainter and the engine callbacks use
        // them.
        super.onCreate(savedInstanceState);
        AsrLogger.debug("AsrProcessor", " onCreate()  -- mIsAlreadyPause:--- " + isAlreadyPause);
        Bundle bundle = null;
        try {
            //get all the bundle data from intent
            bundle = getIntent().getExtras();
        } catch (RuntimeException e) {
            AsrLogger.error("MLAsrCaptureActivity", "RuntimeException e = " + e.getMessage());
        }
        //创建WavePainter实例
        wavePainter = createWavePainter(bundle);
        //初始化asr扩展插件的配置信息
        final AsrEngineConfig config = new AsrEngineConfig().load(bundle);
        //设置扩展页面显示和取消的动画效果
        overridePendingTransition(R.anim.mlkit_asr_popup_slide_show, R.anim.mlkit_asr_popup_slide_dismiss);
        //创建asrEngine实例
        asrEngine = AsrEngine.create(config, new AsrEngine.Callback() {
            @Override
            public final void onEnergy(double energy, byte[] ignored, Bundle feature) {
                // Only the energy is used; the audio bytes and feature bundle are ignored.
                wavePainter.updateEnergy(energy);
            }

            // Only states 1, 7, 6, 2, 9 and 40 change the text; 40 reaches the default branch and
            // shows the service-unavailable text, and any other state leaves the current text as
            // is.
            @Override
            public final void onState(int state) {
                //实时语音，短语音音，一句话识别状态响应回调方法
                if (state == 1
                    || state == 7
                    || state == 6
                    || state == 2
                    || state == 9
                    || state == 40) {
                    String[] statuesString;
                    switch (state) {
                        //无网络
                        case 7:
                            statuesString = getResources().getStringArray(R.array.state_nonetwork);
                            break;
                        //"没听清，请再说一次"
                        case 6:
                            statuesString = getResources().getStringArray(R.array.state_nounderstand);
                            break;
                        //无声音，录音后没有识别到声音
                        case 2:
                            statuesString = getResources().getStringArray(R.array.state_nosound);
                            break;
                        //识别结束，等待结果返回文案
                        case 9:
                            statuesString = getResources().getStringArray(R.array.state_waiting);
                            break;
                        //正在录音，请说话,"我听着呢"
                        case 1:
                            statuesString = getResources().getStringArray(R.array.state_listening);
                            break;
                        //默认服务不可用，请检查网络状态
                        default:
                            statuesString = getResources().getStringArray(R.array.state_service_unavailable);
                            break;
                    }
                    String detailsText = null;
                    if (statuesString != null && statuesString.length != 0) {
                        // Picks one phrasing at random, e.g. a three-entry array yields index 0, 1
                        // or 2; an empty array leaves detailsText null.
                        detailsText = statuesString[new SecureRandom().nextInt(statuesString.length)];
                    }
                    if (detailsView != null) {
                        detailsView.setEllipsizeText(detailsText);
                    }
                }
            }

            @Override
            public final void onResult(AsrResult result) {
                //返回码为5时不结束界面，仅在转写服务下实时更新ui
                if (result.getRetCode() == 5) {
                    // Return code 5 is an intermediate result: it is shown only for
                    // FEATURE_WORDFLUX (11) and never closes the screen; any other code is treated
                    // as final.
                    if (config.getFeature() == MLAsrCaptureConstants.FEATURE_WORDFLUX) {
                        if (detailsView != null) {
                            //实时上报更新ui
                            detailsView.setEllipsizeText(result.getText());
                        }
                    }
                } else {
                    if (detailsView != null) {
                        detailsView.setEllipsizeText(result.getText());
                    }
                    //结束插件识别界面
                    Intent intent = new Intent();
                    //上报最终转写结果
                    AsrLogger.info("AsrProcessor", "onResult in capture activity====" + ">" + result.getText());
                    // Null text becomes an empty string, so the caller always finds a string under
                    // ASR_RESULT.
                    intent.putExtra(MLAsrCaptureConstants.ASR_RESULT, result.getText() == null ? "" : result.getText());
                    //设置插件取消转写标准固定值
                    setResult(MLAsrCaptureConstants.ASR_SUCCESS, intent);
                    finish();
                }

            }

            @Override
            public final void onError(final AsrError error, final String message) {
                String[] statuesString;
                String errorText = null;
                // Error 11202 maps to the no-network text, 11204 to the not-understood text, every
                // other code to service-unavailable.
                if (error.getErrorCode() == 11202) {
                    statuesString = getResources().getStringArray(R.array.state_nonetwork);
                } else if (error.getErrorCode() == 11204) {
                    statuesString = getResources().getStringArray(R.array.state_nounderstand);
                } else {
                    statuesString = getResources().getStringArray(R.array.state_service_unavailable);
                }
                if (statuesString != null && statuesString.length != 0) {
                    errorText = statuesString[new SecureRandom().nextInt(statuesString.length)];
                }
                if (detailsView != null) {
                    detailsView.setEllipsizeText(errorText);
                }
                // Posting to the decor view runs the close on the UI thread after 1000 ms, so the
                // error text stays on screen for one second first.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra(MLAsrCaptureConstants.ASR_RESULT, message == null ? "" : message);
                        AsrLogger.info("AsrProcessor", "onError in capture activity====" + ">" + message);
                        intent.putExtra(MLAsrCaptureConstants.ASR_ERROR_CODE, error.getErrorCode());
                        intent.putExtra(MLAsrCaptureConstants.ASR_ERROR_MESSAGE, error.getMessage() == null ? "" : error.getMessage());
                        // The sub-code extra is added only when present, so callers must check for
                        // ASR_SUB_ERROR_CODE before reading it.
                        Integer subCode = error.getSubErrorCode();
                        if (subCode != null) {
                            intent.putExtra(MLAsrCaptureConstants.ASR_SUB_ERROR_CODE, subCode);
                        }
                        //设置插件取消转写标准固定值
                        setResult(MLAsrCaptureConstants.ASR_FAILURE, intent);
                        finish();
                    }
                }, 1000);

            }
        });
    }

    @Override
    protected final void initViews() {
        super.initViews();
        // Runs inside BaseActivity.onCreate, so the wave starts animating before the engine is
        // created.
        detailsView = findViewById(R.id.details);
        //波纹线
        waveView.start();
    }

    /**
     * Instantiates the class named under WAVE_PAINTER_CLASS through its no-arg constructor; a
     * missing name, unknown class, failing constructor or a class that is not a WavePainter is
     * logged and replaced by DefaultWavePainter. A custom painter receives no reference to
     * waveView.
     */
    private WavePainter createWavePainter(Bundle bundle) {
        if (bundle != null && bundle.containsKey(MLAsrCaptureConstants.WAVE_PAINTER_CLASS)) {
            WavePainter instance = null;
            try {
                instance = (WavePainter) Class.forName(bundle.getString(MLAsrCaptureConstants.WAVE_PAINTER_CLASS)).newInstance();
            } catch (RuntimeException e) {
                AsrLogger.error("MLAsrCaptureActivity", "RuntimeException e = " + e.getMessage());
            } catch (Exception e) {
                AsrLogger.error("MLAsrCaptureActivity", "Exception e = " + e.getMessage());
            } finally {
                if (instance == null) {
                    instance = new DefaultWavePainter(waveView);
                }
            }
            return instance;
        } else {
            return new DefaultWavePainter(waveView);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("AsrProcessor", "plugin ui start");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AsrLogger.debug("AsrProcessor", " onResume()  -- mIsAlreadyPause:--- " + isAlreadyPause);
        // isAlreadyPause is set only in onPause, so the first resume after creation skips this;
        // any later resume follows a pause that destroyed the engine, so the screen returns
        // getAsrResult as success and closes.
        if (isAlreadyPause) {
            Intent intent = new Intent();
            //上报最终转写结果
            intent.putExtra(MLAsrCaptureConstants.ASR_RESULT, asrEngine.getAsrResult());
            //设置插件取消转写标准固定值
            setResult(MLAsrCaptureConstants.ASR_SUCCESS, intent);
            AsrLogger.debug("AsrProcessor", " onResume()");
            finish();
            return;
        }
        Log.i("AsrProcessor", "plugin ui resume");
    }

    @Override
    protected void onPause() {
        // Set before the engine is destroyed, so the next onResume closes the screen and reports
        // the current result.
        isAlreadyPause = true;
        AsrLogger.info("AsrProcessor", "plugin ui onPause()");
        if (asrEngine != null) {
            asrEngine.destroy();
        }
        super.onPause();
    }

    /**
     * A touch counts as outside when it lies beyond the decor view's bounds by more than the
     * window touch slop.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AsrLogger.debug("AsrProcessor", "event type is" + event.getAction());
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        // Example: with slop 16 and a 1080-pixel-wide decor view, x = -20 or x = 1100 is outside,
        // while x = -10 still counts as inside.
        boolean isOutOfBounds =
            x < -slop
                || y < -slop
                || x > (decorView.getWidth() + slop)
                || y > (decorView.getHeight() + slop);

        // Only the first outside touch records a result; the switch only logs the action, and the
        // screen is not finished here.
        if (isOutOfBounds && !this.isOutOfBounds) {
            // 处理按压事件
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    AsrLogger.debug("AsrProcessor", "按住");
                    break;
                case MotionEvent.ACTION_UP:
                    AsrLogger.debug("AsrProcessor", "抬起");
                    break;
                case MotionEvent.ACTION_MOVE:
                    AsrLogger.debug("AsrProcessor", "移动");
                    break;
                default:
                    break;
            }
            this.isOutOfBounds = true;
            AsrLogger.info("MLAsrCaptureActivity", "===================================================================isOutOfBounds");
            Intent intent = new Intent();
            //上报最终转写结果
            AsrLogger.info("AsrProcessor", "onTouchOutside,result===" + asrEngine.getAsrResult());
            // Stores the engine's current text as a success result; a later exit that calls
            // setResult again replaces it.
            intent.putExtra(MLAsrCaptureConstants.ASR_RESULT, asrEngine.getAsrResult());
            //设置插件取消转写标准固定值
            setResult(MLAsrCaptureConstants.ASR_SUCCESS, intent);
        }
        AsrLogger.info("MLAsrCaptureActivity", "==================================================================isInsideBounds");
        return super.onTouchEvent(event);
    }

    /**
     * Records the current text as success before super.onBackPressed, whose default handling
     * closes the activity through the guarded finish.
     */
    @Override
    public void onBackPressed() {
        AsrLogger.debug("AsrProcessor", "onBackPressed");
        Intent intent = new Intent();
        //上报最终转写结果
        intent.putExtra(MLAsrCaptureConstants.ASR_RESULT, asrEngine.getAsrResult());
        //设置插件取消转写标准固定值
        setResult(MLAsrCaptureConstants.ASR_SUCCESS, intent);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i("AsrProcessor", "plugin ui onDestroy");
        super.onDestroy();
        // Covers teardown that did not go through finish, so engine and wave view are released on
        // that path too.
        releaseResources();
    }

    private void releaseResources() {
        if (asrEngine != null) {
            asrEngine.destroy();
        }
        if (waveView != null) {
            waveView.release();
        }
    }

    @Override
    public void finish() {
        Log.i("AsrProcessor", "plugin ui finish() ");
        // Several paths can call finish, e.g. a final result followed by a resume, or the delayed
        // error runnable; only the first call releases resources, closes and sets the exit
        // animation.
        if (!isActivityFinished) {
            isActivityFinished = true;
            releaseResources();
            super.finish();
            //设置页面退出动画
            overridePendingTransition(R.anim.mlkit_asr_popup_slide_show, R.anim.mlkit_asr_popup_slide_dismiss);
        }
    }

    /**
     * Read by BaseActivity.onCreate for setContentView; the layout must contain the waveLineView
     * and details views.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.mlkit_asr_layout_capture_activity;
    }
}
