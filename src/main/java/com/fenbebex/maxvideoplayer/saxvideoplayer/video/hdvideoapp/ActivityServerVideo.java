/*
 * Plays a streamed video full screen in a VideoView with the standard play, pause and seek
 * controls.
 */
package com.fenbebex.maxvideoplayer.saxvideoplayer.video.hdvideoapp;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video at the "id" URL, titled "title".
 */
public class ActivityServerVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        MediaController mediaController = new MediaController(this);
        // Anchoring to the VideoView places the controls over the video.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("id")));
        // VideoView keeps the start request and begins playback once the stream is prepared, so
        // calling start right after setting the URI works.
        videoView.start();
    }
}
