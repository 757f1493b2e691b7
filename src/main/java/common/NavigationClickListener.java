/*
 * Toolbar navigation handler keyed by an action code. Only code 0 does anything; any other value
 * turns the click into a no-op.
 */
package common;

import android.app.Activity;
import android.view.View;

/**
 * The toolbar's navigation click; action 0 closes the screen as Back does.
 */
public class NavigationClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int action;

    public NavigationClickListener(Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            activity.onBackPressed();
        }
    }
}
