final class FacingUpdater {

	/**
	 * Turns a mob toward the way it faces (faceAngle) by at most its turn speed a tick; a mob
	 * that interacts with another (an NPC below 32768, a player above) and stands still faces it;
	 * one that stands still with a face tile from its update block (faceX, faceY, absolute; 0, 0
	 * none) turns to that tile once.
	 */
	static final void update(byte check, Mob mob) {
		try {
			if (mob.interactingIndex != -1 && mob.pathLength == 0) {
				Mob target = null;
				if (mob.interactingIndex < 32768) {
					if (NpcList.npcs != null && mob.interactingIndex < NpcList.npcs.length)
						target = NpcList.npcs[mob.interactingIndex];
				} else if (EnumType.entities != null && mob.interactingIndex - 32768 < EnumType.entities.length) {
					target = EnumType.entities[mob.interactingIndex - 32768];
				}
				if (target != null) {
					int dx = target.fineX - mob.fineX;
					int dy = target.fineY - mob.fineY;
					if (dx != 0 || dy != 0)
						mob.faceAngle = (int) (Math.atan2(-dx, -dy) * 1024.0 / Math.PI) & 0x7ff;
				}
			}
			if ((mob.faceX != 0 || mob.faceY != 0) && mob.pathLength == 0) {
				int dx = (mob.faceX - Network.baseX) * 128 + 64 - mob.fineX;
				int dy = (mob.faceY - RegionBase.baseY) * 128 + 64 - mob.fineY;
				if (dx != 0 || dy != 0)
					mob.faceAngle = (int) (Math.atan2(-dx, -dy) * 1024.0 / Math.PI) & 0x7ff;
				mob.faceX = mob.faceY = 0;
			}
			int turn = mob.faceAngle - mob.rotation & 0x7ff;
			if (turn == 0)
				return;
			int speed = mob.turnSpeed > 0 ? mob.turnSpeed : 32;
			if (turn > 1024)
				mob.rotation -= Math.min(speed, 2048 - turn);
			else
				mob.rotation += Math.min(speed, turn);
			mob.rotation &= 0x7ff;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "FacingUpdater.update(" + check + ',' + (mob != null ? "{...}" : "null") + ')');
		}
	}
}
