/*
 * Static ByteBuffer helper; setting the position leaves the limit and contents unchanged.
 */
package util;

import java.nio.ByteBuffer;

public final class ByteBufferUtils {

    /**
     * Sets the buffer back to position 0.
     */
    public static void rewind(ByteBuffer buffer) {
        buffer.position(0);
    }
}
