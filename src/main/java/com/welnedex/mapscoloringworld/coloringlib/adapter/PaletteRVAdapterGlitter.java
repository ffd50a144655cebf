/*
 * Feeds a RecyclerView palette whose items come in a fixed order: the resource colors, then one
 * glitter button, one picker, one dropper, and finally one slot per color history button. Every
 * position inflates the same item layout, and binding decides which of its five ImageViews is
 * shown. The constructor fixes the special positions from the color count, and getItemViewType
 * maps positions to types from them. onBindViewHolder reports the glitter, picker and dropper
 * views through the callback and stores each bound history view into the caller's array.
 */
package com.welnedex.mapscoloringworld.coloringlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnedex.mapscoloringworld.coloringlib.model.ColorHistButtons;

import java.util.List;

public class PaletteRVAdapterGlitter extends RecyclerView.Adapter<PaletteRVAdapterGlitter.ViewHolder> {

    public Context context;
    private int selectionPaletteRVItemLayout;
    private List<Integer> mDataset;
    private ColorHistButtons[] colorHistButtons;
    /**
     * Scratch index into the history arrays, recomputed on every history bind.
     */
    private int buttonI = 0;
    private ImageView[] colorHistImageButtons;
    private PaletteRVCallback paletteRVCallback;
    private int countItems;
    private int positionGlitter;
    private int positionDropper;
    private int positionPicker;

    public final static int PICKER = 0;
    public final static int DROPPER = 1;
    public final static int COLOR_LIST = 2;
    public final static int GLITTER_BUTTON = 3;
    public final static int COLOR_HIST = 4;

    public PaletteRVAdapterGlitter(Context context, List<Integer> colorsFromRes, int selectionPaletteRVItemLayout,
                                   ColorHistButtons[] colorHistButtons, ImageView[] colorHistImageButtons,
                                   PaletteRVCallback callback) {
        this.context = context;
        this.colorHistButtons = colorHistButtons;
        this.colorHistImageButtons = colorHistImageButtons;
        mDataset = colorsFromRes;
        this.selectionPaletteRVItemLayout = selectionPaletteRVItemLayout;
        this.paletteRVCallback = callback;

        // Example: 10 colors and 3 history buttons give 16 items, with glitter at 10, picker at
        // 11, dropper at 12 and history at 13 to 15.
        countItems = colorsFromRes.size() + colorHistButtons.length + 3;

        positionGlitter = colorsFromRes.size();
        positionDropper = colorsFromRes.size() + 2;
        positionPicker = colorsFromRes.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == positionGlitter) return GLITTER_BUTTON;
        if(position == positionDropper) return DROPPER;
        if(position == positionPicker) return PICKER;
        // Only positions below the glitter slot are palette colors; anything after the dropper
        // falls through to history.
        if(position < positionGlitter) return COLOR_LIST;
        return COLOR_HIST;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(selectionPaletteRVItemLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        int viewType = holder.getItemViewType();
        if(viewType == PICKER){
            holder.colorPaletteImage.setVisibility(View.GONE);
            holder.colorHistButton.setVisibility(View.GONE);
            holder.glitterButton.setVisibility(View.GONE);
            holder.colorDropperButton.setVisibility(View.GONE);
            holder.colorPickerButton.setVisibility(View.VISIBLE);
            if(paletteRVCallback != null) {
                // The host gets the live bound view, which may be a recycled holder that is
                // rebound later.
                paletteRVCallback.setColorPickerButton(holder.colorPickerButton);
            }
        } else if(viewType == DROPPER){
            holder.colorPaletteImage.setVisibility(View.GONE);
            holder.colorHistButton.setVisibility(View.GONE);
            holder.glitterButton.setVisibility(View.GONE);
            holder.colorDropperButton.setVisibility(View.VISIBLE);
            holder.colorPickerButton.setVisibility(View.GONE);
            if(paletteRVCallback != null) {
                paletteRVCallback.setColorDropperButton(holder.colorDropperButton);
            }
        } else if(viewType == COLOR_LIST){
            holder.colorPaletteImage.setVisibility(View.VISIBLE);
            holder.colorHistButton.setVisibility(View.GONE);
            holder.glitterButton.setVisibility(View.GONE);
            holder.colorDropperButton.setVisibility(View.GONE);
            holder.colorPickerButton.setVisibility(View.GONE);

            // Both the tag and the background hold the color int, so the view itself carries the
            // palette value.
            holder.colorPaletteImage.setTag(mDataset.get(position));
            holder.colorPaletteImage.setBackgroundColor(mDataset.get(position));
            // performClick runs whatever click listener the first swatch has, on every bind of
            // position 0, so binding the first swatch also triggers its click handling.
            if(position == 0) {
                holder.colorPaletteImage.performClick();
            }
        } else if(viewType == GLITTER_BUTTON){
            holder.colorPaletteImage.setVisibility(View.GONE);
            holder.colorHistButton.setVisibility(View.GONE);
            holder.glitterButton.setVisibility(View.VISIBLE);
            holder.colorDropperButton.setVisibility(View.GONE);
            holder.colorPickerButton.setVisibility(View.GONE);
            if(paletteRVCallback != null) {
                paletteRVCallback.setGlitterButton(holder.glitterButton);
            }
        } else if(viewType == COLOR_HIST){
            holder.colorPaletteImage.setVisibility(View.GONE);
            holder.colorHistButton.setVisibility(View.VISIBLE);
            holder.glitterButton.setVisibility(View.GONE);
            holder.colorDropperButton.setVisibility(View.GONE);
            holder.colorPickerButton.setVisibility(View.GONE);
            // Maps the position back to a history index: with the dropper at 12, position 13 gives
            // 0 and 15 gives 2.
            buttonI = position - positionDropper - 1;
            int color = colorHistButtons[buttonI].getColor();
            holder.colorHistButton.setTag(color);
            holder.colorHistButton.setBackgroundColor(color);
            colorHistButtons[buttonI].setColor(color);
            // The view is written into the shared array so outside code can repaint this history
            // slot later; since holders are recycled, the entry points at whichever holder last
            // bound that index.
            colorHistImageButtons[buttonI] = holder.colorHistButton;
        }
    }

    @Override
    public int getItemCount() {
        return countItems;
    }

    /**
     * Looks up a view ID by name in this adapter's context package, using the given context's
     * resources; any exception is printed and turns into -1.
     */
    public int getResId(String resName, String resType, Context context) {
        try {
            return context.getResources().getIdentifier(resName,resType, this.context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Finds all five buttons in every inflated item, since one layout serves each view type.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView colorPaletteImage;
        ImageView colorDropperButton;
        ImageView colorPickerButton;
        ImageView colorHistButton;
        ImageView glitterButton;

        ViewHolder(View view) {
            super(view);
            colorPaletteImage = view.findViewById(getResId("colorPaletteImage", "id", view.getContext()));
            colorHistButton = view.findViewById(getResId("colorHist", "id", view.getContext()));
            glitterButton = view.findViewById(getResId("glitterButton", "id", view.getContext()));
            colorPickerButton = view.findViewById(getResId("colorPickerButton", "id", context));
            colorDropperButton = view.findViewById(getResId("colorDropperButton", "id", context));
        }
    }
}
