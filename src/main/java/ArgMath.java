final class ArgMath {
	/**
	 * The check argument a script opcode passes on to its helper, derived from the script's own.
	 */
	static final int adjust(int check, int offset) {
		return check + offset;
	}
}
