/*
 * A plain MediaController; useFastForward goes straight to it and decides whether its fast-forward
 * and rewind buttons show.
 */
package com.example.fengqilin.videoconversion.ijkplayer.media;

import android.content.Context;
import android.widget.MediaController;

/**
 * The play/pause/seek bar shown over an {@link IjkVideoView} (see
 * {@link IjkVideoView#setMediaController}).
 */
public class MediaControls extends MediaController {
    public MediaControls(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }
}
