// Stand-in for the limc androidcharts library's TitleValueColorEntity, which can't be had here: one pie slice.
package cn.limc.androidcharts.entity;

public class TitleValueColorEntity {

	private final String title;
	private final float value;
	private final int color;

	public TitleValueColorEntity(String title, float value, int color) {
		this.title = title;
		this.value = value;
		this.color = color;
	}

	public String getTitle() {
		return title;
	}

	public float getValue() {
		return value;
	}

	public int getColor() {
		return color;
	}
}
