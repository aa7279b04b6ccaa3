package app.com.gradientview.custom.watereditor.download;

import com.xiaopo.flying.sticker.h_2;

/**
 * Holds one sticker reference, reachable through the accessors or the public field.
 */
public class StickerHolder{

    public h_2 sticker;

    public h_2 getSticker() {
        return sticker;
    }

    public void setSticker(h_2 sticker) {
        this.sticker = sticker;
    }

    public void setLabel(String s) {
    }
}
