/*
 * Decodes one compressed audio segment on a background executor and hands the decoded bytes to a
 * listener as a series of new segments. The expected order is setListener, then write, then
 * decode; cancel may be called from any thread at any time. On API 23 and up, a MediaExtractor
 * reads the segment through SegmentDataSource and feeds the selected audio track to a MediaCodec.
 * Older devices feed the segment's raw bytes to a codec with a fixed format, through readInput and
 * a 4 KB staging buffer. Once decoding has begun, every path reports completion through
 * onFinished.
 */
package com.huawei.hms.mlsdk.tts.audio;

import android.os.Build;

import com.huawei.hms.mlsdk.tts.util.TtsLogger;
import com.huawei.hms.mlsdk.tts.util.TaskExecutor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 音频段解码器
 */
public final class AudioDecoder implements AudioSink {
    /**
     * Segment being decoded, replaced by each write; DecodeTask reads it when the task runs, not
     * when decode is called.
     */
    AudioSegment source;
    AudioSink.Listener callback;
    private ByteBuffer byteBuffer;
    /**
     * Volatile because cancel runs on the caller's thread while the decode loops read it on the
     * executor thread.
     */
    private volatile boolean cancelled = false;
    /**
     * Stream over the current segment's bytes; only the pre-23 path reads it, through readInput.
     */
    private ByteArrayInputStream inputStream;

    @Override
    public void setListener(Listener callback) {
        this.callback = callback;
    }

    @Override
    public void write(AudioSegment segment) {
        // A new 4 KB staging buffer and stream on each write, so leftover bytes from an earlier
        // segment never reach the next decode.
        this.byteBuffer = ByteBuffer.allocate(4 * 1024);
        this.source = segment;
        inputStream = new ByteArrayInputStream(source.getData());
    }

    @Override
    public void decode() {
        // Returns at once; chunks, errors and onFinished arrive on the executor's thread.
        TaskExecutor.InstanceHolder.instance.execute(new DecodeTask());
    }

    @Override
    public void cancel() {
        // This is never reset in this class. After cancel(), every later decode stops at its first
        // non-empty output chunk.
        cancelled = true;
    }

