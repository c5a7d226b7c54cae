// Stand-in for MPAndroidChart's Highlight: the mark of a selected value (drawing it is the renderer's part).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
