import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * The mouse listener of the canvas. It keeps the pointer, the held button and the last press as
 * they come in; WindowState.update hands them to the game once per tick.
 */
final class MouseHook implements MouseListener, MouseMotionListener {
	static MouseHook instance = new MouseHook();
	/** Game ticks since the last mouse event; Scheduler.tick counts them. */
	static volatile int idleTicks;
	// The pointer (-1 outside the canvas), the held button (0 none, 1 left, 2 right) and the last
	// press not yet handed to a tick (button 0: none).
	volatile int x = -1;
	volatile int y = -1;
	volatile int heldButton;
	int clickButton;
	int clickX;
	int clickY;
	long clickTime;

	static final void attach(int check, java.awt.Component component) {
		try {
			component.addMouseListener(instance);
			component.addMouseMotionListener(instance);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "MouseHook.attach(" + check + ',' + (component != null ? "{...}" : "null") + ')');
		}
	}

	static void detach(Component component) {
		component.removeMouseListener(instance);
		component.removeMouseMotionListener(instance);
	}

	public final synchronized void mousePressed(MouseEvent event) {
		idleTicks = 0;
		x = event.getX();
		y = event.getY();
		// A right press, or a press with the meta key (one-button mice), is button 2.
		clickButton = event.isMetaDown() || event.getButton() == MouseEvent.BUTTON3 ? 2 : 1;
		clickX = x;
		clickY = y;
		clickTime = SystemTimer.currentTimeMillis(0);
		heldButton = clickButton;
		if (event.isPopupTrigger())
			event.consume();
	}

	public final synchronized void mouseReleased(MouseEvent event) {
		idleTicks = 0;
		x = event.getX();
		y = event.getY();
		heldButton = 0;
		if (event.isPopupTrigger())
			event.consume();
	}

	public final void mouseClicked(MouseEvent event) {
		if (event.isPopupTrigger())
			event.consume();
	}

	public final void mouseEntered(MouseEvent event) {
		moved(event);
	}

	public final synchronized void mouseExited(MouseEvent event) {
		idleTicks = 0;
		x = -1;
		y = -1;
	}

	public final void mouseDragged(MouseEvent event) {
		moved(event);
	}

	public final void mouseMoved(MouseEvent event) {
		moved(event);
	}

	private synchronized void moved(MouseEvent event) {
		idleTicks = 0;
		x = event.getX();
		y = event.getY();
	}
}
