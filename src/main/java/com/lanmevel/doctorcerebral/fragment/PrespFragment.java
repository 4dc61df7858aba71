package com.lanmevel.doctorcerebral.fragment;

import android.support.v4.app.Fragment;

/**
 * A home tab that is never shown: HomeActivity only hides it with the other tabs.
 */
public class PrespFragment extends Fragment {
}
