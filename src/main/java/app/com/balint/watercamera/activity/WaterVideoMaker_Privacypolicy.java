/*
 * Shows a privacy policy page bundled in the app's assets inside a WebView, with an image button
 * that returns to the previous screen.
 */
package app.com.balint.watercamera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import app.com.balint.watercamera.R;

public class WaterVideoMaker_Privacypolicy extends Activity{
   WebView webView;
   ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_video_activity_privacy_policy);
        webView=findViewById(R.id.privacypolicyweb);
        backButton=findViewById(R.id.imageViewBack);
        // JavaScript is turned on before loading so any scripts in the bundled page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/privacypolicy.html");


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the system back handling, so the button behaves the same as the device
                // back key.
                onBackPressed();
            }
        });
    }
}
