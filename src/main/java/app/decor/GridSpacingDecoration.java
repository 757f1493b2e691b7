/*
 * Gives RecyclerView grid items their gaps from one small_margin pixel size read at construction.
 * RecyclerView calls getItemOffsets for each child during layout, and the offsets depend only on
 * the child's layout position.
 */
package app.decor;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.launcher.galaxys20.ultra.R;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int spacing;

    public GridSpacingDecoration(@NonNull Activity activity, int spanCount) {
        this.spacing = activity.getResources().getDimensionPixelSize(R.dimen.small_margin);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(
            @NonNull Rect outRect,
            @NonNull View view,
            @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildLayoutPosition(view);

        final GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();

        // Only positions below the layout manager's span count, which is the first row, get a top
        // gap. With no layout manager, no item gets one.
        if (gridLayoutManager != null && position < gridLayoutManager.getSpanCount()) {
            outRect.top = spacing;
        }
        // With spanCount 3, positions 0, 3 and 6 get right = spacing / 2 and all others get left.
        // With spacing 17, integer division makes that 8.
        if (position % spanCount == 0) {
            outRect.right = spacing / 2;
        } else {
            outRect.left = spacing / 2;
        }
        outRect.bottom = spacing;
    }
}
