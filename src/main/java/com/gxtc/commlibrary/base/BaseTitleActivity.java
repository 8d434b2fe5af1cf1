/*
 * Builds every screen inside one base layout. setContentView puts the subclass layout into the
 * comm_content area, wraps the head and loading views, then runs initView, initListener and
 * initData. A main-thread handler made in onCreate passes its messages to handleMessage, and
 * onDestroy empties it. The class also switches fragments in a container while remembering the
 * shown one, and requests runtime permissions with one pending listener matched by request code.
 */
package com.gxtc.commlibrary.base;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obbelor.driver.R;

/**
 * Base of the screens: a title bar above the content, a loading view over it, and a handler whose
 * messages go to {@link #handleMessage}. setContentView calls initView, initListener and initData
 * in that order.
 */
public class BaseTitleActivity extends AppCompatActivity {

    /**
     * Null until onCreate runs; onDestroy drops the messages still queued.
     */
    protected Handler mMyHandler;

    private BaseHeadView baseHeadView;
    private BaseLoadingView baseLoadingView;
    private View contentView;
    private Fragment currentFragment;
    private PermissionsResultListener permissionsListener;
    private int permissionsRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning true marks each message handled, so Handler's own handleMessage is not called
        // after this callback.
        mMyHandler = new Handler(Looper.getMainLooper(), msg -> {
            handleMessage(msg);
            return true;
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.comm_base_title_layout);
        ViewGroup content = findViewById(R.id.comm_content);
        // Inflated against the container but not attached, so its own layout params apply; it is
        // then added at index 0, beneath the container's other children.
        contentView = LayoutInflater.from(this).inflate(layoutResID, content, false);
        content.addView(contentView, 0);
        baseHeadView = new BaseHeadView(findViewById(R.id.comm_head_layout));
        baseLoadingView = new BaseLoadingView(findViewById(R.id.comm_loading_layout));
        // The hooks run only after the head and loading wrappers exist, so subclasses may use
        // getBaseHeadView and getBaseLoadingView in them.
        initView();
        initListener();
        initData();
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    public void handleMessage(Message msg) {
    }

    public BaseHeadView getBaseHeadView() {
        return baseHeadView;
    }

    public BaseLoadingView getBaseLoadingView() {
        return baseLoadingView;
    }

    /**
     * contentView is set only in setContentView; called before that, these methods throw
     * NullPointerException.
     */
    public void showContentLayout() {
        contentView.setVisibility(View.VISIBLE);
    }

    public void hideContentLayout() {
        contentView.setVisibility(View.GONE);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the fragment in the container, adding it under the tag the first time, and hides the
     * one shown before.
     */
    public void switchFragment(Fragment fragment, String tag, int containerId) {
        // Choosing the fragment already shown does nothing, so no empty transaction is committed.
        if (fragment == null || fragment == currentFragment) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) transaction.hide(currentFragment);
        // Hidden fragments keep their views and state; only the first switch to a fragment adds
        // it, and later switches show it.
        if (fragment.isAdded()) transaction.show(fragment);
        else transaction.add(containerId, fragment, tag);
        // commit runs asynchronously and throws IllegalStateException once the activity's state
        // has been saved.
        transaction.commit();
        currentFragment = fragment;
    }

    /**
     * Reports at once when every permission is held; otherwise asks for them, first explaining why
     * with the title and message when the user has refused them before.
     */
    public void performRequestPermissions(String title, String message, String[] permissions,
                                          int requestCode, PermissionsResultListener listener) {
        boolean granted = true;
        boolean refusedBefore = false;
        // Every permission is checked; refusedBefore turns true if any permission not yet held has
        // a rationale to show, which the platform reports after an earlier refusal.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                refusedBefore |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
        }
        if (granted) {
            if (listener != null) listener.onPermissionGranted();
            return;
        }
        // Stored before asking so that onRequestPermissionsResult can match the request code; a
        // new request replaces any listener still pending.
        permissionsListener = listener;
        permissionsRequestCode = requestCode;
        if (refusedBefore) {
            new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            ActivityCompat.requestPermissions(this, permissions, requestCode))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        if (listener != null) listener.onPermissionDenied();
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for another code, or with no pending listener, are left to super alone.
        if (requestCode != permissionsRequestCode || permissionsListener == null) return;
        PermissionsResultListener listener = permissionsListener;
        // Cleared before the callback, so one result reaches the listener only once, even if the
        // listener starts another request.
        permissionsListener = null;
        // An empty result array means the request was interrupted; it is reported as a denial.
        if (grantResults.length == 0) {
            listener.onPermissionDenied();
            return;
        }
        // Every permission must be granted: results {GRANTED, DENIED} give one onPermissionDenied
        // call and no grant.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionDenied();
                return;
            }
        }
        listener.onPermissionGranted();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the queued messages so that handleMessage does not run on a destroyed activity.
        mMyHandler.removeCallbacksAndMessages(null);
    }

    public interface PermissionsResultListener {

        void onPermissionDenied();

        void onPermissionGranted();
    }
}
