/*
 * Turns two parallel lists, labels and drawable resource ids, into grid cells inflated from
 * grid_layout. Each cell shows the icon and the label found at the same position. The label list
 * sets the cell count, so the icon list needs at least as many entries.
 */
package org.talrolor.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.talrolor.project.R;

public class GridViewAdapter extends BaseAdapter {
	private ArrayList<String> _items;
	private ArrayList<Integer> _icons;
	private Context _context;

	public GridViewAdapter(Context context, ArrayList<String> items,ArrayList<Integer> icos) {
		this._context = context;
		_items = items;
		_icons = icos;
	}

	@Override
	public int getCount() {
		return _items.size();
	}

	@Override
	public Object getItem(int index) {
		return _items.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// convertView is not reused, so every call inflates a fresh cell.
		View _view = LayoutInflater.from(_context).inflate(
				R.layout.grid_layout, null);
		ImageView icon = (ImageView) _view.findViewById(R.id.icon);
		// Clearing focusability on the children leaves focus and click handling to the grid cell
		// itself.
		icon.setFocusable(false);
		
		TextView text = (TextView) _view.findViewById(R.id.text);
		text.setFocusable(false);
		
		icon.setImageResource(_icons.get(position));
		text.setText(_items.get(position));
		
		return _view;
	}

}
