/*
 * Lets the engine's audio decoding run under Robolectric. When the extractor is handed a
 * MediaDataSource, it reads all of that source's bytes and registers them as the one track it
 * serves for that source. Only then does it let the normal setDataSource look that track up.
 */
package com.huawei.hms.mlsdk.tts;

import android.media.MediaDataSource;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric's extractor serves only the tracks added to it: this one adds, for each data source
 * it is given, one 16 kHz mono audio track holding that source's bytes, which Robolectric's
 * pass-through codec then hands back as they came.
 */
@Implements(MediaExtractor.class)
public class FeedingExtractor extends ShadowMediaExtractor {
    @Implementation
    @Override
    protected void setDataSource(MediaDataSource source) {
        byte[] data;
        try {
            data = new byte[(int) source.getSize()];
            source.readAt(0, data, 0, data.length);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Clears tracks kept from earlier sources, so only this source's track is served.
        ShadowMediaExtractor.reset();
        addTrack(DataSource.toDataSource(source), MediaFormat.createAudioFormat("audio/mpeg", 16000, 1), data);
        super.setDataSource(source);
    }
}
