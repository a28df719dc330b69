final class MousePosition {
	static int counter52;
	static int counter705;
	static int counter753;
	static int counter879;
	static Hash text110;
	static Hash text381;
}
