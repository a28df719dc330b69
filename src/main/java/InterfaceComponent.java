/**
 * An interface component: its layout, content (text, model, items), scripts for each event and
 * drag behaviour. Components of one interface are kept in SequenceTable.cache. As a static holder
 * it also keeps a few interface ids and states that the game loop reads.
 */
final class InterfaceComponent extends Node {
	static LruCache cache;
	static byte[][][] overlayShapes = new byte[4][104][104];
	static int sidebarWidget;
	static Text activeLabel = ItemType.createText((byte) -66, "Moderator option: Mute player for 48 hours: <lt>ON<gt>");
	static int action2Count;
	static int[] currentLevels = new int[25];
	static int walkableInterfaceId = -1;
	static int minimapDriftTimer;

	int id;
	int parentId;
	int type;
	int childIndex;
	boolean dynamic;
	int contentType;
	// The kind of options the component offers (1 those of its content type); a row of the friend,
	// world or ignore list gets 1 while it shows an entry and 0 while it is empty
	// (LruCache.updateContent).
	int actionType;
	int x;
	int y;
	int posX;
	int posY;
	int width;
	int height;
	boolean hidden;
	int scrollX;
	int scrollY;
	int scrollWidth;
	int scrollHeight;
	int scrollMax;
	int paddingX;
	int paddingY;
	int[] offsetsX;
	int[] offsetsY;
	InterfaceComponent[] children;
	int hoverTarget;
	int hoverAction;
	// A model's animation (Renderer.animate): the frame shown, and the ticks it has been up.
	int animationFrame;
	int animationTicks;

	boolean filled;
	int transparency;
	int lineWidth;
	int graphic;
	int angle;
	boolean tiled;
	int textColor;
	int color;
	Text text;
	boolean usesLabel;
	Text name;
	Text tooltip;
	Text targetName;
	Text targetVerb;
	Text opBase;
	Text[] actions;
	int font;
	int horizontalAlign;
	int verticalAlign;
	int lineHeight;
	boolean textShadow;
	int outline;
	int shadowColor;
	boolean flipVertical;
	boolean flipHorizontal;

	int modelType;
	int modelId;
	int altModelId;
	int modelKind;
	int modelVariant;
	int modelZoom;
	int modelRotation;
	int modelOffsetX;
	int modelOffsetY;
	int modelRotationX;
	int modelRotationY;
	int modelRotationZ;
	boolean orthogonal;
	int animation;
	int flags;

	// The item a model component shows (script opcode 1200), -1 for none.
	int itemId = -1;
	int itemCount;
	int[] itemIds;
	int[] itemCounts;
	int slot;
	int sourceId;
	int requirementCount;
	int[] conditionTypes;
	int[] conditionValues;
	int[][] scripts;

	byte[] firstBuffer;
	byte[] secondBuffer;

	InterfaceComponent dragParent;
	boolean dragRenderBehaviour;
	int dragDeadZone;
	int dragDeadTime;
	int dragStartX;
	int dragStartY;
	Object[] dragHandler;
	Object[] clickHandler;

	boolean hasListeners;
	// Whether the mouse was inside the box at the last event pass.
	boolean mouseOver;
	// Whether the left button was pressed on the component and not yet seen released.
	boolean pressed;
	Object[] handlers;
	Object[] onClick;
	Object[] onClickRepeat;
	Object[] onHold;
	Object[] onRelease;
	Object[] onDragStart;
	Object[] onDragComplete;
	Object[] onMouseOver;
	Object[] onMouseLeave;
	Object[] onMouseRepeat;
	Object[] onTargetEnter;
	Object[] onTargetLeave;
	Object[] onVarTransmit;
	Object[] onInvTransmit;
	Object[] onStatTransmit;
	Object[] onChatTransmit;
	Object[] onTimer;
	Object[] onOp;
	Object[] onScroll;

