/*
 * Applies the same gap scheme as a grid decoration, sized from medium_margin instead. RecyclerView
 * calls getItemOffsets for each child during layout.
 */
package app.decor;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.launcher.galaxys20.ultra.R;

public final class MediumSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public MediumSpacingDecoration(@NonNull Context context) {
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.medium_margin);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildLayoutPosition(view);

        final GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();

        if (gridLayoutManager != null && position < gridLayoutManager.getSpanCount()) {
            outRect.top = spacing;
        }
        // The side is fixed for two columns: even positions get the half gap on the right, odd
        // ones on the left. The layout manager's span count only decides which items count as the
        // top row.
        if (position % 2 == 0) {
            outRect.right = spacing / 2;
        } else {
            outRect.left = spacing / 2;
        }
        outRect.bottom = spacing;
    }
}
