package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/** Stand-in for the Mobile Ads SDK's banner view: a plain grey box with the word "Ad". */
public class AdView extends TextView {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        float density = getResources().getDisplayMetrics().density;
        // the banner may already sit in its container, whose own kind of layout params it keeps
        ViewGroup.LayoutParams params = getLayoutParams() != null ? getLayoutParams()
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = (int) (adSize.heightDp * density);
        setLayoutParams(params);
    }

    /** The blank ad is shown at once. */
    public void loadAd(AdRequest request) {
        setVisibility(VISIBLE);
    }
}
