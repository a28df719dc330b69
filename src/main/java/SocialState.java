final class SocialState {
	static boolean friendsChanged;
	static Hash heading18;
}
