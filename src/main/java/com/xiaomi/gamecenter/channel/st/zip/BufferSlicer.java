/*
 * Creates views that share a ByteBuffer's bytes and keep the source's byte order. A view is taken
 * either by absolute range or as the next bytes from the current position.
 */
package com.xiaomi.gamecenter.channel.st.zip;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/** Slices of a buffer that share its bytes and keep its byte order. */
public class BufferSlicer {

    /** The bytes from {@code start} (inclusive) to {@code end} (exclusive); {@code src} is left as it is. */
    public static ByteBuffer slice(ByteBuffer src, int start, int end) {
        // The range is checked against capacity, not limit, so a slice may reach past the source's
        // current limit.
        if (start < 0 || end < start || end > src.capacity()) {
            throw new IllegalArgumentException("Bad slice [" + start + ", " + end + ") of " + src.capacity() + " bytes");
        }
        ByteBuffer copy = src.duplicate();
        ((Buffer) copy).limit(end);
        ((Buffer) copy).position(start);
        // slice() resets byte order to big-endian, so the source's order is set again. For
        // example, slice(src, 4, 10) gives 6 bytes whose index 0 is src's byte 4.
        return copy.slice().order(src.order());
    }

    /** The next {@code size} bytes of {@code src}, which then moves past them. */
    public static ByteBuffer slice(ByteBuffer src, int size) {
        if (size < 0) {
            throw new IllegalArgumentException("Negative size " + size);
        }
        if (size > src.remaining()) {
            throw new BufferUnderflowException();
        }
        ByteBuffer copy = src.duplicate();
        ((Buffer) copy).limit(src.position() + size);
        ((Buffer) src).position(src.position() + size);
        return copy.slice().order(src.order());
    }
}
