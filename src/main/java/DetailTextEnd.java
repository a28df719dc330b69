final class DetailTextEnd {

	static Hash close;
}
