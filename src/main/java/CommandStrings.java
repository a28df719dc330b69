final class CommandStrings {

	static Hash noclipCommand;
}
