final class AliasStrings {
	static Hash aliasText;
}
