/*
 * Abstract coloring-screen activity that owns the palette: a ViewPager of palette fragments after
 * setResources, or a two-column RecyclerView grid after setResourcesRecyclerView, with the static
 * RVorVP flag recording which one. Every way of choosing a color ends in setColor, which sets the
 * paint color, unmarks the previous button, cancels dropper and glitter modes and tints the picker
 * swatch. Dropper mode and glitter mode exclude each other, and subclasses draw each state through
 * the mark hooks. A row of recent colors is loaded from shared preferences and shifted on each
 * save. onCreate must run before initRV or initPalettePager, because the history reads the
 * preferences it loads.
 */
package com.welnedex.mapscoloringworld.coloringlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welnedex.mapscoloringworld.BaseActivity;
import com.welnedex.mapscoloringworld.R;
import com.welnedex.mapscoloringworld.coloringlib.adapter.PaletteRVAdapterGlitter;
import com.welnedex.mapscoloringworld.coloringlib.adapter.PaletteRVCallback;
import com.welnedex.mapscoloringworld.coloringlib.model.ColorHistButtons;
import com.welnedex.mapscoloringworld.coloringlib.palettefragment.SelectionPaletteCore;
import com.welnedex.mapscoloringworld.coloringlib.palettefragment.SelectionPaletteFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectionPalette extends BaseActivity implements PaletteRVCallback, ColorPickerDialog.IColorPickerDialogListener {

    /**
     * View type of the single item holding the picker and dropper buttons in the default adapter;
     * the span lookup also lists it so that item fills a whole row.
     */
    private static final int DROPPER_N_PICKER_DEFAULT = 5;

    /**
     * View type of every other item in the default adapter, colors and history alike.
     */
    private static final int COLOR_LIST_DEFAULT = 6;

    protected enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    /**
     * Static, set from the application package by initRV and initPalettePager.
     */
    public static String PACKAGE_NAME;


    /**
     * Number of palette colors; the default adapter puts the picker item at this position, and it
     * also sets the item view cache size.
     */
    public int countColors;

    /**
     * Index of the last history item bound by the default adapter, overwritten on each such bind.
     */
    public int buttonI=0;
    /**
     * Stays true until the first button selection, so that the automatic initial pick makes no
     * sound.
     */
    private boolean firstPlayClick = true;
    private boolean glitterActive = false;
    /**
     * True when the current selection came from a glitter color button; setColor reads it to
     * unmark the previous button with the matching hook.
     */
    private boolean glitterButtonsActive = false;
    private boolean isColorDropperActiveFlag = false;
    int palI = 0;
    /**
     * Read only when initRV builds the layout manager, so rvOrientation(...) must be called before
     * initRV.
     */
    private int rvOrientation = RecyclerView.HORIZONTAL;

    /**
     * In RecyclerView mode these buttons are taken from the picker item when the default adapter
     * binds it.
     */
    protected ImageView colorDropperButton;
    protected ImageView glitterButton;
    protected ImageView colorPickerButton;

    private SharedPreferences prefs;

    /**
     * Parallel arrays of getColorHistNum() entries: the history colors, and the views currently
     * bound to show them (null until bound).
     */
    ColorHistButtons[] colorHistButtons;
    ImageView[] colorHistImageButtons;

    /**
     * Static, so every instance shares it: true for RecyclerView mode, false for ViewPager mode,
     * as set by the latest setResources or setResourcesRecyclerView call.
     */
    public static boolean RVorVP;

    /**
     * Previously selected button, unmarked when another color is chosen; newColorView is the
     * button just tapped, or null when the color came from the dialog.
     */
    private ImageView oldColorView;
    private ImageView newColorView;
    private Coloring coloring;
    private int savedPosition = 0;
    /**
     * Last chosen color; it seeds the color picker dialog.
     */
    private int newColorPalette;

    // Fragment stuff
    public SelectionPaletteCore glitterFragment;
    /**
     * Captured by the pager adapter in getItem or restored in onCreate; in ViewPager mode
     * lastFragment supplies the picker and dropper buttons.
     */
    public SelectionPaletteCore firstFragment;
    public SelectionPaletteCore lastFragment;

    // RV stuff
    private int selectionPaletteRVItemLayout;
    public RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView rvPalette;

    // VP stuff
    private int selectionPaletteFragmentLayout;
    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    private ViewPager pagerPalette;

    private ImageView prevButton;
    private ImageView nextButton;

    /**
     * GLITTER_BUTTONS_FIRST_ROW makes setGlitterActive and setGlitterInactive do nothing, and
     * makes the initial color go through setGlitterWithColor.
     */
    public enum TypeAdapterVP {
        DEFAULT,
        GLITTER,
        GLITTER_BUTTONS_FIRST_ROW
    }

    protected enum TypeAdapterRV {
        DEFAULT,
        GLITTER,
    }

    /**
     * Number of palette pages; the last page is created with the glitter flag and bounds
     * prevPal/nextPal.
     */
    public abstract int getPalettePagesCount();

    /**
     * Subclass hooks that restyle a view for each state; this class only decides which view gets
     * which state.
     */
    public abstract void markGlitterActive(View view);
    public abstract void markGlitterInactive(View view);
    public abstract void markColorDropperActive(View view);
    public abstract void markColorDropperInactive(View view);
    public abstract void markColorButtonActive(View view);
    public abstract void markColorButtonInactive(View view);
    public abstract int getColorHistNum();

    @Override
    public void setColorPickerButton(View view) {

    }

    @Override
    public void setColorDropperButton(View view) {

    }

    @Override
    public void setGlitterButton(View view) {

    }

    /**
     * Switches glitter mode on and marks the glitter button (from glitterFragment in pager mode,
     * the field in RecyclerView mode); the dropper is turned off and the previous color button
     * unmarked, because only one mode shows as active.
     */
    public void setGlitterActive() {
        if (this.getViewPagerType() != TypeAdapterVP.GLITTER_BUTTONS_FIRST_ROW) {
            glitterActive = true;

            if (!RVorVP) {
                markGlitterActive(glitterFragment.getColorGlitterButton());
            } else {
                markGlitterActive(glitterButton);
            }
            if (isColorDropperActive()) {
                setColorDropperInactive();
            }

            if (getOldColorView() != null) {
                markColorButtonInactive(getOldColorView());

            }
        }
    }

    /**
     * Only clears the flag and the glitter button's mark; the previous color selection is left as
     * it is.
     */
    public void setGlitterInactive() {
        if (this.getViewPagerType() != TypeAdapterVP.GLITTER_BUTTONS_FIRST_ROW) {
            glitterActive = false;
            if (!RVorVP) {
                markGlitterInactive(glitterFragment.getColorGlitterButton());
            } else {
                markGlitterInactive(glitterButton);
            }
        }
    }

    /**
     * Only turns glitter on; tapping again while active does not turn it off.
     */
    public void setGlitter(View view) {
        if (!firstPlayClick) {
            ColoringActivityLib.playSound(0);
        }
        if (!isGlitterActive()) {
            setGlitterActive();
        }
    }

    public boolean isGlitterActive() {
        return glitterActive;
    }

    public boolean isGlitterButtonsActive() {
        return glitterButtonsActive;
    }

    /**
     * In pager mode the dropper button comes from lastFragment, so that fragment must exist. The
     * previous button is unmarked with the glitter or plain hook according to how it was marked.
     */
    public void setColorDropperActive() {
        isColorDropperActiveFlag = true;

        if (!RVorVP) {
            markColorDropperActive(lastFragment.getColorDropperButton());
        } else {
            markColorDropperActive(this.colorDropperButton);
        }

        if (getOldColorView() != null) {
            if (isGlitterButtonsActive()) {
                markGlitterInactive(getOldColorView());
            } else {
                markColorButtonInactive(getOldColorView());
            }
        }

        // Reset glitter
        if (isGlitterActive()) {
            setGlitterInactive();
            // Glitter button selection is cleared only when glitter mode itself was on.
            glitterButtonsActive = false;
        }
    }

    public void setColorDropperInactive() {
        isColorDropperActiveFlag = false;

        if (!RVorVP) {
            markColorDropperInactive(lastFragment.getColorDropperButton());
        }
        else
        {
            markColorDropperInactive(this.colorDropperButton);
        }
    }

    public boolean isColorDropperActive() {
        return isColorDropperActiveFlag;
    }

    public int getSelectionPaletteFragmentLayout() {
        return selectionPaletteFragmentLayout;
    }

    public void setSelectionPaletteFragmentLayout(int selectionPaletteFragmentLayout) {
        this.selectionPaletteFragmentLayout = selectionPaletteFragmentLayout;
    }

    public int getNewColorPalette() {
        return newColorPalette;
    }

    public void setNewColorPalette(int newColorPalette) {
        this.newColorPalette = newColorPalette;
    }

    public String getPackage() { return this.getPackageName(); }

    public int getSavedPosition() {
        return savedPosition;
    }

    public Coloring getColoring() {
        return coloring;
    }

    public ImageView getNewColorView() {
        return newColorView;
    }

    public void setNewColorView(ImageView newColorView) {
        this.newColorView = newColorView;
    }

    public ImageView getOldColorView() {
        return oldColorView;
    }

    public void setOldColorView(ImageView oldColorView) {
        this.oldColorView = oldColorView;
    }

    public ViewPager getPager() {
        return pager;
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    public void setResources(ViewPager pagerPalette, int selectionPaletteFragmentLayout) {
        this.pagerPalette = pagerPalette;
        this.selectionPaletteFragmentLayout = selectionPaletteFragmentLayout;
        RVorVP = false;
    }

    public void setResourcesRecyclerView(RecyclerView rvPalette, int selectionPaletteRVItemLayout) {
        this.rvPalette = rvPalette;
        this.selectionPaletteRVItemLayout = selectionPaletteRVItemLayout;
        RVorVP = true;
    }

    /**
     * Every color selection ends here. The old button is unmarked only when it differs from the
     * new one, so tapping the same button twice keeps its mark; from the dialog newColorView is
     * null, so any old button is unmarked. Both modes are cancelled, then the picker swatch is
     * tinted: from lastFragment in pager mode, from the field in RecyclerView mode.
     */
    public void setColor(int color) {
        this.getColoring().setPaintColor(color);
        setNewColorPalette(color);

        if (getOldColorView() != null && getOldColorView() != getNewColorView()) {
            if (getOldColorView() != null) {
                if (isGlitterButtonsActive()) {
                    markGlitterInactive(getOldColorView());
                } else {
                    markColorButtonInactive(getOldColorView());
                }
            }
        }

        if (isColorDropperActive()) {
            setColorDropperInactive();
        }

        if (isGlitterActive()) {
            setGlitterInactive();
        }

        if (!RVorVP) {
            // Remembers the palette page that was showing when the color was set.
            savedPosition = getPager().getCurrentItem();
            if (lastFragment != null) {
                lastFragment.getColorPickerButton().setBackgroundColor(color);
            }
        } else {
            if (this.colorPickerButton != null) {
                this.colorPickerButton.setBackgroundColor(color);
                Log.i("button", "set background color = " + color);
            }
        }
    }

    /**
     * Order matters: newColorView is set before setColor so the old-versus-new check works, and
     * glitterButtonsActive is set only after setColor, so setColor unmarks the old button with the
     * hook that matches how it was marked. The view's tag must hold an Integer color.
     */
    public void setGlitterWithColor(View view){

        if (!firstPlayClick) {
            ColoringActivityLib.playSound(0);
        }
        setNewColorView((ImageView) view);
        markGlitterActive(getNewColorView());

        setColor((Integer) getNewColorView().getTag());

        setOldColorView(getNewColorView());
        glitterButtonsActive = true;
        firstPlayClick = false;
    }

    /**
     * Same flow as setGlitterWithColor, but with the plain marker, and it records that the current
     * selection is not a glitter button.
     */
    public void setColorButton(View view) {

        if (!firstPlayClick) {
            ColoringActivityLib.playSound(0);
        }

        setNewColorView((ImageView) view);
        markColorButtonActive(getNewColorView());

        setColor((Integer) getNewColorView().getTag());

        setOldColorView(getNewColorView());
        glitterButtonsActive = false;

        firstPlayClick = false;
    }

    /**
     * Used by the default adapter for the initial pick; unlike setColorButton it leaves
     * glitterButtonsActive unchanged.
     */
    public void setColorButtonFromRV(View view) {

        if (!firstPlayClick) {
            ColoringActivityLib.playSound(0);
        }

        setNewColorView((ImageView) view);
        markColorButtonActive(getNewColorView());

        setColor((Integer) getNewColorView().getTag());

        setOldColorView(getNewColorView());

        firstPlayClick = false;
    }

    /**
     * Steps one page back with animation and stops at page 0; nextPal stops at page
     * getPalettePagesCount() - 1.
     */
    public void prevPal(View view) {
        int item = getPager().getCurrentItem();
        if (item > 0) {
            getPager().setCurrentItem(item - 1, true);
        }
    }

    public void nextPal(View view) {
        int item = getPager().getCurrentItem();
        if (item < getPalettePagesCount() - 1) {
            getPager().setCurrentItem(item + 1, true);
        }
    }

    /**
     * Subclasses override these to choose the palette variant; both default to DEFAULT.
     */
    public TypeAdapterVP getViewPagerType() {
        return TypeAdapterVP.DEFAULT;
    }

    public TypeAdapterRV getRvAdapter() {
        return TypeAdapterRV.DEFAULT;
    }

    /**
     * In pager mode the fragment references are stored so onCreate can restore them after
     * recreation; glitterFragment is skipped for GLITTER_BUTTONS_FIRST_ROW.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (!RVorVP && getViewPagerType() != TypeAdapterVP.GLITTER_BUTTONS_FIRST_ROW) {
            getSupportFragmentManager().putFragment(outState, "glitterFragment", glitterFragment);
        }
        if (!RVorVP) {
            getSupportFragmentManager().putFragment(outState, "lastFragment", lastFragment);
            getSupportFragmentManager().putFragment(outState, "firstFragment", firstFragment);
        }
    }

    /**
     * Loads the preferences the color history reads, then restores fragment references in pager
     * mode; RVorVP here still holds the mode from the latest setResources call.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        prefs = this.getSharedPreferences(
                this.getString(R.string.shared_pref_filekey), Context.MODE_PRIVATE);

        if (!RVorVP && bundle != null) {
            glitterFragment = (SelectionPaletteCore) getSupportFragmentManager().getFragment(bundle, "glitterFragment");
            lastFragment = (SelectionPaletteCore) getSupportFragmentManager().getFragment(bundle, "lastFragment");
            firstFragment = (SelectionPaletteCore) getSupportFragmentManager().getFragment(bundle, "firstFragment");
        }
    }

    /**
     * Maps the enum to RecyclerView's constants; only takes effect if called before initRV.
     */
    public void rvOrientation(Orientation orientation) {
        switch (orientation) {
            case HORIZONTAL:
                rvOrientation = RecyclerView.HORIZONTAL;
                break;
            case VERTICAL:
                rvOrientation = RecyclerView.VERTICAL;
                break;
            default:
                rvOrientation = RecyclerView.HORIZONTAL;
                break;
        }
    }

    /**
     * Needs setResourcesRecyclerView first for rvPalette and onCreate for prefs. The history is
     * built before the adapter because the glitter adapter is handed both history arrays.
     */
    public void initRV(final Coloring coloring, List<Integer> colorsList, int countColors) {

        this.coloring = coloring;
        this.countColors = countColors;
        PACKAGE_NAME = getApplicationContext().getPackageName();
        initColorHist();

        int spanCount = 2; // 2 columns

        mLayoutManager = new GridLayoutManager(this, spanCount, rvOrientation, false);

        // Item cache features
        rvPalette.setDrawingCacheEnabled(true);
        rvPalette.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Keeps up to countColors off-screen item views cached instead of rebinding them.
        rvPalette.setItemViewCacheSize(countColors);

        // Item decoration
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        rvPalette.addItemDecoration(itemDecoration);

        // The span lookup reads mAdapter when layout runs, so the adapter is created before the
        // lookup is installed.
        initRVAdapter(colorsList);

        ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            // With spanCount 2, picker, dropper and glitter items fill a row alone, and colors sit
            // two to a row.
            @Override
            public int getSpanSize(int position) {
                // The picker, dropper and glitter rows take the full row, all others one cell
                switch (mAdapter.getItemViewType(position)) {
                    case PaletteRVAdapterGlitter.PICKER:
                    case PaletteRVAdapterGlitter.DROPPER:
                    case PaletteRVAdapterGlitter.GLITTER_BUTTON:
                    case DROPPER_N_PICKER_DEFAULT:
                        return spanCount;
                    default:
                        return 1;
                }
            }

        });

        rvPalette.setLayoutManager(mLayoutManager);
        rvPalette.setAdapter(mAdapter);

    }

    /**
     * Only the GLITTER type gets the glitter adapter; any other type falls back to the default
     * adapter.
     */
    private void initRVAdapter(List<Integer> colorsList) {
        if (getRvAdapter() != TypeAdapterRV.GLITTER) {
            mAdapter = new PaletteRVAdapterDefault(colorsList, selectionPaletteRVItemLayout);
        } else {
            mAdapter = new PaletteRVAdapterGlitter(
                    this,
                    colorsList,
                    selectionPaletteRVItemLayout,
                    colorHistButtons,
                    colorHistImageButtons,
                    this);
        }
    }

    /**
     * Lays out positions as colors 0..size-1, the picker item at countColors, then history at
     * size+1..size+getColorHistNum(), so it expects countColors to equal the dataset size.
     * Example: 10 colors, 4 history slots: 15 items, picker at 10, history slots 0..3 at positions
     * 11..14.
     */
    public class PaletteRVAdapterDefault extends RecyclerView.Adapter<PaletteRVAdapterDefault.ViewHolder> {

        Context context;

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImageView;
            LinearLayout colorPickerLayoutRV;
            ImageView colorHistLayoutRV;

            /**
             * Every item inflates the same layout holding all three parts, looked up by resource
             * name; binding shows one part and hides the others.
             */
            ViewHolder(View view) {
                super(view);
                mImageView = view.findViewById(getResId("colorPaletteImage", "id", view.getContext()));
                colorPickerLayoutRV = view.findViewById(getResId("colorPickerLayoutRV", "id", view.getContext()));
                colorHistLayoutRV = view.findViewById(getResId("colorHist", "id", view.getContext()));
            }
        }

        private List<Integer> mDataset;
        private final int selectionPaletteRVItemLayout;

        public PaletteRVAdapterDefault(List<Integer> dataset, int selectionPaletteRVItemLayout) {
            mDataset = dataset;
            Log.i("button", "color list size = " + dataset.size());
            this.selectionPaletteRVItemLayout = selectionPaletteRVItemLayout;
        }

        // The item at position countColors holds the picker and dropper buttons
        @Override
        public int getItemViewType(int position) {
            return position == countColors ? DROPPER_N_PICKER_DEFAULT : COLOR_LIST_DEFAULT;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
            // getResId uses this context's package, so it works only after a holder has been
            // created; the ViewHolder below relies on that order.
            context = parent.getContext();
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(selectionPaletteRVItemLayout, parent, false);

            return new ViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            switch (holder.getItemViewType()) {

                case DROPPER_N_PICKER_DEFAULT:

                    holder.colorPickerLayoutRV.setVisibility(View.VISIBLE);
                    holder.mImageView.setVisibility(View.GONE);
                    holder.colorHistLayoutRV.setVisibility(View.GONE);

                    // Stored on the activity so setColor and the dropper methods can reach these
                    // buttons in RecyclerView mode.
                    colorPickerButton = holder.colorPickerLayoutRV.findViewById(
                            getResId("colorPickerButton", "id", getApplicationContext()));
                    colorDropperButton = holder.colorPickerLayoutRV.findViewById(
                            getResId("colorDropperButton", "id", getApplicationContext()));

                    break;

                default:
                    if (position >= mDataset.size() + 1 &&
                            position <= mDataset.size() + getColorHistNum()) {

                        holder.colorPickerLayoutRV.setVisibility(View.GONE);
                        holder.mImageView.setVisibility(View.GONE);
                        holder.colorHistLayoutRV.setVisibility(View.VISIBLE);

                        ImageView button = holder.colorHistLayoutRV.findViewById(
                                getResId("colorHist", "id", getApplicationContext()));

                        // Color taken from the loaded color history
                        buttonI = position - mDataset.size() - 1;
                        int intColor = colorHistButtons[buttonI].getColor();

                        button.setTag(intColor);
                        button.setBackgroundColor(intColor);

                        colorHistButtons[buttonI].setColor(intColor);

                        // Keeps the bound view so setColorHistValue can repaint it when the
                        // history shifts.
                        colorHistImageButtons[buttonI] = button;

                        break;

                    } else {
                        holder.colorPickerLayoutRV.setVisibility(View.GONE);
                        holder.colorHistLayoutRV.setVisibility(View.GONE);

                        holder.mImageView.setTag(mDataset.get(position));
                        holder.mImageView.setBackgroundColor(mDataset.get(position));

                        // The first bind of position 0 selects the first color as the start color;
                        // firstPlayClick then turns false, so this happens once and silently.
                        if (position == 0 && firstPlayClick) {
                            setColorButtonFromRV(holder.mImageView);
                        }
                        break;
                    }
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Colors, history slots and the single picker item.
            return mDataset.size() + getColorHistNum() + 1;
        }

        /**
         * getIdentifier returns 0 for an unknown name; -1 is returned only when the lookup throws.
         */
        public int getResId(String resName, String resType, Context c) {

            try {
                return c.getResources().getIdentifier(resName, resType, context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
    }

    /**
     * Slot i is read from key "colorHist"+i, with a hex default color when nothing is stored yet.
     */
    private void initColorHist() {
        colorHistImageButtons = new ImageView[getColorHistNum()];
        colorHistButtons = new ColorHistButtons[getColorHistNum()];
        for (int i = 0; i < colorHistButtons.length; i++) {
            colorHistButtons[i] = new ColorHistButtons();
            // Get default color received by shared preferences
            final int intColor = prefs.getInt(
                    getColorHistKey(i),
                    Color.parseColor("#cccccc"));

            colorHistButtons[i].setColor(intColor);
        }
    }

    /**
     * Page 0 is captured as firstFragment and the last page, created with the glitter flag, as
     * lastFragment; with a single page the else-if leaves lastFragment unset.
     */
    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            boolean isGlitter = position == getPalettePagesCount() - 1;
            boolean isFirst = position == 0;

            SelectionPaletteFragment fragment = SelectionPaletteFragment.newInstance(
                    position, isGlitter, getSelectionPaletteFragmentLayout(), getColorHistNum());

            if (isFirst) {
                firstFragment = fragment;
            }
            else if (isGlitter) {
                lastFragment = fragment;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return getPalettePagesCount();
        }
    }

    private String getColorHistKey(int colorHistNum) {
        return "colorHist" + colorHistNum;
    }

    private int getColorHistValue(int colorHistNum) {
        return colorHistButtons[colorHistNum].getColor();
    }

    /**
     * Updates the model and any bound view and queues the preference write; the caller must apply
     * the editor.
     */
    private void setColorHistValue(int colorHistNum, int intColor, SharedPreferences.Editor editor) {

        colorHistButtons[colorHistNum].setColor(intColor);

        ImageView colorHistImageButton = colorHistImageButtons[colorHistNum];
        if (colorHistImageButton != null) {
            colorHistImageButton.setTag(intColor);
            colorHistImageButton.setBackgroundColor(intColor);
        }

        editor.putInt(getColorHistKey(colorHistNum), intColor);
    }

    /**
     * In pager mode the history lives in lastFragment, so the save goes there.
     */
    public void saveColorToHistVariant(int color) {
        if (!RVorVP) {
            lastFragment.saveColorToHist(color);
        } else {
            saveColorToHist(color);
        }
    }

    /**
     * Walking from the last slot down reads each value before it is overwritten, and the oldest
     * value drops out. Example with [a,b,c,d] and x: [a,b,c,c], [a,b,b,c], [a,a,b,c], then
     * [x,a,b,c]; one apply commits all writes.
     */
    private void saveColorToHist(int color) {
        SharedPreferences.Editor editor = prefs.edit();

        // Shift Color Histories
        for (int i = getColorHistNum() - 1; i > 0; i--) {
            setColorHistValue(i, getColorHistValue(i - 1), editor);
        }

        // Save first color history
        setColorHistValue(0, color, editor);

        editor.apply();
    }

    private List<Integer> changeArrayPosition(List<Integer> mDataSet) {
        List<Integer> newDataSet = new ArrayList<>();
        for (int i = 0; i < mDataSet.size(); i++) {
            if (i % 2 == 0) {
                int temp = mDataSet.get(i);
                newDataSet.add(mDataSet.get(i + 1));
                newDataSet.add(temp);
            } else {
                newDataSet.add(mDataSet.get(i));
            }
        }
        return newDataSet;
    }

    /**
     * This method initialize the ViewPager.
     * @param coloring
     * @param prevButton
     * @param nextButton
     */
    public void initPalettePager(Coloring coloring, ImageView prevButton, ImageView nextButton) {

        this.coloring = coloring;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        PACKAGE_NAME = getApplicationContext().getPackageName();

        prevButton.setVisibility(View.INVISIBLE); //hidden by default

        this.pager = pagerPalette;
        pager.setOffscreenPageLimit(getPalettePagesCount() - 1);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) { }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) { }

            public void onPageSelected(int position) {
                buttonVisible(position);
            }
        });

        // Fragments are created later by the pager, so the initial color is set by polling.
        setInitialColor();
    }

    /**
     * Retries until the first palette fragment and its first color button are available.
     */
    public void setInitialColor() {
        // Checks every 100 ms, on a Handler bound to the calling thread, until the first fragment
        // and its first color button exist, then selects it through the plain or glitter route;
        // there is no retry limit.
        if (this.firstFragment != null &&
                this.firstFragment.getFirstColorButton() != null) {
            if (getViewPagerType() != TypeAdapterVP.GLITTER_BUTTONS_FIRST_ROW) {
                this.setColorButton(this.firstFragment.getFirstColorButton());
            } else {
                this.setGlitterWithColor(this.firstFragment.getFirstColorButton());
            }
        } else {
            Handler handler = new Handler();
            handler.postDelayed(() -> setInitialColor(), 100);
        }
    }

    /**
     * Net effect: prev is hidden on the first page and next on the last, otherwise both show; a
     * single page hides both.
     */
    public void buttonVisible(int position) {
        if (position > 0 || position < getPalettePagesCount() - 1) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        }
        if (position == getPalettePagesCount() - 1) {
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    public void pickerPal(View view) {
        ColoringActivityLib.playSound(0);
        // The dialog starts from the last chosen color.
        ColorPickerDialog.showDialog(this, getNewColorPalette());
    }

    @Override
    public void setColorToColorPickerButton(int color) {
        setNewColorPalette(color);
    }

    @Override
    public void setColorFromDialog(int color){
        // Clearing the new view makes setColor unmark the previous button, since no palette button
        // matches a dialog color.
        setNewColorView(null);
        setColor(color);
        saveColorToHistVariant(color);
    }

    public void enableColorDropper(View view) {
        ColoringActivityLib.playSound(0);
        setColorDropperActive();
    }
}
