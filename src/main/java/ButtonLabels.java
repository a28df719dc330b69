final class ButtonLabels {
	static Hash cancel = ModelData.createText((byte) -66, "Cancel");
	static Hash existingUser = ModelData.createText((byte) -66, "Existing User");
}
