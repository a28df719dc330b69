/*
 * Sums mouse-wheel rotation from AWT events into a counter guarded by the object's lock. attachTo
 * registers it on a component, and takeRotation hands over the sum and restarts it at zero.
 */
import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

final class MouseWheelAccumulator extends InputListenerBase implements MouseWheelListener {
	private int wheelRotation = 0;

	public final synchronized void mouseWheelMoved(MouseWheelEvent event) {
		try {
			wheelRotation += event.getWheelRotation();
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
	}

	final void attachTo(Component component, int check) {
		try {
			component.addMouseWheelListener(this);
			if (check != 0)
				detachFrom((byte) -10, (Component) null);
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
	}

	final void detachFrom(byte check, Component component) {
		try {
			component.removeMouseWheelListener(this);
			if (check != -113)
				wheelRotation = -23;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
	}

	final synchronized int takeRotation(byte check) {
		try {
			if (check != -113)
				this.wheelRotation = -107;
			// Reading and clearing under one lock means no event is lost between them. Steps of
			// +1, -1 and +1 return 1, and the next call returns 0.
			int rotation = this.wheelRotation;
			this.wheelRotation = 0;
			return rotation;
		} catch (RuntimeException runtimeexception) {
			throw runtimeexception;
		}
	}
}
