package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Stand-in for StickerView's StickerIconEvent: what an icon does with a touch that starts on it. */
public interface StickerIconEvent {
    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
