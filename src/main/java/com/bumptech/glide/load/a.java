/*
 * Asks a list of ImageHeaderParser objects, in list order, for an image's orientation or type, and
 * takes the first answer that is not UNKNOWN. Each public entry point wraps one source (an
 * InputStream, a ParcelFileDescriptorRewinder or a ByteBuffer) in a callback: interface g for
 * orientation, h for type. The shared loops d and h then run that callback once per parser. After
 * every parser, even one that throws, the callback runs a cleanup step in a finally block: a
 * stream reset, BufferHelper.rewind, or release() followed by a second rewinder.a() call. A null
 * stream or buffer returns UNKNOWN without asking any parser.
 */
package com.bumptech.glide.load;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import unnamed.BufferHelper;
import unnamed.BytePool;

/**
 * Holds only static helpers; the class is final and keeps no state.
 */
public final class a {
    
    /**
     * Gets the orientation from a stream. A stream without mark support is wrapped in a
     * RecyclableBufferedInputStream that draws on byteArrayPool, so the same mark and reset
     * sequence works for every parser.
     */
    public static int b(@NonNull List<ImageHeaderParser> parsers, @Nullable final InputStream is,
                        @NonNull final BytePool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
        InputStream markable = is;
        if (!markable.markSupported()) {
            markable = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // The read limit is 5242880 bytes (5 MiB). A parser may read up to this far before the
        // reset; reading past it can make reset fail under the InputStream contract, and that
        // IOException then leaves this method.
        markable.mark(5242880);
        // Copied to a final local because the anonymous callback can only capture effectively
        // final variables, and markable is reassigned above.
        final InputStream finalIs = markable;
        return d(parsers, new g() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(finalIs, byteArrayPool);
                } finally {
                    // Reset the stream to be sure that its position is restored even if parsing fails.
                    finalIs.reset();
                }
            }
        });
    }

    
    /**
     * Gets the orientation from a file descriptor. Every parser gets a new FileInputStream on the
     * descriptor returned by rewinder.a(), wrapped in a pooled buffered stream, so no mark limit
     * applies. The finally block calls release() on that buffered stream and then calls
     * rewinder.a() once more, discarding its value.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static int a(@NonNull List<ImageHeaderParser> parsers,
                        @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder,
                        @NonNull final BytePool byteArrayPool) throws IOException {
        return d(parsers, new g() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream bufferedInputStream = null;
                try {
                    FileInputStream is =
                            new FileInputStream(parcelFileDescriptorRewinder.a().getFileDescriptor());
                    bufferedInputStream = new RecyclableBufferedInputStream(is, byteArrayPool);
                    return parser.getOrientation(bufferedInputStream, byteArrayPool);
                } finally {
                    if (bufferedInputStream != null) {
                        bufferedInputStream.release();
                    }
                    parcelFileDescriptorRewinder.a();
                }
            }
        });
    }

    /**
     * Gets the orientation from a ByteBuffer. Parsers read the buffer directly, and
     * BufferHelper.rewind runs after each one even when it throws.
     */
    public static int c(@NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer byteBuffer,
                        @NonNull final BytePool byteArrayPool) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
        return d(parsers, new g() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getOrientation(byteBuffer, byteArrayPool);
                } finally {
                    BufferHelper.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Asks each parser in list order and returns the first answer other than UNKNOWN_ORIENTATION;
     * later parsers are not called. Example: if the first parser yields UNKNOWN_ORIENTATION and
     * the second yields 6, the result is 6 and a third parser is never asked. An empty list gives
     * UNKNOWN_ORIENTATION, and an IOException from any parser ends the loop and propagates.
     */
    public static int d(
            @NonNull List<ImageHeaderParser> parsers, g parsingCallback) throws IOException {
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            final int orientation = parsingCallback.a(parser);
            if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
                return orientation;
            }
        }
        return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }

    /**
     * Callback that runs one parser against a captured source and returns its orientation. The
     * cleanup for each source lives in each implementation, not in d.
     */
    public interface g {
        int a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Type version of b. It uses the same wrapping, the same 5 MiB mark and the same reset after
     * every parser, but calls getType, which takes no pool.
     */
    @NonNull
    public static ImageHeaderParser.ImageType f(@NonNull List<ImageHeaderParser> parsers, @Nullable final InputStream is,
                                                @NonNull final BytePool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream markable = is;
        if (!markable.markSupported()) {
            markable = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        markable.mark(5242880);
        final InputStream finalIs = markable;
        return h(parsers, new h() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(finalIs);
                } finally {
                    // Reset the stream to be sure that its position is restored even if parsing fails.
                    finalIs.reset();
                }
            }
        });
    }

    /**
     * Type version of the descriptor-based a. It opens a new buffered stream per parser and runs
     * the same release and rewinder.a() cleanup.
     */
    @NonNull
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static ImageHeaderParser.ImageType e(@NonNull List<ImageHeaderParser> parsers,
                                                @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder,
                                                @NonNull final BytePool byteArrayPool) throws IOException {
        return h(parsers, new h() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream bufferedInputStream = null;
                try {
                    FileInputStream fis =
                            new FileInputStream(parcelFileDescriptorRewinder.a().getFileDescriptor());
                    bufferedInputStream = new RecyclableBufferedInputStream(fis, byteArrayPool);
                    return parser.getType(bufferedInputStream);
                } finally {
                    if (bufferedInputStream != null) {
                        bufferedInputStream.release();
                    }
                    parcelFileDescriptorRewinder.a();
                }
            }
        });
    }

    /**
     * Type version of c. It needs no BytePool, because getType on a buffer takes none.
     */
    @NonNull
    public static ImageHeaderParser.ImageType g(@NonNull List<ImageHeaderParser> parsers,
                                                @Nullable final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return h(parsers, new h() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.getType(byteBuffer);
                } finally {
                    BufferHelper.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * First-match loop for types, the same as d: returns the first type other than
     * ImageType.UNKNOWN, or UNKNOWN when the list is empty or every parser returns it.
     */
    @NonNull
    public static ImageHeaderParser.ImageType h(
            @NonNull List<ImageHeaderParser> parsers, h parsingCallback) throws IOException {
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            final ImageHeaderParser.ImageType type = parsingCallback.a(parser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Callback for types. Java keeps type names and method names apart, so this interface and the
     * method h can share a name.
     */
    public interface h {
        @NonNull
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }
}
