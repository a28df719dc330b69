final class Texts {
	static Hash defaultAction;
}
