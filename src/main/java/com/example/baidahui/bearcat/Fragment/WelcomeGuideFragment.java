/*
 * Empty Fragment subclass; it adds nothing to the inherited Fragment behaviour.
 */
package com.example.baidahui.bearcat.Fragment;

import android.app.Fragment;

public class WelcomeGuideFragment extends Fragment {
}
