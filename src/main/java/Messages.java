final class Messages {
	static Text reasonText;
	static Text footerMinus1 = GameInterface.emptyText;
	static Text footer16 = ModelData.createText((byte) -66, "Too many connections from your address.");
	static Text footer25 = GameInterface.emptyText;
}
