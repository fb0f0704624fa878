/*
 * Runs the main page of 无锡 without logging in. web() pairs the address a WebView last loaded, read
 * through Robolectric's shadow, with the body fetched from that address. That lets a test check
 * both the query the app builds and the page served there. Article and school addresses end with
 * width= and the value of CyberMainActivity.width. The pictures cached by the school list are what
 * the cleaning test later deletes.
 */
package org.talrolor.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import stubs.phone.Device;

/** The public screens of the main page: news, schools, map, web pages, settings and 清理. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublicTest {
	private Device d;

	@Before
	public void start() throws Exception {
		d = Users.mainPage("无锡");
	}

	@After
	public void stop() {
		d.quit();
	}

	/** The address the WebView with that id loads, and the page the server answers there. */
	private String[] web(String id) throws Exception {
		// getLastLoadedUrl gives the address of the last loadUrl call. The body is read whole and
		// decoded as UTF-8, and an address that cannot be reached throws and fails the test.
		String url = shadowOf((WebView) d.find(id)).getLastLoadedUrl();
		return new String[] { url, new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8) };
	}

	@Test
	public void newsTilesOpenTheirListsMoreRowsAndTheArticle() throws Exception {
		d.tap("id_GG");
		String s = d.screen();
		// The first page has eleven rows. 查看更多... appends further articles, up to at least number
		// 12.
		assertTrue(s, d.top() instanceof WZGGListViewActivity && s.contains("list of 11") && s.contains("10. 手机客户端使用说明"));
		d.row("查看更多...");
		assertTrue(d.screen().contains("12. 平台试运行公告"));
		d.row("平台试运行公告");
		String[] page = web("id_showWeb");
		// An article opens in ShowWebActivity at NewContent.aspx with its id and the width.
		assertTrue(page[0], d.top() instanceof ShowWebActivity && page[0].endsWith("NewContent.aspx?id=112&width=" + CyberMainActivity.width));
		assertTrue(page[1], page[1].contains("<h1>平台试运行公告</h1>") && page[1].contains("开始试运行"));
		d.back();
		d.back();
		// Each of the other three tiles shows its article, has no 查看更多... row, and opens the
		// article's page.
		String[][] tiles = { { "id_XCZN", "科目二五项必考技巧" }, { "id_ZCFG", "驾驶培训机构管理办法" }, { "id_HYDT", "新能源教练车投入使用" } };
		for (String[] tile : tiles) {
			d.tap(tile[0]);
			assertTrue(tile[0] + d.screen(), d.screen().contains(tile[1]) && !d.screen().contains("查看更多..."));
			d.row(tile[1]);
			assertTrue(web("id_showWeb")[1].contains("<h1>" + tile[1] + "</h1>"));
			d.back();
			d.back();
		}
	}

	@Test
	public void schoolListWithPicturesMoreRowsSearchAndSchoolPage() throws Exception {
		d.tap("id_JXGK");
		String s = d.screen();
		// Only the first page is listed. A school from a later page shows up only after 查看更多...
		assertTrue(s, d.top() instanceof JXGKListViewActivity && s.contains("阳光驾校 | 0510-85512345 | 无锡市滨湖区太湖大道1088号")
				&& !s.contains("通达驾校"));
		// Loading the list stores pictures under the cache directory's images folder.
		assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "images").list().length > 0);
		d.row("阳光驾校");
		String[] page = web("id_showWeb");
		assertTrue(page[0], page[0].endsWith("SchoolContent.aspx?bs=JX001&width=" + CyberMainActivity.width));
		d.back();
		d.row("查看更多...");
		assertTrue(d.screen().contains("通达驾校 | 0510-82710010"));
		d.tap("id_find");
		// The search dialog filters by a district row and a licence-type row, and only one school
		// matches both.
		d.row("梁溪区");
		d.row("C2");
		d.tap("搜索");
		s = d.screen();
		assertTrue(s, d.top() instanceof JXGKFindResultActivity && s.contains("list of 1") && s.contains("诚信驾校"));
		d.row("诚信驾校");
		page = web("id_showWeb");
		// A search result opens in ShowSchoolsActivity with the school's bs code in the address.
		assertTrue(page[0], d.top() instanceof ShowSchoolsActivity && page[0].endsWith("SchoolContent.aspx?bs=JX102&width=" + CyberMainActivity.width));
		assertTrue(page[1], page[1].contains("无锡诚信驾驶培训有限公司") && page[1].contains("培训车型：C1 C2"));
	}

	@Test
	public void schoolSearchWithoutMatchSaysSo() throws Exception {
		d.tap("id_JXGK");
		d.tap("id_find");
		// A name that no school has gives a toast and leaves the list on top.
		d.type("1", "不存在的驾校");
		d.tap("搜索");
		assertTrue(d.top() instanceof JXGKListViewActivity);
		assertTrue(d.screen().contains("toast: 没有查询到相关数据"));
	}

	@Test
	public void mapMarkerShowsItsSchoolAndTheBubbleButtonItsPage() throws Exception {
		d.tap("id_DiTu");
		// With no marker chosen, the info button only toasts.
		d.tap("id_btnInfor1");
		String s = d.screen();
		assertTrue(s, d.top() instanceof CyberMapActivity && s.contains("toast: 没有详细信息"));
		// 锡东驾校 comes after 宏达驾校, which has no place on the map (the app adds 7500 and 6500 to the coordinates)
		Matcher m = Pattern.compile("\\[marker (\\d+) at 31\\.59750,120\\.36150\\]").matcher(s);
		assertTrue(s, m.find() && !s.contains("宏达驾校"));
		// Tapping the marker opens its bubble. The info button then opens SchoolInfoActivity for
		// JX104.
		d.marker(Integer.parseInt(m.group(1)));
		assertTrue(d.screen(), d.screen().contains("[bubble: 锡东驾校]"));
		d.tap("id_btnInfor1");
		String[] page = web("id_schoolInfoWebView");
		assertTrue(page[0], d.top() instanceof SchoolInfoActivity && page[0].endsWith("SchoolContent.aspx?bs=JX104&width=" + CyberMainActivity.width));
		assertTrue(page[1], page[1].contains("无锡锡东驾驶培训有限公司"));
	}

	@Test
	public void bannerOpensThePortalAndBothComplaintButtonsTheComplaintPage() throws Exception {
		// Row 1 of the main page opens the portal at /home/index in WebShowActivity.
		d.row("1");
		String[] page = web("id_showWeb");
		assertTrue(page[0], d.top() instanceof WebShowActivity && page[0].endsWith("/home/index"));
		assertTrue(page[1], page[1].contains("<li>平台系统升级公告</li>"));
		d.back();
		// id_JXPJ and id_hfts both open HFTSActivity on the same address. id_back closes the first
		// one.
		d.tap("id_JXPJ");
		page = web("id_hftsWebView");
		assertTrue(page[0], d.top() instanceof HFTSActivity && page[1].contains("无锡市交通运输管理处 电话：0510-82701234"));
		d.tap("id_back");
		d.tap("id_hfts");
		assertTrue(d.top() instanceof HFTSActivity && web("id_hftsWebView")[0].equals(page[0]));
		d.back();
		assertTrue(d.top() instanceof CyberMainActivity);
	}

	@Test
	public void settingsHelpAboutCityAndUpdateCheck() throws Exception {
		d.tap("id_shezhi");
		d.row("帮助中心");
		assertTrue(d.screen().contains("此版本适用于Android平台2.2版及以上版本的手机"));
		d.tap("确定");
		d.row("关于我们");
		assertTrue(d.screen().contains("示例科技有限公司"));
		d.tap("确定");
		d.row("选择城市");
		// Picking 常州 updates id_banben1 on the settings screen at once and on the main page after
		// back.
		d.tap("常州");
		d.tap("确定");
		assertEquals("常州", String.valueOf(((android.widget.TextView) d.find("id_banben1")).getText()));
		d.back();
		assertTrue(d.top() instanceof CyberMainActivity);
		assertTrue(d.screen().contains("id_banben1: \"常州\""));
		d.tap("id_shezhi");
		d.row("检查更新");
		assertTrue(d.screen().contains("toast: 当前已是最新版本"));
		// The first check finds no newer version. After setLatestVersion(2, "2.0"), the same row
		// offers the update.
		d.server.setLatestVersion(2, "2.0");
		d.row("检查更新");
		String s = d.screen();
		assertTrue(s, s.contains("软件更新") && s.contains("新版本 2.0 / 修正了已知问题") && s.contains("更新") && s.contains("以后再说"));
		// the stand-in's APK is not signed like the app: downloaded into CyberIDT, then refused
		d.tap("更新");
		s = d.screen();
		assertTrue(s, s.contains("dialog shown and closed: 正在更新,更新完成请重启软件") && s.contains("toast: 更新文件校验失败"));
	}

	@Test
	public void cleanDeletesTheCachedPictures() throws Exception {
		d.tap("id_JXGK");
		File images = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
		// Visiting the list leaves pictures behind. 清理 asks first and then empties the folder.
		assertTrue(images.list().length > 0);
		d.back();
		d.tap("id_clean");
		assertTrue(d.screen().contains("将清理手机中保存的照片"));
		d.tap("清理");
		assertTrue(d.screen().contains("toast: 清理内存完成"));
		assertEquals(0, images.list().length);
	}
}
