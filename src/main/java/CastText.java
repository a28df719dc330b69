final class CastText {
	static Hash prefix;
}
