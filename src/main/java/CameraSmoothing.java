/**
 * Fourteen shared ints, among them state and acceleration, and three Text slots, all zero or null
 * until other code assigns them.
 */
final class CameraSmoothing {
	static int state;
	static int acceleration;
	static int counter34;
	static int counter78;
	static int counter193;
	static int counter312;
	static int counter348;
	static int counter366;
	static int counter395;
	static int counter415;
	static int counter420;
	static int counter526;
	static int counter614;
	static int counter646;
	static Text text90;
	static Text text216;
	static Text text290;
}
