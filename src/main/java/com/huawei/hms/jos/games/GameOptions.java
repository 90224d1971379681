package com.huawei.hms.jos.games;

/**
 * The options of the games API; the games clients take none.
 */
public class GameOptions {
}
