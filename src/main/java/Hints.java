final class Hints {
	static Text footer13 = ModelData.createText((byte) -66, "The server refused the login.");
	static Text footer17 = ModelData.createText((byte) -66, "The server refused the login.");
}
