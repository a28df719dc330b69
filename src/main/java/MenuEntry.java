/**
 * An interface component: its layout, content (text, model, items), scripts for each event and
 * drag behaviour. Components of one interface are kept in SequenceTable.cache. As a static holder
 * it also keeps a few interface ids and states that the game loop reads.
 */
final class MenuEntry extends AbstractSound {
	static InputHandler cache;
	static byte[][][] overlayShapes = new byte[4][104][104];
	static int sidebarWidget;
	static Hash activeLabel;
	static int action2Count;
	static int[] currentLevels = new int[25];
	static int loginStage;
	static int gameState;
	static int walkableInterfaceId = -1;
	static int minimapDriftTimer;

	int id;
	int parentId;
	int type;
	int childIndex;
	boolean dynamic;
	int componentIndex;
	int contentType;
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
	MenuEntry[] children;
	int hoverTarget;
	int hoverAction;
	int tickValue;
	int cycleValue;

	boolean filled;
	int transparency;
	int lineWidth;
	int graphic;
	int angle;
	boolean tiled;
	int textColor;
	int color;
	int textMode;
	Hash text;
	Hash title;
	Hash label;
	boolean usesLabel;
	Hash name;
	Hash tooltip;
	Hash targetName;
	Hash targetVerb;
	Hash opBase;
	Hash[] actions;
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
	int packedId;
	int offsetX;
	int offsetY;
	int flags;
	MenuEntry[] fallbackFrameSet;

	int itemId;
	int itemCount;
	int[] itemIds;
	int[] itemCounts;
	int slot;
	int[] slotAmounts;
	int sourceId;
	int requirementCount;
	int[] conditionTypes;
	int[] conditionValues;
	int[][] scripts;

	byte[] firstBuffer;
	byte[] secondBuffer;

	MenuEntry dragParent;
	boolean dragRenderBehaviour;
	int dragDeadZone;
	int dragDeadTime;
	int dragStartX;
	int dragStartY;
	Object[] dragHandler;
	Object[] clickHandler;
	Object[] dropHandler;

	boolean hasListeners;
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
	static final void invalidate(MenuEntry component, int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}

	/**
	 * Tells whether the option bit of a component's settings flags is set.
	 */
	static final boolean flagEnabled(int flags, byte check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}

	/**
	 * Sets the text of the option with the given index.
	 */
	final void setAction(byte check, Hash action, int index) {
		throw new UnsupportedOperationException("pending: interfaces");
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
			throw ExceptionWrapper.wrap(e, "MenuEntry.swapItems(" + from + ',' + to + ',' + check + ')');
		}
	}
}
