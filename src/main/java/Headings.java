final class Headings {
	static Hash heading9;
	static Hash heading22;
}
