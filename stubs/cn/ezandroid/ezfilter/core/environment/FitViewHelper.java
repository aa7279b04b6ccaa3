package cn.ezandroid.ezfilter.core.environment;

/**
 * Stand-in for EZFilter's FitViewHelper: only its ScaleType, how a SurfaceFitView fits
 * a frame into itself.
 */
public class FitViewHelper {
    public enum ScaleType {
        CENTER_CROP, FIT_CENTER
    }
}
