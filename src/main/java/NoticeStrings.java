final class NoticeStrings {
	static Text detail = ModelData.createText((byte) -66, "and press the 'Create Account'");
}
