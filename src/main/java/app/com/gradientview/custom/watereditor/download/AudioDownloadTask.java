package app.com.gradientview.custom.watereditor.download;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads params[0] to waterwaveVideoAudioLib/music/<params[1]>.m4a under external storage, the
 * folder AudioLibrary lists. Percent progress and the final path reach the listener on the UI thread.
 */
public class AudioDownloadTask extends AsyncTask<String, String, String> {

    private DownloadListener listener;

    private String filePath = "";

    public AudioDownloadTask(DownloadListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    public String doInBackground(String... params) {
        int count;
        try {
            URL url = new URL(params[0]);
            System.out.println("URL nya : "+params[0] +"  "+params[1]);
            URLConnection conexion = url.openConnection();
            conexion.connect();

            int lenghtOfFile = conexion.getContentLength();
            System.out.println("URL size : "+lenghtOfFile);

            // The body is read from a second stream on the URL, separate from the connection that
            // supplied the length.
            InputStream input = new BufferedInputStream(url.openStream(), 8192);

            String rootDir = Environment.getExternalStorageDirectory().toString();
            File musicDirectory = new File(rootDir + "/waterwaveVideoAudioLib/music/");
            // mkdirs returns false when the directory already exists, so its result is not
            // checked.
            boolean result = musicDirectory.mkdirs();

            File file = new File(musicDirectory, params[1]+".m4a");
            FileOutputStream output = new FileOutputStream(file);
            // Goes back to "" if anything fails, and onComplete then receives "".
            filePath = file.getAbsolutePath();

            byte data[] = new byte[1024];

            long total = 0;
            System.out.println("URL before loop");
            while ((count = input.read(data)) != -1) {
                total += count;

                // total is a long, so total*100 does not overflow. For example, 512000 of 2048000
                // bytes gives 25.
                // Without a length (-1, chunked) no percent is known.
                if (lenghtOfFile > 0) {
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                }

                output.write(data, 0, count);
            }
            File newFile = new File(musicDirectory, params[1]+".m4a");
            output.flush();

            output.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written file is not left in the music folder.
            new File(filePath).delete();
            filePath = "";
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {

        System.out.println("PROGRESS DOWNLOAD :" + Integer.parseInt(progress[0]));
        listener.onProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(String unused) {
        listener.onComplete(filePath);
    }

    public interface DownloadListener {
        void onProgress(int progress);

        void onComplete(String path);
    }
}
