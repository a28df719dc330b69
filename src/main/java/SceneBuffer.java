/**
 * Holds ten static int counters and two static texts, with no behaviour of its own.
 */
final class SceneBuffer {
	static int counter21;
	static int counter69;
	static int counter100;
	static int counter153;
	static int counter247;
	static int counter250;
	static int counter801;
	static int counter819;
	static int counter874;
	static int counter924;
	static Text text68;
	static Text text163;
}
