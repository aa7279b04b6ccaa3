package app.com.gradientview.custom.waterutils;

/**
 * The answer of a confirm dialog: true when the user confirmed.
 */
public interface ConfirmCallback {
    void onResult(Boolean confirmed);
}
