final class SecondaryText {
	static Hash secondaryAction;
}
