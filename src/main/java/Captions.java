final class Captions {
	static Hash footer8 = ModelData.createText((byte) -66, "The server refused the login.");
	static Hash footer10 = GameInterface.emptyText;
}
