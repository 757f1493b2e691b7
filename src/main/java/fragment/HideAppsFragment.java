/*
 * Builds a three-column grid of every launchable app. An app is marked selected when its component
 * string is in the hidden_apps table. Each tap writes the item's new selected state back to the
 * database, so the table always follows the last tap.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decor.GridSpacingDecoration;

import com.launcher.galaxys20.ultra.R;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.ArrayList;

import model.MinibarItem;

import util.AppDatabase;
import util.AppListProvider;

/**
 * Every launchable app in a grid, checked when hidden; a tap hides or shows it and saves that.
 */
public class HideAppsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_hide_apps, container, false);
        // The span count of 3 must match the 3 given to the decoration, or the spacing columns
        // fall out of line with the layout columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(getActivity(), 3));

        // Read once per view creation, so changes made elsewhere appear only when the view is
        // rebuilt.
        ArrayList<String> hidden = AppDatabase.getInstance(getActivity()).getHiddenApps();
        FastItemAdapter<MinibarItem> adapter = new FastItemAdapter<>();
        for (AppListProvider.AppEntry entry : AppListProvider.getAllEntries(getActivity())) {
            // The key is ComponentName.toString, the same form that setHidden stores, so contains
            // matches the saved rows.
            adapter.add(new MinibarItem(entry, hidden.contains(entry.id.toString())));
        }
        // Runs after the item has toggled its own selected flag.
        adapter.withOnClickListener((view, itemAdapter, item, position) -> {
            // A selected value of true inserts the id and false deletes it. For example, a tap on
            // an unchecked app flips it to true and inserts its component string.
            AppDatabase.getInstance(getActivity()).setHidden(item.entry.id.toString(), item.selected);
            // Returning true marks the click as consumed.
            return true;
        });
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
