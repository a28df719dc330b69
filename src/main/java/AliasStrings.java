final class AliasStrings {
	static Hash aliasText = ScriptRunner.aliasText;
}
