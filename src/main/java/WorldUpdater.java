final class WorldUpdater {
	/**
	 * Moves the projectiles in flight on by one tick: those past their end are dropped, those
	 * started follow their target (an NPC for index > 0, a player for < 0) and advance.
	 */
	static final void updateProjectiles(int dummy) {
		try {
			for (Projectile projectile = (Projectile) Engine.projectileQueue.first((byte) -79); projectile != null;
					projectile = (Projectile) Engine.projectileQueue.next(0)) {
				if (projectile.plane != LoadScreen.currentPlane || Clock.cycle > projectile.endCycle) {
					projectile.unlink((byte) -121);
					continue;
				}
				if (Clock.cycle < projectile.startCycle)
					continue;
				Mob target = null;
				if (projectile.targetIndex > 0 && NpcList.npcs != null && projectile.targetIndex - 1 < NpcList.npcs.length)
					target = NpcList.npcs[projectile.targetIndex - 1];
				if (projectile.targetIndex < 0) {
					int index = -projectile.targetIndex - 1;
					if (EnumType.entities != null && index < EnumType.entities.length)
						target = EnumType.entities[index];
				}
				if (target != null && target.fineX >= 0 && target.fineX < 13312 && target.fineY >= 0 && target.fineY < 13312)
					projectile.initPosition(Clock.cycle, target.fineY,
							target.fineX, Terrain.getHeight(projectile.plane, target.fineX, target.fineY, (byte) -100)
									- projectile.endHeight, 67);
				projectile.advance(1);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "WorldUpdater.updateProjectiles(" + dummy + ')');
		}
	}
}
