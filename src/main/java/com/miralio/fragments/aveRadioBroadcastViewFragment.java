package com.miralio.fragments;

import android.support.v4.app.Fragment;

/**
 * Page for a screen of type "aveRadioBroadcastView"; it gets "class", "screenId" and "screenModel"
 * as arguments.
 */
public class aveRadioBroadcastViewFragment extends Fragment {
}