    /**
     * audio音频解码线程
     */
    final class DecodeTask implements Runnable {
        @Override
        public void run() {
            // 无需解码或内容为空时，直接回调原始数据
            if (source.startMarker || source.isValid() || source.passThrough || source.getData().length == 0) {
                // The log text is the same for all four skip cases, not only empty data.
                TtsLogger.info("AudioCodec", "Empty audio, return;");
                // The original segment is forwarded unchanged, so the listener still gets exactly
                // one segment and one onFinished.
                callback.onSegment(source);
                callback.onFinished();
                return;
            }
            // api>=23的解码
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final android.media.MediaExtractor extractor = createExtractor();
                if (extractor == null) {
                    // Setup failures report onError before onFinished; a failure inside the decode
                    // loop reports onFinished first, from its finally block, and onError
                    // afterwards.
                    callback.onError(source.taskId, "Audio decode error: setDataSource err.");
                    callback.onFinished();
                    return;
                }
                final android.media.MediaFormat format = extractMediaFormat(extractor);
                if (format == null) {
                    // The extractor is released here because decodeWithExtractor, which would
                    // otherwise release it, is never reached.
                    extractor.release();
                    callback.onError(source.taskId, "Audio decode error: MediaFormat err.");
                    callback.onFinished();
                    return;
                }
                final android.media.MediaCodec decoder = createCodec(format);
                if (decoder == null) {
                    extractor.release();
                    callback.onError(source.taskId, "Audio decode error: createDecoder err.");
                    callback.onFinished();
                    return;
                }
                if (!decodeWithExtractor(decoder, extractor)) {
                    callback.onError(source.taskId, "Audio decode error: createDecoder err.");
                }
            } else { // 兼容低版本api(api<23)
                // No extractor exists on this path, so the format is fixed rather than read from
                // the data: MPEG audio, 16000 Hz, one channel, 64000 bit/s.
                final android.media.MediaFormat format =
                    android.media.MediaFormat.createAudioFormat("audio/mpeg", 16000, 1);
                format.setLong(android.media.MediaFormat.KEY_BIT_RATE, 64000);
                final android.media.MediaCodec decoder = createCodec(format);
                if (decoder == null) {
                    callback.onError(source.taskId, "Audio decode error: createDecoder err.");
                    callback.onFinished();
                    return;
                }
                if (!decodeRaw(decoder)) {
                    callback.onError(source.taskId, "Audio decode error: createDecoder err.");
                }
            }
        }
    }

    /**
     * 为当前音频段创建MediaExtractor
     *
     * @return MediaExtractor
     */
    final android.media.MediaExtractor createExtractor() {
        android.media.MediaExtractor extractor = new android.media.MediaExtractor();
        // Only the API 23 branch of DecodeTask calls this, so the data source is always set when
        // it is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                SegmentDataSource dataSource = new SegmentDataSource(source);
                extractor.setDataSource(dataSource);
            } catch (IOException ex) {
                return null;
            }
        }
        return extractor;
    }

    /**
     * 通过 MediaExtractor 提取 MediaFormat
     *
     * @param extractor extractor
     * @return MediaFormat
     */
    private android.media.MediaFormat extractMediaFormat(android.media.MediaExtractor extractor) {
        android.media.MediaFormat format = null;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            android.media.MediaFormat fmt = extractor.getTrackFormat(i);
            String mime = fmt.getString(android.media.MediaFormat.KEY_MIME);
            // Takes the first track whose MIME type starts with "audio/" and selects it so
            // readSampleData reads only that track; returns null when no track matches.
            if (mime.startsWith("audio/")) {
                format = fmt;
                extractor.selectTrack(i);
                break;
            }
        }
        return format;
    }

    /**
     * 创建AndroidMediaCodec解码器
     *
     * @param format format
     * @return MediaCodec
     */
    static android.media.MediaCodec createCodec(android.media.MediaFormat format) {
        String mime = format.getString(android.media.MediaFormat.KEY_MIME);
        android.media.MediaCodec codec;
        try {
            // On IOException the caller gets null; the codec is started before it is returned, so
            // it is ready for buffer dequeues.
            codec = android.media.MediaCodec.createDecoderByType(mime);
            codec.configure(format, null, null, 0);
            codec.start();
            return codec;
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * api>=23 的解码流程
     *
     * @param codec MediaCodec
     * @param extractor MediaExtractor
     * @return 是否解码成功
     */
    final boolean decodeWithExtractor(android.media.MediaCodec codec, android.media.MediaExtractor extractor) {
        TtsLogger.info("AudioCodec", "A segment of audio starts to be decoded.");
        // Each dequeue waits at most 5000 microseconds; on timeout it returns a negative index and
        // the loop simply tries again, feeding input and draining output in turn.
        int timeoutUs = 5000;
        ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();
        android.media.MediaCodec.BufferInfo info = new android.media.MediaCodec.BufferInfo();
        boolean inputEOS = false;
        boolean outputEOS = false;
        try {
            while (true) {
                if (outputEOS) {
                    return true;
                }
                // start reading input
                if (!inputEOS) {
                    int inputIndex = codec.dequeueInputBuffer(timeoutUs);
                    if (inputIndex >= 0) {
                        // readSampleData returns -1 once the track is exhausted, which switches to
                        // the end-of-stream branch below.
                        int sampleSize = extractor.readSampleData(codecInputBuffers[inputIndex], 0);
                        if (sampleSize >= 0) {
                            codec.queueInputBuffer(inputIndex, 0, sampleSize,
                                extractor.getSampleTime(), 0);
                            extractor.advance();
                        } else {
                            TtsLogger.debug("AudioCodec", "Saw input EOS.");
                            inputEOS = true;
                            // An empty buffer flagged END_OF_STREAM tells the codec to flush;
                            // output then continues until a buffer carries the same flag.
                            codec.queueInputBuffer(inputIndex, 0, 0, 0,
                                android.media.MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        }
                    }
                }
                // read to get some output
                int outputIndex = codec.dequeueOutputBuffer(info, timeoutUs);
                if (outputIndex >= 0) {
                    // skip codec config data
                    if ((info.flags & android.media.MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        TtsLogger.debug("AudioCodec", "audio encoder: codec config buffer");
                        codec.releaseOutputBuffer(outputIndex, false);
                        continue;
                    }
                    // send normal frame data
                    if (info.size != 0) {
                        ByteBuffer outBuf = codecOutputBuffers[outputIndex];
                        outBuf.position(info.offset);
                        outBuf.limit(info.offset + info.size);
                        byte[] data = new byte[info.size];
                        outBuf.get(data);
                        // Checked after each non-empty chunk is copied; returning here still runs
                        // the finally block, so the codec and extractor are released and
                        // onFinished fires.
                        if (cancelled) {
                            return true;
                        }
                        // Each chunk copies the source segment's fields, replaces the data and
                        // sets streamType to 2.
                        AudioSegment.Builder builder = new AudioSegment.Builder().copyFrom(source).setData(data);
                        builder.streamType = 2;
                        callback.onSegment(builder.build());
                    }
                    codec.releaseOutputBuffer(outputIndex, false);
                    if ((info.flags & android.media.MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        TtsLogger.debug("AudioCodec", "saw output EOS.");
                        outputEOS = true;
                    }
                    // when buffer changed, needs readLoop again.
                } else if (outputIndex == android.media.MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // The output array must be refetched, or later indices would point into stale
                    // buffers.
                    codecOutputBuffers = codec.getOutputBuffers();
                    TtsLogger.debug("AudioCodec", "output buffers have changed.");
                } else if (outputIndex == android.media.MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    android.media.MediaFormat oformat = codec.getOutputFormat();
                    TtsLogger.debug("AudioCodec", "output format has changed to " + oformat);
                }
            }
        } catch (IllegalStateException e) {
            TtsLogger.error("AudioCodec", "startDecode gets an exception: " + e.getMessage());
            return false;
        } finally {
            // Runs on every exit, normal end, cancel or IllegalStateException, so resources are
            // freed and onFinished is called once per decode.
            codec.stop();
            codec.release();
            extractor.release();
            callback.onFinished();
        }
    }

    /**
     * api<23 的解码流程
     *
     * @param codec MediaCodec
     * @return 是否解码成功
     */
    final boolean decodeRaw(android.media.MediaCodec codec) {
        TtsLogger.info("AudioCodec", "A segment of audio starts to be decoded.");
        int timeoutUs = 5000;
        ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();
        android.media.MediaCodec.BufferInfo info = new android.media.MediaCodec.BufferInfo();
        boolean inputEOS = false;
        boolean outputEOS = false;
        try {
            while (true) {
                if (outputEOS) {
                    return true;
                }
                // start reading input
                if (!inputEOS) {
                    int inputIndex = codec.dequeueInputBuffer(timeoutUs);
                    if (inputIndex >= 0) {
                        int sampleSize = readInput(codecInputBuffers[inputIndex]);
                        if (sampleSize >= 0) {
                            // Presentation time is -1 because raw bytes carry no sample
                            // timestamps.
                            codec.queueInputBuffer(inputIndex, 0, sampleSize, -1, 0);
                        } else {
                            TtsLogger.debug("AudioCodec", "Saw input EOS.");
                            inputEOS = true;
                            codec.queueInputBuffer(inputIndex, 0, 0, 0,
                                android.media.MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        }
                    }
                }
                // read to get some output
                int outputIndex = codec.dequeueOutputBuffer(info, timeoutUs);
                if (outputIndex >= 0) {
                    // skip codec config data
                    if ((info.flags & android.media.MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        TtsLogger.debug("AudioCodec", "audio encoder: codec config buffer");
                        codec.releaseOutputBuffer(outputIndex, false);
                        continue;
                    }
                    // send normal frame data
                    if (info.size != 0) {
                        ByteBuffer outBuf = codecOutputBuffers[outputIndex];
                        outBuf.position(info.offset);
                        outBuf.limit(info.offset + info.size);
                        byte[] data = new byte[info.size];
                        outBuf.get(data);
                        if (cancelled) {
                            return true;
                        }
                        AudioSegment.Builder builder = new AudioSegment.Builder().copyFrom(source).setData(data);
                        builder.streamType = 2;
                        callback.onSegment(builder.build());
                    }
                    codec.releaseOutputBuffer(outputIndex, false);
                    if ((info.flags & android.media.MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        TtsLogger.debug("AudioCodec", "saw output EOS.");
                        outputEOS = true;
                    }
                    // when buffer changed, needs readLoop again.
                } else if (outputIndex == android.media.MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    codecOutputBuffers = codec.getOutputBuffers();
                    TtsLogger.debug("AudioCodec", "output buffers have changed.");
                } else if (outputIndex == android.media.MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    android.media.MediaFormat oformat = codec.getOutputFormat();
                    TtsLogger.debug("AudioCodec", "output format has changed to " + oformat);
                }
            }
        } catch (IllegalStateException e) {
            TtsLogger.error("AudioCodec", "startDecode gets an exception: " + e.getMessage());
            return false;
        } finally {
            codec.stop();
            codec.release();
            callback.onFinished();
        }
    }

    /**
     * Tops up the staging buffer from the stream until it is full or the stream ends, then moves
     * up to 1620 of the staged bytes into the codec's input buffer and keeps the rest. It returns
     * the bytes moved, or -1 when nothing is staged, which the caller treats as end of input. For
     * a 5000-byte segment, successive calls return 1620, 1620, 1620, 140 and then -1.
     */
    private int readInput(ByteBuffer outBuffer) {
        int sampleSize = -1;
        // 从流中读取Buffer数据
        while (true) {
            if (byteBuffer != null) {
                int remainBytes = byteBuffer.remaining();
                if (remainBytes == 0) {
                    break;
                }
                byte[] ins = new byte[remainBytes];
                int read = 0;
                try {
                    // At the end of the stream read returns -1 and stops the fill loop; a positive
                    // count is appended and the loop tries again until the buffer is full.
                    read = inputStream.read(ins);
                } catch (IOException e) {
                    TtsLogger.error("AudioCodec",
                        "read byte array input stream exception" + e.getMessage());
                }
                TtsLogger.debug("AudioCodec", "readSampleData read from stream " + read);

                if (read > 0) {
                    byteBuffer.put(ins, 0, read);
                } else if (read == -1) {
                    break;
                }
            } else {
                TtsLogger.debug("AudioCodec", "readSampleData mByteBuffer is null");
                break;
            }
        }
        // byteBuffer is null only when write was never called.
        if (byteBuffer == null) {
            TtsLogger.debug("AudioCodec", "mByteBuffer is null");
            sampleSize = -1;
            return sampleSize;
        }
        if (byteBuffer.position() == 0) {
            sampleSize = -1;
            return sampleSize;
        }
        final int maxBufferSize = 1620;
        // 将Buffer数据写入解码器输入缓冲区
        TtsLogger.debug("AudioCodec", "readSampleData outBuffer.remaining()=" + outBuffer.remaining());
        // The buffer is still in write mode, so this equals position(): the number of staged
        // bytes.
        int len =  byteBuffer.capacity() - byteBuffer.remaining();

        byte[] outBuffers;
        if (maxBufferSize <= len) {
            outBuffers = new byte[maxBufferSize];
        } else {
            outBuffers = new byte[len];
        }
        TtsLogger.debug("AudioCodec", "outBytes.length=" + outBuffers.length);
        byteBuffer.flip();
        byteBuffer.get(outBuffers);
        outBuffer.put(outBuffers);
        // compact moves the unsent bytes to the front and restores write mode, so the next call
        // appends after them.
        byteBuffer.compact();
        sampleSize = outBuffers.length;

        return sampleSize;
    }
}
