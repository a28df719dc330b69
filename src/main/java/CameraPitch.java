/**
 * Nine shared int fields, all starting at zero until written.
 */
final class CameraPitch {
	static int pitch;
	static int counter140;
	static int counter141;
	static int counter352;
	static int counter423;
	static int counter477;
	static int counter493;
	static int counter548;
	static int counter779;
}
