/*
 * Runs AudioDownloadTask against a local HttpServer bound to a free loopback port. One test checks
 * that a served body is saved byte for byte at the path the music list reads, and that
 * AudioLibrary then lists it by title; the same test checks that a refused connection reports an
 * empty string. The other test checks that a response cut off midway reports an empty string and
 * leaves no file. download starts the task, waits on its future, then idles the main looper before
 * returning what the listener received.
 */
package app.com.gradientview.custom.watereditor.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import app.com.balint.watercamera.Device;
import app.com.gradientview.custom.watereditor.audio.AudioLibrary;

import com.sun.net.httpserver.HttpServer;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class AudioDownloadTaskTest {

    @Test
    public void aServedTrackIsSavedWhereTheMusicListLooksAndAnUnreachableAddressEndsEmpty() throws Exception {
        Application app = Device.setUp();
        final byte[] body = new byte[20000];
        // One nonzero byte deep in the body makes a copy that drops or shifts bytes fail the array
        // comparison.
        body[12345] = 7;
        // Port 0 lets the system pick a free port, read back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The declared content length equals the body length, 20000 bytes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        File saved = new File(Environment.getExternalStorageDirectory(), "waterwaveVideoAudioLib/music/calm_water.m4a");
        try {
            assertEquals(saved.getAbsolutePath(), download("http://localhost:" + server.getAddress().getPort() + "/calm", "calm_water"));
        } finally {
            server.stop(0);
        }
        assertArrayEquals(body, FileUtils.readFileToByteArray(saved));
        AudioLibrary library = new AudioLibrary();
        library.loadLocalTracks(0, app);
        assertEquals("Calm Water", library.tracks.get(0).title);

        // Binding and then closing a socket yields a local port that is almost certainly free, so
        // the connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        assertEquals("", download("http://localhost:" + closed.getLocalPort() + "/calm", "rain_drops"));
    }

    @Test
    public void aDownloadCutOffPartwayEndsEmptyAndLeavesNoFile() throws Exception {
        Device.setUp();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A length of 0 in sendResponseHeaders selects chunked transfer; the handler throws
            // after 5000 bytes, so the response never finishes.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[5000]);
            exchange.getResponseBody().flush();
            throw new IOException("the connection drops");
        });
        server.start();
        try {
            assertEquals("", download("http://localhost:" + server.getAddress().getPort() + "/calm", "calm_water"));
        } finally {
            server.stop(0);
        }
        assertFalse(new File(Environment.getExternalStorageDirectory(), "waterwaveVideoAudioLib/music/calm_water.m4a").exists());
    }

    private static String download(String url, String name) throws Exception {
        // A one-element array lets the anonymous listener hand its result out to this method.
        final String[] path = new String[1];
        new AudioDownloadTask(new AudioDownloadTask.DownloadListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete(String result) {
                path[0] = result;
            }
        }).execute(url, name).get();
        // Idling the main looper runs any completion work posted there before path[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        return path[0];
    }
}
