/*
 * Asks a list of image header parsers, in order, for an image's type or orientation from a stream
 * or a ByteBuffer, and returns the first definite answer. The getType and getOrientation overloads
 * above the worker methods only reorder arguments and delegate. The stream is marked once and
 * reset after every parser, so each parser reads from the same start. The buffer goes through
 * ByteBufferUtils.rewind after every parser.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import util.ByteBufferUtils;

public final class ImageHeaderParserUtils {

    /**
     * The three forms that Glide's decoders call.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, @NonNull ArrayPool byteArrayPool) throws IOException {
        // The argument order differs between this overload and getTypeFromStream.
        return getTypeFromStream(byteArrayPool, is, parsers);
    }

    @NonNull
    public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers, @Nullable ByteBuffer buffer) throws IOException {
        return getTypeFromBuffer(parsers, buffer);
    }

    public static int getOrientation(@NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, @NonNull ArrayPool byteArrayPool) throws IOException {
        return getOrientation(byteArrayPool, is, parsers);
    }

    public static int getOrientation(@NonNull ArrayPool byteArrayPool,
                                     @Nullable InputStream is, @NonNull List<ImageHeaderParser> parsers)
            throws IOException {
        // A null stream gives -1, the same value as when no parser knows the orientation. An empty
        // parser list also ends at -1.
        if (is == null) {
            return -1;
        }
        // Without mark support, the stream is wrapped in a pooled RecyclableBufferedInputStream so
        // that the mark and reset below act on the wrapper.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // 5 * 1024 * 1024 = 5,242,880 bytes is the read limit given to mark. Under the InputStream
        // contract, a parser that reads past it may invalidate the mark.
        int maxMarkSize = 5 * 1024 * 1024;
        is.mark(maxMarkSize);
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int orientation;
            try {
                orientation = parser.getOrientation(is, byteArrayPool);
            } finally {
                is.reset();
            }
            // -1 means this parser could not tell, so the next one is tried. The first other value
            // wins.
            if (orientation != -1) {
                return orientation;
            }
        }

        return -1;
    }

    @NonNull
    public static ImageHeaderParser.ImageType getTypeFromBuffer(@NonNull List<ImageHeaderParser> parsers,
                                                                @Nullable ByteBuffer byteBuffer)
            throws IOException {
        // A null buffer gives UNKNOWN without consulting any parser.
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type;
            try {
                type = parser.getType(byteBuffer);
            } finally {
                ByteBufferUtils.rewind(byteBuffer);
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    @NonNull
    public static ImageHeaderParser.ImageType getTypeFromStream(@NonNull ArrayPool byteArrayPool,
                                                                @Nullable InputStream is,
                                                                @NonNull List<ImageHeaderParser> parsers)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        int maxMarkSize = 5 * 1024 * 1024;
        is.mark(maxMarkSize);
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type;
            try {
                type = parser.getType(is);
            } finally {
                is.reset();
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
