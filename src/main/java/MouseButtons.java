final class MouseButtons {
	static int counter76;
	static int counter240;
	static int counter645;
	static int counter808;
	static Hash text89;
	static Hash text117;
	static Hash text143;
	static Hash text208;
	static Hash text215;
	static Hash text252;
	static Hash text313;
	static Hash text350;
	static Hash text396;
	static int heldButton;
}
