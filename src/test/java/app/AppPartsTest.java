/*
 * Robolectric tests, under the app's own runner, for helper pieces: symlink file filters used both
 * as filters and as tree-walk visitors, grid spacing decorations, Glide's image header parsing,
 * and a restricted continuation. Each test builds its own fixtures: temp files, a laid-out
 * six-item grid, byte arrays and recording continuations. It checks results only through public
 * calls. The helpers walk, offsets and completion collect into lists what the code under test was
 * asked or produced, so a single assertEquals can compare them.
 */
package app;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decor.GridSpacingDecoration;
import app.decor.MediumSpacingDecoration;
import app.filevisit.AbstractSymlinkFilter;
import app.filevisit.AcceptAllFilter;
import app.filevisit.SymlinkFilter;
import app.internal.RestrictedContinuationImpl;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.AppTestRunner;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The custom runner supplies the Android environment that Robolectric.buildActivity and the R
 * resources need.
 */
@RunWith(AppTestRunner.class)
public class AppPartsTest {
    /**
     * Arrays.copyOf pads the header with zero bytes up to a length of 32.
     */
    static final byte[] PNG = Arrays.copyOf(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 32);
    /**
     * Padded with zeros to 32 bytes, like PNG.
     */
    static final byte[] GIF = Arrays.copyOf("GIF89a".getBytes(), 32);
    /**
     * Text with no image signature, used to check the UNKNOWN result.
     */
    static final byte[] TEXT = "plain text, no image header here".getBytes();
    /** A JPEG whose EXIF segment says orientation 6. */
    static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
            'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xD9};

    /** SymlinkFilter picks the link alone in every form; AcceptAllFilter picks all. */
    @Test
    public void fileFiltersPickSymbolicLinks() throws Exception {
        // A fresh temp directory per run keeps earlier runs from adding entries to the listings.
        Path dir = Files.createTempDirectory("filters");
        Path file = Files.createFile(dir.resolve("file"));
        Files.createDirectory(dir.resolve("dir"));
        // The link points at the regular file, so matching must look at the link itself, not at
        // its target.
        Path link = Files.createSymbolicLink(dir.resolve("link"), file);
        SymlinkFilter filter = new SymlinkFilter();
        // The cast picks the FileFilter overload of listFiles, since the filter also serves as a
        // FilenameFilter in list below.
        assertArrayEquals(new File[]{link.toFile()}, dir.toFile().listFiles((FileFilter) filter));
        assertArrayEquals(new String[]{"link"}, dir.toFile().list(filter));
        assertTrue(filter.matches(link));
        // "missing" is never created, so matches must be false for a path that does not exist.
        assertFalse(filter.matches(file) || filter.matches(dir.resolve("missing")));
        // Only the root is reported, so the result the default filter gives a non-link root keeps
        // the walk from going deeper.
        assertEquals(Collections.singletonList(dir), walk(dir, filter));
        // With CONTINUE for both outcomes, the walk asks about 4 paths: the root plus its three
        // entries.
        assertEquals(4, walk(dir, new SymlinkFilter(FileVisitResult.CONTINUE, FileVisitResult.CONTINUE)).size());
        SymlinkFilter custom = new SymlinkFilter(FileVisitResult.SKIP_SIBLINGS, FileVisitResult.SKIP_SUBTREE);
        // A custom filter returns its first result for a link and its second for anything else.
        assertEquals(FileVisitResult.SKIP_SIBLINGS, custom.resultFor(link));
        assertEquals(FileVisitResult.SKIP_SUBTREE, custom.resultFor(file));
        assertTrue(custom.matches(file));
        // The accept-all filter lists all three entries: file, directory and link.
        assertEquals(3, dir.toFile().listFiles((FileFilter) AcceptAllFilter.INSTANCE).length);
        assertEquals("true", AcceptAllFilter.INSTANCE.toString());
    }

    /** Walks with the filter as the visitor and lists the paths it was asked about. */
    private static List<Path> walk(Path dir, SymlinkFilter filter) throws Exception {
        List<Path> seen = new ArrayList<>();
        // Passes the same two results, so the subclass decides exactly like filter while recording
        // each path.
        Files.walkFileTree(dir, new AbstractSymlinkFilter(filter.matchResult, filter.mismatchResult) {
            @Override
            public FileVisitResult resultFor(Path path) {
                seen.add(path);
                return filter.resultFor(path);
            }

            @Override
            public boolean accept(File file) {
                // Files.walkFileTree never calls accept, so its answer does not matter here.
                return false;
            }
        });
        return seen;
    }

    /** First row gets a top, every item a bottom, column 0 a right and the others a left of half the margin. */
    @Test
    public void decorationsSpaceGridItems() {
        // setup() drives the activity through create, start and resume, so setContentView below
        // attaches the grid to a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        // Three columns with 6 items give two full rows, so children 0 to 2 are row 0 and child 3
        // starts row 1.
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        activity.setContentView(grid);
        // A raw 600 is an UNSPECIFIED measure spec of size 600, enough room for the children to be
        // created.
        grid.measure(600, 600);
        // Layout creates the child views that getChildAt reads in offsets.
        grid.layout(0, 0, 600, 600);
        int small = activity.getResources().getDimensionPixelSize(R.dimen.small_margin);
        int medium = activity.getResources().getDimensionPixelSize(R.dimen.medium_margin);
        // With 3 columns, child 0 is in row 0, column 0, so it gets a top and a right offset.
        // Child 3 is in row 1, column 0, so its top is 0.
        assertEquals(Arrays.asList(new Rect(0, small, small / 2, small), new Rect(small / 2, small, 0, small),
                new Rect(small / 2, small, 0, small), new Rect(0, 0, small / 2, small)),
                offsets(grid, new GridSpacingDecoration(activity, 3)));
        // The medium decoration is built without a span count and is expected to treat child 2
        // like column 0 and to give child 3 no top.
        assertEquals(Arrays.asList(new Rect(0, medium, medium / 2, medium), new Rect(medium / 2, medium, 0, medium),
                new Rect(0, medium, medium / 2, medium), new Rect(medium / 2, 0, 0, medium)),
                offsets(grid, new MediumSpacingDecoration(activity)));
    }

