/*
 * Immutable entry for one chart item, holding a name, a numeric value and a colour string set once
 * in the constructor.
 */
package org.talrolor.ichartjs;

/*
 * 图表的一项：名称、数值、颜色
 */
public class Contact {
	private String name;
	private double value;
	private String color;

	public Contact(String name, double value, String color) {
		this.name = name;
		this.value = value;
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public double getValue() {
		return value;
	}

	public String getColor() {
		return color;
	}
}
