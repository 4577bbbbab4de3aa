/*
 * Exercises d against hand-built byte arrays. reader() wraps a whole array through d.a, and each
 * test reads tags with a() and then pulls values with c(), b() or d(), skips them with b(int), or
 * hands a nested part to a message through a(l, g). Nested is the message for that last path and
 * for the depth check, which nested(int) feeds with input of any depth. Failures are expected as
 * j, the IOException subclass whose factories each name one kind of parse error.
 */
package com.google.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class WireReaderTest {
    /**
     * Casts each int to byte so tests can write values above 127, such as 0xFF, without a cast
     * apiece.
     */
    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    private static d reader(byte[] input) {
        return d.a(input, 0, input.length);
    }

    /** A message whose field 1 is either an int32 or, as a bytes field, a message of its own kind. */
    private static final class Nested implements l {
        int value;
        /**
         * Counts calls to b on this one object. Nested parts are handed back to this same
         * instance, so it ends equal to the number of levels parsed.
         */
        int depth;

        @Override
        public void b(d input, g registry) {
            depth++;
            // Stops when a() returns 0, which the tests expect at the end of the input or of the
            // nested part.
            for (int tag = input.a(); tag != 0; tag = input.a()) {
                if (tag == n.a(1, 0)) {
                    value = input.c();
                } else {
                    // Any tag other than n.a(1, 0) recurses into this same object, so value and
                    // depth accumulate across levels. In nested() input that tag is always n.a(1,
                    // 2).
                    input.a(this, registry);
                }
            }
        }
    }

    /** depth messages, each holding the next as field 1. */
    private static byte[] nested(int depth) {
        // Builds from the inside out: the innermost message is empty, and each pass puts a tag and
        // a length in front of the previous bytes. Level L is 2L bytes while lengths stay below
        // 128, so nested(64) is 128 bytes and nested(65) is 131, the first that needs a two-byte
        // length.
        byte[] inner = new byte[0];
        for (int level = 0; level < depth; level++) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(n.a(1, 2));
            for (int length = inner.length; ; length >>>= 7) {
                // Writes the length seven bits at a time, low bits first, with the top bit set on
                // every byte but the last. For 200 it writes (200 & 127) | 128 = 200, then shifts
                // to 1 and writes 1.
                out.write(length > 127 ? (length & 127) | 128 : length);
                if (length <= 127) {
                    break;
                }
            }
            out.write(inner, 0, inner.length);
            inner = out.toByteArray();
        }
        return inner;
    }

    @Test
    public void readsTagsScalarsBytesAndANestedMessage() {
        d in = reader(bytes(0x08, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01,
                0x10, 0x85, 0x80, 0x80, 0x80, 0x80, 0x20,
                0x1A, 3, 'a', 'b', 'c',
                0x22, 2, 0x08, 0x07,
                0x28, 9));
        assertEquals(n.a(1, 0), in.a());
        assertEquals(-1, in.c());
        assertEquals(n.a(2, 0), in.a());
        // (1L << 40) + 5 does not fit in an int, so this checks that b() returns all 64 bits.
        assertEquals((1L << 40) + 5, in.b());
        assertEquals(n.a(3, 2), in.a());
        // d() returns a c, whose b field holds the field's bytes.
        assertArrayEquals("abc".getBytes(), in.d().b);
        assertEquals(n.a(4, 2), in.a());
        Nested message = new Nested();
        // The nested part holds only field 1, so message.value gets 7 and reading resumes on the
        // outer input at field 5.
        in.a(message, new g());
        assertEquals(7, message.value);
        assertEquals(n.a(5, 0), in.a());
        assertEquals(9, in.c());
        // Once the input is used up, a() is expected to return 0 rather than throw.
        assertEquals(0, in.a());
    }

    @Test
    public void skippingEachWireTypeLeavesTheReaderAtTheNextField() {
        d in = reader(bytes(0x08, 0x96, 0x01,
                0x11, 1, 2, 3, 4, 5, 6, 7, 8,
                0x1A, 2, 'x', 'y',
                0x23, 0x28, 0x01, 0x24,
                0x2D, 1, 2, 3, 4,
                0x30, 42));
        // Each of the first five fields is dropped through b(tag). If any skip stopped short or
        // overran, the tag read for field 6 would not match.
        for (int field = 1; field <= 5; field++) {
            int tag = in.a();
            assertEquals(field, n.b(tag));
            assertTrue(in.b(tag));
        }
        assertEquals(n.a(6, 0), in.a());
        assertEquals(42, in.c());
        assertEquals(0, in.a());
    }

    @Test
    public void malformedInputIsRejected() {
        // A lone zero byte read as a tag is expected to throw, unlike the 0 that a() returns at
        // the end of the input.
        assertThrows(j.class, () -> reader(bytes(0x00)).a());

        d truncated = reader(bytes(0x08));
        truncated.a();
        assertThrows(j.class, truncated::c);
        d shortBytes = reader(bytes(0x1A, 5, 1, 2));
        shortBytes.a();
        assertThrows(j.class, shortBytes::d);

        d limited = reader(bytes(0x08, 0x96, 0x01));
        // The same three bytes parse in full in the skipping test, so the call to c(2) is what
        // makes the value read fail.
        limited.c(2);
        limited.a();
        assertThrows(j.class, limited::c);

        d negative = reader(bytes(0x1A, 0xFF, 0xFF, 0xFF, 0xFF, 0x0F));
        negative.a();
        assertThrows(j.class, negative::d);

        d group = reader(bytes(0x0B, 0x10, 0x01, 0x14));
        int tag = group.a();
        assertThrows(j.class, () -> group.b(tag));
    }

    @Test
    public void nestingStopsAt64Levels() {
        Nested deepest = new Nested();
        d in = reader(nested(64));
        in.a();
        in.a(deepest, new g());
        // depth reaches 64 because every level was handed to the same Nested instance. One more
        // level is expected to throw j instead.
        assertEquals(64, deepest.depth);

        d tooDeep = reader(nested(65));
        tooDeep.a();
        assertThrows(j.class, () -> tooDeep.a(new Nested(), new g()));
    }
}
