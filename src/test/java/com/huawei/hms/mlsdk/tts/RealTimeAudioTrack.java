/*
 * Slows the shadowed AudioTrack's byte writes to playback speed by sleeping after each write in
 * proportion to the bytes it took.
 */
package com.huawei.hms.mlsdk.tts;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Robolectric's track takes any amount of audio at once; this one takes it as fast as a device
 * plays 16 kHz 16-bit mono, so that a sentence is still playing when the app pauses or stops it.
 */
@Implements(AudioTrack.class)
public class RealTimeAudioTrack extends ShadowAudioTrack {
    @Implementation
    @Override
    protected int native_write_byte(byte[] audioData, int offsetInBytes, int sizeInBytes, int format,
        boolean isBlocking) {
        int written = super.native_write_byte(audioData, offsetInBytes, sizeInBytes, format, isBlocking);
        try {
            // 16 kHz, 16-bit mono is 32 bytes per millisecond, so a 3200-byte write sleeps 100 ms.
            // The sleep runs on the writing thread and holds back the player.
            Thread.sleep(written / 32);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return written;
    }
}
