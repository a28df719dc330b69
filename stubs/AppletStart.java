import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the browser, not part of the program: it does a browser's part for the applet
 * start (client.init), which no browser runs any more: a
 * window holds the applet, whose stub gives the page's parameters (worldid modewhat modewhere
 * lowmem members lang js plug; defaults world 1, local, live, high memory, free, English, each
 * changed by an argument name=value), a page and code base on 127.0.0.1, then init() and start().
 * Closing the window calls stop() and destroy().
 */
public final class AppletStart implements AppletStub {
	private final Map<String, String> parameters = new HashMap<>();
	private final Applet applet;

	private AppletStart(Applet applet, String[] args) {
		this.applet = applet;
		String[][] defaults = { { "worldid", "1" }, { "modewhat", "0" }, { "modewhere", "2" }, { "lowmem", "0" },
				{ "members", "0" }, { "lang", "0" }, { "js", "0" }, { "plug", "0" } };
		for (String[] parameter : defaults)
			parameters.put(parameter[0], parameter[1]);
		for (String arg : args) {
			int equals = arg.indexOf('=');
			parameters.put(arg.substring(0, equals), arg.substring(equals + 1));
		}
	}

	public static void main(String[] args) {
		client applet = new client();
		AppletStart stub = new AppletStart(applet, args);
		applet.setStub(stub);
		Frame frame = new Frame("Applet start");
		frame.add(applet);
		applet.setPreferredSize(new java.awt.Dimension(765, 503));
		frame.pack();
		frame.setVisible(true);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		applet.init();
		applet.start();
		frame.pack();
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return url("http://127.0.0.1/client.html");
	}

	public URL getCodeBase() {
		return url("http://127.0.0.1/");
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
		applet.setSize(width, height);
	}

	private static URL url(String text) {
		try {
			return new URL(text);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
