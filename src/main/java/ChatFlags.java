final class ChatFlags {
	static boolean settingsChanged;
	static Hash hideCommand;
	static int commandCount;
}
