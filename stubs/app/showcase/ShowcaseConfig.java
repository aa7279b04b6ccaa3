package app.showcase;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Stand-in for MaterialShowcaseView's config: the colours, fonts and fade-in of a sequence's steps.
 */
public class ShowcaseConfig {
    int maskColor = 0xdd000000;
    int circleColor = Color.WHITE;
    int textColor = Color.WHITE;
    Typeface titleTypeface = Typeface.DEFAULT_BOLD;
    Typeface subtitleTypeface = Typeface.DEFAULT;
    long fadeDuration = 300;

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** The font of a step's dismiss word. */
    public void setTitleTypeface(Typeface titleTypeface) {
        this.titleTypeface = titleTypeface;
    }

    /** The font of a step's text. */
    public void setSubtitleTypeface(Typeface subtitleTypeface) {
        this.subtitleTypeface = subtitleTypeface;
    }

    public void setFadeDuration(long fadeDuration) {
        this.fadeDuration = fadeDuration;
    }
}
