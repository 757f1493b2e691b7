/*
 * Accepts every file, name and path through each interface it implements. INSTANCE is a shared
 * instance, and resultFor always continues a walk.
 */
package app.filevisit;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.PathMatcher;

public final class AcceptAllFilter implements
        FileFilter, FilenameFilter, FileSelector, PathMatcher, Serializable {

    public static final AcceptAllFilter INSTANCE = new AcceptAllFilter();
    /**
     * toString returns this text, "true", naming the filter by its constant answer.
     */
    public static final String TRUE_STRING = String.valueOf(true);

    @Override
    public FileVisitResult resultFor(Path path) {
        return FileVisitResult.CONTINUE;
    }

    @Override
    public boolean matches(Path path) {
        return resultFor(path) != FileVisitResult.TERMINATE;
    }

    @Override
    public boolean accept(File file) {
        return true;
    }

    @Override
    public boolean accept(File dir, String name) {
        return true;
    }

    @Override
    public String toString() {
        return TRUE_STRING;
    }
}
