final class Titles {
	static Hash heading12;
}
