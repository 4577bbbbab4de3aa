package com.google.a.a;

import java.io.IOException;

/**
 * Stand-in for the wire library's parse error that d throws: one factory a fault.
 */
public class j extends IOException {
    j(String message) {
        super(message);
    }

    /** Input ended inside a field, or a field ran past the current limit. */
    static j a() {
        return new j("input ended inside a field or past its limit");
    }

    static j b() {
        return new j("negative length");
    }

    static j c() {
        return new j("malformed varint");
    }

    static j d() {
        return new j("tag with field number 0");
    }

    static j e() {
        return new j("end tag does not match");
    }

    static j f() {
        return new j("invalid wire type");
    }

    static j g() {
        return new j("messages nested deeper than the recursion limit");
    }

    static j h() {
        return new j("size limit exceeded");
    }
}
