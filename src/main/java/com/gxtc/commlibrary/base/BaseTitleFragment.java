/*
 * A fragment's life runs in this order: onCreate passes getArguments to onGetBundle; onCreateView
 * stacks initView's view and the loading layout in a FrameLayout; onViewCreated then runs
 * initListener and initData. The last three run again each time the view is recreated, such as on
 * a return from the back stack, while onGetBundle runs once per instance.
 */
package com.gxtc.commlibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obbelor.driver.R;

/**
 * Base of the fragments: the view from initView with a loading view over it. The arguments go to
 * onGetBundle when the fragment is created; initListener and initData run once its view exists.
 */
public abstract class BaseTitleFragment extends Fragment {

    private BaseLoadingView baseLoadingView;

    @Override
    public void onAttach(@Nullable Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when no arguments were set, so onGetBundle must accept null.
        onGetBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // initView gets the FrameLayout as its container and must not attach its view to it; a
        // null return leaves only the loading layer.
        View content = initView(inflater, root);
        if (content != null) root.addView(content);
        View loading = inflater.inflate(R.layout.comm_loading_layout, root, false);
        // Added last so that it draws over the content.
        root.addView(loading);
        baseLoadingView = new BaseLoadingView(loading);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
        initData();
    }

    public abstract View initView(LayoutInflater inflater, ViewGroup container);

    public void initListener() {
    }

    public void initData() {
    }

    public void onGetBundle(Bundle bundle) {
    }

    public BaseLoadingView getBaseLoadingView() {
        return baseLoadingView;
    }

    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
