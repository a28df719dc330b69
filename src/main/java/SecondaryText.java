final class SecondaryText {
	static Text secondaryAction = ModelData.createText((byte) -66, "Message");
}
