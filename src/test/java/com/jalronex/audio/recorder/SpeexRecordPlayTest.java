package com.jalronex.audio.recorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class SpeexRecordPlayTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void recordedToneIsAnOggSpeexFileThatPlaysBack() throws Exception {
        // 1 s of a 440 Hz tone from the microphone
        final int[] t = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, t[0]++) {
                    data[offset + i] = t[0] < 8000 ? (short) (8000 * Math.sin(2 * Math.PI * 440 * t[0] / 8000)) : 0;
                }
                return size;
            }
        });
        String path = new File(folder.getRoot(), "1.spx").getPath();
        SpeexRecorder recorder = new SpeexRecorder(path);
        Thread thread = new Thread(recorder);
        thread.start();
        recorder.setRecording(true);
        while (t[0] < 8000) Thread.sleep(5);
        recorder.setRecording(false);
        thread.join(5000);

        byte[] file = Files.readAllBytes(new File(path).toPath());
        assertArrayEquals("OggS".getBytes(), Arrays.copyOf(file, 4));
        assertEquals("Speex   ", new String(file, 28, 8));

        final ByteArrayOutputStream played = new ByteArrayOutputStream();
        ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
            public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
                played.write(data, 0, data.length);
            }
        });
        final boolean[] finished = {false};
        SpeexPlayer player = new SpeexPlayer(path);
        player.startPlay();
        player.setOnPlayFinishListener(new SpeexPlayer.OnPlayFinishListener() {
            public void onPlayFinish() { finished[0] = true; }
        });
        for (int i = 0; i < 500 && !finished[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(finished[0]);
        short[] pcm = new short[played.size() / 2];
        ByteBuffer.wrap(played.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);
        assertTrue(pcm.length >= 8000);
        // the decoded tone: loud during the tone, and zero-crossing at about 880 per second
        int crossings = 0;
        double energy = 0;
        for (int i = 1000; i < 7000; i++) {
            energy += pcm[i] * pcm[i];
            if ((pcm[i - 1] < 0) != (pcm[i] < 0)) crossings++;
        }
        assertTrue("rms " + Math.sqrt(energy / 6000), Math.sqrt(energy / 6000) > 3000);
        assertEquals(660, crossings, 30);
    }
}
