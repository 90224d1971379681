package com.huawei.hms.mlplugin.asr;

/**
 *  波形的画笔
 *
 */
public interface WavePainter {

    /**
     * 状态绘制
     *
     * @param energy 录音数据的能量
     */
    void updateEnergy(double energy);
}
