final class ButtonLabels {
	static Hash cancel;
	static Hash existingUser;
}
