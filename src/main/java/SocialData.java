final class SocialData {
	static Hash[] friendNames;
}
