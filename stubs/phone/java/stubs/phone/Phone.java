// The phone stand-in's start: runs the app under Robolectric and lets a person use it by typed commands.
package stubs.phone;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

public class Phone {
	static final String HELP = "commands: tap ID|TEXT, row N|TEXT, tick N|TEXT, type ID|HINT TEXT, back, drag ID|TEXT DX, marker N, camera FILE,"
			+ " sms FROM TEXT, shot FILE.png, screen, help, quit";

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Session.class);
		for (Failure f : r.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Session {
		@Test
		public void run() throws Exception {
			Device d = new Device();
			System.out.println(HELP);
			System.out.print(d.screen());
			d.settle();
			System.out.print(d.screen());
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			String line;
			while (!d.ended() && (line = in.readLine()) != null) {
				String[] w = line.trim().split("\\s+", 3);
				try {
					switch (w[0]) {
					case "tap": d.tap(rest(w)); break;
					case "row": d.row(rest(w)); break;
					case "tick": d.tick(rest(w)); break;
					case "type": d.type(w[1], w.length > 2 ? w[2] : ""); break;
					case "back": d.back(); break;
					case "drag": d.drag(w[1], Integer.parseInt(w[2])); break;
					case "marker": d.marker(Integer.parseInt(w[1])); break;
					case "camera": d.camera(rest(w)); break;
					case "sms": d.sms(w[1], w[2]); break;
					case "shot": d.screenshot(rest(w)); System.out.println("saved " + rest(w)); continue;
					case "screen": d.settle(); break;
					case "quit": d.quit(); return;
					case "": continue;
					default: System.out.println(HELP); continue;
					}
				} catch (RuntimeException e) {
					System.out.println("error: " + e.getMessage());
				}
				System.out.print(d.screen());
			}
			d.quit();
		}

		private static String rest(String[] w) {
			return w.length == 3 ? w[1] + " " + w[2] : w[1];
		}
	}
}
