/*
 * Shows one video full screen with custom controls and hands back where playback stopped. The
 * position and running state come from the intent and go back in the result intent.
 */
package com.telrario.petchatz.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.VideoView;

import com.telrario.petchatz.R;
import com.telrario.petchatz.ui.views.CustomMediaController;

/**
 * Plays "videoUrl" full screen from "currentVideoTime", running if "isVideoRunning"; on leaving it
 * returns the position and running state under the same keys.
 */
public class FullScreenVideoActivity extends AppCompatActivity
{
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window is made full screen before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_video);

        Intent intent = getIntent();
        videoView = findViewById(R.id.video_full_screen);
        // Without a videoUrl extra, Uri.parse receives null and throws.
        videoView.setVideoURI(Uri.parse(intent.getStringExtra("videoUrl")));
        videoView.setMediaController(new CustomMediaController(this, false));
        // The position is in milliseconds. Without the extra, playback starts at zero.
        videoView.seekTo(intent.getIntExtra("currentVideoTime", 0));
        // Playback starts only when the caller reports that the video was running; otherwise it
        // stays paused at the position.
        if (intent.getBooleanExtra("isVideoRunning", false))
            videoView.start();
    }

    @Override
    public void onBackPressed()
    {
        Intent result = new Intent();
        // The result is set before super.onBackPressed finishes the activity. Leaving any other
        // way gives the caller the default cancelled result with no extras.
        result.putExtra("currentVideoTime", videoView.getCurrentPosition());
        result.putExtra("isVideoRunning", videoView.isPlaying());
        setResult(RESULT_OK, result);
        super.onBackPressed();
    }
}
