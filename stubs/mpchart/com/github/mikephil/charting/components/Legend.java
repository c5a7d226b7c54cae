// Stand-in for MPAndroidChart's Legend: whether the series' names are shown.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
