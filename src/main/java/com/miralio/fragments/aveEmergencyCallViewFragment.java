package com.miralio.fragments;

import android.support.v4.app.Fragment;

/**
 * Page for an "aveHtmlView" item whose screen JSON has the type "aveEmergencyCallView"; it gets
 * "class", "screenId" and "screenModel" as arguments.
 */
public class aveEmergencyCallViewFragment extends Fragment {
}
