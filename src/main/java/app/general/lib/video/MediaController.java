/*
 * Builds the whole overlay in code inside one FrameLayout root that starts gone and reaches the
 * screen only through setAnchorView. A Handler drives the timing: SHOW_PROGRESS refreshes time,
 * seek bar and play icon once a second while showing, FADE_OUT hides everything after the timeout,
 * show restarts both and hide cancels all messages. Clicks and seek drags go to the
 * MediaPlayerControl given by setMediaPlayer, which has to be set before a button is pressed. The
 * lock flag hides both bars and the channel list, leaving only the lock button on screen.
 */
package app.general.lib.video;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Controls laid over the video: file name, download rate and battery on top; play/pause, time and
 * seek bar below; a lock that hides everything else; and the channel list when there are
 * channels. Shown on request and hidden after the style's timeout.
 */
public class MediaController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final int FADE_OUT = 1, SHOW_PROGRESS = 2;

    private Activity mActivity;
    private VideoPlayer.VideoStyle mStyle;
    private MediaPlayerControl mPlayer;
    private FrameLayout mRoot;
    private LinearLayout mTop, mBottom;
    private TextView mFileName, mDownloadRate, mBattery, mTime, mEndTime;
    private ImageButton mPause, mLock, mChannel;
    private SeekBar mSeekBar;
    private ListView mChannelList;
    /**
     * Starts empty so setUrl finds nothing before setDataChannel.
     */
    private ArrayList<ChannelBase> mChannels = new ArrayList<ChannelBase>();
    /**
     * mDragging keeps the once-a-second refresh from moving the thumb while the user drags it.
     */
    private boolean mLocked, mShowing, mDragging;

    /**
     * Bound to the looper of the thread that builds the controller. FADE_OUT hides; SHOW_PROGRESS
     * refreshes and reposts itself every 1000 ms only while mShowing, so the loop ends once
     * hidden.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FADE_OUT) {
                hide();
            } else if (mShowing) {
                setProgress();
                sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
            }
        }
    };

    public MediaController(Activity activity, boolean locked, VideoPlayer.VideoStyle style) {
        mActivity = activity;
        mLocked = locked;
        mStyle = style;
        mRoot = new FrameLayout(activity);
        // The order of these calls sets left-to-right order inside each bar and stacking order in
        // the root: bars first, then the lock button, then the channel list on top.
        mTop = bar(Gravity.TOP);
        mBottom = bar(Gravity.BOTTOM);
        // Weight 1 lets the file name take the width left over; weight 0 wraps the content.
        mFileName = text(mTop, 1);
        mDownloadRate = text(mTop, 0);
        mBattery = text(mTop, 0);
        mPause = button(mBottom, android.R.drawable.ic_media_pause);
        mTime = text(mBottom, 0);
        mSeekBar = new SeekBar(activity);
        // A range of 1000 gives per-mille steps; setProgress and onProgressChanged convert with
        // the same 1000.
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(this);
        mBottom.addView(mSeekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mEndTime = text(mBottom, 0);
        mChannel = button(mBottom, android.R.drawable.ic_menu_agenda);
        // Stays hidden until setDataChannel gets at least one channel.
        mChannel.setVisibility(View.GONE);
        mLock = new ImageButton(activity);
        mLock.setBackgroundColor(0x80000000);
        mLock.setOnClickListener(this);
        mRoot.addView(mLock, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.LEFT | Gravity.CENTER_VERTICAL));
        mChannelList = new ListView(activity);
        mChannelList.setBackgroundColor(0xCC000000);
        mChannelList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mChannelList.setVisibility(View.GONE);
        // The channel list takes a third of the screen width, full height, on the right edge.
        mRoot.addView(mChannelList, new FrameLayout.LayoutParams(activity.getResources().getDisplayMetrics().widthPixels / 3,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        mRoot.setVisibility(View.GONE);
    }

    private LinearLayout bar(int gravity) {
        LinearLayout bar = new LinearLayout(mActivity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x80000000);
        mRoot.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    private TextView text(LinearLayout bar, int weight) {
        TextView text = new TextView(mActivity);
        text.setTextColor(Color.WHITE);
        text.setSingleLine();
        text.setPadding(10, 0, 10, 0);
        // Width 0 with a positive weight lets the weight alone share out the bar's free space.
        bar.addView(text, new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return text;
    }

    private ImageButton button(LinearLayout bar, int icon) {
        ImageButton button = new ImageButton(mActivity);
        button.setImageResource(icon);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(this);
        bar.addView(button);
        return button;
    }

    /** Lays the controls over the anchor, inside the anchor's parent. */
    public void setAnchorView(View view) {
        ((ViewGroup) view.getParent()).addView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
    }

    /** Channels to pick from; a pick goes to listener with the channel's position. */
    public void setDataChannel(ArrayList<ChannelBase> channels, AdapterView.OnItemClickListener listener) {
        // Kept by reference for the url lookups in setUrl.
        mChannels = channels;
        ArrayList<String> names = new ArrayList<String>();
        // Each row shows the channel's url as its name.
        for (ChannelBase channel : channels) names.add(channel.mUrl);
        mChannelList.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_single_choice, names));
        mChannelList.setOnItemClickListener(listener);
        mChannel.setVisibility(channels.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /** Marks the channel playing url. */
    public void setUrl(String url) {
        for (int i = 0; i < mChannels.size(); i++) {
            // Every channel whose url matches is checked; in single choice mode the last match
            // stays checked.
            if (mChannels.get(i).mUrl.equals(url)) mChannelList.setItemChecked(i, true);
        }
    }

    public void setFileName(String name) {
        mFileName.setText(name);
    }

    public void setBatteryLevel(String level) {
        mBattery.setText(level);
    }

    public void setDownloadRate(String rate) {
        mDownloadRate.setText(rate);
    }

    public boolean isLocked() {
        return mLocked;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        show(mStyle.mVideoTimeOut);
    }

    private void show(int timeout) {
        mShowing = true;
        mRoot.setVisibility(View.VISIBLE);
        // When locked both bars go away, while the lock button stays visible so it can be
        // unlocked.
        mTop.setVisibility(mLocked ? View.GONE : View.VISIBLE);
        mBottom.setVisibility(mLocked ? View.GONE : View.VISIBLE);
        if (mLocked) mChannelList.setVisibility(View.GONE);
        mLock.setImageResource(mLocked ? android.R.drawable.ic_secure : android.R.drawable.ic_partial_secure);
        mHandler.removeMessages(SHOW_PROGRESS);
        // Refreshes at once, then the handler repeats it each second.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        mHandler.removeMessages(FADE_OUT);
        // The timeout restarts on every show, so each click or finished drag keeps the controls up
        // for a full timeout.
        mHandler.sendEmptyMessageDelayed(FADE_OUT, timeout);
    }

    public void hide() {
        mShowing = false;
        mRoot.setVisibility(View.GONE);
        mChannelList.setVisibility(View.GONE);
        // Clears both pending FADE_OUT and SHOW_PROGRESS, ending the refresh loop.
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Hides the controls and takes them off the screen. */
    public void release() {
        hide();
        // Detaches the root only when it was attached, so release works before or without
        // setAnchorView.
        if (mRoot.getParent() != null) ((ViewGroup) mRoot.getParent()).removeView(mRoot);
    }

    private void setProgress() {
        if (mPlayer == null || mDragging) return;
        long position = mPlayer.getCurrentPosition(), duration = mPlayer.getDuration();
        // For example 30000 ms of 120000 ms gives 250 of 1000; a duration of 0 leaves the bar as
        // it is, avoiding a division by zero.
        if (duration > 0) mSeekBar.setProgress((int) (1000 * position / duration));
        // Buffer percent times 10 maps 0 to 100 onto the 0 to 1000 scale.
        mSeekBar.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        mTime.setText(time(position));
        mEndTime.setText(time(duration));
        mPause.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private static String time(long ms) {
        long s = ms / 1000;
        // For example 3725000 ms is 3725 s and shows as 1:02:05, while 125000 ms shows as 02:05.
        return s >= 3600 ? String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60) : String.format("%02d:%02d", s / 60, s % 60);
    }

    @Override
    public void onClick(View v) {
        if (v == mPause) {
            if (mPlayer.isPlaying()) mPlayer.pause();
            else mPlayer.start();
        } else if (v == mLock) {
            // The new lock state takes effect in the show() call below.
            mLocked = !mLocked;
        } else if (v == mChannel) {
            mChannelList.setVisibility(mChannelList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
        // Every click re-shows, which applies the lock state and restarts the hide timeout.
        show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mPlayer != null) {
            // For example progress 250 on a 120000 ms duration seeks to 30000 ms; only user
            // changes seek, so setProgress's own updates never loop back into a seek.
            long position = mPlayer.getDuration() * progress / 1000;
            mPlayer.seekTo(position);
            mTime.setText(time(position));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mDragging = true;
        // No auto-hide during a drag; onStopTrackingTouch arms it again through show.
        mHandler.removeMessages(FADE_OUT);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDragging = false;
        show();
    }

    /** What the controls drive. */
    public interface MediaPlayerControl {
        void start();

        void pause();

        boolean isPlaying();

        long getDuration();

        long getCurrentPosition();

        /**
         * Takes milliseconds, as computed from getDuration in onProgressChanged.
         */
        void seekTo(long pos);

        int getBufferPercentage();

        void showMenu();

        long goForward();

        long goBack();
    }
}
