// Stand-in for the Polyv live SDK's PLVBaseFragment (com.easefun.polyv.livecommon.ui.window): the
// base of its page fragments, here the AndroidX fragment itself.
package com.easefun.polyv.livecommon.ui.window;

import androidx.fragment.app.Fragment;

public class PLVBaseFragment extends Fragment {
}
