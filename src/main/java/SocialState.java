final class SocialState {
	static boolean friendsChanged;
	static Text heading18 = ModelData.createText((byte) -66, "Response code 18.");
}
