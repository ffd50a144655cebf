/*
 * Fragment that inflates a palette layout given as an argument and fills it in one of two ways.
 * When built as the last page, it shows the picker and dropper buttons and a color history.
 * Otherwise it shows ColorsCount.COLORS_NUM preset colors read from color resources named
 * pal_<page>_<i>. Settings go from newInstance through the arguments Bundle into onCreate, and
 * onSaveInstanceState writes them back under the same keys. History colors are kept in
 * SharedPreferences under colorHist<i> and are mirrored in each button's tag and background.
 * onCreateView must run before saveColorToHist, because it sets prefs and fills the button array.
 */
package com.welnedex.mapscoloringworld.coloringlib.palettefragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.welnedex.mapscoloringworld.R;
import com.welnedex.mapscoloringworld.coloringlib.utils.ColorsCount;

public class SPFragmentGlitterButtons extends SelectionPaletteCore {
    /**
     * Page index; picks which pal_<page>_<i> color resources the preset buttons use.
     */
    private int page;
    /**
     * Number of history slots; 0 leaves colorHistButtons null and makes saveColorToHist do
     * nothing.
     */
    private int colorHistNum = 0;
    private boolean last;

    private int selectionPaletteFragmentLayout;

    private ImageView colorDropperButton, colorPickerButton, firstColorButton;
    /**
     * Filled in onCreateView in slot order; after saveColorToHist, index 0 holds the newest color.
     */
    private ImageView[] colorHistButtons;

    private SharedPreferences prefs;

    /**
     * Stores the four settings as fragment arguments; onCreate reads them back under the same
     * keys.
     */
    public static SPFragmentGlitterButtons newInstance(int page, boolean last, int layout, int colorHistNum){
        SPFragmentGlitterButtons fragment = new SPFragmentGlitterButtons();
        Bundle args = new Bundle();
        args.putInt("pageI", page);
        args.putInt("colorHistNum", colorHistNum);
        args.putInt("lPalette", layout);
        args.putBoolean("isLast", last);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            page = getArguments().getInt("pageI");
            colorHistNum = getArguments().getInt("colorHistNum");
            selectionPaletteFragmentLayout = getArguments().getInt("lPalette");
            last = getArguments().getBoolean("isLast");
            if(colorHistNum != 0)
                colorHistButtons = new ImageView[colorHistNum];
        }
        // Read after the arguments, so saved values win when both exist; the array is reallocated,
        // and its views are set again in onCreateView.
        if(savedInstanceState!= null){
            page = savedInstanceState.getInt("pageI");
            colorHistNum = savedInstanceState.getInt("colorHistNum");
            selectionPaletteFragmentLayout = savedInstanceState.getInt("lPalette");
            last = savedInstanceState.getBoolean("isLast");
            if(colorHistNum != 0)
                colorHistButtons = new ImageView[colorHistNum];
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("pageI", page);
        outState.putInt("colorHistNum", colorHistNum);
        outState.putInt("lPalette", selectionPaletteFragmentLayout);
        outState.putBoolean("isLast", last);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(selectionPaletteFragmentLayout, null);

        View paletteOriginLayout= view.findViewById(getResId("paletteOriginLayout", "id", view.getContext()));
        View colorPickerLayout  = view.findViewById(getResId("colorPickerLayout", "id", view.getContext()));

        prefs = view.getContext().getSharedPreferences(getString(R.string.shared_pref_filekey), Context.MODE_PRIVATE);

        // Only one container becomes visible. Fields belonging to the other branch stay null, so
        // their getters return null.
        if(last) {
            colorPickerLayout.setVisibility(View.VISIBLE);

            colorPickerButton = view.findViewById(getResId("colorPickerButton", "id", view.getContext()));
            colorDropperButton = view.findViewById(getResId("colorDropperButton", "id", view.getContext()));

            if(colorHistNum != 0) {
                for (int i = 0; i < colorHistNum; i++) {
                    // Ids are found by the names colorHist0 up to colorHist<colorHistNum-1>, which
                    // the layout has to define.
                    ImageView colorHistButton = view.findViewById(getResources().getIdentifier("colorHist" + i, "id", getActivity().getPackageName()));
                    // The tag holds the same color as the background, and saveColorToHist reads
                    // history values back from the tag.
                    int color = prefs.getInt(getColorHistKey(i), Color.parseColor("#cccccc"));
                    colorHistButton.setTag(color);
                    colorHistButton.setBackgroundColor(color);

                    colorHistButtons[i] = colorHistButton;
                }
            }

        }else{
            paletteOriginLayout.setVisibility(View.VISIBLE);
            // Example: on page 2, button color3 gets color resource pal_2_3, and likewise for each
            // preset button.
            for (int i = 0; i < ColorsCount.COLORS_NUM; i++) {
                ImageView colorButton = view.findViewById(getResources().getIdentifier("color" + i, "id", getActivity().getPackageName()));
                if(i == 0)
                    firstColorButton = colorButton;

                int color = ResourcesCompat.getColor(getResources(), getResources().getIdentifier("pal_" + page +"_" + i, "color", getActivity().getPackageName()), null);
                colorButton.setTag(color);
                colorButton.setBackgroundColor(color);

            }
        }
        return view;
    }

    @Override
    public ImageView getColorGlitterButton() {
        // This variant has no glitter button, so callers always get null.
        return null;
    }

    @Override
    public ImageView getColorPickerButton() {
        return colorPickerButton;
    }

    @Override
    public ImageView getColorDropperButton() {
        return colorDropperButton;
    }

    @Override
    public ImageView getFirstColorButton() {
        return firstColorButton;
    }

    @Override
    public void saveColorToHist(int color) {
        if(colorHistNum != 0) {
            SharedPreferences.Editor editor = prefs.edit();
            for (int i = colorHistNum - 1; i > 0; i--) {
                setColorHistValue(i, getColorHistValue(i - 1), editor);
            }
            setColorHistValue(0, color, editor);
            // apply saves asynchronously, but the buttons already show the new order.
            editor.apply();
        }
    }
    private String getColorHistKey(int id){
        return "colorHist"+id;
    }
    private int getColorHistValue(int id){
        // The cast relies on the tag being an Integer, as set in onCreateView or
        // setColorHistValue.
        return (int)(colorHistButtons[id].getTag());
    }
    /**
     * Tag, background and the pending preference edit change together, so view and storage stay in
     * step.
     */
    private void setColorHistValue(int id, int value, SharedPreferences.Editor editor){
        colorHistButtons[id].setTag(value);
        colorHistButtons[id].setBackgroundColor(value);
        editor.putInt(getColorHistKey(id), value);
    }
    /**
     * Looks the name up in the host activity's package; any exception is printed, and -1 is
     * returned.
     */
    private int getResId(String resName, String resType, Context context){
        try {
            return context.getResources().getIdentifier(resName, resType, getActivity().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
