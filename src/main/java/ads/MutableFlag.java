/*
 * Boolean box shared with a callback; false until something sets it.
 */
package ads;

/**
 * Holds one boolean that a callback can set.
 */
public class MutableFlag {
    public boolean value;
}
