/*
 * Reads the duration once in onCreate and starts with the part from 0 to the smaller of the
 * duration and three minutes. A background thread extracts FRAME_COUNT frames over the whole video
 * and sends each frame's path to frameHandler, which appends it to framePaths for the strip
 * adapter. The two seek bars write startMs and endMs. loopChecker reads them every 200 ms to keep
 * the preview inside the part, and the Done action copies them before cutVideo runs on its own
 * thread with MediaExtractor and MediaMuxer. Its result returns on the UI thread, which either
 * finishes with the new file or shows an error.
 */
package cn.com.dorrenex.floweridentification.presentation.videocut;

import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.utils.DateUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Trims the video in the "path" extra: a strip of frames, a start and an end bar (the part kept is
 * at most three minutes) and a preview that loops over the chosen part. "Done" cuts that part into
 * a new file and returns it as the result's data uri.
 */
public class VideoEditActivity extends TitledActivityV2 {

    /**
     * Number of thumbnails in the strip; each is a tenth of the screen width left after the side
     * spacing.
     */
    private static final int FRAME_COUNT = 10;
    /**
     * Longest part that can be kept, 180000 ms; the bar listeners move the other bar to stay
     * within it.
     */
    private static final int MAX_CUT_DURATION_MS = 3 * 60 * 1000;

    private VideoView videoView;
    private RecyclerView framesView;
    private TextView rangeView;
    private SeekBar startBar;
    private SeekBar endBar;

    private String videoPath;
    /**
     * Whole video length in ms, read from the file; it is also the maximum of both seek bars.
     */
    private long durationMs;
    private long startMs;
    private long endMs;
    /**
     * Set while a cut runs, so further Done taps are ignored.
     */
    private boolean cutting;

    private ExtractFrameWorkThread extractThread;
    private final List<String> framePaths = new ArrayList<>();
    private FramesAdapter framesAdapter;
    /**
     * Shared with FramesAdapter, which sizes every thumbnail with it.
     */
    private int frameWidth;

