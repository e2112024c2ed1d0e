/*
 * Stand-in for ijkplayer's MediaInfo (ijkplayer is served by no registry): the prepared file's
 * metadata.
 */
package tv.danmaku.ijk.media.player;

/**
 * Holds only the metadata; ijkplayer's MediaInfo also names the decoders.
 */
public class MediaInfo {
    public IjkMediaMeta mMeta;
}
