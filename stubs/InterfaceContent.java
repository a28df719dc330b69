import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The stand-in's interfaces and client scripts (archives 1 and 10), in the plainest form that the
 * client's decoders read: InterfaceComponent.decode (first byte not -1),
 * InterfaceComponent.decodeAlt (first byte -1) and SampleLoader.loadDefinition (ops, then a
 * 12-byte trailer), and the varp types.
 *
 * Interfaces: 1 the chat area, 2 the inventory tab, 3 the friends list tab, 4 a button whose click
 * and whose option Press run script 1, which sets the button's label to "Clicked", and which may
 * be dragged onto the drop box below it (the client then sends the drop, packet 125), 5 the logout
 * tab, 6 a button whose click runs script 2, which sets its label to the chat channel's member
 * count and second name, 7 the options tab (buttons that set or toggle the settings' varps 2 to 9,
 * whose varp types are 1 to 8, VarpType's numbers), 8 the appearance screen (the two body-type
 * buttons, content types 324 and 325, and the design model, 327), 9 the name screen (the name
 * field, content type 600, and the moderator's mute toggle, 620), 10 a bank (an item container of
 * content type 206, whose items the insert mode moves), 11 a button whose click runs script 13, which selects
 * side tab 1 (3102), 12 the model components of ::models, 13 a button under which a hidden box
 * shows while the mouse is over the button (the button's hover target), 14 the sprite and line
 * components of ::sprites (a flag, sprite group 11, as drawn plain and as the buttons' scripts 14
 * and 15 set it), 15 the walking person models of ::animodel, 16 the listeners of ::listeners
 * (a target box whose timer script 30 sets its other listeners, each running a script 31 to 41 that
 * counts its event on a row); the logout tab has a tooltip.
 */
final class InterfaceContent {
	static final int CHAT = 1;
	static final int INVENTORY = 2;
	static final int FRIENDS = 3;
	static final int BUTTON = 4;
	static final int LOGOUT = 5;
	static final int BUTTON_SCRIPT = 1;
	static final int CHANNEL = 6;
	static final int CHANNEL_SCRIPT = 2;
	static final int MODELS = 12;
	static final int ITEM_MODEL_SCRIPT = 10;
	static final int NPC_MODEL_SCRIPT = 11;
	static final int PLAYER_MODEL_SCRIPT = 12;
	static final int TABS = 11;
	static final int TAB_SCRIPT = 13;
	static final int OPTIONS = 7;
	static final int DESIGN = 8;
	static final int NAME = 9;
	static final int BANK = 10;
	// The settings' varps: varp 1 + type has that varp type.
	static final int FIRST_SETTING = 2;
	static final int HOVER = 13;
	static final int SPRITES = 14;
	static final int MIRROR_SCRIPT = 14;
	static final int TURN_SCRIPT = 15;
	static final int FLAG_SPRITE = 11;
	static final int ANIMATED = 15;
	static final int ANIMATED_SCRIPT = 20;
	static final int LISTENERS = 16;
	static final int LISTENER_SCRIPT = 30;
	// The listeners that script 30 sets on the target (opcodes 2401.. on a popped component) and
	// the rows that the scripts 31.. count them on.
	static final int[] LISTENER_OPCODES = { 2401, 2402, 2411, 2412, 2416, 2415, 2406, 2407, 2413, 2414, 2417 };
	static final String[] LISTENER_NAMES = { "Hold", "Release", "ClickRepeat", "MouseRepeat", "Scroll", "TargetEnter",
			"TargetLeave", "VarTransmit", "InvTransmit", "StatTransmit", "ChatTransmit" };

	static void addTo(CacheBuilder cache) {
		cache.putFiles(1, CHAT, null, new byte[][] {
				container(CHAT, -1, 0, 0, 479, 96, 0),
				rectangle(CHAT, 0, 0, 0, 479, 96, 0xd0c0a0),
				text(CHAT, 0, 4, 78, 400, 14, 0, 1, "Welcome.", 0) });
		cache.putFiles(1, INVENTORY, null, new byte[][] {
				container(INVENTORY, -1, 0, 0, 190, 261, 0),
				inventory(INVENTORY, 0, 16, 4, 4, 7) });
		byte[][] friends = new byte[2 + 2 * 5 + 3][];
		friends[0] = container(FRIENDS, -1, 0, 0, 190, 261, 0);
		friends[1] = container(FRIENDS, 0, 0, 20, 174, 200, 400);
		for (int row = 0; row < 5; row++) {
			// Content types 1.. show the friends' names (buttons, so that a row has the Remove and
			// Message options) and 101.. their worlds; the buttons' 901 and 902 open the add and
			// delete friend dialogs (ActionHandler.queueAction).
			friends[2 + row] = button(FRIENDS, 1, 4, row * 15, 100, 14, "", row + 1);
			friends[7 + row] = text(FRIENDS, 1, 110, row * 15, 60, 14, row + 101, 1, "", 0xffff00);
		}
		friends[12] = button(FRIENDS, 0, 4, 225, 80, 20, "Add Friend", 901);
		friends[13] = button(FRIENDS, 0, 100, 225, 80, 20, "Del Friend", 902);
		// 905 opens the delete ignore dialog.
		friends[14] = button(FRIENDS, 0, 52, 245, 80, 14, "Del Ignore", 905);
		cache.putFiles(1, FRIENDS, null, friends);
		cache.putFiles(1, BUTTON, null, new byte[][] {
				dynamicContainer(BUTTON, 200, 100),
				dynamicButton(BUTTON, 0, 40, 30, 120, 40, "Press", BUTTON_SCRIPT),
				dynamicRectangle(BUTTON, 0, 0, 75, 200, 25, 0x605040) });
		cache.putGroup(10, BUTTON_SCRIPT, null, setTextScript());
		// The client's own logout button (content type ActionHandler.LOGOUT_BUTTON).
		cache.putFiles(1, LOGOUT, null, new byte[][] {
				container(LOGOUT, -1, 0, 0, 190, 261, 0),
				button(LOGOUT, 0, 45, 110, 100, 30, "Logout", ActionHandler.LOGOUT_BUTTON),
				tooltip(LOGOUT, 0, 20, 60, 150, 30, "Ends the session") });
		// The varp types (config group 27): varps 0 and 1 (the one ::varp sets), both of type 0, so
		// cleared when a session starts or ends, then the settings' varps 2 to 9 of types 1 to 8.
		byte[][] varpTypes = new byte[FIRST_SETTING + 8][];
		for (int varp = 0; varp < varpTypes.length; varp++)
			varpTypes[varp] = new byte[] { 5, 0, (byte) Math.max(0, varp - FIRST_SETTING + 1), 0 };
		cache.putFiles(0, 27, null, varpTypes);
		cache.putFiles(1, OPTIONS, null, options());
		cache.putFiles(1, DESIGN, null, design());
		cache.putFiles(1, NAME, null, name());
		cache.putFiles(1, BANK, null, new byte[][] { container(BANK, -1, 0, 0, 512, 334, 0),
				inventory(BANK, 0, 100, 100, 8, 2, 206) });
		cache.putFiles(1, CHANNEL, null, new byte[][] {
				dynamicContainer(CHANNEL, 200, 100),
				dynamicButton(CHANNEL, 0, 40, 30, 120, 40, "Channel", CHANNEL_SCRIPT) });
		cache.putGroup(10, CHANNEL_SCRIPT, null, channelScript());
		// ::models: an item (script opcode 1200), the NPC's head (1201), the player (1202) and the
		// design appearance (content type 327), each set by the component's timer script.
		cache.putFiles(1, MODELS, null, new byte[][] {
				dynamicContainer(MODELS, 400, 130),
				dynamicModel(MODELS, 0, 5, 800, ITEM_MODEL_SCRIPT),
				dynamicModel(MODELS, 105, 0, 1400, NPC_MODEL_SCRIPT),
				dynamicModel(MODELS, 205, 0, 1400, PLAYER_MODEL_SCRIPT),
				dynamicModel(MODELS, 305, 327, 1400, -1) });
		cache.putGroup(10, ITEM_MODEL_SCRIPT, null, modelScript(2200, 1, 1));
		cache.putGroup(10, NPC_MODEL_SCRIPT, null, modelScript(2201, ModelContent.NPC));
		cache.putGroup(10, PLAYER_MODEL_SCRIPT, null, modelScript(2202));
		// ::animodel: the person playing the walk, set by the format on the left, by the timer
		// script (opcodes 1108, 1110 and 1111, drawn flat) on the right.
		cache.putFiles(1, ANIMATED, null, new byte[][] {
				dynamicContainer(ANIMATED, 200, 130),
				dynamicModel(ANIMATED, 0, 0, 1400, -1, ModelContent.PERSON, ModelContent.WALK, 0, 200),
				dynamicModel(ANIMATED, 105, 0, 1400, ANIMATED_SCRIPT, 0xffff, 0xffff, 0, 200) });
		cache.putGroup(10, ANIMATED_SCRIPT, null, animationScript());
		cache.putFiles(1, TABS, null, new byte[][] {
				dynamicContainer(TABS, 200, 100),
				dynamicButton(TABS, 0, 40, 30, 120, 40, "Friends", TAB_SCRIPT) });
		cache.putGroup(10, TAB_SCRIPT, null, tabScript());
		// The button (component 1) names the hidden container 2, and its yellow box, as its hover
		// target.
		cache.putFiles(1, HOVER, null, new byte[][] {
				container(HOVER, -1, 0, 0, 300, 200, 0),
				hoverButton(HOVER, 0, 20, 20, 120, 30, "Hover", 2),
				hiddenContainer(HOVER, 0, 20, 80, 160, 60),
				rectangle(HOVER, 2, 0, 0, 160, 60, 0xe0e000) });
		// ::sprites: on a grey box, the flag drawn plain (component 2) and the one the buttons'
		// scripts set (3), and a line (4) whose width they set.
		cache.putGroup(2, FLAG_SPRITE, null, flag());
		cache.putFiles(1, SPRITES, null, new byte[][] {
				dynamicContainer(SPRITES, 300, 150),
				dynamicRectangle(SPRITES, 0, 0, 0, 300, 150, 0x607080),
				dynamicSprite(SPRITES, 0, 20, 20, 24, 24, FLAG_SPRITE),
				dynamicSprite(SPRITES, 0, 80, 20, 24, 24, FLAG_SPRITE),
				dynamicLine(SPRITES, 0, 150, 20, 120, 60, 0xffff00),
				dynamicButton(SPRITES, 0, 20, 110, 100, 30, "Mirror", MIRROR_SCRIPT),
				dynamicButton(SPRITES, 0, 160, 110, 100, 30, "Turn", TURN_SCRIPT) });
		// Mirror: left to right, a black outline, a blue shadow, the line 3 wide; Turn: top to
		// bottom, a quarter turn, the black and white outlines, no shadow, the line 8 wide.
		cache.putGroup(10, MIRROR_SCRIPT, null, spriteScript(1, 0, 0, 1, 0x2020ff, 3));
		cache.putGroup(10, TURN_SCRIPT, null, spriteScript(0, 1, 512, 2, 0, 8));
		cache.putFiles(1, LISTENERS, null, listeners());
		cache.putGroup(10, LISTENER_SCRIPT, null, listenerScript());
		for (int event = 0; event < LISTENER_NAMES.length; event++)
			cache.putGroup(10, LISTENER_SCRIPT + 1 + event, null, counterScript(event));
	}

	/** A 24 by 24 flag: a grey pole at the left, a red cloth at its top right. */
	static byte[] flag() {
		byte[] pixels = new byte[24 * 24];
		for (int y = 0; y < 24; y++)
			for (int x = 0; x < 24; x++)
				pixels[x + y * 24] = (byte) (x < 5 ? 1 : y < 12 ? 2 : 0);
		return TitleContent.sprites(24, 24, new int[] { 0xd0d0d0, 0xd02020 }, new int[][] { { 0, 0, 24, 24 } },
				new byte[][] { pixels });
	}

	/**
	 * Script: on ::sprites' second flag (component 3) set the mirroring left to right (2119) and
	 * top to bottom (2118), the angle (2106), the outline (2116) and the shadow colour (2117), and
	 * the line's (4) width (2104); each pushes the value, then the component id.
	 */
	static byte[] spriteScript(int flipHorizontal, int flipVertical, int angle, int outline, int shadowColor,
			int lineWidth) {
		int flag = SPRITES << 16 | 3;
		int[][] sets = { { 2119, flag, flipHorizontal }, { 2118, flag, flipVertical }, { 2106, flag, angle },
				{ 2116, flag, outline }, { 2117, flag, shadowColor }, { 2104, SPRITES << 16 | 4, lineWidth } };
		Writer w = new Writer();
		for (int[] set : sets) {
			w.u16(0);
			w.i32(set[2]);
			w.u16(0);
			w.i32(set[1]);
			w.u16(set[0]);
			w.u8(0);
		}
		w.u16(21);
		w.u8(0);
		return trailer(w, 3 * sets.length + 1);
	}

	/**
	 * ::listeners: a target box whose timer listener runs script 30 (component 1), and a row a
	 * listener showing its name and how often it ran (components 2..).
	 */
	static byte[][] listeners() {
		byte[][] components = new byte[2 + LISTENER_NAMES.length][];
		components[0] = dynamicContainer(LISTENERS, 400, 300);
		components[1] = dynamicText(0, 20, 20, 160, 60, "Target", null, LISTENER_SCRIPT, 8);
		for (int event = 0; event < LISTENER_NAMES.length; event++)
			components[2 + event] = dynamicText(0, 200, 10 + 16 * event, 190, 14, LISTENER_NAMES[event] + " 0", null, -1);
		return components;
	}

	/**
	 * Script 30, the target's timer: sets each listener of LISTENER_OPCODES on the component given
	 * as argument 0 to run its counting script with no arguments (the script, the empty signature,
	 * the component), then clears the timer itself (2408 with script -1), so that it runs once.
	 */
	static byte[] listenerScript() {
		Writer w = new Writer();
		for (int event = 0; event <= LISTENER_NAMES.length; event++) {
			w.u16(0);
			w.i32(event < LISTENER_NAMES.length ? LISTENER_SCRIPT + 1 + event : -1);
			w.u16(3);
			w.str("");
			w.u16(33);
			w.i32(0);
			w.u16(event < LISTENER_NAMES.length ? LISTENER_OPCODES[event] : 2408);
			w.u8(0);
		}
		w.u16(21);
		w.u8(0);
		return trailer(w, 4 * (LISTENER_NAMES.length + 1) + 1);
	}

	/**
	 * Script 31 + event: adds 1 to the varp of its own number and sets the event's row to the
	 * event's name and that count.
	 */
	static byte[] counterScript(int event) {
		int varp = LISTENER_SCRIPT + 1 + event;
		Writer w = new Writer();
		w.u16(1);
		w.i32(varp);
		w.u16(0);
		w.i32(1);
		w.u16(4000);
		w.u8(0);
		w.u16(2);
		w.i32(varp);
		w.u16(3);
		w.str(LISTENER_NAMES[event] + " ");
		w.u16(1);
		w.i32(varp);
		w.u16(4106);
		w.u8(0);
		w.u16(37);
		w.i32(2);
		w.u16(0);
		w.i32((LISTENERS << 16) + 2 + event);
		w.u16(2112);
		w.u8(0);
		w.u16(21);
		w.u8(0);
		return trailer(w, 11);
	}

	/**
	 * Script: push the values, push the component id given as argument 0, run the model opcode on
	 * that component (2200 item and count, 2201 NPC, 2202 the player's look).
	 */
	static byte[] modelScript(int opcode, int... values) {
		Writer w = new Writer();
		for (int value : values) {
			w.u16(0);
			w.i32(value);
		}
		w.u16(33);
		w.i32(0);
		w.u16(opcode);
		w.u8(0);
		w.u16(21);
		w.u8(0);
		return trailer(w, values.length + 3);
	}

	/**
	 * Script: on the component given as argument 0, the person model (2108), the walk (2110), drawn
	 * without perspective (2111).
	 */
	static byte[] animationScript() {
		Writer w = new Writer();
		int[][] steps = { { 2108, ModelContent.PERSON }, { 2110, ModelContent.WALK }, { 2111, 1 } };
		for (int[] step : steps) {
			w.u16(0);
			w.i32(step[1]);
			w.u16(33);
			w.i32(0);
			w.u16(step[0]);
			w.u8(0);
		}
		w.u16(21);
		w.u8(0);
		return trailer(w, 3 * steps.length + 1);
	}

	/** Script: select side tab 1 (push 1, 3102); its argument, the clicked component, goes unused. */
	static byte[] tabScript() {
		Writer w = new Writer();
		w.u16(0);
		w.i32(1);
		w.u16(3102);
		w.u8(0);
		w.u16(21);
		w.u8(0);
		return trailer(w, 3);
	}

	/** A 90 by 120 model component of the container at x whose timer listener runs the script. */
	static byte[] dynamicModel(int id, int x, int contentType, int zoom, int timerScript) {
		return dynamicModel(id, x, contentType, zoom, timerScript, 0xffff, 0xffff, 0, 0);
	}

	/** As above, with its model, animation (0xffff none) and the angles x and y. */
	static byte[] dynamicModel(int id, int x, int contentType, int zoom, int timerScript, int model, int animation,
			int angleX, int angleY) {
		Writer w = new Writer();
		dynamicHeader(w, 6, contentType, x, 5, 90, 120, 0);
		// The model id, offsets 0, the angles x, z, y, the zoom, the animation, drawn in perspective.
		w.u16(model);
		w.u16(0);
		w.u16(0);
		w.u16(angleX);
		w.u16(0);
		w.u16(angleY);
		w.u16(zoom);
		w.u16(animation);
		w.u8(0);
		// The timer listener (the 9th list) runs the script.
		dynamicTail(w, null, timerScript, 8);
		return w.bytes();
	}

	/** A tooltip (type 8): a text the client shows once the mouse has rested on its box. */
	static byte[] tooltip(int id, int parent, int x, int y, int width, int height, String text) {
		Writer w = new Writer();
		header(w, 8, 0, 0, x, y, width, height, parent);
		w.u16(1);
		w.u8(1);
		w.u8(0);
		w.i32(0x000000);
		w.str(text);
		return w.bytes();
	}

	/**
	 * Script: the chat channel's member count as text, a space and the second member's name, joined,
	 * as the text of the component given as argument 0.
	 */
	static byte[] channelScript() {
		Writer w = new Writer();
		w.u16(3612);
		w.u8(0);
		w.u16(4106);
		w.u8(0);
		w.u16(3);
		w.str(" ");
		w.u16(0);
		w.i32(1);
		w.u16(3613);
		w.u8(0);
		w.u16(37);
		w.i32(3);
		w.u16(33);
		w.i32(0);
		w.u16(2112);
		w.u8(0);
		w.u16(21);
		w.u8(0);
		return trailer(w, 9);
	}

	/**
	 * A script's trailer: its instruction count, one int local and no text local, one int argument
	 * (the component) and no text argument.
	 */
	static byte[] trailer(Writer w, int instructions) {
		w.i32(instructions);
		w.u16(1);
		w.u16(0);
		w.u16(1);
		w.u16(0);
		return w.bytes();
	}

	/** Script: push "Clicked", push the component id given as argument 0, set that component's text. */
	static byte[] setTextScript() {
		Writer w = new Writer();
		w.u16(3);
		w.str("Clicked");
		w.u16(33); // push int local 0, the component id
		w.i32(0);
		w.u16(2112);
		w.u8(0);
		w.u16(21);
		w.u8(0);
		return trailer(w, 5);
	}

	/**
	 * The options tab: a row each, a label and the buttons that select the setting's values (action
	 * type 5: the volumes 0 loudest to 4 off, brightness 0 the start's to 3 brightest), then the buttons
	 * that toggle the mouse buttons, the chat effects, the split private chat and the insert mode
	 * (action type 4).
	 */
	static byte[][] options() {
		String[] rows = { "Brightness", "Music", "Effects", "Area" };
		String[] toggles = { "One mouse button", "Chat effects off", "Split private chat", "Insert items" };
		java.util.List<byte[]> files = new java.util.ArrayList<>();
		files.add(container(OPTIONS, -1, 0, 0, 190, 261, 0));
		for (int row = 0; row < rows.length; row++) {
			files.add(text(OPTIONS, 0, 4, 4 + 24 * row, 54, 20, 0, 1, rows[row], 0xff9040));
			int values = row == 0 ? 4 : 5;
			for (int value = 0; value < values; value++) {
				String label = row == 0 ? String.valueOf(value + 1) : value == 4 ? "Off" : String.valueOf(4 - value);
				files.add(settingButton(60 + 26 * value, 4 + 24 * row, 24, rows[row] + " " + label, label, 5,
						FIRST_SETTING + row, value));
			}
		}
		for (int toggle = 0; toggle < toggles.length; toggle++)
			files.add(settingButton(4, 4 + 24 * (rows.length + toggle), 182, toggles[toggle], toggles[toggle], 4,
					FIRST_SETTING + rows.length + toggle, 1));
		return files.toArray(new byte[0][]);
	}

	/**
	 * The appearance screen: the body-type buttons show the person when chosen, the crate when not;
	 * the design model (327) has no model id of its own, the client draws the design appearance.
	 */
	static byte[][] design() {
		// The design model first, so that the buttons are drawn over it.
		return new byte[][] { container(DESIGN, -1, 0, 0, 512, 334, 0),
				model(DESIGN, 0, 200, 20, 110, 180, 327, 0, 65535, 65535, null, 150),
				model(DESIGN, 0, 140, 220, 80, 80, ActionHandler.BODY_BUTTON, 1, ModelContent.CRATE, ModelContent.PERSON, "Male", 2400),
				model(DESIGN, 0, 290, 220, 80, 80, ActionHandler.BODY_BUTTON + 1, 1, ModelContent.CRATE, ModelContent.PERSON, "Female", 2400) };
	}

	/** The name screen: the name field and the moderator's mute toggle. */
	static byte[][] name() {
		return new byte[][] { container(NAME, -1, 0, 0, 512, 334, 0),
				text(NAME, 0, 120, 120, 280, 20, ActionHandler.NAME_FIELD, 1, "", 0xffffff),
				button(NAME, 0, 120, 180, 280, 20, "Mute", ActionHandler.MUTE_TOGGLE) };
	}

	/**
	 * A text button of the options tab: its condition is the varp equal to value, whose script
	 * (opcode 5, the varp, 0) names the varp that the click selects (action type 5) or toggles (4).
	 */
	static byte[] settingButton(int x, int y, int width, String tooltip, String label, int actionType, int varp,
			int value) {
		Writer w = new Writer();
		header(w, 4, actionType, 0, x, y, width, 20, 0, 0xffff, varp, value);
		w.u16(1);
		w.u8(1);
		w.u8(1);
		w.i32(0xffffff);
		w.str(label);
		w.str(tooltip);
		return w.bytes();
	}

	/** A model (type 6): its model, the alternate one, zoom and rotations; a button has a tooltip. */
	static byte[] model(int id, int parent, int x, int y, int width, int height, int contentType, int actionType,
			int model, int altModel, String tooltip, int zoom) {
		Writer w = new Writer();
		header(w, 6, actionType, contentType, x, y, width, height, parent);
		w.u16(model);
		w.u16(altModel);
		w.u16(zoom);
		w.u16(0);
		w.u16(0);
		if (actionType == 1)
			w.str(tooltip);
		return w.bytes();
	}

	static void header(Writer w, int type, int actionType, int contentType, int x, int y, int width, int height,
			int parent) {
		header(w, type, actionType, contentType, x, y, width, height, parent, 0xffff, -1, 0);
	}

	static void header(Writer w, int type, int actionType, int contentType, int x, int y, int width, int height,
			int parent, int hoverTarget, int varp, int value) {
		w.u8(type);
		w.u8(actionType);
		w.u16(contentType);
		w.u16(x);
		w.u16(y);
		w.u16(width);
		w.u16(height);
		w.u16(parent < 0 ? 0xffff : parent);
		w.u16(hoverTarget);
		// Hovering a button highlights it; only the options tab's buttons have a value condition
		// (type 1, equal) and its script.
		w.u8(actionType == 1 ? 1 : 0);
		if (varp < 0) {
			w.u8(0);
			w.u8(0);
			return;
		}
		w.u8(1);
		w.u8(1);
		w.u16(value);
		w.u8(1);
		w.u16(3);
		w.u16(5);
		w.u16(varp);
		w.u16(0);
	}

	static byte[] container(int id, int parent, int x, int y, int width, int height, int scrollHeight) {
		Writer w = new Writer();
		header(w, 0, 0, 0, x, y, width, height, parent);
		w.u16(scrollHeight);
		w.u8(0);
		// The wheel scrolls a container with the pointer anywhere over it.
		w.u16(width);
		return w.bytes();
	}

	/** A container that is drawn only while a component under the mouse names it as its hover target. */
	static byte[] hiddenContainer(int id, int parent, int x, int y, int width, int height) {
		Writer w = new Writer();
		header(w, 0, 0, 0, x, y, width, height, parent);
		w.u16(0);
		w.u8(1);
		w.u16(width);
		return w.bytes();
	}

	static byte[] rectangle(int id, int parent, int x, int y, int width, int height, int color) {
		Writer w = new Writer();
		header(w, 3, 0, 0, x, y, width, height, parent);
		w.u8(1);
		w.i32(color);
		return w.bytes();
	}

	static byte[] text(int id, int parent, int x, int y, int width, int height, int contentType, int font,
			String text, int color) {
		Writer w = new Writer();
		header(w, 4, 0, contentType, x, y, width, height, parent);
		w.u16(font);
		w.u8(0);
		w.u8(1);
		w.i32(color);
		w.str(text);
		return w.bytes();
	}

	static byte[] button(int id, int parent, int x, int y, int width, int height, String label, int contentType) {
		Writer w = new Writer();
		header(w, 4, 1, contentType, x, y, width, height, parent);
		w.u16(1);
		w.u8(1);
		w.u8(1);
		w.i32(0xffffff);
		w.str(label);
		w.str(label);
		return w.bytes();
	}

	/** A button whose hover target is component hoverTarget of the same interface. */
	static byte[] hoverButton(int id, int parent, int x, int y, int width, int height, String label, int hoverTarget) {
		Writer w = new Writer();
		header(w, 4, 1, 0, x, y, width, height, parent, hoverTarget, -1, 0);
		w.u16(1);
		w.u8(1);
		w.u8(1);
		w.i32(0xffffff);
		w.str(label);
		w.str(label);
		return w.bytes();
	}

	static byte[] inventory(int id, int parent, int x, int y, int columns, int rows) {
		return inventory(id, parent, x, y, columns, rows, 0);
	}

	static byte[] inventory(int id, int parent, int x, int y, int columns, int rows, int contentType) {
		Writer w = new Writer();
		header(w, 2, 0, contentType, x, y, columns, rows, parent);
		w.u8(0x1f);
		w.u8(10);
		w.u8(4);
		String[] actions = { "Wield", "Eat", "", "", "Drop" };
		for (String action : actions)
			w.str(action);
		w.str("Use");
		w.str("");
		// The settings: bit 30 offers each item's own options, Use on another item and Examine.
		w.i32(1 << 30);
		w.u8(0);
		return w.bytes();
	}

	static byte[] dynamicContainer(int id, int width, int height) {
		Writer w = new Writer();
		dynamicHeader(w, 0, 0, 0, width, height, -1);
		w.u16(width);
		w.u16(height);
		dynamicTail(w, null, -1);
		return w.bytes();
	}

	static byte[] dynamicButton(int id, int parent, int x, int y, int width, int height, String label, int script) {
		// The option listener (the 10th list) and the click listener (the 12th) run the script.
		return dynamicText(parent, x, y, width, height, label, "Press", script, 9, 11);
	}

	/**
	 * A text in the container with the option action (null for none); the listed listeners run the
	 * script (none for -1).
	 */
	static byte[] dynamicText(int parent, int x, int y, int width, int height, String label, String action, int script,
			int... lists) {
		Writer w = new Writer();
		dynamicHeader(w, 4, x, y, width, height, parent);
		w.u16(1);
		w.str(label);
		w.u8(0);
		w.u8(1);
		w.u8(1);
		w.u8(1);
		w.i32(0xffff00);
		dynamicTail(w, action, script, lists);
		return w.bytes();
	}

	static byte[] dynamicRectangle(int id, int parent, int x, int y, int width, int height, int color) {
		Writer w = new Writer();
		dynamicHeader(w, 3, x, y, width, height, parent);
		w.i32(color);
		w.u8(1);
		w.u8(0);
		dynamicTail(w, null, -1);
		return w.bytes();
	}

	/** A sprite (type 5) of the sprite group: unturned, not tiled, opaque, no outline, shadow or mirroring. */
	static byte[] dynamicSprite(int id, int parent, int x, int y, int width, int height, int graphic) {
		Writer w = new Writer();
		dynamicHeader(w, 5, x, y, width, height, parent);
		w.i32(graphic);
		w.u16(0);
		w.u8(0);
		w.u8(0);
		w.u8(0);
		w.i32(0);
		w.u8(0);
		w.u8(0);
		dynamicTail(w, null, -1);
		return w.bytes();
	}

	/** A line (type 9) from x, y to x + width, y + height, one pixel wide. */
	static byte[] dynamicLine(int id, int parent, int x, int y, int width, int height, int color) {
		Writer w = new Writer();
		dynamicHeader(w, 9, x, y, width, height, parent);
		w.u8(1);
		w.i32(color);
		dynamicTail(w, null, -1);
		return w.bytes();
	}

	static void dynamicHeader(Writer w, int type, int x, int y, int width, int height, int parent) {
		dynamicHeader(w, type, 0, x, y, width, height, parent);
	}

	static void dynamicHeader(Writer w, int type, int contentType, int x, int y, int width, int height, int parent) {
		w.u8(0xff);
		w.u8(type);
		w.u16(contentType);
		w.u16(x);
		w.u16(y);
		w.u16(width);
		w.u16(height);
		w.u16(parent < 0 ? 0xffff : parent);
		w.u8(0);
	}

	/**
	 * Flags (a component with an option also has bit 20: its drops are sent), name, options, drag
	 * settings, target verb and the 20 listener lists.
	 */
	static void dynamicTail(Writer w, String action, int clickScript) {
		// The option listener (the 10th list) and the click listener (the 12th).
		dynamicTail(w, action, clickScript, 9, 11);
	}

	/** The tail, the listener lists given running the script with the source component's id. */
	static void dynamicTail(Writer w, String action, int script, int... lists) {
		w.u24(action != null ? 2 | 1 << 20 : 0);
		w.str("");
		if (action != null) {
			w.u8(1);
			w.str(action);
		} else
			w.u8(0);
		w.u8(0);
		w.u8(0);
		w.u8(0);
		w.str("");
		for (int listener = 0; listener < 20; listener++) {
			int list = listener;
			if (script >= 0 && java.util.Arrays.stream(lists).anyMatch(given -> given == list)) {
				w.u8(2);
				w.u8(0);
				w.i32(script);
				w.u8(0);
				w.i32(-2147483645);
			} else
				w.u8(0);
		}
	}

	/** Big-endian writer with 0-terminated Latin-1 strings, as PacketBuffer reads them. */
	static final class Writer {
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		private final DataOutputStream out = new DataOutputStream(bytes);

		void u8(int v) {
			try {
				out.writeByte(v);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		void u16(int v) {
			u8(v >> 8);
			u8(v);
		}

		void u24(int v) {
			u8(v >> 16);
			u16(v);
		}

		void i32(int v) {
			u16(v >>> 16);
			u16(v);
		}

		void str(String s) {
			for (int i = 0; i < s.length(); i++)
				u8(s.charAt(i));
			u8(0);
		}

		byte[] bytes() {
			return bytes.toByteArray();
		}
	}
}
