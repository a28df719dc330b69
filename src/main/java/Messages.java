final class Messages {
	static Hash reasonText;
	static Hash footerMinus1 = GameInterface.emptyText;
	static Hash footer16 = ModelData.createText((byte) -66, "Too many connections from your address.");
	static Hash footer25 = GameInterface.emptyText;
}
