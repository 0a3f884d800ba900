/*
 * Stand-in for the browser's Java plug-in (the applet host), which this machine lacks. It does
 * the plug-in's part and no more: loads the LWJGL natives, as the plug-in's applet loader did,
 * and shows MainApplet in an 800 x 480 frame through the applet lifecycle (init, start; on
 * window close stop, destroy).
 */

import com.badlogic.gdx.backends.lwjgl.LwjglNativesLoader;
import com.belnonia.pingk.MainApplet;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class AppletHost {

	public static void main(String[] args) {
		// Before the applet exists: LwjglApplet's constructor turns the natives loader off.
		LwjglNativesLoader.load();

		final MainApplet applet = new MainApplet();
		final Frame frame = new Frame("Pingk");
		applet.setPreferredSize(new Dimension(800, 480));
		frame.add(applet);
		frame.pack();
		applet.init();
		applet.start();
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		frame.setVisible(true);
	}
}
