package telnera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import telnera.ui.activity.MURP_Logo;

/**
 * The start (run by ./start, alone in its JVM; the default test run skips it): MURP_Logo in Robolectric,
 * with TestHost doing the host's part. Prints each screen reached and saves it as target/screens/<n>-<Screen>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class MURP_Start {
	@Test
	public void start() throws Exception {
		TestHost host = new TestHost();
		File dir = new File("target/screens");
		dir.mkdirs();
		host.start(MURP_Logo.class, null);
		int shown = 0;
		for (int t = 0; t < 80; t++) {// 8 s of the app's clock
			// Saves each screen reached since the last pass; shown counts the ones saved, so it is
			// each file's number, from 1.
			while (shown < host.reached.size()) {
				Activity a = host.reached.get(shown++);
				File f = new File(dir, shown + "-" + a.getClass().getSimpleName() + ".png");
				View v = a.getWindow().getDecorView();
				Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
				v.draw(new Canvas(b));
				try (FileOutputStream out = new FileOutputStream(f)) {
					b.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("screen " + shown + ": " + a.getClass().getSimpleName() + "  (" + f + ")");
			}
			host.idleFor(100);
			Thread.sleep(30);
		}
		System.out.println("ends on " + host.current().getClass().getSimpleName());
		host.shutdown();
	}
}
