/*
 * A plain RadioButton subclass that adds no behaviour; its two-argument constructor lets layout
 * XML inflate it.
 */
package com.calsaro.totalvideoconverter.videoeditor.anyvideoconverter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * One output format choice in Main2Activity's radio_group.
 */
public class LiquidRadioButton extends RadioButton {

    public LiquidRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
