/*
 * Subclasses that override onCreate must call super first; until then preferences stays null.
 */
package common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import util.PreferenceStore;

/**
 * A screen of the app, with its settings ready after super.onCreate.
 */
public class BaseActivity extends AppCompatActivity {
    public PreferenceStore preferences;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getInstance builds a new store on each call, so every screen has its own wrapper.
        preferences = PreferenceStore.getInstance();
    }
}
