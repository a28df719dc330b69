final class ChatStrings {
	static int sendCount;
	static Hash commandPrefix;
	static Hash colorOnePrefix;
	static Hash localColorOnePrefix;
	static Hash prefix;
	static Hash separator;
	static Hash connector;
}
