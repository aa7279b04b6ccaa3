/*
 * Holds one Sticker in a public field that the getter and setter read and replace.
 */
package app.com.gradientview.custom.watereditor.download;

import com.xiaopo.flying.sticker.Sticker;

public class StickerHolder{

    public Sticker sticker;

    public Sticker getSticker() {
        return sticker;
    }

    public void setSticker(Sticker sticker) {
        this.sticker = sticker;
    }

    public void setLabel(String label) {
    }
}
