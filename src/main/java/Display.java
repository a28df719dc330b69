import java.awt.Canvas;

final class Display {

	static int privateChatSetting;
	static Sprite edgeArrow;
	static int counter10;
	static int counter121;
	static int counter261;
	static int counter501;
	static int counter516;
	static int counter535;
	static int counter830;
	static Text text40;
	static Text text402;
	/** The overlay frame buffer, -1 when there is none. */
	static int overlayBuffer = -1; 
}
