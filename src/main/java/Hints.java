final class Hints {
	static Hash footer13 = ModelData.createText((byte) -66, "The server refused the login.");
	static Hash footer17 = ModelData.createText((byte) -66, "The server refused the login.");
}
