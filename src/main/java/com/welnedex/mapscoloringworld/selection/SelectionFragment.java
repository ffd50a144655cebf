/*
 * Shows one page of picture thumbnails together with a native ad slot. For page pageI it fills 200
 * image views with pictures pageI*200+1 through pageI*200+200 and tags each view with its number
 * for SelectionActivity's click handler. Each thumbnail comes from a previously saved file when
 * one exists, otherwise from the bundled asset.
 */
package com.welnedex.mapscoloringworld.selection;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnedex.mapscoloringworld.BaseFragment;
import com.welnedex.mapscoloringworld.R;
import com.welnedex.mapscoloringworld.coloringlib.ImageSaver;
import com.welnedex.mapscoloringworld.util.Common;

public class SelectionFragment extends BaseFragment {

    private int pageI;
    private final static int ITEMS_PER_PAGE = 4;

    FrameLayout fl_adplaceholder;
    RelativeLayout rl_adview;
    TextView txtAds;

    /**
     * The page index is stored in the argument bundle so it comes back when the fragment is
     * recreated.
     */
    static SelectionFragment newInstance(int pageI) {
        SelectionFragment f = new SelectionFragment();

        Bundle args = new Bundle();
        args.putInt("pageI", pageI);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments pageI stays 0.
        if (getArguments() != null) {
            pageI = getArguments().getInt("pageI");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.selection_fragment, null);

        txtAds = rootView.findViewById(R.id.txtAds);
        fl_adplaceholder = rootView.findViewById(R.id.fl_adplaceholder);
        rl_adview = rootView.findViewById(R.id.rl_adview);
        nativeAdsLoadAndShow(requireActivity(), fl_adplaceholder, rl_adview,null);

        for (int i = 0; i < 200; i++) {
            // Views are looked up by name, so the layout must declare imageView0 through
            // imageView199; an unknown name gives id 0 and a null view.
            int resId = getResources().getIdentifier("imageView" + i, "id", getActivity().getPackageName());
            ImageView imageView = rootView.findViewById(resId);
            // Example: page 0 with i 0 gives picture 1; page 1 with i 0 gives 201.
            int picI = pageI * 200 + i + 1;
            imageView.setImageBitmap(loadBitmap(picI));
            imageView.setTag(picI);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private Bitmap loadBitmap(int i) {
        // The saved copy is 1_pic_<i>m.png in the bitmaps directory; when load returns null, the
        // thumbnail under 1/pic_m/ in the assets is used.
        final String fileName = "1_pic_" + i + "m.png";
        final String directoryName = "bitmaps";

        ImageSaver imageSaver = new ImageSaver(getActivity());
        Bitmap bitmap = imageSaver.setFileName(fileName).setDirectoryName(directoryName).load();

        if (bitmap != null) {
            return bitmap;
        } else {
            return Common.loadBitmapImageFromAsset(getActivity(), "1/pic_m/" + i);
        }
    }

}
