/*
 * Records through AudioRecorder with Robolectric's AudioRecord fed by a fake microphone that
 * yields a rising byte sequence at real-time pace. The recording is paused and resumed once, then
 * stopped, and the WAV file is read back. The test checks the 44-byte header against the format
 * the recorder writes, and checks that the data bytes continue the sequence without a gap or a
 * repeat.
 */
package com.example.fengqilin.videoconversion.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    /**
     * The microphone of these tests: hands out a running byte count at the given pace, as a
     * device's blocking read would.
     */
    public static class CountingMicrophone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * The pace in bytes per second that each read is slowed to.
         */
        private final int bytesPerSecond;
        /**
         * Counter shared by all reads, so the bytes after a resume continue from where the pause
         * left off.
         */
        private int next;

        private CountingMicrophone(int bytesPerSecond) {
            this.bytesPerSecond = bytesPerSecond;
        }

        public static void install(int bytesPerSecond) {
            ShadowAudioRecord.setSource(new CountingMicrophone(bytesPerSecond));
        }

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            try {
                // The sleep matches the time the requested bytes would take, with at least 1 ms.
                // For example, 3528 bytes at 176,400 bytes per second sleeps 20 ms. An interrupt
                // yields 0 bytes read.
                Thread.sleep(Math.max(1, size * 1000L / bytesPerSecond));
            } catch (InterruptedException e) {
                return 0;
            }
            for (int i = 0; i < size; i++) {
                // The cast keeps the low 8 bits, so the sequence wraps every 256 bytes.
                data[offset + i] = (byte) next++;
            }
            return size;
        }
    }

    @Test
    public void pauseAndResumeAppendToOneWav() throws Exception {
        // 44100 samples per second times 2 channels times 2 bytes gives 176,400 bytes per second,
        // the byte rate the header must report.
        CountingMicrophone.install(44100 * 4);
        RecordPaths.setRootDir("VideoConversion/recordTemp");
        File wav = new File(RecordPaths.getWavFilePath("take"));
        AudioRecorder recorder = AudioRecorder.getInstance();
        recorder.createRecord("take");
        recorder.startRecord(null);
        Thread.sleep(150);
        recorder.pauseRecord();
        // File length right after the pause, which must stay unchanged while paused.
        long paused = wav.length();
        Thread.sleep(150);
        assertEquals("nothing is recorded while paused", paused, wav.length());
        recorder.startRecord(null);
        Thread.sleep(150);
        recorder.stopRecord();

        byte[] file = Files.readAllBytes(wav.toPath());
        // More than 44 bytes means data was written before the pause, beyond the header; the file
        // being longer than that means data was added after the resume.
        assertTrue(file.length > paused && paused > 44);
        ByteBuffer h = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        assertArrayEquals("RIFF".getBytes(), slice(file, 0));
        // The RIFF chunk size counts everything after its own 8 bytes.
        assertEquals(file.length - 8, h.getInt(4));
        assertArrayEquals("WAVE".getBytes(), slice(file, 8));
        assertArrayEquals("fmt ".getBytes(), slice(file, 12));
        // 1 is PCM, with 2 channels; the block align of 4 is 2 channels times 2 bytes, and 16 bits
        // per sample.
        assertEquals(1, h.getShort(20));
        assertEquals(2, h.getShort(22));
        assertEquals(44100, h.getInt(24));
        assertEquals(44100 * 4, h.getInt(28));
        assertEquals(4, h.getShort(32));
        assertEquals(16, h.getShort(34));
        assertArrayEquals("data".getBytes(), slice(file, 36));
        // The data size being the length minus 44 means the header is exactly 44 bytes and the
        // size was updated after the last write.
        assertEquals(file.length - 44, h.getInt(40));
        // Both parts are there, in order, with nothing lost or doubled at the pause.
        for (int i = 44; i < file.length; i++) {
            // The byte at offset i must be (i − 44) mod 256, since the counter started at 0; every
            // byte the microphone gave was written exactly once.
            assertEquals((byte) (i - 44), file[i]);
        }
    }

    private static byte[] slice(byte[] file, int at) {
        return new byte[]{file[at], file[at + 1], file[at + 2], file[at + 3]};
    }
}
