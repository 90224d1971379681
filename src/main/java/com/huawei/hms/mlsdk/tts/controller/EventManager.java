/*
 * Holds one queue that never blocks and has no bound: poll on an empty queue returns null, so the
 * worker must handle that instead of waiting.
 */
package com.huawei.hms.mlsdk.tts.controller;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The queue of TTS events waiting to be synthesized, in the order speak() sent them. EventHandler
 * adds to it on the controller thread and the worker takes from it.
 */
public final class EventManager {
    final Queue<TtsEvent> events = new ConcurrentLinkedQueue<TtsEvent>();
}
