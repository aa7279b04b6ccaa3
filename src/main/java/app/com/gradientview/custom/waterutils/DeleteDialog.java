/*
 * Builds a new dialog on each show call and reports the choice through the callback given at
 * construction, so one instance can serve many prompts.
 */
package app.com.gradientview.custom.waterutils;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import app.com.balint.watercamera.R;

/**
 * Asks before deleting one file. On confirm the file is deleted, the media scanner is told so the
 * media store drops its entry, and the callback gets true.
 */
public class DeleteDialog {
    private final Activity activity;
    private final ConfirmCallback callback;

    public DeleteDialog(Activity activity, ConfirmCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show(final String filePath, String message) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.delete_dailog);
        ((TextView) dialog.findViewById(R.id.message)).setText(message);
        dialog.findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is deleted first and the path scanned afterwards, so the scan sees it
                // gone.
                new File(filePath).delete();
                MediaScannerConnection.scanFile(activity, new String[]{filePath}, null, null);
                dialog.dismiss();
                // The caller hears true only after the dialog has been dismissed.
                callback.onResult(true);
            }
        });
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Cancel leaves the file untouched and reports false.
                callback.onResult(false);
            }
        });
        dialog.show();
    }
}
