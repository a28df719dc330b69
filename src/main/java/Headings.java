final class Headings {
	static Text heading9 = ModelData.createText((byte) -66, "Please wait a minute before you try again.");
	static Text heading22 = ModelData.createText((byte) -66, "Response code 22.");
}
