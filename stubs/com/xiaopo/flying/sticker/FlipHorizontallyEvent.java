package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Stand-in for StickerView's FlipHorizontallyEvent: lifting the finger flips the current sticker left to right. */
public class FlipHorizontallyEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
