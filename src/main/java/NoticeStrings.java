final class NoticeStrings {
	static Hash detail = ModelData.createText((byte) -66, "and press the 'Create Account'");
}
