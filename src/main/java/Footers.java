final class Footers {

	static Text footer9 = ModelData.createText((byte) -66, "Login limit exceeded.");
}
