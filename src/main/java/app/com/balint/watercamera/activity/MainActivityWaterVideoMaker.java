package app.com.balint.watercamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.com.balint.watercamera.R;
import app.com.gradientview.custom.watereditor.editorvideopicker.WaterVideoMaker_VideoPickActivity;

/**
 * Home screen: one button for each screen of the app. Every screen's back path returns here.
 */
public class MainActivityWaterVideoMaker extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.water_video_activity_main);

        findViewById(R.id.editor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityWaterVideoMaker.this, WaterVideoMaker_VideoPickActivity.class));
            }
        });

        findViewById(R.id.privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityWaterVideoMaker.this, WaterVideoMaker_Privacypolicy.class));
            }
        });
    }
}
