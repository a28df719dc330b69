final class KeyHolder {
	static Hash[] menuTexts = new Hash[500];
}
