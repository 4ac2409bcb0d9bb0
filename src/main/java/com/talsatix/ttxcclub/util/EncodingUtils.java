/*
 * Builds a QR symbol and renders it: encode picks a version, dataCodewords packs the bytes,
 * interleave adds Reed-Solomon codewords per block and interleaves them, and draw lays out
 * function patterns, format and version bits, the zigzag data and mask 0. createQRCode scales the
 * module grid to the requested pixels with a one-module border and may paste a scaled logo in the
 * centre. All grids and buffers are local to each call.
 */
package com.talsatix.ttxcclub.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws QR codes (the order and bus codes the screens show): the content is encoded as UTF-8 bytes
 * in byte mode at error-correction level M, in the smallest version from 1 to 10 it fits (up to
 * 213 bytes), with mask pattern 0, and drawn black on white with a one-module margin.
 */
public class EncodingUtils {

    /** Raw codewords of versions 1..10, and for level M the blocks and the EC codewords per block. */
    private static final int[] RAW_CODEWORDS = {26, 44, 70, 100, 134, 172, 196, 242, 292, 346};
    /**
     * Blocks times EC codewords is taken from RAW_CODEWORDS to give data capacity: version 1 gives
     * 26 - 1*10 = 16 data codewords.
     */
    private static final int[] BLOCKS_M = {1, 1, 1, 2, 2, 4, 4, 4, 5, 5};
    private static final int[] ECC_PER_BLOCK_M = {10, 16, 26, 18, 24, 16, 18, 22, 22, 26};
    /**
     * Alignment centres per version, paired in both directions; version 1 has none.
     */
    private static final int[][] ALIGNMENT = {{}, {6, 18}, {6, 22}, {6, 26}, {6, 30}, {6, 34},
            {6, 22, 38}, {6, 24, 42}, {6, 26, 46}, {6, 28, 50}};

