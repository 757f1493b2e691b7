/*
 * FastAdapter item for one app row with a check box. The item holds its own selected state, flips
 * it on a tap and updates the row's check box at once. bindView applies the state again when a
 * recycled row is reused.
 */
package model;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.launcher.galaxys20.ultra.R;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import util.AppListProvider;

/**
 * One app in a list with its icon, label and a check box; a tap on the row toggles selected.
 */
public class MinibarItem extends AbstractItem<MinibarItem, MinibarItem.ViewHolder> {
    public final AppListProvider.AppEntry entry;
    public boolean selected;

    public MinibarItem(AppListProvider.AppEntry entry, boolean selected) {
        this.entry = entry;
        this.selected = selected;
        // Registered per item, so every row carries its own toggle.
        withOnItemClickListener((view, adapter, item, position) -> {
            this.selected = !this.selected;
            ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(this.selected);
            // Returning false leaves the click unconsumed, so the adapter-wide listener, such as
            // HideAppsFragment's save, still runs and sees the new value.
            return false;
        });
    }

    @Override
    public int getType() {
        // The layout id doubles as the view type, so all rows of this item share one recycling
        // pool.
        return R.layout.item_minibar;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_minibar;
    }

    @Override
    public void bindView(@NonNull ViewHolder holder, @NonNull List<Object> payloads) {
        super.bindView(holder, payloads);
        holder.icon.setImageDrawable(entry.icon);
        holder.label.setText(entry.label);
        // Needed because a recycled holder keeps the check state of the row it showed before.
        holder.checkbox.setChecked(selected);
    }

    @NonNull
    @Override
    public ViewHolder getViewHolder(@NonNull View view) {
        return new ViewHolder(view);
    }

    /**
     * Looks up the three child views once per holder instead of on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;
        public final CheckBox checkbox;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            label = view.findViewById(R.id.label);
            checkbox = view.findViewById(R.id.checkbox);
        }
    }
}
