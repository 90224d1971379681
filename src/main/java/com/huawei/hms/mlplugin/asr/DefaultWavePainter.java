/*
 * Turns recording energy into a wave volume: the fourth root of energy is scaled and clamped,
 * passed through a damped curve, then multiplied by the view's maximum volume.
 */
package com.huawei.hms.mlplugin.asr;

import com.huawei.hms.mlplugin.asr.view.VoiceWaveView;

/**
 * 波纹的默认实现类
 *
 */
public final class DefaultWavePainter implements WavePainter {

    private VoiceWaveView waveView;

    public DefaultWavePainter(VoiceWaveView waveView) {
        this.waveView = waveView;
    }

    @Override
    public final void updateEnergy(double energy) {
        double x1;
        //能量开两次平方根后按最大音量缩放，并限制在2-120区间
        x1 = Math.sqrt(Math.sqrt(energy)) / (Math.sqrt(34000) / waveView.getMaxVolume());
        if (x1 < 2) {
            x1 = 2;
        }
        if (x1 > 120) {
            x1 = 120;
        }
        //y'=(5.5* E ^ ((-0.925)* (x - 0)/(120 - 0)))*(x-0)/(120-0)
        double y1 = 5.5 * Math.pow(Math.E, -0.925f * ((x1 - 0) / (120 - 0))) * (x1 - 0) / (120 - 0);

        if (null != waveView) {
            // For x1 = 7.37, y1 ≈ 5.5 × 0.945 × 0.0614 ≈ 0.319, giving volume 31 out of 100.
            int volume = (int) (waveView.getMaxVolume() * y1);
            AsrLogger.debug("AsrDefaultWavePainter", "buffer = " + y1
                + ", volume = " + volume);
            waveView.setVolume(volume);
        }
    }
}