	/**
	 * Marks the component as changed so that it is drawn again.
	 */
	static final void invalidate(InterfaceComponent component, int check) {
		try {
			// Components are drawn again whole each frame once a change is flagged; the flag is
			// taken by Renderer.startFrame.
			if (component != null)
				Renderer.redrawAll = true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "InterfaceComponent.invalidate(" + (component != null ? "{...}" : "null") + ',' + check + ')');
		}
	}

	/**
	 * Tells whether the option bit of a component's settings flags is set.
	 */
	static final boolean flagEnabled(int flags, byte check) {
		// Bit 0 of the settings offers the component's own "use" option on a slot.
		return (flags & 1) != 0;
	}

	/**
	 * Sets the text of the option with the given index.
	 */
	final void setAction(byte check, Text action, int index) {
		try {
			if (actions == null || actions.length <= index) {
				Text[] grown = new Text[index + 1];
				if (actions != null)
					System.arraycopy(actions, 0, grown, 0, actions.length);
				actions = grown;
			}
			actions[index] = action;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "InterfaceComponent.setAction(" + check + ',' + (action != null ? "{...}" : "null") + ',' + index + ')');
		}
	}

	/**
	 * Decodes a component of the fixed layout: the type, position and size, the hover target and
	 * whether hovering highlights the component itself, the value conditions and their value
	 * scripts, then the fields of the type (a container's wheel reach left of its scroll bar, a
	 * model's alternate model) and of the action type (a target's option: whether its own label
	 * titles the selection). Sizes of an item container count slots; positions are signed shorts,
	 * colours ints. The settings of a target or an item container are an int (bit 30: an item's own
	 * options, Use on it and its Examine, PacketBuffer.isFlagSet), OR'd with the container's flag byte.
	 */
	final void decode(int check, PacketBuffer buffer) {
		try {
			dynamic = false;
			type = buffer.readUByte((byte) 90);
			actionType = buffer.readUByte((byte) 90);
			readLayout(buffer);
			hoverTarget = buffer.readUShortLe((byte) 124);
			if (hoverTarget == 0xffff)
				hoverTarget = -1;
			else
				hoverTarget += id & ~0xffff;
			hoverAction = buffer.readUByte((byte) 90);
			// The value conditions are the requirements of a button (action 57).
			int conditions = requirementCount = buffer.readUByte((byte) 90);
			if (conditions > 0) {
				conditionTypes = new int[conditions];
				conditionValues = new int[conditions];
				for (int i = 0; i < conditions; i++) {
					conditionTypes[i] = buffer.readUByte((byte) 90);
					conditionValues[i] = buffer.readUShortLe((byte) 124);
				}
			}
			int scriptCount = buffer.readUByte((byte) 90);
			if (scriptCount > 0) {
				scripts = new int[scriptCount][];
				for (int i = 0; i < scriptCount; i++) {
					int length = buffer.readUShortLe((byte) 124);
					scripts[i] = new int[length];
					for (int j = 0; j < length; j++) {
						scripts[i][j] = buffer.readUShortLe((byte) 124);
						if (scripts[i][j] == 0xffff)
							scripts[i][j] = -1;
					}
				}
			}
			if (type == 0) {
				scrollHeight = buffer.readUShortLe((byte) 124);
				hidden = buffer.readUByte((byte) 90) == 1;
				scrollMax = buffer.readUShortLe((byte) 124);
			}
			if (type == 2) {
				itemIds = new int[width * height];
				itemCounts = new int[width * height];
				flags = buffer.readUByte((byte) 90);
				paddingX = buffer.readUByte((byte) 90);
				paddingY = buffer.readUByte((byte) 90);
				offsetsX = new int[20];
				offsetsY = new int[20];
				actions = new Text[5];
				for (int i = 0; i < 5; i++) {
					Text action = buffer.readString((byte) 122);
					if (action.length((byte) -74) > 0)
						actions[i] = action;
				}
			}
			if (type == 3) {
				filled = buffer.readUByte((byte) 90) == 1;
				color = buffer.readIntFrom(-126);
			}
			// A tooltip (type 8) is a text component shown once the mouse has rested on it.
			if (type == 4 || type == 8) {
				font = buffer.readUShortLe((byte) 124);
				horizontalAlign = buffer.readUByte((byte) 90);
				textShadow = buffer.readUByte((byte) 90) == 1;
				textColor = buffer.readIntFrom(-126);
				text = buffer.readString((byte) 122);
			}
			if (type == 5)
				graphic = buffer.readIntFrom(-126);
			if (type == 6) {
				modelType = 1;
				modelId = buffer.readUShortLe((byte) 124);
				altModelId = buffer.readUShortLe((byte) 124);
				modelZoom = buffer.readUShortLe((byte) 124);
				modelRotationX = buffer.readUShortLe((byte) 124);
				modelRotationY = buffer.readUShortLe((byte) 124);
			}
			if (actionType == 2 || type == 2) {
				targetVerb = buffer.readString((byte) 122);
				targetName = buffer.readString((byte) 122);
				flags |= buffer.readIntFrom(-126);
				usesLabel = buffer.readUByte((byte) 90) == 1;
			}
			if (actionType == 1 || actionType == 4 || actionType == 5 || actionType == 6)
				tooltip = buffer.readString((byte) 122);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "InterfaceComponent.decode(" + check + ',' + (buffer != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Decodes a component of the script-driven layout (first byte -1): the type, layout and
	 * content, the options and drag behaviour, then one listener list per event.
	 */
	final void decodeAlt(PacketBuffer buffer, int check) {
		try {
			buffer.readUByte((byte) 90);
			dynamic = true;
			type = buffer.readUByte((byte) 90);
			readLayout(buffer);
			hidden = buffer.readUByte((byte) 90) == 1;
			if (type == 0) {
				scrollWidth = buffer.readUShortLe((byte) 124);
				scrollHeight = buffer.readUShortLe((byte) 124);
			}
			if (type == 3) {
				color = buffer.readIntFrom(-126);
				filled = buffer.readUByte((byte) 90) == 1;
				transparency = buffer.readUByte((byte) 90);
			}
			if (type == 4) {
				font = buffer.readUShortLe((byte) 124);
				if (font == 0xffff)
					font = -1;
				text = buffer.readString((byte) 122);
				lineHeight = buffer.readUByte((byte) 90);
				horizontalAlign = buffer.readUByte((byte) 90);
				verticalAlign = buffer.readUByte((byte) 90);
				textShadow = buffer.readUByte((byte) 90) == 1;
				color = buffer.readIntFrom(-126);
			}
			if (type == 5) {
				graphic = buffer.readIntFrom(-126);
				angle = buffer.readUShortLe((byte) 124);
				tiled = buffer.readUByte((byte) 90) == 1;
				transparency = buffer.readUByte((byte) 90);
				outline = buffer.readUByte((byte) 90);
				shadowColor = buffer.readIntFrom(-126);
				flipVertical = buffer.readUByte((byte) 90) == 1;
				flipHorizontal = buffer.readUByte((byte) 90) == 1;
			}
			if (type == 6) {
				modelType = 1;
				modelId = buffer.readUShortLe((byte) 124);
				if (modelId == 0xffff)
					modelId = -1;
				modelOffsetX = (short) buffer.readUShortLe((byte) 124);
				modelOffsetY = (short) buffer.readUShortLe((byte) 124);
				modelRotationX = buffer.readUShortLe((byte) 124);
				modelRotationZ = buffer.readUShortLe((byte) 124);
				modelRotationY = buffer.readUShortLe((byte) 124);
				modelZoom = buffer.readUShortLe((byte) 124);
				animation = buffer.readUShortLe((byte) 124);
				if (animation == 0xffff)
					animation = -1;
				orthogonal = buffer.readUByte((byte) 90) == 1;
			}
			if (type == 9) {
				lineWidth = buffer.readUByte((byte) 90);
				color = buffer.readIntFrom(-126);
			}
			flags = buffer.readMedium(-50);
			name = buffer.readString((byte) 122);
			int actionCount = buffer.readUByte((byte) 90);
			if (actionCount > 0) {
				actions = new Text[actionCount];
				for (int i = 0; i < actionCount; i++)
					actions[i] = buffer.readString((byte) 122);
			}
			dragDeadZone = buffer.readUByte((byte) 90);
			dragDeadTime = buffer.readUByte((byte) 90);
			dragRenderBehaviour = buffer.readUByte((byte) 90) == 1;
			targetVerb = buffer.readString((byte) 122);
			handlers = readListener(buffer);
			onMouseOver = readListener(buffer);
			onMouseLeave = readListener(buffer);
			onTargetLeave = readListener(buffer);
			onTargetEnter = readListener(buffer);
			onVarTransmit = readListener(buffer);
			onInvTransmit = readListener(buffer);
			onStatTransmit = readListener(buffer);
			onTimer = readListener(buffer);
			onOp = readListener(buffer);
			onMouseRepeat = readListener(buffer);
			onClick = readListener(buffer);
			onClickRepeat = readListener(buffer);
			onRelease = readListener(buffer);
			onHold = readListener(buffer);
			onDragStart = readListener(buffer);
			dragHandler = readListener(buffer);
			clickHandler = readListener(buffer);
			onDragComplete = readListener(buffer);
			onScroll = readListener(buffer);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "InterfaceComponent.decodeAlt(" + (buffer != null ? "{...}" : "null") + ',' + check + ')');
		}
	}

	/**
	 * Reads the content type, the position (signed shorts), the size and the parent's packed id
	 * from a component index in the same interface (0xffff means none).
	 */
	private final void readLayout(PacketBuffer buffer) {
		contentType = buffer.readUShortLe((byte) 124);
		posX = x = (short) buffer.readUShortLe((byte) 124);
		posY = y = (short) buffer.readUShortLe((byte) 124);
		width = buffer.readUShortLe((byte) 124);
		height = buffer.readUShortLe((byte) 124);
		int parent = buffer.readUShortLe((byte) 124);
		parentId = parent == 0xffff ? -1 : (id & ~0xffff) + parent;
	}

	/**
	 * One event listener as executeScript takes it: the script id, then its arguments, each
	 * tagged 0 for an int or 1 for a text. A count of 0 means no listener.
	 */
	private static final Object[] readListener(PacketBuffer buffer) {
		int count = buffer.readUByte((byte) 90);
		if (count == 0)
			return null;
		Object[] listener = new Object[count];
		for (int i = 0; i < count; i++) {
			int tag = buffer.readUByte((byte) 90);
			if (tag == 0)
				listener[i] = new Integer(buffer.readIntFrom(-126));
			else
				listener[i] = buffer.readString((byte) 122);
		}
		return listener;
	}

	/**
	 * Swaps the items, id and count, of two inventory slots.
	 */
	final void swapItems(int from, int to, byte check) {
		try {
			int id = itemIds[to];
			itemIds[to] = itemIds[from];
			itemIds[from] = id;
			int count = itemCounts[to];
			itemCounts[to] = itemCounts[from];
			itemCounts[from] = count;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "InterfaceComponent.swapItems(" + from + ',' + to + ',' + check + ')');
		}
	}
}
