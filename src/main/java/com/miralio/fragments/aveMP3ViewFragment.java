package com.miralio.fragments;

import android.support.v4.app.Fragment;

/**
 * Page for a screen of type "aveMP3View"; it gets "class", "screenId" and "screenModel" as
 * arguments.
 */
public class aveMP3ViewFragment extends Fragment {
}
