/**
 * A flag, an int and a command text built once via ItemType.createText.
 */
final class ChatFlags {
	static boolean settingsChanged;
	static Text hideCommand = ItemType.createText((byte) -66, "::hidedebug");
	static int commandCount;
}
