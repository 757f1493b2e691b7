/*
 * Matches symbolic links: resultFor and the one-argument accept test the path with
 * Files.isSymbolicLink. resultFor returns the match or mismatch result chosen at construction.
 */
package app.filevisit;

import java.io.File;
import java.io.Serializable;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;

public final class SymlinkFilter extends AbstractSymlinkFilter implements Serializable {
    public SymlinkFilter() {
        this(FileVisitResult.CONTINUE, FileVisitResult.TERMINATE);
    }

    public SymlinkFilter(FileVisitResult matchResult, FileVisitResult mismatchResult) {
        super(matchResult, mismatchResult);
    }

    @Override
    public final FileVisitResult resultFor(Path file) {
        // Files.isSymbolicLink does not follow the link and gives false for a missing path, which
        // yields the mismatch result.
        return Files.isSymbolicLink(file) ? this.matchResult : this.mismatchResult;
    }

    @Override
    public final boolean accept(File file) {
        return Files.isSymbolicLink(file.toPath());
    }
}
