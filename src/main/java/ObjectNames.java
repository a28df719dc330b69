final class ObjectNames {
	static Hash[] names;
}
