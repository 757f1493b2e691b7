/*
 * Base for path filters usable with java.io listing, PathMatcher and Files.walkFileTree.
 * Subclasses supply resultFor, and the visitor callbacks and matches all route through it, turning
 * the match or mismatch FileVisitResult into walk control or a boolean. The two-argument accept
 * bypasses resultFor and tests the joined path for a symbolic link directly.
 */
package app.filevisit;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Objects;

public abstract class AbstractSymlinkFilter implements FileFilter,
        FilenameFilter,
        FileSelector,
        PathMatcher,
        FileVisitor<Path> {
    public final FileVisitResult matchResult;
    public final FileVisitResult mismatchResult;

    /**
     * By default a match continues and a mismatch is TERMINATE, so in a walk the first path that
     * does not match ends the whole traversal.
     */
    public AbstractSymlinkFilter() {
        this(FileVisitResult.CONTINUE, FileVisitResult.TERMINATE);
    }

    public AbstractSymlinkFilter(FileVisitResult matchResult, FileVisitResult mismatchResult) {
        this.matchResult = matchResult;
        this.mismatchResult = mismatchResult;
    }

    @Override
    public abstract FileVisitResult resultFor(Path path);

    /**
     * I/O errors are ignored here and in visitFileFailed, and the walk continues.
     */
    @Override
    public final FileVisitResult postVisitDirectory(Path dir, IOException e) {
        return FileVisitResult.CONTINUE;
    }

    @Override
    public final FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
        return resultFor(dir);
    }

    @Override
    public final FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
        return resultFor(file);
    }

    @Override
    public final FileVisitResult visitFileFailed(Path file, IOException e) {
        return FileVisitResult.CONTINUE;
    }

    /**
     * Any result other than TERMINATE counts as a match, so SKIP_SUBTREE or SKIP_SIBLINGS also
     * give true.
     */
    @Override
    public final boolean matches(Path path) {
        return resultFor(path) != FileVisitResult.TERMINATE;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return Files.isSymbolicLink(new File(dir, Objects.requireNonNull(name, "name")).toPath());
    }

    public final String toString() {
        return this.getClass().getSimpleName();
    }
}
