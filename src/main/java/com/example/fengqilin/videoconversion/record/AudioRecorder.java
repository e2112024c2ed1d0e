/*
 * One shared recorder writes the microphone to a WAV file: createRecord opens the file behind a
 * zeroed 44-byte header and builds the AudioRecord, startRecord runs a thread that appends each
 * buffer it reads and counts the bytes, and stopRecord waits for that thread, writes the real
 * header over the zeros and closes. pauseRecord ends the thread but keeps the file, so the next
 * start appends after the earlier audio. The public methods are synchronized, and the volatile
 * flag is how they stop the reading thread.
 */
package com.example.fengqilin.videoconversion.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import com.example.fengqilin.videoconversion.util.AudioRecordUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone, at the format AudioRecordUtils probes, into one WAV file. The PCM goes
 * into the file behind a header while recording; a pause stops the microphone and the next start
 * goes on appending; stop writes the header's sizes and closes the file.
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorder";
    private static final int HEADER_SIZE = 44;
    private static final AudioRecorder INSTANCE = new AudioRecorder();

    /** The type of startRecord's listener; the app hands in none. */
    public interface RecordStreamListener {
    }

    private AudioRecord audioRecord;
    private RandomAccessFile wavFile;
    private Thread readThread;
    /**
     * Written by the public methods and read by the reading thread, whose loop ends once it turns
     * false.
     */
    private volatile boolean recording;
    /**
     * PCM bytes written so far, header excluded; stopRecord puts it in the header.
     */
    private long dataSize;
    private int bufferSize;

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    /** Opens RecordPaths.getWavFilePath(name) for a new recording; an unfinished one is closed first. */
    public synchronized void createRecord(String name) {
        // Ending any previous recording first gives that file its header before these fields are
        // reused.
        stopRecord();
        try {
            File file = new File(RecordPaths.getWavFilePath(name));
            file.getParentFile().mkdirs();
            wavFile = new RandomAccessFile(file, "rw");
            // Truncates a file left by an earlier recording of the same name.
            wavFile.setLength(0);
            // The zeros hold the header's place, so PCM starts at byte 44.
            wavFile.write(new byte[HEADER_SIZE]);
            dataSize = 0;
            // With 4-byte frames a minimum of 3530 is padded to 3532, while 3528 stays; the outer
            // % turns a remainder of 0 into no padding.
            bufferSize = AudioRecord.getMinBufferSize(AudioRecordUtils.sampleRate,
                    AudioRecordUtils.channelConfig, AudioRecordUtils.audioFormat);
            // AudioRecord takes whole frames only.
            bufferSize += (blockAlign() - bufferSize % blockAlign()) % blockAlign();
            audioRecord = new AudioRecord(AudioRecordUtils.audioSource, AudioRecordUtils.sampleRate,
                    AudioRecordUtils.channelConfig, AudioRecordUtils.audioFormat, bufferSize);
        } catch (IOException e) {
            Log.e(TAG, "createRecord", e);
            wavFile = null;
        }
    }

    /** Starts, or after a pause resumes, appending the microphone's PCM to the file. */
    public synchronized void startRecord(RecordStreamListener listener) {
        // An unbuilt recorder, a file that failed to open or a recording already running makes the
        // call do nothing, so a second start never adds a second thread.
        if (audioRecord == null || wavFile == null || recording) {
            return;
        }
        audioRecord.startRecording();
        recording = true;
        final byte[] buffer = new byte[bufferSize];
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (recording) {
                    int n = audioRecord.read(buffer, 0, buffer.length);
                    // A negative count is an AudioRecord error code and ends the loop.
                    if (n < 0) {
                        break;
                    }
                    try {
                        wavFile.write(buffer, 0, n);
                        dataSize += n;
                    } catch (IOException e) {
                        Log.e(TAG, "write", e);
                        recording = false;
                    }
                }
            }
        }, TAG);
        readThread.start();
    }

    /** Stops the microphone; the file stays open for the next start. */
    public synchronized void pauseRecord() {
        if (!recording) {
            return;
        }
        // Clearing the flag and joining the thread ensures no read or write is in flight when the
        // microphone stops or stopRecord seeks back to the header.
        recording = false;
        try {
            readThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
    }

    /** Ends the recording: the header gets its sizes and the file is closed. */
    public synchronized void stopRecord() {
        pauseRecord();
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (wavFile == null) {
            return;
        }
        try {
            wavFile.seek(0);
            wavFile.write(wavHeader(dataSize));
            wavFile.close();
        } catch (IOException e) {
            Log.e(TAG, "stopRecord", e);
        }
        wavFile = null;
    }

    private static int channels() {
        return AudioRecordUtils.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    private static int bits() {
        return AudioRecordUtils.audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    /** Bytes of one frame: a sample of each channel. */
    private static int blockAlign() {
        // Stereo 16-bit gives 2 * 16 / 8 = 4 bytes.
        return channels() * bits() / 8;
    }

    private static byte[] wavHeader(long dataSize) {
        int channels = channels();
        int bits = bits();
        int blockAlign = blockAlign();
        // At 44100 Hz, stereo, 16-bit this is 176400 bytes per second.
        int byteRate = AudioRecordUtils.sampleRate * blockAlign;
        byte[] h = new byte[HEADER_SIZE];
        ascii(h, 0, "RIFF");
        // The RIFF size counts all bytes after its first 8: the 36 remaining header bytes plus the
        // data.
        le(h, 4, 36 + dataSize, 4);
        ascii(h, 8, "WAVE");
        ascii(h, 12, "fmt ");
        // A 16-byte fmt chunk, then format tag 1 for uncompressed PCM.
        le(h, 16, 16, 4);
        le(h, 20, 1, 2);
        le(h, 22, channels, 2);
        le(h, 24, AudioRecordUtils.sampleRate, 4);
        le(h, 28, byteRate, 4);
        le(h, 32, blockAlign, 2);
        le(h, 34, bits, 2);
        ascii(h, 36, "data");
        le(h, 40, dataSize, 4);
        return h;
    }

    private static void ascii(byte[] h, int at, String s) {
        for (int i = 0; i < 4; i++) {
            // Copies exactly four characters, which is why the tag is "fmt " with its trailing
            // space.
            h[at + i] = (byte) s.charAt(i);
        }
    }

    private static void le(byte[] h, int at, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            // Low byte first: 176400 is 0x2B110 and is written as 10 B1 02 00; bytes above the
            // given count are dropped.
            h[at + i] = (byte) (value >> (8 * i));
        }
    }
}
