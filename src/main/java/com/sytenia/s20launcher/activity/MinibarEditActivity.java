/*
 * Lets the user pick and reorder the apps on the minibar and turn the minibar on or off. Every app
 * entry is listed as a MinibarItem, marked selected when it is already in the saved minibar list.
 * Drags reorder the adapter's list in place. onPause saves the ids of the selected items in list
 * order, and onStop then asks a live HomeActivity to reload them, so the saved list exists before
 * the reload. EnableSwitchListener handles the switch.
 */
package com.sytenia.s20launcher.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.launcher.galaxys20.ultra.R;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter_extensions.drag.ItemTouchCallback;
import com.mikepenz.fastadapter_extensions.drag.SimpleDragCallback;

import common.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;

import model.MinibarItem;

import util.AppListProvider;
import util.PreferenceStore;

public class MinibarEditActivity extends BaseActivity implements ItemTouchCallback {

    public FastItemAdapter<MinibarItem> adapter;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_minibar_edit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        SwitchCompat enableSwitch = findViewById(R.id.enableSwitch);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(R.string.minibar);

        enableSwitch.setVisibility(View.VISIBLE);

        // Theme mode "0" gets a light toolbar, "1" gets the dark background color, and any other
        // value gets black.
        if (preferences.getThemeMode().equals("0")) {
            toolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black, null));
            toolbar.setBackgroundColor(Color.WHITE);
            toolbar.setTitleTextColor(Color.BLACK);
            enableSwitch.setTextColor(Color.BLACK);
        } else if (preferences.getThemeMode().equals("1")) {
            toolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_white, null));
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.Dark_Background));
            toolbar.setTitleTextColor(Color.WHITE);
            enableSwitch.setTextColor(Color.WHITE);
        } else {
            toolbar.setNavigationIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_white, null));
            toolbar.setBackgroundColor(Color.BLACK);
            toolbar.setTitleTextColor(Color.WHITE);
            enableSwitch.setTextColor(Color.WHITE);
        }

        adapter = new FastItemAdapter<>();

        // SimpleDragCallback reports each drag step back to this activity through itemTouchOnMove
        // and itemTouchDropped.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SimpleDragCallback(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // No item animator, so the moves during a drag redraw without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);

        ArrayList<AppListProvider.AppEntry> savedEntries = PreferenceStore.getInstance().getMinibarEntries();

        // Items appear in getAllEntries order, not in saved order; the selected flag relies on
        // AppEntry equality through contains.
        for (AppListProvider.AppEntry entry : AppListProvider.getAllEntries(this)) {
            adapter.add(new MinibarItem(entry, savedEntries.contains(entry)));
        }

        boolean enable = PreferenceStore.getInstance().getBoolean(R.string.pref_key__minibar_enable, true);

        // The listener is attached only after the state and label are set, so this first
        // setChecked writes no preference and leaves the home screen alone.
        enableSwitch.setChecked(enable);
        enableSwitch.setText(enable ? R.string.on : R.string.off);
        enableSwitch.setOnCheckedChangeListener(new EnableSwitchListener());

        // The result is OK whenever the screen opens, whatever the user changes.
        setResult(RESULT_OK);
    }

    @Override
    public final void itemTouchDropped(int oldPosition, int newPosition) {
    }

    @Override
    public final boolean itemTouchOnMove(int oldPosition, int newPosition) {
        // Swaps in the backing list at every step of the drag, so the list order always matches
        // what is on screen. Only the move is reported, so the dragged row stays valid.
        Collections.swap(adapter.getAdapterItems(), oldPosition, newPosition);
        adapter.notifyAdapterItemMoved(oldPosition, newPosition);
        return true;
    }

    @Override
    public final void onPause() {
        // The list order sets the order of the saved ids: with items A, B and C, where A and C are
        // selected and C was dragged above A, the saved list is C, A.
        ArrayList<String> selectedIds = new ArrayList<>();
        for (MinibarItem minibarItem : adapter.getAdapterItems()) {
            if (minibarItem.selected) {
                selectedIds.add(minibarItem.entry.id.toString());
            }
        }

        PreferenceStore.getInstance().putStringList(R.string.pref_key__minibar_items, selectedIds);

        super.onPause();
    }

    @Override
    public final void onStop() {
        // HomeActivity.instance is null when no home screen is alive, and the reload is then
        // skipped.
        HomeActivity activity = HomeActivity.instance;
        if (activity != null) {
            activity.reloadMinibarItems();
        }
        super.onStop();
    }
}
