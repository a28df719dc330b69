import java.awt.Component;

/**
 * Base of the mouse wheel listener (MouseWheelAccumulator). As a static holder it also keeps a
 * menu label and the chat text reader.
 */
abstract class InputListenerBase {
	static Hash optionText;

	abstract void attachTo(Component component, int check);

	abstract void detachFrom(byte check, Component component);

	abstract int takeRotation(byte check);

	/**
	 * Reads a compressed chat text of at most maxLength characters from buffer.
	 */
	static Hash read(int check, PacketBuffer buffer, int maxLength) {
		throw new UnsupportedOperationException("pending: network");
	}
}
