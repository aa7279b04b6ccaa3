package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Stand-in for Glide's RequestBuilder: into(ImageView) decodes the picture, or a video's first
 * frame, from the Uri at once (a content Uri's type comes from its provider, a file's from its
 * extension) and sets it into the view. A source that cannot be read leaves the view as it was.
 */
public class RequestBuilder<T> {
    private final Context context;
    private Uri uri;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> load(Uri uri) {
        this.uri = uri;
        return this;
    }

    public void into(ImageView view) {
        try {
            String type = context.getContentResolver().getType(uri);
            if (type == null) {
                String path = uri.getPath();
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1).toLowerCase());
            }
            Bitmap bitmap;
            if (type != null && type.startsWith("video")) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(context, uri);
                bitmap = retriever.getFrameAtTime(0);
                retriever.release();
            } else {
                InputStream in = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            Log.w("Glide", "cannot load " + uri, e);
        }
    }
}
