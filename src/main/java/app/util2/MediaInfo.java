/*
 * Inspects media files and the device's decoders. getMoovProgress walks the top-level boxes of an
 * MP4 file and reports where the moov box starts as a percentage of the file length. getAvcLevel
 * reads the level of the first AVC or HEVC track through MediaExtractor. getHevcProfileNames
 * gathers, as a JSON array, the CodecProfileLevel constant names that match the levels HEVC
 * decoders report, using hevcLevelName for the lookup.
 */
package app.util2;

import java.io.File;
import java.io.FileInputStream;

public class MediaInfo
{
    /**
     * 扫描MP4文件找到moov box的位置，返回顶层box遍历百分比(0-100)
     */
    public static int getMoovProgress(File file) {
        // -1 means there is no file, the file is empty, or an exception was thrown in the walk
        // below.
        if (file == null || !file.exists()) return -1;
        long fileLen = file.length();
        if (fileLen <= 0) return -1;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] header = new byte[8];
            long pos = 0;
            // Each pass reads one 8-byte box header; a short read ends the walk.
            while (fis.read(header) == 8) {
                // box size (big-endian)
                long boxSize = ((long) (header[0] & 0xFF) << 24) | ((long) (header[1] & 0xFF) << 16)
                        | ((long) (header[2] & 0xFF) << 8) | (header[3] & 0xFF);
                // box type at bytes 4-7
                if (header[4] == 'm' && header[5] == 'o' && header[6] == 'o' && header[7] == 'v') {
                    // Example: a moov header at byte 200 of a 1000-byte file returns 20.
                    return (int) (pos * 100.0f / fileLen);
                }
                // skip to next box
                long skip = boxSize - 8;
                // The walk stops when a box would run past the end of the file or the skip comes
                // up short; pos then still holds the start of that box.
                if (pos + boxSize > fileLen || (skip > 0 && fis.skip(skip) < skip)) break;
                pos += boxSize;
            }
            // Without a moov box, the value shows where the walk ended, reaching 100 when every
            // box was skipped cleanly to the end.
            return (int) (pos * 100.0f / fileLen);
        } catch (Exception e) {
            return -1;
        } finally {
            try { if (fis != null) fis.close(); } catch (Exception ignored) {}
        }
    }

    public static int getAvcLevel(String path)
    {
        // level stays -1 when no track qualifies or carries KEY_LEVEL, or when the extractor
        // throws; the first qualifying track wins.
        int level = -1;
        android.media.MediaExtractor extractor = null;
        try {
            extractor = new android.media.MediaExtractor();
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                android.media.MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(android.media.MediaFormat.KEY_MIME);
                if (mime != null && ("video/avc".equals(mime) || "video/hevc".equals(mime))
                        && format.containsKey(android.media.MediaFormat.KEY_LEVEL)) {
                    level = format.getInteger(android.media.MediaFormat.KEY_LEVEL);
                    break;
                }
            }
        } catch (Throwable ignore) {
        } finally {
            if (extractor != null) extractor.release();
        }
        return level;
    }

    /**
     * Returns the name of a public int HEVC level constant of CodecProfileLevel that equals
     * level. If none matches, returns the number as text.
     */
    private static String hevcLevelName(int level) {
        for (java.lang.reflect.Field field : android.media.MediaCodecInfo.CodecProfileLevel.class.getFields()) {
            String name = field.getName();
            // Only fields whose names contain both HEVC and TierLevel are compared, so a non-HEVC
            // constant with the same value is never returned.
            if (field.getType() == int.class && name.contains("HEVC") && name.contains("TierLevel")) {
                try {
                    if (field.getInt(null) == level) return name;
                } catch (IllegalAccessException ignored) {}
            }
        }
        return String.valueOf(level);
    }

    public static org.json.JSONArray getHevcProfileNames() {
        // A HashSet drops duplicate names across decoders, so the order of the JSON array is not
        // defined.
        java.util.HashSet<String> names = new java.util.HashSet<>();
        for (android.media.MediaCodecInfo codecInfo : new android.media.MediaCodecList(
                android.media.MediaCodecList.ALL_CODECS).getCodecInfos()) {
            // Encoders are skipped, and on API 29 and later alias entries are skipped too; isAlias
            // exists only from that level.
            if (codecInfo.isEncoder()) continue;
            if (android.os.Build.VERSION.SDK_INT >= 29 && codecInfo.isAlias()) continue;
            for (String type : codecInfo.getSupportedTypes()) {
                if (type.equals("video/hevc")) {
                    android.media.MediaCodecInfo.CodecCapabilities cap = codecInfo.getCapabilitiesForType("video/hevc");
                    if (cap != null) {
                        for (android.media.MediaCodecInfo.CodecProfileLevel pl : cap.profileLevels) {
                            names.add(hevcLevelName(pl.level));
                        }
                    }
                }
            }
        }
        org.json.JSONArray result = new org.json.JSONArray();
        for (String name : names) result.put(name);
        return result;
    }
}
