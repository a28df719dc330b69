/**
 * Moves a mob along its path when no forced move is under way: one step toward the oldest
 * queued tile each tick, 4 fine units (8 running, twice as fast with a long queue behind), and
 * a jump when the tile is more than 2 tiles away.
 */
final class ForcedMotion {

	static final void advance(Mob mob, boolean check) {
		try {
			mob.movementAnim = mob.standAnim;
			if (mob.pathLength == 0)
				return;
			int index = mob.pathLength - 1;
			int targetX = mob.pathX[index] * 128 + mob.size * 64;
			int targetY = mob.pathY[index] * 128 + mob.size * 64;
			int dx = targetX - mob.fineX;
			int dy = targetY - mob.fineY;
			if (dx < -256 || dx > 256 || dy < -256 || dy > 256) {
				mob.fineX = targetX;
				mob.fineY = targetY;
				mob.pathLength--;
				return;
			}
			if (dx != 0 || dy != 0)
				mob.faceAngle = (int) (Math.atan2(-dx, -dy) * 1024.0 / Math.PI) & 0x7ff;
			int speed = mob.runFlags[index] ? 8 : 4;
			if (mob.pathLength > 2)
				speed *= 2;
			mob.fineX += Math.max(-speed, Math.min(speed, dx));
			mob.fineY += Math.max(-speed, Math.min(speed, dy));
			mob.movementAnim = mob.walkAnim;
			if (mob.fineX == targetX && mob.fineY == targetY)
				mob.pathLength--;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ForcedMotion.advance(" + (mob != null ? "{...}" : "null") + ',' + check + ')');
		}
	}
}
