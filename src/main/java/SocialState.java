final class SocialState {
	static boolean friendsChanged;
	static Hash heading18 = ModelData.createText((byte) -66, "Response code 18.");
}
