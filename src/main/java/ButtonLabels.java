final class ButtonLabels {
	static Text cancel = ModelData.createText((byte) -66, "Cancel");
	static Text existingUser = ModelData.createText((byte) -66, "Existing User");
}
