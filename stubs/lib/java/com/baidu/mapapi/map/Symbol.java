// Stand-in for the Baidu map SDK's Symbol, which can't be had here: a line colour and width.
package com.baidu.mapapi.map;

public class Symbol {

	Color lineColor;
	int lineWidth;

	public void setLineSymbol(Color color, int width) {
		lineColor = color;
		lineWidth = width;
	}

	/** Created as symbol.new Color(); each part 0 to 255. */
	public class Color {
		public int red;
		public int green;
		public int blue;
		public int alpha;
	}
}
