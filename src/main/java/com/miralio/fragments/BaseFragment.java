package com.miralio.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.miralio.MiraLioApplication;
import com.miralio.interfaces.FragmentComponent;

/**
 * Base of the app's fragments: injects them when they attach, before onCreateView runs.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the application class to be MiraLioApplication. Injecting in onAttach
        // sets the fields before onCreate and onCreateView.
        injectFragment(((MiraLioApplication) context.getApplicationContext()).getFragmentComponent());
    }

    public abstract Fragment injectFragment(FragmentComponent fragmentComponent);
}
