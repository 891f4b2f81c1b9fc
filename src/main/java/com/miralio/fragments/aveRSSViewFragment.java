package com.miralio.fragments;

import android.support.v4.app.Fragment;

/**
 * Page for a screen of type "aveRSSView"; it gets "class", "screenId" and "screenModel" as
 * arguments.
 */
public class aveRSSViewFragment extends Fragment {
}
