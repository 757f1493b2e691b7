/*
 * Serves only as a namespace for ConfirmationListener, whose onConfirm runs when the user agrees.
 */
package dialog;

/**
 * A yes/no question to the user.
 */
public class ConfirmationDialog {

    public interface ConfirmationListener {
        void onConfirm();
    }
}