    private static List<Rect> offsets(RecyclerView grid, RecyclerView.ItemDecoration decoration) {
        List<Rect> offsets = new ArrayList<>();
        // Only the first four children are checked; they cover both rows and both column shapes.
        for (int i = 0; i < 4; i++) {
            Rect rect = new Rect();
            // A fresh State is enough, because the decorations take their positions from the grid.
            decoration.getItemOffsets(rect, grid.getChildAt(i), grid, new RecyclerView.State());
            offsets.add(rect);
        }
        return offsets;
    }

    /** Types and EXIF orientation through Glide's parser; streams come back at their start, buffers rewound. */
    @Test
    public void imageHeadersAreParsed() throws Exception {
        // The array pool supplies the scratch buffers that the stream-based calls read into.
        LruArrayPool pool = new LruArrayPool();
        List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
        ByteArrayInputStream stream = new ByteArrayInputStream(JPEG);
        assertEquals(ImageType.JPEG, ImageHeaderParserUtils.getTypeFromStream(pool, stream, parsers));
        // The next byte is the array's first, 0xFF, which shows that type detection left the
        // stream at its start.
        assertEquals(0xFF, stream.read());
        // A new stream is used so the orientation check does not depend on the first stream's
        // state.
        assertEquals(6, ImageHeaderParserUtils.getOrientation(pool, new ByteArrayInputStream(JPEG), parsers));
        ByteBuffer buffer = ByteBuffer.wrap(PNG);
        assertEquals(ImageType.PNG, ImageHeaderParserUtils.getTypeFromBuffer(parsers, buffer));
        // After type detection the buffer is back at position 0.
        assertEquals(0, buffer.position());
        assertEquals(ImageType.GIF, ImageHeaderParserUtils.getTypeFromBuffer(parsers, ByteBuffer.wrap(GIF)));
        // TEXT matches no known signature, so the result is UNKNOWN rather than an error.
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getTypeFromStream(pool, new ByteArrayInputStream(TEXT), parsers));
        // -1 means no orientation was found; PNG here has no EXIF data.
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(pool, new ByteArrayInputStream(PNG), parsers));
        // Null inputs give the neutral results -1 and UNKNOWN instead of throwing.
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(pool, null, parsers));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getTypeFromStream(pool, null, parsers));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getTypeFromBuffer(parsers, null));
        // A stream that cannot mark is wrapped, so the second parser still reads from the start.
        List<ImageHeaderParser> two = Arrays.asList(new DefaultImageHeaderParser(), new DefaultImageHeaderParser());
        // reset throws, so any reset on the raw stream would fail the test; the GIF result shows
        // the utils avoided it.
        InputStream unmarkable = new FilterInputStream(new ByteArrayInputStream(GIF)) {
            @Override
            public boolean markSupported() {
                return false;
            }

            @Override
            public void reset() throws IOException {
                throw new IOException("mark/reset not supported");
            }
        };
        assertEquals(ImageType.GIF, ImageHeaderParserUtils.getTypeFromStream(pool, unmarkable, two));
    }

    /** Resumes through invokeSuspend into an empty-context completion; another context is refused. */
    @Test
    public void restrictedContinuationNeedsEmptyContext() {
        List<Object> results = new ArrayList<>();
        // The completion records every result and reports the empty context that the constructor
        // accepts.
        RestrictedContinuationImpl continuation = new RestrictedContinuationImpl(completion(EmptyCoroutineContext.INSTANCE, results)) {
            @Override
            protected Object invokeSuspend(Object result) {
                return result + " resumed";
            }
        };
        // resumeWith("step") runs invokeSuspend, which returns "step resumed", and that value is
        // passed on to the completion.
        continuation.resumeWith("step");
        assertEquals(Collections.singletonList("step resumed"), results);
        // The continuation reports its completion's context as its own.
        assertEquals(EmptyCoroutineContext.INSTANCE, continuation.getContext());
        // A one-element context under a new anonymous key is not the empty context.
        CoroutineContext other = new AbstractCoroutineContextElement(new CoroutineContext.Key<CoroutineContext.Element>() {
        }) {
        };
        try {
            // The constructor itself rejects the context; fail() runs only if no
            // IllegalArgumentException is thrown.
            new RestrictedContinuationImpl(completion(other, results)) {
                @Override
                protected Object invokeSuspend(Object result) {
                    return result;
                }
            };
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Builds a Continuation that reports the given context and appends each result to the shared
     * list.
     */
    private static Continuation<Object> completion(CoroutineContext context, List<Object> results) {
        return new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return context;
            }

            @Override
            public void resumeWith(Object result) {
                results.add(result);
            }
        };
    }
}
