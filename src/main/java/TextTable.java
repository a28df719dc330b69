final class TextTable {
	static Hash heading27 = ModelData.createText((byte) -66, "Response code 27.");
	static Hash footer6 = GameInterface.emptyText;
	static Hash footer7 = ModelData.createText((byte) -66, "The server refused the login.");
	static Hash footer11 = ModelData.createText((byte) -66, "We suspect that your account has been stolen.");
}