    /** The QR code of the content at widthPix x heightPix (a logo, when given, in the middle). */
    public static Bitmap createQRCode(String content, int widthPix, int heightPix, Bitmap logoBm) {
        if (content == null || content.isEmpty() || widthPix <= 0 || heightPix <= 0) {
            return null;
        }
        boolean[][] modules = encode(content.getBytes(StandardCharsets.UTF_8));
        if (modules == null) {
            return null;
        }
        // Grid plus one light module on each side; with 21 modules (n = 23) and 230 pixels, pixel
        // rows 0 to 9 give -1, the margin, and row 10 gives module 0.
        int n = modules.length + 2;
        int[] pixels = new int[widthPix * heightPix];
        for (int y = 0; y < heightPix; y++) {
            int my = y * n / heightPix - 1;
            for (int x = 0; x < widthPix; x++) {
                int mx = x * n / widthPix - 1;
                boolean dark = my >= 0 && mx >= 0 && my < n - 2 && mx < n - 2 && modules[my][mx];
                pixels[y * widthPix + x] = dark ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
        if (logoBm != null) {
            int size = Math.min(widthPix, heightPix) / 5;
            Bitmap logo = Bitmap.createScaledBitmap(logoBm, size, size, true);
            new Canvas(bitmap).drawBitmap(logo, (widthPix - size) / 2f, (heightPix - size) / 2f, null);
        }
        return bitmap;
    }

    /** The modules (true = dark, [row][column]) of the data, or null when it is too long. */
    static boolean[][] encode(byte[] data) {
        for (int v = 1; v <= 10; v++) {
            int dataCodewords = RAW_CODEWORDS[v - 1] - BLOCKS_M[v - 1] * ECC_PER_BLOCK_M[v - 1];
            // The byte-mode count field is 8 bits for versions 1 to 9 and 16 bits for version 10.
            int countBits = v < 10 ? 8 : 16;
            // Fits when the 4-bit mode, the count and the bytes fit the data bits: version 1 takes
            // up to 14 bytes (4 + 8 + 112 = 124, within 128), version 10 up to 213.
            if (4 + countBits + data.length * 8 <= dataCodewords * 8) {
                return draw(v, interleave(v, dataCodewords(data, countBits, dataCodewords)));
            }
        }
        return null;
    }

    private static byte[] dataCodewords(byte[] data, int countBits, int capacity) {
        List<Boolean> bits = new ArrayList<>();
        // Mode indicator 0100, byte mode.
        append(bits, 4, 4);
        append(bits, data.length, countBits);
        for (byte b : data) {
            append(bits, b & 0xff, 8);
        }
        // Up to four zero bits end the data, fewer when capacity is nearly full, then zeros up to
        // the next byte boundary.
        append(bits, 0, Math.min(4, capacity * 8 - bits.size()));
        append(bits, 0, (8 - bits.size() % 8) % 8);
        byte[] out = new byte[capacity];
        for (int i = 0; i < bits.size(); i++) {
            if (bits.get(i)) {
                out[i >>> 3] |= 1 << (7 - (i & 7));
            }
        }
        // Fills the remaining bytes alternating 0xEC and 0x11, the XOR swapping between them: 5
        // bytes in version 1 take 56 bits, so 7 bytes, then 9 pad bytes.
        for (int i = bits.size() / 8, pad = 0xEC; i < capacity; i++, pad ^= 0xEC ^ 0x11) {
            out[i] = (byte) pad;
        }
        return out;
    }

    private static void append(List<Boolean> bits, int value, int length) {
        for (int i = length - 1; i >= 0; i--) {
            bits.add(((value >>> i) & 1) != 0);
        }
    }

    /** Splits the data into the version's blocks, adds each block's Reed-Solomon codewords and interleaves. */
    private static byte[] interleave(int v, byte[] data) {
        int numBlocks = BLOCKS_M[v - 1];
        int eccLen = ECC_PER_BLOCK_M[v - 1];
        int raw = RAW_CODEWORDS[v - 1];
        // When raw codewords do not divide evenly the later blocks get one more data byte: version
        // 9 splits 292 over 5 blocks into 3 of 58 and 2 of 59, holding 36 and 37 data bytes.
        int numShort = numBlocks - raw % numBlocks;
        int shortLen = raw / numBlocks;
        byte[] divisor = divisor(eccLen);
        byte[][] blocks = new byte[numBlocks][];
        for (int i = 0, k = 0; i < numBlocks; i++) {
            int len = shortLen - eccLen + (i < numShort ? 0 : 1);
            byte[] dat = new byte[len];
            System.arraycopy(data, k, dat, 0, len);
            k += len;
            byte[] ecc = remainder(dat, divisor);
            // Each block is sized as a long block with its EC bytes at the end, so a short block
            // has one unused slot just before them.
            byte[] block = new byte[shortLen + 1];
            System.arraycopy(dat, 0, block, 0, len);
            System.arraycopy(ecc, 0, block, shortLen + 1 - eccLen, eccLen);
            blocks[i] = block;
        }
        byte[] out = new byte[raw];
        int n = 0;
        for (int i = 0; i < shortLen + 1; i++) {
            for (int j = 0; j < numBlocks; j++) {
                // Takes column i across all blocks, skipping that unused slot in short blocks, so
                // all data bytes come out first and the EC bytes after.
                if (i != shortLen - eccLen || j >= numShort) {
                    out[n++] = blocks[j][i];
                }
            }
        }
        return out;
    }

    private static byte[] divisor(int degree) {
        byte[] result = new byte[degree];
        // Generator coefficients, highest order first with the leading 1 left out, built by
        // multiplying in (x - 2^i) for i from 0 to degree - 1.
        result[degree - 1] = 1;
        int root = 1;
        for (int i = 0; i < degree; i++) {
            for (int j = 0; j < degree; j++) {
                result[j] = (byte) multiply(result[j] & 0xff, root);
                if (j + 1 < degree) {
                    result[j] ^= result[j + 1];
                }
            }
            root = multiply(root, 0x02);
        }
        return result;
    }

    private static byte[] remainder(byte[] data, byte[] divisor) {
        byte[] result = new byte[divisor.length];
        for (byte b : data) {
            // Long division: each data byte XORed with the leading remainder byte gives the factor
            // by which the divisor is subtracted after the shift.
            int factor = (b ^ result[0]) & 0xff;
            System.arraycopy(result, 1, result, 0, result.length - 1);
            result[result.length - 1] = 0;
            for (int i = 0; i < result.length; i++) {
                result[i] ^= multiply(divisor[i] & 0xff, factor);
            }
        }
        return result;
    }

    /** Product in GF(2^8) modulo x^8 + x^4 + x^3 + x^2 + 1. */
    private static int multiply(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            // Shifts left and reduces by 0x11D when bit 8 appears, then adds x when bit i of y is
            // set, working from y's top bit down.
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    private static boolean[][] draw(int v, byte[] codewords) {
        // Side length grows by 4 per version: 21 for version 1, 57 for version 10.
        int size = 17 + 4 * v;
        boolean[][] m = new boolean[size][size];
        // Marks function modules so data placement and masking leave them alone; set takes column
        // then row, while the arrays are [row][column].
        boolean[][] fn = new boolean[size][size];
        // Timing patterns on row 6 and column 6, dark at even indices; the finders drawn next
        // overwrite their ends.
        for (int i = 0; i < size; i++) {
            set(m, fn, 6, i, i % 2 == 0);
            set(m, fn, i, 6, i % 2 == 0);
        }
        finder(m, fn, 3, 3);
        finder(m, fn, size - 4, 3);
        finder(m, fn, 3, size - 4);
        int[] pos = ALIGNMENT[v - 1];
        for (int i = 0; i < pos.length; i++) {
            for (int j = 0; j < pos.length; j++) {
                // Skips the three pairings that would land on the finder patterns.
                boolean corner = (i == 0 && j == 0) || (i == 0 && j == pos.length - 1) || (i == pos.length - 1 && j == 0);
                if (!corner) {
                    for (int dy = -2; dy <= 2; dy++) {
                        for (int dx = -2; dx <= 2; dx++) {
                            set(m, fn, pos[i] + dx, pos[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                        }
                    }
                }
            }
        }
        // Format modules are reserved before data is placed, so the zigzag routes around them.
        formatBits(m, fn, size);
        if (v >= 7) {
            int rem = v;
            for (int i = 0; i < 12; i++) {
                // A 12-bit remainder of the version number, reducing whenever bit 11 overflows;
                // with the 6-bit version it fills 18 modules in two 3 by 6 areas.
                rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            }
            int bits = v << 12 | rem;
            for (int i = 0; i < 18; i++) {
                boolean bit = ((bits >>> i) & 1) != 0;
                set(m, fn, size - 11 + i % 3, i / 3, bit);
                set(m, fn, i / 3, size - 11 + i % 3, bit);
            }
        }
        int i = 0;
        // Walks column pairs from the right edge, stepping over timing column 6 and alternating
        // direction; the first pair (right = 20 for version 1) runs upward from the bottom row.
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    boolean upward = ((right + 1) & 2) == 0;
                    int y = upward ? size - 1 - vert : vert;
                    // Bits go most significant first; non-function modules left over stay light
                    // before masking.
                    if (!fn[y][x] && i < codewords.length * 8) {
                        m[y][x] = ((codewords[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                        i++;
                    }
                }
            }
        }
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Mask 0 flips each data module where row plus column is even.
                if (!fn[y][x] && (x + y) % 2 == 0) {
                    m[y][x] = !m[y][x];
                }
            }
        }
        return m;
    }

    /** Level M (format bits 00) with mask 0, both copies, and the dark module. */
    private static void formatBits(boolean[][] m, boolean[][] fn, int size) {
        int data = 0;
        int rem = data;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        // Data 0 (level M bits 00, mask 000) leaves the remainder 0, so bits is just 0x5412.
        int bits = (data << 10 | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) {
            set(m, fn, 8, i, bit(bits, i));
        }
        set(m, fn, 8, 7, bit(bits, 6));
        set(m, fn, 8, 8, bit(bits, 7));
        set(m, fn, 7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) {
            set(m, fn, 14 - i, 8, bit(bits, i));
        }
        for (int i = 0; i < 8; i++) {
            set(m, fn, size - 1 - i, 8, bit(bits, i));
        }
        for (int i = 8; i < 15; i++) {
            set(m, fn, 8, size - 15 + i, bit(bits, i));
        }
        set(m, fn, 8, size - 8, true);
    }

    private static boolean bit(int value, int i) {
        return ((value >>> i) & 1) != 0;
    }

    private static void finder(boolean[][] m, boolean[][] fn, int x, int y) {
        int size = m.length;
        for (int dy = -4; dy <= 4; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                // Chebyshev distance from the centre: distances 0, 1 and 3 are dark, 2 light and 4
                // the light separator; cells off the grid are skipped.
                int dist = Math.max(Math.abs(dx), Math.abs(dy));
                int xx = x + dx;
                int yy = y + dy;
                if (xx >= 0 && xx < size && yy >= 0 && yy < size) {
                    set(m, fn, xx, yy, dist != 2 && dist != 4);
                }
            }
        }
    }

    /** Sets a function module at column x, row y. */
    private static void set(boolean[][] m, boolean[][] fn, int x, int y, boolean dark) {
        m[y][x] = dark;
        fn[y][x] = true;
    }
}
