/*
 * Backend stand-in: the length of an uploaded voice comment (MPEG audio layer III, as the app's
 * recorder writes it), found by walking its frames. Not audio: 0 seconds.
 */
package server;

final class Mp3 {

    private static final int[] BITRATE_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATE_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] RATE_V1 = {44100, 48000, 32000};

    private Mp3() {
    }

    /** Whole seconds, rounded up. */
    static int seconds(byte[] b) {
        int i = 0;
        if (b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3') { // ID3v2 tag: size in 4 x 7 bits
            i = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f));
        }
        double total = 0;
        while (i + 4 <= b.length) {
            int h = (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
            int version = h >>> 19 & 3;     // 3: MPEG 1, 2: MPEG 2, 0: MPEG 2.5
            int layer = h >>> 17 & 3;       // 1: layer III
            int bitrate = h >>> 12 & 15;
            int rate = h >>> 10 & 3;
            if ((h & 0xffe00000) != 0xffe00000 || version == 1 || layer != 1 || bitrate == 0 || bitrate == 15 || rate == 3) {
                i++; // not a frame header: look further
                continue;
            }
            boolean v1 = version == 3;
            int sampleRate = RATE_V1[rate] >> (v1 ? 0 : version == 2 ? 1 : 2);
            int samples = v1 ? 1152 : 576;
            int kbps = (v1 ? BITRATE_V1 : BITRATE_V2)[bitrate];
            i += samples / 8 * kbps * 1000 / sampleRate + (h >>> 9 & 1);
            total += (double) samples / sampleRate;
        }
        return (int) Math.ceil(total);
    }
}
