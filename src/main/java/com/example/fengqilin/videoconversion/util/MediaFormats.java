/*
 * Classifies files by extension. A static block registers each upper-case extension with a numeric
 * code, findFormat looks up the text after the last dot, and isAudioFile and isVideoFile test that
 * code against fixed ranges. Audio uses codes 1 to 10 plus the MIDI codes 61 to 63, video uses 21
 * to 40, images 41 to 45 and playlists 51 to 53, so an image or a playlist is neither audio nor
 * video.
 */
package com.example.fengqilin.videoconversion.util;

import java.util.HashMap;
import java.util.Iterator;

public class MediaFormats {
    /**
     * Holds the numeric category code registered for one extension.
     */
    static class FormatInfo {
        int code;

        FormatInfo(int code, String mimeType) {
            this.code = code;
        }
    }

    /**
     * Keyed by upper-case extension; registering an extension again replaces the earlier entry.
     */
    private static HashMap<String, FormatInfo> formats = new HashMap<String, FormatInfo>();
    /**
     * Keyed by MIME type, so the last registration sharing a type wins: video/mpeg ends up mapped
     * to 35 after MPG, MPEG, MPE and VOB.
     */
    private static HashMap<String, Integer> codes = new HashMap<String, Integer>();

    static {
        // Audio formats
        //             extension          code    MIME type
        register("MP3", 1, "audio/mpeg");
        register("M4A", 2, "audio/mp4");
        register("WAV", 3, "audio/x-wav");
        register("AMR", 4, "audio/amr");
        register("AWB", 5, "audio/amr-wb");
        register("WMA", 6, "audio/x-ms-wma");
        register("AAC", 7, "audio/ape");
        register("FLAC", 8, "audio/flac");
        register("APE", 9, "audio/ape");
        register("OGG", 10, "application/ogg");

        // MIDI formats
        register("MID", 61, "audio/midi");
        register("XMF", 61, "audio/midi");
        register("RTTTL", 61, "audio/midi");
        register("SMF", 62, "audio/sp-midi");
        register("IMY", 63, "audio/imelody");

        // Video formats
        //             extension           code    MIME type
        register("MP4", 21, "video/mp4");
        register("ASF", 22, "video/asf");
        register("ASX", 23, "video/asf");
        register("RM", 24, "video/rm");
        register("RMVB", 25, "video/rm");
        register("MPG", 26, "video/mpeg");
        register("MPEG", 27, "video/mpeg");
        register("MPE", 28, "video/mpeg");
        register("3GP", 29, "video/3gp");
        register("MOV", 30, "video/mov");
        register("M4V", 31, "video/mp4");
        register("AVI", 32, "video/avi");
        register("AVI", 32, "video/avi");
        register("MKV", 33, "video/matroska");
        register("FLV", 34, "video/flv");
        register("VOB", 35, "video/mpeg");
        register("TS", 36, "video/mpegts");
        register("3GPP", 37, "video/3gpp");
        register("3G2", 38, "video/3gpp2");
        register("3GPP2", 38, "video/3gpp2");
        register("WMV", 39, "video/x-ms-wmv");
        register("AMV", 40, "video/amv");

        // Image formats
        register("JPG", 41, "image/jpeg");
        register("JPEG", 41, "image/jpeg");
        register("GIF", 42, "image/gif");
        register("PNG", 43, "image/png");
        register("BMP", 44, "image/x-ms-bmp");
        register("WBMP", 45, "image/vnd.wap.wbmp");

        // Playlist formats
        register("M3U", 51, "audio/x-mpegurl");
        register("PLS", 52, "audio/x-scpls");
        register("WPL", 53, "application/vnd.ms-wpl");


        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = formats.keySet().iterator();
        while (iterator.hasNext()) {
            if (builder.length() > 0)
                builder.append(',');
            builder.append(iterator.next());
        }
        String FILE_EXTS = builder.toString();
    }

    static void register(String extension, int code, String mimeType) {
        formats.put(extension, new FormatInfo(code, mimeType));
        codes.put(mimeType, new Integer(code));
    }

    public static boolean isAudioFile(String name) {
        FormatInfo fInfo = findFormat(name);

        // An unknown or missing extension yields null and therefore false.
        return fInfo != null ? isAudioCode(fInfo.code) : false;
    }

    public static boolean isVideoFile(String name) {
        FormatInfo fInfo = findFormat(name);
        return fInfo != null ? isVideoCode(fInfo.code) : false;
    }

    public static FormatInfo findFormat(String name) {
        // The name must not be null; only the part after the last dot counts, upper-cased, so
        // clip.final.mkv finds MKV with code 33, while a name with no dot finds nothing.
        int idx = name.lastIndexOf(".");
        if (idx < 0)
            return null;

        // A trailing dot leaves an empty extension, which has no entry.
        return formats.get(name.substring(idx+1).toUpperCase());
    }

    public static boolean isAudioCode(int code) {
        return (code >= 1 && code <= 10)
                || (code >= 61 && code <=63);
    }

    public static boolean isVideoCode(int code) {
        return (code >= 21 && code <= 40);
    }


}
