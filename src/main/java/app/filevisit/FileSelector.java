/*
 * Implementations return one FileVisitResult per path, such as CONTINUE or SKIP_SUBTREE.
 */
package app.filevisit;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;

/**
 * Decides what a walk does with a path.
 */
public interface FileSelector {
    FileVisitResult resultFor(Path path);
}
