final class SecondaryText {
	static Text messageOption = ModelData.createText((byte) -66, "Message");
}
