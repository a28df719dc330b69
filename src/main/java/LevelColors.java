final class LevelColors {
	static Hash format(int level, int check, int otherLevel) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
