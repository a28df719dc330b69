final class SpellText {
	static Hash castPrefix;
	static Hash prefix;
}
