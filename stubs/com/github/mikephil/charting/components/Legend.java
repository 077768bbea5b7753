// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting, not served): the data sets' labels in a row,
// centred below the chart, with no form before them: the one layout the app asks for, so the setters below only
// name it.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /**
     * Each enum here has only the one constant the app passes; MPAndroidChart's also have TOP,
     * LEFT, RIGHT, VERTICAL and several more forms.
     */
    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendHorizontalAlignment {
        CENTER
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    public enum LegendForm {
        EMPTY
    }

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    /** The legend is always drawn below the chart, never inside it. */
    public void setDrawInside(boolean drawInside) {
    }

    public void setForm(LegendForm form) {
    }
}
