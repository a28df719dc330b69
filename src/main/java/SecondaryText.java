final class SecondaryText {
	static Hash secondaryAction = ModelData.createText((byte) -66, "Message");
}
