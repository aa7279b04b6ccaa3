/*
 * An empty AppCompatActivity subclass that adds no behavior of its own.
 */
package app.com.balint.watercamera.activity;

import androidx.appcompat.app.AppCompatActivity;

public class WaterVideoMakerBaseActivity extends AppCompatActivity {
}
