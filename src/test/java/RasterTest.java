import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class RasterTest {
	@BeforeClass
	public static void content() throws Exception {
		CacheBuilder cache = new CacheBuilder();
		ModelContent.addTo(cache);
		SceneRenderer.activeState = cache.store(6);
		MapRegionLoader.streamRef = cache.store(7);
		Indexes.configIndex = cache.store(0);
		Caches.models = Archives.models = cache.store(5);
	}

	private static void target(int size) {
		RasterCanvas.setTarget(new int[size * size], size, size);
		Rasterizer3D.reset();
	}

	@Test
	public void triangleFillsThePixelBufferInsideItsEdges() {
		target(40);
		Rasterizer3D.drawFlatTriangle(5, 5, 35, 5, 35, 5, 0xff0000);
		assertEquals(0xff0000, RasterCanvas.pixels[10 * 40 + 10]);
		assertEquals(0, RasterCanvas.pixels[30 * 40 + 30]);
		// Gouraud: from black at the top left to white at the bottom, grey in between.
		target(40);
		Rasterizer3D.drawGouraudTriangle(0, 0, 39, 0, 39, 0, 0, 0, 127);
		int left = RasterCanvas.pixels[2 * 40 + 1] & 0xff;
		int lower = RasterCanvas.pixels[30 * 40 + 1] & 0xff;
		assertTrue(left < lower);
		// Clipped to the clip rectangle: nothing right of 20.
		target(40);
		RasterCanvas.setClip(0, 0, 20, 40);
		Rasterizer3D.drawFlatTriangle(-100, 0, 200, -50, 300, -50, 0x00ff00);
		assertEquals(0x00ff00, RasterCanvas.pixels[20 * 40 + 19]);
		assertEquals(0, RasterCanvas.pixels[20 * 40 + 20]);
	}

	@Test
	public void spriteComponentIsMirroredTurnedOutlinedAndShadowedAndALineIsWide() {
		// A 4 by 4 sprite (group 900, put where Renderer.spriteFor keeps the decoded ones): a red
		// top row with a green pixel at its right end, the rest transparent.
		Sprite sprite = new Sprite(4, 4);
		java.util.Arrays.fill(sprite.pixels, 0, 3, 0xff0000);
		sprite.pixels[3] = 0x00ff00;
		IsaacRandom.spriteCache.putNode(sprite, -901, 0x100000000L + 900);
		InterfaceComponent component = new InterfaceComponent();
		component.type = 5;
		component.graphic = 900;
		component.width = component.height = 4;
		// Mirrored both ways: the row at the bottom, green at its left; a black outline about it
		// and a blue shadow one pixel right of and below that.
		component.flipHorizontal = component.flipVertical = true;
		component.outline = 1;
		component.shadowColor = 0x0000ff;
		target(20);
		Renderer.draw(component, 5, 5);
		assertEquals(0x00ff00, RasterCanvas.pixels[8 * 20 + 5]);
		assertEquals(0xff0000, RasterCanvas.pixels[8 * 20 + 8]);
		assertEquals(0, RasterCanvas.pixels[5 * 20 + 5]);
		assertEquals(1, RasterCanvas.pixels[7 * 20 + 5]);
		assertEquals(1, RasterCanvas.pixels[8 * 20 + 4]);
		assertEquals(0x0000ff, RasterCanvas.pixels[10 * 20 + 6]);
		// A quarter turn (512) clockwise about the sprite's pixel 2, 2: the row is the right
		// column, green at its foot.
		component.flipHorizontal = component.flipVertical = false;
		component.outline = 0;
		component.shadowColor = 0;
		component.angle = 512;
		target(20);
		Renderer.draw(component, 5, 5);
		assertEquals(0xff0000, RasterCanvas.pixels[5 * 20 + 9]);
		assertEquals(0x00ff00, RasterCanvas.pixels[8 * 20 + 9]);
		assertEquals(0, RasterCanvas.pixels[5 * 20 + 6]);
		// A line 3 pixels wide: the rows above and below it too.
		InterfaceComponent line = new InterfaceComponent();
		line.type = 9;
		line.width = 15;
		line.color = 0xffff00;
		line.lineWidth = 3;
		target(20);
		Renderer.draw(line, 2, 10);
		assertEquals(0, RasterCanvas.pixels[8 * 20 + 5]);
		assertEquals(0xffff00, RasterCanvas.pixels[9 * 20 + 5]);
		assertEquals(0xffff00, RasterCanvas.pixels[11 * 20 + 5]);
		assertEquals(0, RasterCanvas.pixels[12 * 20 + 5]);
	}

	@Test
	public void modelIsProjectedLitAndDrawnWithItsHitTest() {
		ProjectedModel model = Model.loadModel(Caches.models, ModelContent.CRATE, 0).projectToScreen(64, 850, -30, -50, -30);
		assertEquals(80, model.getHeight());
		target(100);
		// Camera 600 units south of the crate and level with its middle, looking north.
		ProjectedModel.checkMouse = true;
		ProjectedModel.mouseX = 50;
		ProjectedModel.mouseY = 50;
		ProjectedModel.hoveredCount = 0;
		model.renderAt(0, 0, 65536, 0, 65536, 0, 40, 600, 1234);
		int centre = RasterCanvas.pixels[50 * 100 + 50];
		assertNotEquals(0, centre);
		assertEquals(0, RasterCanvas.pixels[5 * 100 + 5]);
		assertEquals(1, ProjectedModel.hoveredCount);
		assertEquals(1234, ProjectedModel.hoveredUids[0]);
		// Seen from above at 45 degrees, turned by a quarter: the crate is still in the middle.
		target(100);
		model.renderAt(512, TrigTables.sinTable[256], TrigTables.cosTable[256], 0, 65536, 0, 490, 450, 0);
		assertNotEquals(0, RasterCanvas.pixels[50 * 100 + 50]);
		ProjectedModel.checkMouse = false;
	}

	@Test
	public void modelComponentIsDrawnByItsSource() {
		Archives.objectArchive = Indexes.configIndex;
		InterfaceComponent component = new InterfaceComponent();
		component.type = 6;
		component.width = component.height = 100;
		component.modelZoom = 600;
		component.modelId = -1;
		target(100);
		Renderer.draw(component, 0, 0);
		assertEquals(0, RasterCanvas.pixels[50 * 100 + 50]);
		// An item (script opcode 1200): Bread, the crate model.
		component.itemId = 0;
		component.itemCount = 1;
		Renderer.draw(component, 0, 0);
		assertNotEquals(0, RasterCanvas.pixels[50 * 100 + 50]);
		// The design appearance (content type 327): kit 0, the person, turning with the clock.
		component.itemId = -1;
		component.contentType = 327;
		Appearance.local.update(false, new int[] { 256, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, -1, -69, new int[5]);
		target(100);
		Renderer.draw(component, 0, 0);
		assertEquals(5, component.modelKind);
		assertNotEquals(0, RasterCanvas.pixels[50 * 100 + 50]);
		Appearance.local.update(false, new int[12], -1, -69, new int[5]);
	}

	@Test
	public void walkFrameSwaysTheTopOfTheModelOnly() {
		ProjectedModel person = NpcTypes.get(ModelContent.NPC, 3920).getModel(-1, -1, null, 2, null);
		assertNotNull(person);
		SequenceType walk = WidgetLookup.get(-24669, ModelContent.WALK);
		assertEquals(4, walk.frameIds.length);
		ProjectedModel posed = walk.shadeTile(person, 0, 0);
		posed.calculateBounds();
		person.calculateBounds();
		// Frame 0 moves label 1 (the top) 12 units along x; the cached model is not changed.
		assertEquals(person.maxX, 30);
		assertEquals(42, posed.maxX);
		assertEquals(-30, posed.minX);
		// Frame 2 sways it the other way.
		ProjectedModel back = walk.shadeTile(person, 2, 0);
		back.calculateBounds();
		assertEquals(-42, back.minX);
		assertEquals(30, back.maxX);
	}

	/** The lit pixels of one row of the 100 by 100 target. */
	private static int litInRow(int row) {
		int lit = 0;
		for (int x = 0; x < 100; x++)
			if (RasterCanvas.pixels[row * 100 + x] != 0)
				lit++;
		return lit;
	}

	@Test
	public void modelComponentPlaysItsAnimationFrameByFrame() {
		InterfaceComponent[] components = InterfaceTest.load(InterfaceContent.ANIMATED,
				InterfaceContent.dynamicContainer(InterfaceContent.ANIMATED, 200, 130),
				InterfaceContent.dynamicModel(InterfaceContent.ANIMATED, 0, 0, 1400, -1, ModelContent.PERSON,
						ModelContent.WALK, 0, 0));
		InterfaceComponent person = components[1];
		assertEquals(ModelContent.WALK, person.animation);
		person.animationFrame = 3;
		MainView.open(InterfaceContent.ANIMATED, (byte) 0);
		assertEquals(0, person.animationFrame);
		// The walk's frames last 4 ticks each: the fifth event pass brings up frame 1, the
		// seventeenth after the first frame goes back to frame 0.
		for (int tick = 0; tick < 5; tick++)
			ClientState.drawInterface(0, true, 338, InterfaceContent.ANIMATED, -35, 4, 4, 516);
		assertEquals(1, person.animationFrame);
		assertEquals(1, person.animationTicks);
		for (int tick = 0; tick < 12; tick++)
			ClientState.drawInterface(0, true, 338, InterfaceContent.ANIMATED, -35, 4, 4, 516);
		assertEquals(0, person.animationFrame);
		// Frame 0 sways the top 12 units to the right of the rest pose's, frame 2 as far left.
		person.width = person.height = 100;
		person.modelZoom = 600;
		target(100);
		Renderer.draw(person, 0, 0);
		int[] swayedRight = RasterCanvas.pixels.clone();
		person.animationFrame = 2;
		target(100);
		Renderer.draw(person, 0, 0);
		assertNotEquals(0, litInRow(30));
		assertFalse(java.util.Arrays.equals(swayedRight, RasterCanvas.pixels));
		MainView.mainInterfaceId = -1;
	}

	@Test
	public void orthogonalModelIsDrawnWithoutPerspective() {
		InterfaceComponent component = new InterfaceComponent();
		component.type = 6;
		component.modelType = 1;
		component.modelId = ModelContent.CRATE;
		component.animation = -1;
		component.width = component.height = 100;
		component.modelZoom = 600;
		target(100);
		Renderer.draw(component, 0, 0);
		int perspective = litInRow(50);
		// Flat, the crate's 80 units across are 80 * 512 / 600 pixels wide at every depth; in
		// perspective its near face, 40 units closer, is wider.
		component.orthogonal = true;
		target(100);
		Renderer.draw(component, 0, 0);
		assertEquals(80 * 512 / 600, litInRow(50));
		assertTrue(perspective > litInRow(50) + 3);
	}
}
