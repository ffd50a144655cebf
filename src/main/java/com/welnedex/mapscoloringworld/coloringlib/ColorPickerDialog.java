/*
 * Shows a full-screen color picker built from two linked gradient views and reports to the hosting
 * activity, which must implement IColorPickerDialogListener. Each color change on the lower view
 * updates newColor and is passed to setColorToColorPickerButton as a live preview. Only the
 * checkmark sends newColor through setColorFromDialog. The starting color travels in the arguments
 * bundle, so onCreate can restore both the color and the listener when the system rebuilds the
 * fragment.
 */
package com.welnedex.mapscoloringworld.coloringlib;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.welnedex.mapscoloringworld.R;

public class ColorPickerDialog extends DialogFragment {

    public IColorPickerDialogListener iColorPickerDialogListener;
    public int newColor;// This is the variable that will finally keep the color chosen by user.

    /**
     * setColorToColorPickerButton receives every intermediate color, while setColorFromDialog
     * receives the final one once, on confirm.
     */
    public interface IColorPickerDialogListener {
        void setColorFromDialog(int color);

        void setColorToColorPickerButton(int color);
    }

    /**
     * The activity is cast to the listener here and again in onCreate, so an activity that does
     * not implement it fails with ClassCastException. The color is stored in the arguments under
     * currentColor, the key onCreate reads.
     */
    static void showDialog(AppCompatActivity appCompatActivity, int currentColor) {

        Bundle bundle = new Bundle();
        bundle.putInt("currentColor", currentColor);

        ColorPickerDialog colorPickerDialog = new ColorPickerDialog((IColorPickerDialogListener) appCompatActivity, currentColor);
        colorPickerDialog.setArguments(bundle);

        colorPickerDialog.show(appCompatActivity.getSupportFragmentManager(), "ContentValues");

    }

    private ColorPickerDialog(IColorPickerDialogListener iColorPickerDialogListener, int currentColor) {
        this.iColorPickerDialogListener = iColorPickerDialogListener;
        this.newColor = currentColor;
    }

    // The system re-creates the dialog with this constructor: listener and color come back from the activity and the arguments.
    public ColorPickerDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-reads the listener and the color from the activity and the arguments. The values set
        // by the private constructor are therefore replaced with the same ones, and a recreated
        // instance behaves like a fresh one. Because newColor is reset from the arguments, a pick
        // that was not confirmed is not kept across recreation.
        iColorPickerDialogListener = (IColorPickerDialogListener) requireActivity();
        newColor = requireArguments().getInt("currentColor");
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.color_picker_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // fullscreen with transparent background
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GradientView topView = view.findViewById(R.id.top);
        GradientView bottomView = view.findViewById(R.id.bottom);

        // The top view receives its brightness partner before setColor is called, and the bottom
        // view gets the top view as its gradient source. Only the bottom view's listener reports
        // colors here.
        topView.setBrightnessGradientView(bottomView);
        topView.setColor(newColor);
        bottomView.setiBrightnessGradient(topView);
        bottomView.setOnColorChangedListener(new GradientView.OnColorChangedListener() {
            @Override
            public void onColorChanged(GradientView paletteView, int color) {
                newColor = color;
                if (iColorPickerDialogListener != null) {
                    iColorPickerDialogListener.setColorToColorPickerButton(color);
                }
            }
        });


        // Cancel (cross) and confirm (checkmark) buttons.

        ImageView buttonCancelDialog = view.findViewById(R.id.buttonCancelDialog);
        buttonCancelDialog.setOnClickListener(new View.OnClickListener() {
            // The cross is pressed, resulting in dialog being dismissed without committing the chosen color.
            @Override
            public void onClick(View v) {
                // Cancelling does not undo preview colors already sent to
                // setColorToColorPickerButton; it only skips setColorFromDialog.
                Sound.playSound(Sound.SoundType.CLICK);
                dismiss();
            }
        });

        ImageView buttonOkDialog = view.findViewById(R.id.buttonOkDialog);
        buttonOkDialog.setOnClickListener(new View.OnClickListener() {
            // The checkmark is pressed, resulting in dialog being dismissed and committing the chosen color.
            @Override
            public void onClick(View v) {
                Sound.playSound(Sound.SoundType.CLICK);
                if (iColorPickerDialogListener != null) {
                    iColorPickerDialogListener.setColorFromDialog(newColor);
                }
                dismiss();
            }
        });

    }

}
