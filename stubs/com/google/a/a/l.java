package com.google.a.a;

/**
 * Stand-in for the wire library's message type: what a caller's message implements so that
 * d.a(l, g) can read it as an embedded message.
 */
public interface l {
    /** Reads this message's fields from input, up to its end. */
    void b(d input, g registry);
}
