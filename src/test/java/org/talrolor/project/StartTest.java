/*
 * Drives the app from launch through a stubbed Device. Each test gets a fresh Device in start, and
 * stop quits it, so no screen state carries from one test to the next. The first test walks the
 * splash screen, the main page tiles, the city choice and exit. The second has the stub server
 * offer a newer version and checks that the offered download is refused.
 */
package org.talrolor.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubs.phone.Device;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
		// This is checked before settle, so it reads the version text while the splash screen is
		// still showing.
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

	@Test
	public void aNewerVersionIsOfferedAtTheStartAndItsUnsignedDownloadRefused() throws Exception {
		// The newer version is set before settle, so it is already in place when the start screens
		// move on.
		d.server.setLatestVersion(2, "2.0");
		d.settle();
		d.tap("无锡");
		d.tap("确定");
		String s = d.screen();
		assertTrue(s, s.contains("软件更新") && s.contains("新版本 2.0 / 修正了已知问题"));
		d.tap("更新");
		s = d.screen();
		assertTrue(s, s.contains("dialog shown and closed: 正在更新,更新完成请重启软件") && s.contains("toast: 更新文件校验失败"));
	}
}
