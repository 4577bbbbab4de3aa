package com.google.a.a;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class d {
    private final InputStream e;
    private final byte[] a;
    private int d;
    private int b;
    private int h;
    private int c_3;
    private int j_2;
    private int f;
    private int g;
    private int i;
    private int k;

    private static final String[] l;

    static {
        // messages are stored XOR-encoded and decoded once when the class loads
        String[] encoded = {"", "", ""};
        String[] decoded = new String[3];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 113;
                        break;
                    case 1:
                        key = 103;
                        break;
                    case 2:
                        key = 47;
                        break;
                    case 3:
                        key = 15;
                        break;
                    default:
                        key = 24;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        l = decoded;
    }

    private d(byte[] bytes, int start, int length) {
        j_2 = 64;
        k = 64 << 20; // 64MB
        h = Integer.MAX_VALUE;
        a = bytes;
        b = start + length;
        d = start;
        g = -start;
        e = null;
    }

    public final int g() {
        // find the number of bytes we can read until the current limit
        if (h == Integer.MAX_VALUE) {
            return -1; // -1 signals that there is no limit
        }

        return h - (g + d);
    }

    public static d a(byte[] bytes, int start, int length) {
        d inputStream = new d(bytes, start, length);
        try {
            inputStream.c(length);
        } catch (Exception ex) {
            // c(int) rethrows j without declaring it
            if (ex instanceof j) {
                throw new IllegalArgumentException(ex);
            }
            throw (RuntimeException) ex;
        }
        return inputStream;
    }

    /**
     * Loads the next chunk of input into the buffer.
     *
     * @param mustRead throw if no more input is available instead of returning {@code false}
     * @return true if new bytes were loaded, false otherwise
     */
    private boolean a(boolean mustRead) throws j {
        try {
            if (d < b) {
                throw new IllegalStateException(l[0]);
            }

            if (g + b == h) {
                if (mustRead) {
                    throw j.a();
                }
                return false;
            }

            g += b;
            d = 0;
            b = e == null ? -1 : e.read(a);
            if (b == 0 || b < -1) {
                throw new IllegalStateException(l[2] + b + l[1]);
            } else if (b == -1) {
                b = 0;
                if (mustRead) {
                    throw j.a();
                }
                return false;
            } else {
                h();
                int totalBytesRead = g + b + c_3;
                if (totalBytesRead > k || totalBytesRead < 0) {
                    throw j.h();
                }
                return true;
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private void e(int length) throws j {
        if (length < 0) {
            throw j.b();
        }

        if (g + d + length > h) {
            // Read to the end of the input and throw an exception
            e(h - g - d);
            throw j.a();
        }

        if (length <= b - d) {
            d += length;
        } else {
            int alreadyRead = b - d;
            d = b;

            a(true);
            while (length - alreadyRead > b) {
                alreadyRead += b;
                d = b;
                a(true);
            }

            d = length - alreadyRead;
        }
    }

    private void h() {
        b += c_3;
        int bufferEndAbsolute = g + b;
        if (bufferEndAbsolute > h) {
            // Limit is in current buffer.
            c_3 = bufferEndAbsolute - h;
            b -= c_3;
        } else {
            c_3 = 0;
        }
    }

    private byte i() throws j {
        if (d == b) {
            a(true);
        }
        return a[d++];
    }

    /**
     * Attempt to read a field tag, returning zero if the end of the input has been reached.
     *
     * @return field tag
     */
    public final int a() {
        try {
            // Check for end of message.
            if (d == b && !a(false)) {
                f = 0;
                return 0;
            }
            int tag = f();
            if (n.b(tag) == 0) {
                // If we actually read zero, that's not a valid tag.
                throw j.d();
            }
            f = tag;
            return f;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Compares expected last tag with the actual value.
     *
     * @throws j if the last tag is not what we expected
     */
    public final void a(int expectedValue) {
        try {
            if (f != expectedValue) {
                throw j.e();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Skips a field of any primitive type or a group from input.
     *
     * @param tag field tag number
     * @return true unless the tag is an end-group tag
     */
    public final boolean b(int tag) {
        try {
            switch (n.a(tag)) {
                case 0:
                    f();
                    return true;
                case 1:
                    i();
                    long value = 0L;
                    value |= ((long) i() & 255L) << 8;
                    value |= ((long) i() & 255L) << 16;
                    value |= ((long) i() & 255L) << 24;
                    value |= ((long) i() & 255L) << 32;
                    value |= ((long) i() & 255L) << 40;
                    value |= ((long) i() & 255L) << 48;
                    value |= ((long) i() & 255L) << 56;
                    return true;

                case 4:
                    return false;

                case 2:
                    int length = f();
                    e(length);
                    return true;

                case 3:
                    while (true) {
                        int endTag = a();
                        if (endTag == 0 || !b(endTag)) {
                            break;
                        }
                    }
                    a(n.a(n.b(tag), 4));
                    return true;

                case 5:
                    int fixedValue = 0;
                    fixedValue |= (i() & 255);
                    fixedValue |= (i() & 255) << 8;
                    fixedValue |= (i() & 255) << 16;
                    fixedValue |= (i() & 255) << 24;
                    return true;

                default:
                    throw j.f();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Reads an {@code int32} field value from the stream.
     */
    public final int c() {
        return f();
    }

    /**
     * Read an embedded message field value from the stream.
     */
    public final void a(l message, g registry) {
        try {
            int length = f();
            if (i >= j_2) {
                throw j.g();
            }
            int oldLimit = c(length);
            ++i;
            message.b(this, registry);
            a(0);
            --i;
            d(oldLimit);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public final int c(int byteLimit) {
        try {
            if (byteLimit < 0) {
                throw j.b();
            }

            byteLimit += g + d;
            int oldLimit = h;
            if (byteLimit > oldLimit) {
                throw j.a();
            }
            h = byteLimit;

            h();

            return oldLimit;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public final c d() {
        try {
            final int size = f();
            if (size == 0) {
                return c.a;
            } else if (size <= b - d && size > 0) {
                final c result = c.a(a, d, size);
                d += size;
                return result;
            } else {
                byte[] destination;

                if (size < 0) {
                    throw j.b();
                }

                if (g + d + size > h) {
                    // Read to the end of the input and throw an exception
                    e(h - g - d);
                    throw j.a();
                }

                if (size <= b - d) {
                    destination = new byte[size];
                    System.arraycopy(a, d, destination, 0, size);
                    d += size;
                } else if (size < 4096) {
                    destination = new byte[size];
                    int alreadyRead = b - d;
                    System.arraycopy(a, d, destination, 0, alreadyRead);
                    d = b;

                    a(true);
                    while (size - alreadyRead > b) {
                        System.arraycopy(a, 0, destination, alreadyRead, b);
                        alreadyRead += b;
                        d = b;
                        a(true);
                    }

                    System.arraycopy(a, 0, destination, alreadyRead, size - alreadyRead);
                    d = size - alreadyRead;
                } else {
                    int originalBufferPos = d;
                    int originalBufferSize = b;
                    g += b;
                    d = 0;
                    b = 0;
                    int sizeLeft = size - (originalBufferSize - originalBufferPos);
                    final List<byte[]> chunks = new ArrayList<>();

                    while (sizeLeft > 0) {
                        final byte[] chunk = new byte[Math.min(sizeLeft, 4096)];
                        int totalBytesRead = 0;
                        while (totalBytesRead < chunk.length) {
                            final int bytesRead = e == null ? -1 : e.read(chunk, totalBytesRead, chunk.length - totalBytesRead);
                            if (bytesRead == -1) {
                                throw j.a();
                            }
                            g += bytesRead;
                            totalBytesRead += bytesRead;
                        }
                        sizeLeft -= chunk.length;
                        chunks.add(chunk);
                    }
                    destination = new byte[size];

                    int destinationPos = 0;
                    int sizeToBeCopied = originalBufferSize - originalBufferPos;
                    System.arraycopy(a, originalBufferPos, destination, 0, sizeToBeCopied);
                    destinationPos += sizeToBeCopied;

                    for (final byte[] chunk : chunks) {
                        System.arraycopy(chunk, 0, destination, destinationPos, chunk.length);
                        destinationPos += chunk.length;
                    }
                }
                return c.a(destination);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Discard the current limit, returning to the old limit.
     *
     * @param oldLimit The old limit, as returned by {@code c(int)}.
     */
    public final void d(int oldLimit) {
        h = oldLimit;
        h();
    }

    /**
     * Reads an enum field value from the stream.  The caller is responsible for converting the numeric value to an actual enum.
     */
    public final int e() {
        return f();
    }

    /**
     * Reads a 32-bit varint from the input one byte at a time.
     */
    public final int f() {
        try {
            int result = i();
            if (result < 0) {
                int value = result & 0x7f;
                byte next = i();
                if (next >= 0) {
                    result = value | next << 7;
                } else {
                    value |= (next & 0x7f) << 7;
                    next = i();
                    if (next >= 0) {
                        result = value | next << 14;
                    } else {
                        value |= (next & 0x7f) << 14;
                        next = i();
                        if (next >= 0) {
                            result = value | next << 21;
                        } else {
                            byte last = i();
                            result = value | (next & 0x7f) << 21 | last << 28;
                            if (last < 0) {
                                // discard the upper bytes of a 64-bit varint
                                for (int extra = 0; extra < 5; extra++) {
                                    if (i() >= 0) {
                                        return result;
                                    }
                                }
                                throw j.c();
                            }
                        }
                    }
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public final long b() {
        try {
            int shift = 0;
            long result = 0;
            while (shift < 64) {
                final byte value = i();
                result |= (long) (value & 0x7F) << shift;
                if ((value & 0x80) == 0) {
                    return result;
                }
                shift += 7;
            }

            throw j.c();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
