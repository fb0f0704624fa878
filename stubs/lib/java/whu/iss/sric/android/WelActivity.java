// Stand-in for the entry screen of the separate mini-game module, which can't be had here: says the game is not part of this build.
package whu.iss.sric.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class WelActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("小游戏不包含在本版本中");
		setContentView(text);
	}
}
