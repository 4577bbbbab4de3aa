package com.google.a.a;

/**
 * Stand-in for the wire library's immutable byte string, which d.d() returns for a bytes field.
 */
public final class c {
    /** The empty value. */
    public static final c a = new c(new byte[0]);

    /** The bytes; code of this package reads them and leaves them unchanged. */
    final byte[] b;

    private c(byte[] bytes) {
        b = bytes;
    }

    /** A copy of length bytes of bytes from offset. */
    public static c a(byte[] bytes, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(bytes, offset, copy, 0, length);
        return new c(copy);
    }

    /** Takes the whole array, which the caller no longer changes. */
    public static c a(byte[] bytes) {
        return new c(bytes);
    }
}
