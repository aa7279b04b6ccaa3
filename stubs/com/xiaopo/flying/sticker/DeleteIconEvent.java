package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Stand-in for StickerView's DeleteIconEvent: lifting the finger removes the current sticker. */
public class DeleteIconEvent implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
