/**
 * The applet shell that client extends: the window or applet, its canvas and the loop that calls the client's overrides.
 */
abstract class GameShell extends java.applet.Applet {
	static int action38Count;
	static int[] colorPalette;
	static int destinationY;
	static Sprites graphics;
	static int historyIndex;
	static Sprite loginBox;
	static Scene scene = new Scene();
	static Texture textures = new Texture();
	static boolean worldSelectOpen;

	abstract void setupConnection(int dummy);
	abstract void processGameTick(int dummy);
	abstract void drawLoadingScreen(boolean check);
	abstract void cleanup(byte check);
	abstract void unloadAll(int dummy);

	/** The error shown on the canvas in place of the game (openInterface), or null. */
	private volatile String errorName;
	// The application's window; null for the applet.
	private java.awt.Frame frame;
	private Thread loop;
	private volatile boolean closing;

	/**
	 * The site check of the applet: the page that holds the applet must come from the host the
	 * applet's code comes from, which is also the host it connects to (client.init). Otherwise
	 * the error invalidhost is shown and the client does not start.
	 */
	final boolean checkHost(byte check) {
		try {
			String pageHost = getDocumentBase().getHost();
			String codeHost = getCodeBase().getHost();
			if (pageHost.equalsIgnoreCase(codeHost))
				return true;
			showError(check, "invalidhost");
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "GameShell.checkHost(" + check + ')');
		}
	}

	/**
	 * Shows the fatal error named on the canvas in place of the game (the update-server errors
	 * js5connect, js5connect_full, js5connect_outofdate, js5crc and js5io, and invalidhost and
	 * crash of the shell); it stays until the window is closed.
	 */
	final void showError(int check, String name) {
		try {
			errorName = name;
			System.out.println("Error: " + name + " - " + errorText(name));
			if (CanvasHolder.canvas != null) {
				java.awt.Graphics graphics = CanvasHolder.canvas.getGraphics();
				if (graphics != null) {
					drawError(graphics);
					graphics.dispose();
				}
			} else
				repaint();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "GameShell.showError(" + check + ',' + name + ')');
		}
	}

	private static String errorText(String name) {
		if (name.equals("js5connect"))
			return "The update server could not be reached. Check the connection and start again.";
		if (name.equals("js5connect_full"))
			return "The update server is full. Please try again in a few minutes.";
		if (name.equals("js5connect_outofdate"))
			return "This client is out of date: the update server serves another revision.";
		if (name.equals("js5crc"))
			return "The data from the update server failed its checksum.";
		if (name.equals("js5io"))
			return "Reading from or writing to the update server failed.";
		if (name.equals("invalidhost"))
			return "The client may only run from the site it comes from.";
		if (name.equals("crash"))
			return "The client stopped after an error.";
		return name;
	}

	private final void drawError(java.awt.Graphics graphics) {
		java.awt.Component target = CanvasHolder.canvas != null ? CanvasHolder.canvas : this;
		int width = target.getWidth();
		int height = target.getHeight();
		graphics.setColor(java.awt.Color.black);
		graphics.fillRect(0, 0, width, height);
		graphics.setFont(new java.awt.Font("Helvetica", java.awt.Font.BOLD, 16));
		java.awt.FontMetrics metrics = graphics.getFontMetrics();
		String heading = "Error: " + errorName;
		String text = errorText(errorName);
		graphics.setColor(java.awt.Color.yellow);
		graphics.drawString(heading, (width - metrics.stringWidth(heading)) / 2, height / 2 - 12);
		graphics.setColor(java.awt.Color.white);
		graphics.drawString(text, (width - metrics.stringWidth(text)) / 2, height / 2 + 12);
	}

	/**
	 * Puts a new canvas of the same size in the place of the old one (client.drawLoadingScreen
	 * moves the input listeners around this call).
	 */
	final void replaceCanvas(int check) {
		try {
			java.awt.Canvas old = CanvasHolder.canvas;
			java.awt.Container parent = old.getParent();
			java.awt.Canvas canvas = createCanvas(old.getWidth(), old.getHeight());
			parent.remove(old);
			parent.add(canvas);
			parent.validate();
			CanvasHolder.canvas = canvas;
			CanvasState.canvasReplaced = false;
			canvas.requestFocus();
			Renderer.redrawAll = true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "GameShell.replaceCanvas(" + check + ')');
		}
	}

	// The canvas hands its paints to the shell: the error when there is one, else a full redraw
	// of the next frame.
	private final java.awt.Canvas createCanvas(int width, int height) {
		java.awt.Canvas canvas = new java.awt.Canvas() {
			public void paint(java.awt.Graphics graphics) {
				exposed(graphics);
			}

			public void update(java.awt.Graphics graphics) {
				exposed(graphics);
			}
		};
		canvas.setBackground(java.awt.Color.black);
		canvas.setPreferredSize(new java.awt.Dimension(width, height));
		canvas.setSize(width, height);
		// Tab reaches the key listener instead of moving the focus.
		canvas.setFocusTraversalKeysEnabled(false);
		return canvas;
	}

	private final void exposed(java.awt.Graphics graphics) {
		if (errorName != null)
			drawError(graphics);
		else
			Renderer.redrawAll = true;
	}

	public final void paint(java.awt.Graphics graphics) {
		exposed(graphics);
	}

	public final void update(java.awt.Graphics graphics) {
		exposed(graphics);
	}

	/**
	 * Starts the client inside the applet (client.init): the canvas fills the applet.
	 */
	final void startApplet(int height, int revisionBase, int revision, int indexCount, int width) {
		try {
			VersionInfo.major = revision;
			Platform.instance = new Platform(this, revisionBase);
			CanvasHolder.canvas = createCanvas(width, height);
			setLayout(new java.awt.BorderLayout());
			setBackground(java.awt.Color.black);
			add(CanvasHolder.canvas);
			validate();
			startLoop(width, height);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "GameShell.startApplet(" + height + ',' + revisionBase + ',' + revision + ',' + indexCount + ',' + width + ')');
		}
	}

	/**
	 * Starts the client as an application (client.main): a window titled name holding the
	 * width x height canvas; closing it ends the client and the process.
	 */
	final void startApplication(String name, int indexCount, int revision, int height, int check, int revisionBase, int width) {
		try {
			VersionInfo.major = revision;
			Platform.instance = new Platform(null, revisionBase);
			CanvasHolder.canvas = createCanvas(width, height);
			frame = new java.awt.Frame(name);
			frame.setBackground(java.awt.Color.black);
			frame.setResizable(false);
			frame.add(CanvasHolder.canvas);
			frame.pack();
			frame.setLocationRelativeTo(null);
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent event) {
					close();
				}
			});
			frame.setVisible(true);
			CanvasHolder.canvas.requestFocus();
			startLoop(width, height);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "GameShell.startApplication(" + name + ',' + indexCount + ',' + revision + ',' + height + ',' + check + ','
					+ revisionBase + ',' + width + ')');
		}
	}

	// The screen buffer of the whole canvas (Mob.lastBuffer) becomes the raster's target, then the
	// loop starts on its own thread.
	private final void startLoop(int width, int height) {
		CanvasImage screen = new CanvasImage();
		screen.drawComponent(width, CanvasHolder.canvas, (byte) 0, height);
		Mob.lastBuffer = screen;
		Workers.start();
		WindowState.active = true;
		loop = new Thread(new Runnable() {
			public void run() {
				runLoop();
			}
		}, "client loop");
		loop.start();
	}

	/**
	 * The loop: setupConnection once, then per frame the ticks that are due (20 ms each, paced by
	 * the frame timer) and one frame; when closed, cleanup and unloadAll. An error ends the game
	 * and leaves the error crash on the canvas until the window is closed.
	 */
	private final void runLoop() {
		try {
			setupConnection(500000);
			CanvasHolder.canvas.requestFocus();
			SceneRenderer timer = Session.loopTimer;
			while (!closing) {
				int due = timer.sampleHeight(1, 20, 0);
				for (int i = 0; i < due && !closing; i++)
					processGameTick(5);
				drawLoadingScreen(false);
			}
		} catch (Exception e) {
			ArchiveStore.reportError(null, e, (byte) 2);
			showError(0, "crash");
			synchronized (this) {
				while (!closing) {
					try {
						wait();
					} catch (InterruptedException interrupted) {
						// closing is looked at again
					}
				}
			}
		}
		try {
			cleanup((byte) 44);
			unloadAll(5);
		} catch (Exception e) {
			ArchiveStore.reportError(null, e, (byte) 2);
		}
	}

	// Ends the loop and waits for it (at most 5 s); the application's window goes and the process
	// ends.
	private final void close() {
		synchronized (this) {
			closing = true;
			WindowState.active = false;
			notifyAll();
		}
		if (loop != null && loop != Thread.currentThread()) {
			try {
				loop.join(5000L);
			} catch (InterruptedException e) {
				// ends anyway
			}
		}
		if (frame != null) {
			frame.dispose();
			System.exit(0);
		}
	}

	public final void start() {
		if (!closing)
			WindowState.active = true;
	}

	public final void stop() {
		WindowState.active = false;
	}

	public final void destroy() {
		close();
	}

	static InterfaceComponent findEntry(int id, boolean check, int child) {
		try {
			InterfaceComponent component = CacheableNode.getComponent(id, -71);
			if (child == -1 || component == null || component.children == null)
				return component;
			if (child < 0 || child >= component.children.length)
				return null;
			return component.children[child];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "GameShell.findEntry(" + id + ',' + check + ',' + child + ')');
		}
	}

	static void unload(int check) {
		try {
			colorPalette = null;
			graphics = null;
			loginBox = null;
			scene = null;
			textures = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "GameShell.unload(" + check + ')');
		}
	}
}
