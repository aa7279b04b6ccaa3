package app.com.gradientview.custom.watereditor.download;

import java.util.ArrayList;

/**
 * Static, so entries live for the whole process and are shared by every caller.
 */
public class Registry {

    // Shared list of sticker holders.
    public static ArrayList<StickerHolder> items = new ArrayList<>();

}
