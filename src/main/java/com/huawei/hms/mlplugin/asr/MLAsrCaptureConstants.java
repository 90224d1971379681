/*
 * Keys and codes shared by the capture activity and its caller: intent extra names, feature
 * identifiers and the result codes passed to setResult.
 */
package com.huawei.hms.mlplugin.asr;

/**
 * 插件类常量
 *
 */
public class MLAsrCaptureConstants {


    /**
     * Extra holding a fully qualified WavePainter class name; it is instantiated through its
     * no-arg constructor, with the default painter used on failure.
     */
    public static final String WAVE_PAINTER_CLASS = "WAVE_PAINTER_CLASS";

    public static final String FEATURE = "FEATURE";

    public static final String LANGUAGE = "LANGUAGE";

    // 标识为转写的服务
    public static final int FEATURE_WORDFLUX = 11;

    // 标识为一句话识别的服务
    public static final int FEATURE_ALLINONE = 12;

    // 语音转写停止 转写成功 取消识别标识
    public static final int ASR_SUCCESS = 0;

    // 语音转写停止 转写失败 取消识别标识
    public static final int ASR_FAILURE = -1;

    //转写结果
    public static final String ASR_RESULT = "result";

    //转写异常错误码
    public static final String ASR_ERROR_CODE = "errorCode";

    //转写异常错误信心
    public static final String ASR_ERROR_MESSAGE = "errorMessage";

    //转写异常错误子类编码
    public static final String ASR_SUB_ERROR_CODE = "subErrorCode";
}
