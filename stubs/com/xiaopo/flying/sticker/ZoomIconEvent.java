package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Stand-in for StickerView's ZoomIconEvent: dragging the icon scales the current sticker. */
public class ZoomIconEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
