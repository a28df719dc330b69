final class Footers {

	static Hash footer9 = ModelData.createText((byte) -66, "Login limit exceeded.");
}
