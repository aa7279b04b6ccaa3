/*
 * Static lookup tables for the editor strips: hex color strings, effect names with icon resources,
 * and filter names. effectNames and effectIcons pair up one to one, 14 entries each, with UNDO and
 * its undo_btn drawable first.
 */
package app.com.gradientview.custom.watereditor.filter;

import app.com.balint.watercamera.R;

public class FilterData {

    /**
     * Each color is a #RRGGBB string except the first, which uses the eight-digit #AARRGGBB form
     * with zero alpha, so it is fully transparent.
     */
    public static String[] colors = new String[]{
            "#00000000",
            "#ffb997",
            "#f67e7d",
            "#843b62",
            "#0b032d",
            "#1d7874",
            "#ee2e31",
            "#8c2f39",
            "#8fc0a9",
            "#68b0ab",
            "#4a7c59",
            "#ff8c61",
            "#985277",
            "#247ba0",
            "#ffe066",
            "#173f5f",
            "#3caea3",
            "#ed553b",
            "#6b3074",
            "#d8e0bb",
            "#86a3c3",
            "#f9d1d1",
            "#a155b9",
            "#165baa",
            "#7daad0",
            "#225564",
            "#d3a9ab",
    };

    /**
     * EffectStripView passes the whole array to ToolAdapter and also logs it.
     */
    public static String[] effectNames = {
            "UNDO",
            "JITTER", "JITTER 2",
            "LINES", "LINE 2",
            "VHS", "VHS 2",
            "SOUL",
            "DIZZY",
            "BEAT",
            "CURVES", "CURVES 2",
            "NOISE", "NOISE 2"
    };

    /**
     * Index 0 is a drawable, and the rest are raw resources iconfilter1 to iconfilter13.
     */
    public static int[] effectIcons = {
            R.drawable.undo_btn,
            R.raw.iconfilter1,
            R.raw.iconfilter2,
            R.raw.iconfilter3,
            R.raw.iconfilter4,
            R.raw.iconfilter5,
            R.raw.iconfilter6,
            R.raw.iconfilter7,
            R.raw.iconfilter8,
            R.raw.iconfilter9,
            R.raw.iconfilter10,
            R.raw.iconfilter11,
            R.raw.iconfilter12,
            R.raw.iconfilter13,
    };

    /**
     * FilterStripView hands this array to FilterAdapter, with NONE at position 0.
     */
    public static String[] filterNames = {
            "NONE",
            "Gingham",
            "Moon",
            "Lark",
            "Aden",
            "Inkwell",
            "Clarendon",
            "Sierra",
            "Amaro",
            "Perpetua",
            "x-pro ll",
            "Willow",
            "Husdon"
    };

}
