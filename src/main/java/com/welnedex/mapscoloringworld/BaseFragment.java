/*
 * Lets a fragment ask its host activity to load a native ad into the given views. The host must be
 * a BaseFragmentActivity, or the cast throws ClassCastException.
 */
package com.welnedex.mapscoloringworld;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public void nativeAdsLoadAndShow(Activity activity, FrameLayout frameLayout, RelativeLayout relativeLayout, ImageView imageView) {
        ((BaseFragmentActivity) activity).nativeAdsLoadAndShow(frameLayout, relativeLayout, imageView);
    }
}
