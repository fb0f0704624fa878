package org.talrolor.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.phone.Device;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Device d;

	@Before
	public void start() throws Exception {
		d = new Device();
	}

	@After
	public void stop() {
		d.quit();
	}

	@Test
	public void splashThenMainPageWithCityChoiceAndExit() throws Exception {
		assertTrue(d.screen(), d.screen().contains("版本：1.0"));
		d.settle();
		assertTrue(d.top() instanceof CyberMainActivity);
		String main = d.screen();
		for (String tile : new String[] { "id_GG", "id_XCZN", "id_ZCFG", "id_HYDT", "id_JXGK", "id_DiTu", "id_JXPJ", "id_MNKS" }) {
			assertTrue(tile, main.contains(tile + ": ImageView (tap)"));
		}
		assertTrue(main, main.contains("请选择城市"));
		d.tap("常州");
		d.tap("确定");
		assertEquals("常州", ((TextView) d.find("id_banben1")).getText().toString());
		d.back();
		assertTrue(d.screen().contains("是否退出？"));
		d.tap("确定");
		assertTrue(d.ended());
	}
}
