/**
 * Four static counters, nine label texts and a held button, all zero or null until assigned.
 */
final class MouseButtons {
	static int counter76;
	static int counter240;
	static int counter645;
	static int counter808;
	static Text text89;
	static Text text117;
	static Text text143;
	static Text text208;
	static Text text215;
	static Text text252;
	static Text text313;
	static Text text350;
	static Text text396;
	static int heldButton;
}
