// Stand-in for jarvanmo ExoPlayerView's com.jarvanmo.exoplayerview.ListPlayer.VideoPlayerView (the
// app's customised fork, not served by any registry here): a list item's player: its cover picture
// with a play button and title. Decoding video can't run here, so playing means the cover gives way
// to a black screen; one item plays at a time (PlayerManager), and starting reports
// videoIsPlayed(true) to MyListener, stopping videoIsPlayed(false).
package com.jarvanmo.exoplayerview.ListPlayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class VideoPlayerView extends FrameLayout {
    public interface MyListener {
        void videoIsPlayed(boolean isOnPlay);

        void VideoScreenChanged(boolean isOnPlay);
    }

    private final ImageView thumb;
    private final TextView title;
    private final TextView play;
    private MyListener listener;
    private String url;
    private boolean playing;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumb = new ImageView(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        play = new TextView(context);
        play.setText("▶");
        play.setTextColor(Color.WHITE);
        play.setTextSize(32);
        addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayVideo();
            }
        });
    }

    public void bind(String url, String title) {
        if (playing && !url.equals(this.url)) {
            PlayerManager.getInstance().stop();
        }
        this.url = url;
        this.title.setText(title);
    }

    public ImageView getThumbImageView() {
        return thumb;
    }

    public void setMyListener(MyListener listener) {
        this.listener = listener;
    }

    public void startPlayVideo() {
        if (playing || url == null) {
            return;
        }
        PlayerManager.getInstance().play(this);
        playing = true;
        thumb.setVisibility(INVISIBLE);
        play.setVisibility(INVISIBLE);
        if (listener != null) {
            listener.videoIsPlayed(true);
        }
    }

    void stopPlaying() {
        if (!playing) {
            return;
        }
        playing = false;
        thumb.setVisibility(VISIBLE);
        play.setVisibility(VISIBLE);
        if (listener != null) {
            listener.videoIsPlayed(false);
        }
    }
}
