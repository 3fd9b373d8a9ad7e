/*
 * Stand-in (stubs/) for top.defaults:colorpicker's ColorPickerPopup, which the registry does not
 * serve. A small dialog: a hue slider, a swatch of the colour, its value, OK and cancel. OK reports
 * the colour to the observer.
 */
package top.defaults.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class ColorPickerPopup {
    private final Builder builder;
    private int color;

    public interface ColorPickerObserver {
        void onColorPicked(int color);
    }

    private ColorPickerPopup(Builder builder) {
        this.builder = builder;
        this.color = builder.initialColor;
    }

    /**
     * The parent view goes unused here because the stub opens an AlertDialog, whereas the library
     * shows a popup window placed on that view.
     */
    public void show(View parent, final ColorPickerObserver observer) {
        Context context = builder.context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        final View swatch = new View(context);
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
        final TextView value = new TextView(context);
        value.setVisibility(builder.showValue ? View.VISIBLE : View.GONE);
        layout.addView(value);
        SeekBar hue = new SeekBar(context);
        hue.setMax(360);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue.setProgress((int) hsv[0]);
        layout.addView(hue);
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                swatch.setBackgroundColor(color);
                value.setText(String.format("#%06X", 0xFFFFFF & color));
            }
        };
        update.run();
        hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moving the slider sets saturation and value to 1, so a grey or dark initial
                // colour becomes a pure hue, whereas the library's wheel also picks saturation.
                color = Color.HSVToColor(new float[]{progress, 1f, 1f});
                update.run();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(builder.okTitle, (d, which) -> observer.onColorPicked(color))
                .setNegativeButton(builder.cancelTitle, null)
                .show();
    }

    public static class Builder {
        private final Context context;
        private int initialColor = Color.BLACK;
        private String okTitle = "OK";
        private String cancelTitle = "Cancel";
        private boolean showValue;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int color) {
            this.initialColor = color;
            return this;
        }

        /** The stand-in picks opaque colours only. */
        public Builder enableAlpha(boolean enable) {
            return this;
        }

        public Builder okTitle(String title) {
            this.okTitle = title;
            return this;
        }

        public Builder cancelTitle(String title) {
            this.cancelTitle = title;
            return this;
        }

        /** The swatch always shows the colour. */
        public Builder showIndicator(boolean show) {
            return this;
        }

        public Builder showValue(boolean show) {
            this.showValue = show;
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }
}
