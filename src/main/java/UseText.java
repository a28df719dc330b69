final class UseText {
	static Hash prefix;
}
