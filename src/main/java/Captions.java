final class Captions {
	static Text footer8 = ModelData.createText((byte) -66, "The server refused the login.");
	static Text footer10 = GameInterface.emptyText;
}
