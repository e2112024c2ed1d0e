/*
 * Probes whether the microphone can actually record. It opens a short-lived AudioRecord with the
 * static stereo, 16-bit, 44100 Hz settings, tries to start it and releases it whichever way that
 * goes. The minimum buffer size it computes is left in the static bufferSize.
 */
package com.example.fengqilin.videoconversion.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class AudioRecordUtils {
    public static int audioSource = MediaRecorder.AudioSource.MIC;//设置音频来源
    public static int sampleRate = 44100;//每秒钟有44100次采样
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;//设置音频通道，stereo为立体声
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;//音频格式为16Bit，采集数据的精细度
    public static int bufferSize = 0;

    public static boolean canRecordAudio(Context context){
        bufferSize = 0;
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
        try {
            // A start that throws is only logged, so the state check below decides the result.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        } else {
            audioRecord.stop();
            audioRecord.release();
            return true;
        }
    }
}
