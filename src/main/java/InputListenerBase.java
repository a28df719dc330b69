import java.awt.Component;

/**
 * Base of the mouse wheel listener (MouseWheelAccumulator). As a static holder it also keeps a
 * menu label and the chat text reader.
 */
abstract class InputListenerBase {
	// The default fifth inventory option of an item (ItemType).
	static Text dropText = ItemType.createText((byte) -66, "Drop");

	abstract void attachTo(Component component, int check);

	abstract void detachFrom(byte check, Component component);

	abstract int takeRotation(byte check);

	/**
	 * Reads a compressed chat text of at most maxLength characters from buffer.
	 */
	static Text read(int check, PacketBuffer buffer, int maxLength) {
		try {
			// A smart length, then the characters coded by the chat Huffman table.
			int length = buffer.readSmart((byte) -116);
			if (length > maxLength)
				length = maxLength;
			byte[] text = new byte[length];
			buffer.position += HuffmanCodec.chat.decode(buffer.buffer, 0, -1, buffer.position, text, length);
			return ClientStatics.copyNonZeroBytes(0, text, length, false);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "InputListenerBase.read(" + check + ',' + (buffer != null ? "{...}" : "null") + ',' + maxLength + ')');
		}
	}
}
