package com.miralio.views;

import android.support.v4.app.Fragment;

/**
 * Blank page for a screen type that the app does not know.
 */
public class EmptyFragment extends Fragment {
}
