// Stand-in for the limc androidcharts library's PieChart, which can't be had here: draws one slice per entry, sized by its share of the total, in its colour.
package cn.limc.androidcharts.view;

import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import cn.limc.androidcharts.entity.TitleValueColorEntity;

public class PieChart extends View {

	private List<TitleValueColorEntity> data;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChart(Context context) {
		super(context);
	}

	public void setData(List<TitleValueColorEntity> data) {
		this.data = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null) {
			return;
		}
		float total = 0;
		for (TitleValueColorEntity entity : data) {
			total += entity.getValue();
		}
		if (total <= 0) {
			return;
		}
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		RectF oval = new RectF(getWidth() / 2f - radius, getHeight() / 2f - radius,
				getWidth() / 2f + radius, getHeight() / 2f + radius);
		float start = -90;
		for (TitleValueColorEntity entity : data) {
			float sweep = entity.getValue() / total * 360;
			paint.setColor(entity.getColor());
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
		}
	}
}
