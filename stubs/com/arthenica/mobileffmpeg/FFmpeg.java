package com.arthenica.mobileffmpeg;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for mobile-ffmpeg's FFmpeg: hands the same arguments on to the machine's `ffmpeg` program
 * in the background (an AsyncTask), passes each line it prints to Config's log callback, and calls
 * the execute callback on the main thread with its exit code.
 */
public class FFmpeg {
    private static long lastExecutionId = 3000;

    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long executionId = ++lastExecutionId;
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    // no keyboard: a question such as "Overwrite? [y/N]" is answered by the end of input
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    for (String line; (line = reader.readLine()) != null; ) {
                        LogCallback logCallback = Config.logCallback;
                        if (logCallback != null) {
                            logCallback.apply(new LogMessage(line));
                        }
                    }
                    return process.waitFor();
                } catch (Exception e) {
                    Log.e("mobile-ffmpeg", "ffmpeg did not run", e);
                    return 1;
                }
            }

            @Override
            protected void onPostExecute(Integer returnCode) {
                callback.apply(executionId, returnCode);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return executionId;
    }
}
