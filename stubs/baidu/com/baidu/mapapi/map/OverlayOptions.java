// Stand-in for the description of a thing to draw on the Baidu map; the map makes the overlay from it.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create();
}
