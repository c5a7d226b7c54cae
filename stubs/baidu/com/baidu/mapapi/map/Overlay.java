// Stand-in for a thing drawn on the Baidu map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
