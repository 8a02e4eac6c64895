/*
 * Posts a voice file through ImageTextOnShowService, downloads it back by the returned URL, and
 * checks the bytes, the file name and the last progress value.
 */
package com.fenronix.wirelessdongguan.httpservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ImageTextOnShowDownloadMediaServiceTest extends BackendTest {
    @Test
    public void postedVoiceDownloadsWithItsProgress() throws Exception {
        File voice = File.createTempFile("voice", ".amr");
        // 64 KB of zeros with one byte set at index 100, so an all-zero download would not match.
        byte[] bytes = new byte[64 * 1024];
        bytes[100] = 9;
        Files.write(voice.toPath(), bytes);
        new ImageTextOnShowService(handler(ImageTextOnShowService.ImageTextOnShowHandler.class))
                ._addImageTextOnshowInteract(new ArrayList<>(Collections.singletonList(voice)), 1002, "莞城小李", 7, 801, "3s");
        String url = json("onAddImageTextOnshowInteractFinish").getJSONObject("graphic").getString("picurl");

        new ImageTextOnShowDownloadMediaService(handler(ImageTextOnShowDownloadMediaService.ImageTextOnShowDownloadHandler.class))
                .downloadAudioFile(url, "voice.amr");
        Object[] done = await("onDownloadAudioFileFinish");
        assertArrayEquals(bytes, (byte[]) done[0]);
        assertEquals("voice.amr", done[1]);
        // recorded takes the progress callbacks gathered while awaiting the finish; the second
        // argument of the last one must be 100.
        List<Object[]> steps = recorded("onDownloadAudioFileProgressChangeFinish");
        assertEquals(100, steps.get(steps.size() - 1)[1]);
    }
}
