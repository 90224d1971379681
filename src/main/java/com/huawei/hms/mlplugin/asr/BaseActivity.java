/*
 * Base for bottom-anchored panel activities: onCreate inflates the subclass layout, turns the
 * window into a full-width strip at the screen bottom sized to its content, then calls initViews
 * to bind the shared wave view.
 */
package com.huawei.hms.mlplugin.asr;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hms.mlplugin.asr.view.VoiceWaveView;

public abstract class BaseActivity extends Activity {

    protected VoiceWaveView waveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置ContentView
        setContentView(getLayoutId());

        //设置大小
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        // Runs after setContentView because findViewById needs the inflated layout; subclass
        // overrides run here, before the subclass onCreate body continues.
        initViews();
    }

    protected void initViews() {
        waveView = findViewById(R.id.waveLineView);
    }

    /**
     * 返回ContentView 的布局文件id
     *
     * @return 布局文件id
     */
    public abstract int getLayoutId();
}
