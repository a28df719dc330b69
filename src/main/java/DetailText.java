final class DetailText {

	static Hash open;
}
