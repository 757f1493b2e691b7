/*
 * Shows one image resource full screen and lets the user save it, set it as wallpaper through
 * another app, or share it generally, to WhatsApp or to Instagram. Glide decodes the resource into
 * the bitmap field. Each button stores an action string and calls performAction, which may preload
 * an app-open ad and then dispatches on that string. Setting and sharing both go through
 * saveAndOpenChooser, which writes the bitmap to a private file and publishes it as shareUri
 * through a FileProvider. Before Android Q, saving first asks for storage permission with request
 * code 10, and a grant runs the save again.
 */
package com.sytenia.s20launcher.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import ads.AppOpenAdState;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sytenia.s20launcher.AppObject;
import com.launcher.galaxys20.ultra.R;

import common.WallpaperSaveTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import util.ActivityResultUtils;
import util.AppUtils;

public class FullScreenImageActivity extends Activity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Name of the shown image, read from the intent; its second dot-separated part becomes the
     * extension of the written file.
     */
    public String imageName;
    /**
     * Last chosen action; performAction and onPermissionsGranted dispatch on it, so it must be set
     * before either runs.
     */
    public String action;
    /**
     * Content URI of the most recently written image file; only saveAndOpenChooser sets it, and
     * the share cases read it right after that call.
     */
    public Uri shareUri;
    /**
     * Self-reference used as the Context in the Glide, permission and FileProvider calls.
     */
    public FullScreenImageActivity activity;

    public AppObject app;

    /**
     * Null until Glide delivers the decoded image, so saving or sharing before the load finishes
     * writes nothing.
     */
    public Bitmap bitmap = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_screen_view);

        app = (AppObject) getApplication();

        activity = this;

        Window window = getWindow();

        // Lets the window lay out beyond the screen decorations so the image can sit under the
        // status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        try {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        try {
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        // Content is laid out full screen behind the transparent status bar, and LAYOUT_STABLE
        // keeps the insets steady if the bars hide or show.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // A missing extra gives -1, which is passed to Glide unchanged.
        final int resourceId = getIntent().getIntExtra("resource_id", -1);
        imageName = getIntent().getStringExtra("image_name");
        final ImageView imageView = findViewById(R.id.iv_fullSize);

        // Load the image resource as a bitmap
        // The decoded bitmap is kept in the field so save and share can compress it later.
        // onLoadCleared is empty, so the field keeps the last image.
        Glide.with(activity.getApplicationContext()).asBitmap().load(resourceId).into(new CustomTarget<Bitmap>() {
            @Override
            public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                FullScreenImageActivity.this.bitmap = resource;
                imageView.setImageBitmap(resource);
            }

            @Override
            public final void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

        findViewById(R.id.fab_save).setOnClickListener(this);
        findViewById(R.id.fab_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.fab_share).setOnClickListener(this);
        findViewById(R.id.fab_whatsapp_share).setOnClickListener(this);
        findViewById(R.id.fab_instagram_share).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_save:
                // From Q on, no permission is asked and the save goes ahead. Below Q, without both
                // permissions, the answer comes back with code 10 to onPermissionsGranted or
                // onPermissionsDenied.
                if (!EasyPermissions.hasPermissions(this, storagePermissions) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    EasyPermissions.requestPermissions(activity, getString(R.string.rationale_storage),
                            10, FullScreenImageActivity.storagePermissions);
                    return;
                }
                action = "save_wallpaper";
                performAction();
                break;
            case R.id.fab_set_wallpaper:
                action = "set_wallpaper";
                performAction();
                break;
            case R.id.fab_share:
                action = "share_wallpaper";
                performAction();
                break;
            case R.id.fab_whatsapp_share:
                action = "share_whatsapp";
                performAction();
                break;
            case R.id.fab_instagram_share:
                action = "share_instagram";
                performAction();
                break;
        }
    }

    public final void performAction() {
        // Preloads an app-open ad only when ads are on, no ad is loading or showing, and the
        // action is not a save; the chosen action runs either way.
        if (!HomeActivity.adsDisabled && AppUtils.canShowAds(this)) {
            AppOpenAdState state = app.appOpenAdState;
            if (!state.isLoadingAd && !state.isShowingAd && !this.action.equals("save_wallpaper")) {
                app.loadAppOpenAd();
            }
        }

        switch (this.action) {
            case "save_wallpaper":
                // Each save click runs the task on a new thread, off the UI thread.
                new Thread(new WallpaperSaveTask(this)).start();
                break;
            case "set_wallpaper":
                saveAndOpenChooser(true);
                break;
            case "share_wallpaper":
                // The file is written first so shareUri points at the current image. If bitmap is
                // null or the write fails, shareUri keeps its previous value, which is null on
                // first use, and a null URI shares nothing.
                saveAndOpenChooser(false);
                AppUtils.shareImage(this, shareUri, null);
                break;
            case "share_whatsapp":
                boolean whatsappInstalled = false;
                // getApplicationInfo throws NameNotFoundException when the package is not found,
                // which leaves the flag false and leads to the toast.
                try {
                    getPackageManager().getApplicationInfo("com.whatsapp", 0);
                    whatsappInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    // App is not installed
                }
                if (whatsappInstalled) {
                    saveAndOpenChooser(false);
                    AppUtils.shareImage(this, shareUri, "com.whatsapp");
                } else {
                    Toast.makeText(this, "App not found", Toast.LENGTH_LONG).show();
                }
                break;
            case "share_instagram":
                boolean instagramInstalled = false;
                try {
                    getPackageManager().getApplicationInfo("com.instagram.android", 0);
                    instagramInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    // App is not installed
                }
                if (instagramInstalled) {
                    saveAndOpenChooser(false);
                    AppUtils.shareImage(this, shareUri, "com.instagram.android");
                } else {
                    Toast.makeText(this, "App not found", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Writes the bitmap into a Wallpapers folder in the app's private files directory and sets
     * shareUri; with addChooser it also opens a chooser so another app can take the image. Nothing
     * happens when the bitmap is null.
     */
    public final void saveAndOpenChooser(boolean addChooser) {
        File wallpaperFile = null;
        if (bitmap != null) {
            try {
                File dir = new File(activity.getFilesDir(), "Wallpapers");
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // The file name is fixed per extension, so each call overwrites the previous file:
                // "sky.png" gives dummy.png. A null name, or one with no dot, throws here and ends
                // in the catch below. The bytes are JPEG at quality 100 whatever the extension.
                wallpaperFile = new File(dir, "dummy." + imageName.split("\\.")[1]);
                try (FileOutputStream fileOutputStream = new FileOutputStream(wallpaperFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                }
            } catch (Exception e) {
                Toast.makeText(this, "Something went wrong!", Toast.LENGTH_LONG).show();
                // Any failure while creating or writing the file shows a toast and closes this
                // activity; wallpaperFile is nulled so no URI is published.
                finish();
                e.printStackTrace();
                wallpaperFile = null;
            }
            if (wallpaperFile != null) {
                // The authority is the package name plus ".provider", which must match a
                // FileProvider declared for this app.
                shareUri = FileProvider.getUriForFile(activity, getPackageName() + ".provider", wallpaperFile);
                if (addChooser) {
                    // Let the user pick an app to set the image with
                    try {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setDataAndType(shareUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Gives the receiving app read access to the content URI, since the file
                        // lives in private storage.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // onActivityResult checks request code 12 to confirm the image was
                        // applied.
                        activity.startActivityForResult(Intent.createChooser(intent, "Set as:"), 12);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12 && resultCode == RESULT_OK) {
            Toast.makeText(this, "Wallpaper applied successfully", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onBackPressed() {
        // When the app-open ad flag says an ad is showing, this sets the result, runs
        // ActivityResultUtils.handle with 0 and resets the flag before closing.
        if (app.appOpenAdState.isShowingAd) {
            setResult(RESULT_OK);
            ActivityResultUtils.handle(0, activity);
            app.appOpenAdState.isShowingAd = false;
        }
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case 10:
                // Some permissions have been granted
                if (EasyPermissions.hasPermissions(this, storagePermissions)) {
                    action = "save_wallpaper";
                    performAction();
                }
                break;
            default:
                // Do nothing.
        }
    }

    @Override
    public final void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Once the user has chosen not to be asked again, only the system settings screen can
        // grant the permission, so that dialog is shown instead of a toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else
            Toast.makeText(this, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
    }

    public static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
}
