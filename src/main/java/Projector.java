/**
 * Projects a point over a mob to the screen, into Projection.screenX and RenderState.screenY.
 */
final class Projector {
	/**
	 * Projects the point height units above a mob's feet with the camera of the frame being drawn;
	 * -1 in both when it lies behind the camera or off the map.
	 */
	static final void projectEntity(Mob entity, int height, int check) {
		try {
			int x = entity.fineX;
			int y = entity.fineY;
			Projection.screenX = -1;
			RenderState.screenY = -1;
			if (x < 128 || y < 128 || x > 13056 || y > 13056)
				return;
			int z = Terrain.getHeight(LoadScreen.pendingCount, x, y, (byte) -100) - height - SceneRenderer.cameraZ;
			x -= SceneRenderer.cameraX;
			y -= SceneRenderer.cameraY;
			int pitchSin = TrigTables.sinTable[SceneRenderer.cameraPitch & 0x7ff];
			int pitchCos = TrigTables.cosTable[SceneRenderer.cameraPitch & 0x7ff];
			int yawSin = TrigTables.sinTable[SceneRenderer.cameraYaw & 0x7ff];
			int yawCos = TrigTables.cosTable[SceneRenderer.cameraYaw & 0x7ff];
			int t = y * yawSin + x * yawCos >> 16;
			y = y * yawCos - x * yawSin >> 16;
			x = t;
			t = z * pitchCos - y * pitchSin >> 16;
			y = z * pitchSin + y * pitchCos >> 16;
			z = t;
			if (y >= 50) {
				Projection.screenX = Rasterizer3D.centerX + (x << 9) / y;
				RenderState.screenY = Rasterizer3D.centerY + (z << 9) / y;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Projector.projectEntity(" + height + ',' + check + ')');
		}
	}
}
