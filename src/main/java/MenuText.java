final class MenuText {
	static Hash useLabel;
}
