final class StringStack {
	static Hash[] values = new Hash[1000];
}
