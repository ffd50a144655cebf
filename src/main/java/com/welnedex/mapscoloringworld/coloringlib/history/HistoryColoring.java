/*
 * Keeps an in-memory undo stack of mutable ARGB_8888 bitmap copies, oldest first. The stack is
 * capped at a limit that is static and so shared by every instance.
 */
package com.welnedex.mapscoloringworld.coloringlib.history;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class HistoryColoring {

    private static int maxHistorySave = 5;
    private List<Bitmap> bitmapList;

    public HistoryColoring(){
        bitmapList = new ArrayList<>();
    }

    public int getMaxHistorySave() {
        return maxHistorySave;
    }

    public void setMaxHistorySave(int maxHistorySave) {
        HistoryColoring.maxHistorySave = maxHistorySave;
    }

    public boolean isSavesEmpty() {
        // One entry counts as empty, so the oldest saved state is treated as the base and not as
        // an undoable step.
        if (bitmapList.size() == 1) return true;
        return false;
    }

    public void saveBitmapToHistory(Bitmap bitmap){
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        boolean savePermission = true;
        if(bitmapList.size() > 0) {
            // An identical consecutive snapshot is dropped; with a limit of 5, a sixth distinct
            // save recycles and removes the oldest entry.
            if(bitmap.sameAs(bitmapList.get(bitmapList.size() - 1))) {
                savePermission = false;
            }
        }
        if(savePermission) bitmapList.add(bitmap);
        if (bitmapList.size() > maxHistorySave) {
            bitmapList.get(0).recycle();
            bitmapList.remove(0);
        }
    }

    public ArrayList<Bitmap> getFullHistory(){
        ArrayList<Bitmap> list = new ArrayList<>();
        list.addAll(bitmapList);
        return list;
    }

    public void removeLastBitmapFromHistory(){
        if(bitmapList.size() != 0)
            bitmapList.remove(bitmapList.size() - 1);
    }

    public Bitmap getFirstBitmapFromHistory(){
        // Returns a copy so the stored base bitmap stays usable; throws if the history is empty.
        return bitmapList.get(0).copy(Bitmap.Config.ARGB_8888, true);
    }

    public boolean isHistoryFull(){
        return bitmapList.size() == maxHistorySave;
    }
}
