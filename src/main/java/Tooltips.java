final class Tooltips {
	static Hash heading26;
}