    private final Handler frameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages tagged DEFAULT_FLAG carry a saved frame's file path in obj, and other
            // messages are ignored. Handling them on the main thread keeps framePaths changes and
            // adapter notices on one thread.
            if (msg.what == ExtractFrameWorkThread.DEFAULT_FLAG) {
                framePaths.add((String) msg.obj);
                framesAdapter.notifyItemInserted(framePaths.size() - 1);
            }
        }
    };

    /**
     * Brings the preview back to the start once it passes the end of the chosen part.
     */
    private final Handler loopHandler = new Handler();
    private final Runnable loopChecker = new Runnable() {
        @Override
        public void run() {
            // Checked every 200 ms, so playback may run up to about that far past endMs before it
            // jumps back.
            if (videoView.isPlaying() && videoView.getCurrentPosition() >= endMs) {
                videoView.seekTo((int) startMs);
            }
            loopHandler.postDelayed(this, 200);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);
        getRightText().setVisibility(View.VISIBLE);
        getRightText().setText(R.string.video_edit_done);

        videoView = (VideoView) findViewById(R.id.video_edit_video_view);
        framesView = (RecyclerView) findViewById(R.id.video_edit_frames);
        rangeView = (TextView) findViewById(R.id.video_edit_range);
        startBar = (SeekBar) findViewById(R.id.video_edit_start);
        endBar = (SeekBar) findViewById(R.id.video_edit_end);

        videoPath = getIntent().getStringExtra("path");
        try {
            ExtractVideoInfoUtil infoUtil = new ExtractVideoInfoUtil(videoPath);
            try {
                // parseLong throws NumberFormatException, a RuntimeException, when the duration is
                // missing or not a number; the catch below then closes the screen.
                durationMs = Long.parseLong(infoUtil.getDuration());
            } finally {
                // Released in finally, so the reader is let go even when parsing fails.
                infoUtil.release();
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, R.string.video_edit_read_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startMs = 0;
        // A 300000 ms video starts with the part 0 to 180000; a 40000 ms video starts with the
        // whole of it.
        endMs = Math.min(durationMs, MAX_CUT_DURATION_MS);

        setupFrames();
        setupBars();

        videoView.setVideoURI(Uri.fromFile(new File(videoPath)));
        videoView.start();
        // Starts the repeating loop check; onDestroy removes it.
        loopHandler.post(loopChecker);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && videoPath != null) {
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loopHandler.removeCallbacks(loopChecker);
        // Drops frame messages still queued, so none reach the adapter after the screen is gone.
        frameHandler.removeCallbacksAndMessages(null);
        if (extractThread != null) {
            extractThread.cancel();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.video_edit_title;
    }

    @Override
    public void onRightClick() {
        // Ignores taps while a cut runs; the flag is cleared on the UI thread when the cut ends.
        if (cutting) {
            return;
        }
        cutting = true;
        Toast.makeText(this, R.string.video_edit_cutting, Toast.LENGTH_SHORT).show();
        // Uses the external cache when available, else the internal cache; mkdirs does nothing
        // when the folder already exists.
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "cutVideo");
        dir.mkdirs();
        final File output = new File(dir, "VID_cut_" + System.currentTimeMillis() + ".mp4");
        // Copies are taken now, so moving the bars during the cut does not change the part being
        // cut.
        final long cutStart = startMs;
        final long cutEnd = endMs;
        new Thread() {
            @Override
            public void run() {
                final boolean success = cutVideo(videoPath, output.getAbsolutePath(), cutStart, cutEnd);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cutting = false;
                        // If the screen is already closing, no result is set and no message is
                        // shown.
                        if (isFinishing()) {
                            return;
                        }
                        if (success) {
                            Intent intent = new Intent();
                            intent.setData(Uri.fromFile(output));
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // A failed cut may leave a partial file, which is removed; Done works
                            // again because cutting is false.
                            output.delete();
                            Toast.makeText(VideoEditActivity.this, R.string.video_edit_cut_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }

    private void setupFrames() {
        int spacing = UIUtil.dp2px(this, 15);
        // On a 1080-pixel screen at density 3, the spacing is 45 px per side, which leaves 990 px,
        // so each frame is 99 px wide and 99*16/9 = 176 px tall.
        frameWidth = (UIUtil.getScreenWidth(this) - spacing * 2) / FRAME_COUNT;
        int frameHeight = frameWidth * 16 / 9;
        framesView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        framesView.addItemDecoration(new EditSpacingItemDecoration(spacing, FRAME_COUNT));
        framesAdapter = new FramesAdapter(frameHeight);
        framesView.setAdapter(framesAdapter);

        File framesDir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "videoFrames");
        // Frames cover the whole video, 0 to durationMs, not just the chosen part, so the strip
        // stays the same when the bars move.
        extractThread = new ExtractFrameWorkThread(frameWidth, frameHeight, frameHandler, videoPath,
                framesDir.getAbsolutePath(), 0, durationMs, FRAME_COUNT);
        extractThread.start();
    }

    private void setupBars() {
        // Both bars count milliseconds over the whole video, so a progress value is a position in
        // the video.
        startBar.setMax((int) durationMs);
        endBar.setMax((int) durationMs);
        startBar.setProgress((int) startMs);
        endBar.setProgress((int) endMs);
        updateRange();

        startBar.setOnSeekBarChangeListener(new SimpleSeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from the other listener also fire this callback; skipping
                // changes not made by the user keeps the two bars from driving each other in a
                // loop.
                if (!fromUser) {
                    return;
                }
                startMs = progress;
                // The end follows so the part stays between 1 s and three minutes long.
                if (endMs <= startMs) {
                    // Example with a 10000 ms video and the end at 9000: dragging the start to
                    // 9800 gives end = min(10000, 10800) = 10000 and start = max(0, 9000) = 9000.
                    // Near the video's end the start is pulled back, and its bar is moved to
                    // match.
                    endMs = Math.min(durationMs, startMs + 1000);
                    startMs = Math.max(0, endMs - 1000);
                    startBar.setProgress((int) startMs);
                } else if (endMs - startMs > MAX_CUT_DURATION_MS) {
                    // Example: with the end at 200000 and the start moved to 10000, the part would
                    // be 190000 ms, so the end becomes 190000.
                    endMs = startMs + MAX_CUT_DURATION_MS;
                }
                endBar.setProgress((int) endMs);
                updateRange();
                // Only the start bar seeks the preview; moving the end leaves playback where it
                // is, and loopChecker uses the new end.
                videoView.seekTo((int) startMs);
            }
        });
        endBar.setOnSeekBarChangeListener(new SimpleSeekListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                endMs = progress;
                if (endMs <= startMs) {
                    // Mirror of the start case: with the start at 2000 and the end dragged to 500,
                    // start becomes max(0, -500) = 0 and end becomes min(duration, 1000).
                    startMs = Math.max(0, endMs - 1000);
                    endMs = Math.min(durationMs, startMs + 1000);
                    endBar.setProgress((int) endMs);
                } else if (endMs - startMs > MAX_CUT_DURATION_MS) {
                    // The start is pulled along; for example, the end at 250000 with the start at
                    // 0 moves the start to 70000.
                    startMs = endMs - MAX_CUT_DURATION_MS;
                }
                startBar.setProgress((int) startMs);
                updateRange();
            }
        });
    }

    private void updateRange() {
        // The length is shown in whole seconds by integer division, so 1500 ms shows as 1.
        rangeView.setText(getString(R.string.video_edit_range_format, DateUtils.formatDuration(startMs),
                DateUtils.formatDuration(endMs), (endMs - startMs) / 1000));
    }

    /**
     * Copies the samples between startMs and endMs (from the key frame at or before startMs) into
     * a new MP4 without re-encoding. Times in the new file start at 0.
     */
    private static boolean cutVideo(String srcPath, String dstPath, long startMs, long endMs) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // Maps each source track to its muxer track, or to -1 for tracks that are neither
            // video nor audio; those tracks are skipped.
            int[] trackMap = new int[trackCount];
            // Starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE among the selected
            // tracks, so every sample fits.
            int bufferSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    trackMap[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                } else {
                    trackMap[i] = -1;
                }
            }
            ExtractVideoInfoUtil infoUtil = new ExtractVideoInfoUtil(srcPath);
            // Passes the source's rotation on as the muxer's orientation hint, which must be set
            // before start().
            muxer.setOrientationHint(infoUtil.getRotation());
            infoUtil.release();

            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Puts the selected tracks at the key frame at or before startMs, in microseconds;
            // with key frames every 2 s, startMs 5000 lands at 4000000.
            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // All tracks must be added before start(), and samples can be written only after it.
            muxer.start();
            long baseTimeUs = -1;
            while (true) {
                info.offset = 0;
                // readSampleData returns a negative size when no data is left, which ends the
                // loop.
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                long sampleTimeUs = extractor.getSampleTime();
                // Stops at the first sample past endMs in source time, so the copy runs from the
                // key frame up to endMs.
                if (sampleTimeUs > endMs * 1000) {
                    break;
                }
                if (baseTimeUs < 0) {
                    // The first sample read becomes time 0; in the example above, a sample at
                    // 4000000 us is written at 0 and one at 9000000 us at 5000000.
                    baseTimeUs = sampleTimeUs;
                }
                int track = trackMap[extractor.getSampleTrackIndex()];
                // Samples from another track that come earlier than the base are skipped, so no
                // negative times reach the muxer.
                if (track >= 0 && sampleTimeUs >= baseTimeUs) {
                    info.presentationTimeUs = sampleTimeUs - baseTimeUs;
                    // Only the sync flag is carried over, turned into the key-frame flag the muxer
                    // reads.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
            return true;
        } catch (IOException | RuntimeException e) {
            // Any IO or runtime failure, including one from muxer.stop(), gives false; the caller
            // then deletes the output.
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    // Errors from release are swallowed, so they cannot replace the result already
                    // chosen.
                    muxer.release();
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    private class FramesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int frameHeight;

        FramesAdapter(int frameHeight) {
            this.frameHeight = frameHeight;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each thumbnail takes the activity's frameWidth and the height given at construction.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(frameWidth, frameHeight));
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Glide.with(VideoEditActivity.this).load(new File(framePaths.get(position))).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            // Grows as frameHandler appends paths, one item per extracted frame.
            return framePaths.size();
        }
    }

    /**
     * Lets the bar listeners override only onProgressChanged.
     */
    private abstract static class SimpleSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
