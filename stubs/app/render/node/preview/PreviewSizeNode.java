package app.render.node.preview;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import app.render.pipeline.RenderNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the render pipeline's recording stage. It keeps the last frame drawn; stopRecording
 * makes an MP4 at the output path with the machine's ffmpeg: that frame at the set size for the
 * recorded time (SystemClock.uptimeMillis from start to stop, 30 frames a second, one at least),
 * with a silent sound track when sound was asked for.
 */
public class PreviewSizeNode extends RenderNode {
    private static final int FRAME_RATE = 30;
    private final String outputPath;
    private final boolean recordAudio;
    private int width, height;
    private Bitmap frame;
    private long startTime = -1;

    public PreviewSizeNode(String outputPath, int width, int height, boolean recordAudio) {
        this.outputPath = outputPath;
        this.width = width;
        this.height = height;
        this.recordAudio = recordAudio;
    }

    public void setPreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void startRecording() {
        startTime = SystemClock.uptimeMillis();
    }

    public void stopRecording() {
        if (startTime < 0) {
            return;
        }
        long frames = Math.max(1, (SystemClock.uptimeMillis() - startTime) * FRAME_RATE / 1000);
        startTime = -1;
        try {
            File still = File.createTempFile("frame", ".png");
            try (FileOutputStream out = new FileOutputStream(still)) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y",
                    "-loop", "1", "-framerate", String.valueOf(FRAME_RATE), "-i", still.getPath()));
            if (recordAudio) {
                command.addAll(Arrays.asList("-f", "lavfi", "-i", "anullsrc=r=44100:cl=mono", "-c:a", "aac"));
            }
            command.addAll(Arrays.asList("-t", String.valueOf((double) frames / FRAME_RATE),
                    "-vf", "scale=" + width + ":" + height, "-c:v", "libx264", "-pix_fmt", "yuv420p", outputPath));
            Process ffmpeg = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
            if (ffmpeg.waitFor() != 0) {
                Log.e("PreviewSizeNode", "ffmpeg could not write " + outputPath);
            }
            still.delete();
        } catch (IOException | InterruptedException e) {
            Log.e("PreviewSizeNode", "recording failed", e);
        }
    }

    @Override
    protected void onFrame(Bitmap frame) {
        this.frame = frame;
    }
}
