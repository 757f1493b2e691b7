package ui;

/**
 * State of the running home screen.
 */
public class LauncherState {
}
