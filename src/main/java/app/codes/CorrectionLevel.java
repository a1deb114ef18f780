/*
 * Enumerates four correction levels, each carrying a two-bit code that does not follow declaration
 * order.
 */
package app.codes;

public enum CorrectionLevel {

    L(0x01),
    M(0x00),
    Q(0x03),
    H(0x02);

    private static final CorrectionLevel[] LOOKUP = {
            M, L, H, Q
    };

    private final int bits;

    CorrectionLevel(int bits) {
        this.bits = bits;
    }

    public int getBits() {
        return bits;
    }
}
