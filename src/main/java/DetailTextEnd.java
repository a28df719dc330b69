final class DetailTextEnd {

	static Text close = ModelData.createText((byte) -66, "(Y");
}
