package app.com.gradientview.custom.waterutils;

public class SpinKitFactory {
    /** Every style is drawn as the same plain spinner, three dots growing and shrinking in turn. */
    public static SpinKitDrawable create(SpinKitStyle style) {
        return new SpinKitDrawable();
    }
}
