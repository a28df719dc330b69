/**
 * Copies ScriptRunner.aliasText once at class initialisation; later changes there aren't followed.
 */
final class AliasStrings {
	static Text aliasText = ScriptRunner.aliasText;
}
