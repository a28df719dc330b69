final class Descriptions {

	static Hash heading17;
}
