/*
 * Reads varint-encoded fields from a byte array. It tracks an absolute read position as
 * totalBytesRetired plus bufferPos. Callers pull tags with a(), then read values with f(), b() or
 * d(), or skip them with b(int); a() returns 0 at the end of data and at the current limit. Nested
 * content is bounded by pushing a limit with c(int) and restoring it with d(int), which trims
 * bufferSize so reads cannot cross the limit. Byte access goes through readRawByte and
 * refillBuffer, and rethrow lets checked failures escape methods that do not declare them.
 */
package com.google.a.a;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class d {
    /**
     * A null input counts as end of data wherever refillBuffer or d() asks for more bytes.
     */
    private final InputStream input;
    private final byte[] buffer;
    /**
     * Index of the next byte to read in buffer; reads stop at bufferSize.
     */
    private int bufferPos;
    /**
     * End of the readable bytes in buffer, pulled back to the current limit when that limit falls
     * inside the buffer.
     */
    private int bufferSize;
    /**
     * Absolute position that reads may not pass, compared against totalBytesRetired + bufferPos;
     * Integer.MAX_VALUE means no limit.
     */
    private int currentLimit;
    /**
     * Bytes cut off the end of buffer by the limit; recomputeBufferSizeAfterLimit adds them back
     * before it trims again.
     */
    private int bufferSizeAfterLimit;
    private int recursionLimit;
    /**
     * Tag from the most recent a() call, or 0 once the data or the limit is used up; a(int) checks
     * it.
     */
    private int lastTag;
    /**
     * Count of bytes that come before buffer[0], so adding bufferPos gives the absolute read
     * position.
     */
    private int totalBytesRetired;
    /**
     * Number of embedded reads in a(l, g) currently in progress, checked against recursionLimit.
     */
    private int recursionDepth;
    /**
     * Cap that refillBuffer checks against the total number of bytes seen so far.
     */
    private int sizeLimit;

    /**
     * Text pieces that refillBuffer puts into its IllegalStateException messages.
     */
    private static final String[] messages;

    static {
        // messages are stored XOR-encoded and decoded once when the class loads
        String[] encoded = {"", "", ""};
        String[] decoded = new String[3];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key cycles with period five, so characters 0 and 5 are XORed with the same
                // key.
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
            // intern() returns the pooled instance of each resulting string.
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
    }

    /**
     * Sets up reading of bytes[start, start + length) with no limit; totalBytesRetired starts at
     * -start so the absolute position is 0 at start, e.g. start 4 and length 10 give bufferPos 4,
     * bufferSize 14 and position -4 + 4 = 0.
     */
    private d(byte[] bytes, int start, int length) {
        recursionLimit = 64;
        sizeLimit = 64 << 20; // 64MB
        currentLimit = Integer.MAX_VALUE;
        buffer = bytes;
        bufferSize = start + length;
        bufferPos = start;
        totalBytesRetired = -start;
        input = null;
    }

    public final int g() {
        // find the number of bytes we can read until the current limit
        if (currentLimit == Integer.MAX_VALUE) {
            return -1; // -1 signals that there is no limit
        }

        // Example: limit 15, totalBytesRetired 0 and bufferPos 10 leave 5 bytes before the limit.
        return currentLimit - (totalBytesRetired + bufferPos);
    }

    /**
     * Wraps a slice of bytes and pushes a limit of length bytes, so reading stops at the slice
     * end; a j thrown by c(int) becomes an IllegalArgumentException, and other failures propagate
     * as runtime exceptions.
     */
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
    private boolean refillBuffer(boolean mustRead) throws j {
        try {
            // Valid only once the buffer is fully consumed; refilling with unread bytes left would
            // overwrite them, so that case throws IllegalStateException.
            if (bufferPos < bufferSize) {
                throw new IllegalStateException(messages[0]);
            }

            // A reached limit counts as end of data; a() relies on this false result to report tag
            // 0 at the end of an embedded message.
            if (totalBytesRetired + bufferSize == currentLimit) {
                if (mustRead) {
                    throw j.a();
                }
                return false;
            }

            // Retire the consumed buffer so the absolute position stays continuous across refills.
            totalBytesRetired += bufferSize;
            bufferPos = 0;
            bufferSize = input == null ? -1 : input.read(buffer);
            // InputStream.read returns -1 at end of stream, so 0 and values below -1 are rejected
            // as errors.
            if (bufferSize == 0 || bufferSize < -1) {
                throw new IllegalStateException(messages[2] + bufferSize + messages[1]);
            } else if (bufferSize == -1) {
                // Leave an empty buffer so that bufferPos == bufferSize still signals exhaustion.
                bufferSize = 0;
                if (mustRead) {
                    throw j.a();
                }
                return false;
            } else {
                // Trim the new bytes to the current limit before checking the size cap.
                recomputeBufferSizeAfterLimit();
                int totalBytesRead = totalBytesRetired + bufferSize + bufferSizeAfterLimit;
                // The negative check catches int overflow of the sum.
                if (totalBytesRead > sizeLimit || totalBytesRead < 0) {
                    throw j.h();
                }
                return true;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Advances past length bytes, refilling as needed. Example: with 3 bytes left, length 10 and
     * refills of 4 bytes, alreadyRead goes from 3 to 7, and bufferPos ends at 3 in the third
     * buffer.
     */
    private void skipRawBytes(int length) throws j {
        if (length < 0) {
            throw j.b();
        }

        // A skip past the limit first consumes bytes up to the limit, so the position lands
        // exactly on the limit before j.a() is thrown.
        if (totalBytesRetired + bufferPos + length > currentLimit) {
            // Read to the end of the input and throw an exception
            skipRawBytes(currentLimit - totalBytesRetired - bufferPos);
            throw j.a();
        }

        if (length <= bufferSize - bufferPos) {
            bufferPos += length;
        } else {
            int alreadyRead = bufferSize - bufferPos;
            // Mark the buffer as consumed, as refillBuffer requires.
            bufferPos = bufferSize;

            refillBuffer(true);
            while (length - alreadyRead > bufferSize) {
                alreadyRead += bufferSize;
                bufferPos = bufferSize;
                refillBuffer(true);
            }

            bufferPos = length - alreadyRead;
        }
    }

    /**
     * Re-derives bufferSize for the current limit by first restoring any bytes cut off earlier and
     * then cutting again. Example: bufferSize 100, totalBytesRetired 0 and limit 15 give
     * bufferSizeAfterLimit 85 and bufferSize 15; a later return to Integer.MAX_VALUE adds the 85
     * back.
     */
    private void recomputeBufferSizeAfterLimit() {
        bufferSize += bufferSizeAfterLimit;
        int bufferEndAbsolute = totalBytesRetired + bufferSize;
        if (bufferEndAbsolute > currentLimit) {
            // Limit is in current buffer.
            bufferSizeAfterLimit = bufferEndAbsolute - currentLimit;
            bufferSize -= bufferSizeAfterLimit;
        } else {
            bufferSizeAfterLimit = 0;
        }
    }

    private byte readRawByte() throws j {
        // refillBuffer(true) throws rather than returning false, so the array read below runs only
        // when a byte is available.
        if (bufferPos == bufferSize) {
            refillBuffer(true);
        }
        return buffer[bufferPos++];
    }

    /**
     * Attempt to read a field tag, returning zero if the end of the input has been reached.
     *
     * @return field tag
     */
    public final int a() {
        try {
            // Check for end of message.
            if (bufferPos == bufferSize && !refillBuffer(false)) {
                lastTag = 0;
                return 0;
            }
            int tag = f();
            if (n.b(tag) == 0) {
                // If we actually read zero, that's not a valid tag.
                throw j.d();
            }
            // Stored so that a(int) and the case 3 branch of b(int) can check which tag ended a
            // sequence.
            lastTag = tag;
            return lastTag;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Compares expected last tag with the actual value.
     *
     * @throws j if the last tag is not what we expected
     */
    public final void a(int expectedValue) {
        try {
            if (lastTag != expectedValue) {
                throw j.e();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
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
            // Dispatches on n.a(tag): 0 reads a varint, 1 reads eight bytes, 2 reads a varint
            // length and skips that many bytes, 3 skips nested fields, 4 returns false, 5 reads
            // four bytes, and any other value throws j.f().
            switch (n.a(tag)) {
                case 0:
                    f();
                    return true;
                case 1:
                    readRawByte();
                    long value = 0L;
                    value |= ((long) readRawByte() & 255L) << 8;
                    value |= ((long) readRawByte() & 255L) << 16;
                    value |= ((long) readRawByte() & 255L) << 24;
                    value |= ((long) readRawByte() & 255L) << 32;
                    value |= ((long) readRawByte() & 255L) << 40;
                    value |= ((long) readRawByte() & 255L) << 48;
                    value |= ((long) readRawByte() & 255L) << 56;
                    return true;

                case 4:
                    return false;

                case 2:
                    int length = f();
                    skipRawBytes(length);
                    return true;

                case 3:
                    // Recursively skips fields until a() returns 0 or a nested b(int) returns
                    // false, which happens on a tag whose n.a value is 4.
                    while (true) {
                        int endTag = a();
                        if (endTag == 0 || !b(endTag)) {
                            break;
                        }
                    }
                    // Then requires lastTag to equal n.a(n.b(tag), 4), so a sequence that stopped
                    // on a different tag, or on 0, throws j.e() through a(int).
                    a(n.a(n.b(tag), 4));
                    return true;

                case 5:
                    int fixedValue = 0;
                    fixedValue |= (readRawByte() & 255);
                    fixedValue |= (readRawByte() & 255) << 8;
                    fixedValue |= (readRawByte() & 255) << 16;
                    fixedValue |= (readRawByte() & 255) << 24;
                    return true;

                default:
                    throw j.f();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reads an {@code int32} field value from the stream.
     */
    public final int c() {
        // Same decoding as f(), so negative values arrive as the ten-byte form handled there.
        return f();
    }

    /**
     * Read an embedded message field value from the stream.
     */
    public final void a(l message, g registry) {
        try {
            // Reads a varint length, then lets message.b decode within a limit of that many bytes;
            // the depth check comes before the push, so nesting stops at recursionLimit.
            int length = f();
            if (recursionDepth >= recursionLimit) {
                throw j.g();
            }
            // c(int) returns the outer limit so it can be put back afterwards.
            int oldLimit = c(length);
            ++recursionDepth;
            message.b(this, registry);
            // Requires lastTag to be 0, which a() sets when it reaches the pushed limit; any other
            // last tag throws j.e().
            a(0);
            --recursionDepth;
            // Restoring the outer limit lets recomputeBufferSizeAfterLimit add back the bytes that
            // the inner limit cut off.
            d(oldLimit);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Pushes a limit byteLimit bytes past the current position and returns the previous one. A
     * limit beyond the old one throws j.a(), so limits can only shrink while nested. Example:
     * totalBytesRetired 0, bufferPos 10 and byteLimit 5 set the limit to 15.
     */
    public final int c(int byteLimit) {
        try {
            if (byteLimit < 0) {
                throw j.b();
            }

            byteLimit += totalBytesRetired + bufferPos;
            int oldLimit = currentLimit;
            if (byteLimit > oldLimit) {
                throw j.a();
            }
            currentLimit = byteLimit;

            // Trims bufferSize so that reads stop at the new limit.
            recomputeBufferSizeAfterLimit();

            return oldLimit;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final c d() {
        try {
            final int size = f();
            // A size of 0 returns c.a without touching the buffer.
            if (size == 0) {
                return c.a;
            } else if (size <= bufferSize - bufferPos && size > 0) {
                final c result = c.a(buffer, bufferPos, size);
                bufferPos += size;
                return result;
            } else {
                byte[] destination;

                if (size < 0) {
                    throw j.b();
                }

                // As in skipRawBytes, a read past the limit consumes bytes up to the limit before
                // throwing.
                if (totalBytesRetired + bufferPos + size > currentLimit) {
                    // Read to the end of the input and throw an exception
                    skipRawBytes(currentLimit - totalBytesRetired - bufferPos);
                    throw j.a();
                }

                if (size <= bufferSize - bufferPos) {
                    destination = new byte[size];
                    System.arraycopy(buffer, bufferPos, destination, 0, size);
                    bufferPos += size;
                } else if (size < 4096) {
                    destination = new byte[size];
                    int alreadyRead = bufferSize - bufferPos;
                    System.arraycopy(buffer, bufferPos, destination, 0, alreadyRead);
                    bufferPos = bufferSize;

                    refillBuffer(true);
                    while (size - alreadyRead > bufferSize) {
                        System.arraycopy(buffer, 0, destination, alreadyRead, bufferSize);
                        alreadyRead += bufferSize;
                        bufferPos = bufferSize;
                        refillBuffer(true);
                    }

                    System.arraycopy(buffer, 0, destination, alreadyRead, size - alreadyRead);
                    bufferPos = size - alreadyRead;
                } else {
                    int originalBufferPos = bufferPos;
                    int originalBufferSize = bufferSize;
                    // The buffer is retired and emptied so that the chunk reads advance the
                    // absolute position by themselves; its unread tail stays in place until it is
                    // copied at the end.
                    totalBytesRetired += bufferSize;
                    bufferPos = 0;
                    bufferSize = 0;
                    int sizeLeft = size - (originalBufferSize - originalBufferPos);
                    final List<byte[]> chunks = new ArrayList<>();

                    while (sizeLeft > 0) {
                        final byte[] chunk = new byte[Math.min(sizeLeft, 4096)];
                        int totalBytesRead = 0;
                        // Loops because one read may return fewer bytes than requested.
                        while (totalBytesRead < chunk.length) {
                            final int bytesRead = input == null ? -1 : input.read(chunk, totalBytesRead, chunk.length - totalBytesRead);
                            if (bytesRead == -1) {
                                throw j.a();
                            }
                            totalBytesRetired += bytesRead;
                            totalBytesRead += bytesRead;
                        }
                        sizeLeft -= chunk.length;
                        chunks.add(chunk);
                    }
                    destination = new byte[size];

                    int destinationPos = 0;
                    int sizeToBeCopied = originalBufferSize - originalBufferPos;
                    // The old buffer tail goes first, then each chunk in read order, which
                    // restores the byte order of the input.
                    System.arraycopy(buffer, originalBufferPos, destination, 0, sizeToBeCopied);
                    destinationPos += sizeToBeCopied;

                    for (final byte[] chunk : chunks) {
                        System.arraycopy(chunk, 0, destination, destinationPos, chunk.length);
                        destinationPos += chunk.length;
                    }
                }
                return c.a(destination);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Discard the current limit, returning to the old limit.
     *
     * @param oldLimit The old limit, as returned by {@code c(int)}.
     */
    public final void d(int oldLimit) {
        currentLimit = oldLimit;
        recomputeBufferSizeAfterLimit();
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
        // Each byte carries 7 bits, low group first, and a negative byte (top bit set) means more
        // bytes follow. Example: bytes 0xAC 0x02 give 0x2C | 2 << 7 = 300.
        try {
            int result = readRawByte();
            if (result < 0) {
                int value = result & 0x7f;
                byte next = readRawByte();
                if (next >= 0) {
                    result = value | next << 7;
                } else {
                    value |= (next & 0x7f) << 7;
                    next = readRawByte();
                    if (next >= 0) {
                        result = value | next << 14;
                    } else {
                        value |= (next & 0x7f) << 14;
                        next = readRawByte();
                        if (next >= 0) {
                            result = value | next << 21;
                        } else {
                            byte last = readRawByte();
                            // last << 28 keeps only the low 4 bits of the fifth byte, which fill
                            // bits 28 to 31.
                            result = value | (next & 0x7f) << 21 | last << 28;
                            // Up to five more bytes may follow, ten in all, which is the form a
                            // negative value takes when written as 64 bits; if the tenth byte
                            // still continues, j.c() is thrown.
                            if (last < 0) {
                                // discard the upper bytes of a 64-bit varint
                                for (int extra = 0; extra < 5; extra++) {
                                    if (readRawByte() >= 0) {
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
            throw rethrow(thrown);
        }
    }

    /**
     * Uses the same 7-bit groups with shifts from 0 to 63, so at most ten bytes are read. Example:
     * 0x96 0x01 gives 0x16 | 1 << 7 = 150.
     */
    public final long b() {
        try {
            int shift = 0;
            long result = 0;
            while (shift < 64) {
                final byte value = readRawByte();
                result |= (long) (value & 0x7F) << shift;
                if ((value & 0x80) == 0) {
                    return result;
                }
                shift += 7;
            }

            throw j.c();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked at runtime, so any Throwable, checked or not,
        // propagates unchanged; the RuntimeException return type lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
