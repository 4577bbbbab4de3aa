package com.google.a.a;

/**
 * Stand-in for the wire library's tag helpers: a tag is the field number shifted left by three
 * bits, with the wire type in the low three bits.
 */
public final class n {
    /** The wire type of a tag. */
    public static int a(int tag) {
        return tag & 7;
    }

    /** The field number of a tag. */
    public static int b(int tag) {
        return tag >>> 3;
    }

    /** The tag made of a field number and a wire type. */
    public static int a(int field, int wireType) {
        return field << 3 | wireType;
    }
}
