/**
 * Base of the loaded map, and its preparation.
 */
final class RegionBase {
	// Call counters zeroed by NpcType.resetSession.
	static int counter89;
	static int counter297;
	static int counter300;
	static int counter311;
	static int counter337;
	static int counter347;
	static int counter619;
	static int counter650;
	static int counter665;
	// Labels copied by NpcType.initLabels.
	static Text text421;
	// y of the south-west corner of the loaded map, in tiles.
	static int baseY;

	/**
	 * Makes fresh terrain tables (ids, shapes, shadows, occlusion) before the regions are decoded;
	 * the scene build drops them once used.
	 */
	static final void prepare(byte check) {
		try {
			FloorOverlay.underlayIds = new byte[4][104][104];
			MapData.overlayIds = new byte[4][104][104];
			InterfaceComponent.overlayShapes = new byte[4][104][104];
			OverlayLayout.overlayRotations = new byte[4][104][104];
			Lighting.shadowIntensity = new byte[4][105][105];
			TileOcclusion.occlusionFlags = new int[4][105][105];
			SceneBounds.minPlane = 99;
			// The scene build looks up the minimap colours of the tiles.
			if (GameShell.colorPalette == null)
				Rasterizer3D.buildPalette(0.8);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "RegionBase.prepare(" + check + ')');
		}
	}
}
