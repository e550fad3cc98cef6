/*
 * Tests whether all bits of flag are set in bitfield: hasFlag(6, 2) is true, hasFlag(4, 6) is
 * false.
 */
package solver.widgets;

public class BitFlags {
    static boolean[] flagCache = new boolean[3];

    public static final boolean hasFlag(int bitfield, int flag) {
        return (bitfield & flag) == flag;
    }
}
