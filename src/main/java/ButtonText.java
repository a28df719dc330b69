final class ButtonText {
	static Hash closeLabel;
}
