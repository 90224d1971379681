package com.huawei.hms.support.api.game.util;

/**
 * The games SDK's version code for analytics, under the name the ranking calls use.
 */
public class ReportInfoUtil extends GameReportInfo {
}
