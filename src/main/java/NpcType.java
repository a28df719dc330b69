/**
 * Holds one NPC definition decoded from an opcode stream, and also carries several static client
 * routines that share static state with many other classes. decode reads opcode bytes until a 0
 * and hands each to decodeOpcode, which fills model ids, recolor pairs, option texts, scales,
 * lighting and a list of child definition ids. When childIds is present, getChild, isAvailable,
 * getModel and getHeadModel first read a varbit or varp to pick a child and then work on that
 * child instead. getModel loads and merges the model parts from Archives.models, recolors and
 * lights them, caches the result under cacheKey and then applies the animation frames and scale.
 * The static routines reset session state (resetSession, which may call initLabels), copy text
 * labels (initLabels), track interface drags (processDrag), ease the camera (updateCamera), draw a
 * scrollbar (drawScrollbar) and load and build map regions (loadRegion).
 */
final class NpcType extends CacheableNode {
	/**
	 * Incremented on each initLabels call and zeroed by resetSession.
	 */
	static int initLabelsCount;
	/**
	 * Incremented once per opcode handled by decodeOpcode, including opcodes that read no payload.
	 */
	static int decodeOpcodeCount;

	/**
	 * Puts the client back to a fresh-session baseline. It zeroes a long run of per-class
	 * counters, empties player, NPC, tile, projectile and graphics state, closes every open
	 * interface, randomizes several camera and minimap offsets and ends with LoadingState.finish.
	 * Any RuntimeException thrown on the way is rethrown through ExceptionWrapper.wrap with the
	 * method name and argument, like every other method here.
	 */
	final static void resetSession(int dummy) {
		// The guard value is read once at entry; it is only consulted again below, where a nonzero
		// value bumps SceneGraph.flagCount.
		int flag = client.exceptionGuard;
		do {
			try {
				// The first two steps raise the cache reset flag and empty the shared queue by
				// setting its size to 0 rather than removing its nodes.
				CacheableNode.resetFlag = true;
				ObjectLists.queue.size = 0;
				// From here each line is a plain store of 0 into an independent counter, so their
				// relative order only matters for a counter that a call made part way through the
				// list also touches.
				resetCount++;
				Scheduler.counter1 = 0;
				Timers.tickCount = 0L;
				NodeDeque.counter3 = 0;
				InputState.counter4 = 0;
				PlayerList.counter5 = 0;
				Targets.counter6 = 0;
				Renderer.counter7 = 0;
				CameraTarget.counter8 = 0;
				Audio.counter9 = 0;
				Display.counter10 = 0;
				Text.counter11 = 0;
				Text.counter12 = 0;
				StringTable.counter13 = 0;
				Collision.counter14 = 0;
				StringTable.counter15 = 0;
				GameState.counter16 = 0;
				Renderer.counter17 = 0;
				Buffer.counter18 = 0;
				WidgetFinder.counter19 = 0;
				NodeDeque.counter20 = 0;
				SceneBuffer.counter21 = 0;
				WidgetPosition.counter22 = 0;
				Collision.counter23 = 0;
				Defaults.counter24 = 0;
				Settings.counter25 = 0;
				GameState.counter26 = 0;
				Buffer.counter27 = 0;
				VarpValues.counter28 = 0;
				LocFiles.counter29 = 0;
				Buffer.counter30 = 0;
				PlayerList.counter31 = 0;
				TextDefaults.counter32 = 0;
				Tabs.counter33 = 0;
				CameraSmoothing.counter34 = 0;
				Keys.counter35 = 0;
				tickCount = 0;
				LocFiles.counter36 = 0;
				MenuState.counter37 = 0;
				InputState.counter38 = 0;
				Friends.counter39 = 0;
				Shortcuts.counter40 = 0;
				initLabelsCount = 0;
				Shortcuts.counter41 = 0;
				PlayerList.counter42 = 0;
				TextConstants.counter43 = 0;
				Animation.counter44 = 0;
				Objects.counter45 = 0;
				Varbits.counter46 = 0;
				Sprites.counter47 = 0;
				Renderer.counter48 = 0;
				Entities.counter49 = 0;
				WidgetTree.counter50 = 0;
				SceneGraph.counter51 = 0;
				MousePosition.counter52 = 0;
				Shortcuts.counter53 = 0;
				Animation.counter54 = 0;
				GameState.counter55 = 0;
				Widget.counter56 = 0;
				Login.counter57 = 0;
				WidgetDrag.counter58 = 0;
				TileFlags.counter59 = 0;
				Varps.counter60 = 0;
				GameState.counter61 = 0;
				NodeDeque.counter62 = 0;
				Scheduler.counter63 = 0;
				Archives.counter64 = 0;
				Buffer.counter65 = 0;
				Renderer.counter66 = 0;
				Varps.counter67 = 0;
				Widget.counter68 = 0;
				SceneBuffer.counter69 = 0;
				client.counter70 = 0;
				Projection.counter71 = 0;
				Archives.counter72 = 0;
				DragFlags.counter73 = 0;
				VarpType.counter74 = 0;
				Buffer.counter75 = 0;
				MouseButtons.counter76 = 0;
				Text.counter77 = 0;
				CameraSmoothing.counter78 = 0;
				Skills.counter79 = 0;
				VarpValues.counter80 = 0;
				SceneGraph.counter81 = 0;
				PlayerList.counter82 = 0;
				WidgetTree.counter83 = 0;
				CameraShake.counter84 = 0;
				Timers.counter85 = 0;
				CameraOffset.counter86 = 0;
				Colors.counter87 = 0;
				Resources.counter88 = 0;
				RegionBase.counter89 = 0;
				InputState.counter90 = 0;
				Numbers.counter91 = 0;
				Renderer.counter92 = 0;
				Defaults.counter93 = 0;
				VarpType.counter94 = 0;
				Friends.counter95 = 0;
				Login.counter96 = 0;
				NpcList.counter97 = 0;
				queryCount = 0;
				MenuState.counter98 = 0;
				Friends.counter99 = 0;
				SceneBuffer.counter100 = 0;
				WorldState.counter101 = 0;
				Settings.counter102 = 0;
				Collision.counter103 = 0;
				PacketCounters.counter104 = 0;
				Chat.counter105 = 0;
				CameraShake.counter106 = 0;
				Emotes.counter107 = 0;
				Buffer.counter108 = 0;
				TextBank.counter109 = 0;
				Keys.counter110 = 0;
				WidgetTree.counter111 = 0;
				Buffer.counter112 = 0;
				ChatLines.counter113 = 0;
				Selection.counter114 = 0;
				WidgetFinder.counter115 = 0;
				Projectiles.counter116 = 0;
				ScriptRunner.counter117 = 0;
				ObjectLists.counter118 = 0;
				Chat.counter119 = 0;
				ModelCache.counter120 = 0;
				Display.counter121 = 0;
				Keys.counter122 = 0;
				Stats.counter123 = 0;
				DragFlags.counter124 = 0;
				WorldState.counter125 = 0;
				StringTable.counter126 = 0;
				Renderer.counter127 = 0;
				Prayers.counter128 = 0;
				ObjectLists.counter129 = 0;
				Sessions.counter130 = 0;
				PacketCounters.counter131 = 0;
				LocFiles.counter132 = 0;
				Targets.counter133 = 0;
				Player.counter134 = 0;
				GameState.counter135 = 0;
				Text.counter136 = 0;
				Objects.counter137 = 0;
				SceneGraph.counter138 = 0;
				moveCount = 0;
				GameState.counter139 = 0;
				CameraPitch.counter140 = 0;
				CameraPitch.counter141 = 0;
				RegionCenter.counter142 = 0;
				Colors.counter143 = 0;
				GameState.counter144 = 0;
				Emotes.counter145 = 0;
				Buffer.counter146 = 0;
				CacheableNode.counter147 = 0;
				PlayerList.counter148 = 0;
				WorldState.counter149 = 0;
				WidgetTree.counter150 = 0;
				Collision.counter151 = 0;
				WidgetStore.counter152 = 0;
				SceneBuffer.counter153 = 0;
				LoadingScreen.regionPacketCount = 0;
				Archives.counter154 = 0;
				WidgetTree.counter155 = 0;
				Network.counter156 = 0;
				Hitmarks.counter157 = 0;
				Text.counter158 = 0;
				Minimap.counter159 = 0;
				Archives.counter160 = 0;
				Scheduler.counter161 = 0;
				Icons.counter162 = 0;
				Player.counter163 = 0;
				PacketCounters.counter164 = 0;
				Resources.counter165 = 0;
				WidgetTree.counter166 = 0;
				InterfaceManager.counter167 = 0;
				Sprites.counter168 = 0;
				SceneGraph.counter169 = 0;
				Sessions.counter170 = 0;
				Archives.counter171 = 0;
				Quests.counter172 = 0;
				Archives.counter173 = 0;
				SceneGraph.counter174 = 0;
				Timers.counter175 = 0;
				Text.counter176 = 0;
				WidgetStore.counter177 = 0;
				Text.counter178 = 0;
				Icons.counter179 = 0;
				WidgetTree.counter180 = 0;
				Network.counter181 = 0;
				Entities.counter182 = 0;
				Keys.counter183 = 0;
				Renderer.counter184 = 0;
				LoadProgress.counter185 = 0;
				Widget.counter186 = 0;
				Resources.counter187 = 0;
				TextConstants.counter188 = 0;
				InterfaceManager.counter189 = 0;
				StringTable.counter190 = 0;
				RegionLocs.counter191 = 0;
				Objects.counter192 = 0;
				CameraSmoothing.counter193 = 0;
				Varps.counter194 = 0;
				StringTable.counter195 = 0;
				Buffer.counter196 = 0;
				PlayerList.counter197 = 0;
				Text.counter198 = 0;
				WidgetEvents.counter199 = 0;
				Buffer.counter200 = 0;
				Sessions.counter201 = 0;
				Player.counter202 = 0;
				Varps.counter203 = 0;
				IgnoreList.counter204 = 0;
				Widget.counter205 = 0;
				Sounds.counter206 = 0;
				SceneGraph.counter207 = 0;
				Quests.counter208 = 0;
				Scheduler.counter209 = 0;
				CameraJitter.counter210 = 0;
				TextConstants.counter211 = 0;
				NodeDeque.counter212 = 0;
				ExceptionWrapper.counter213 = 0;
				Stats.counter214 = 0;
				ExceptionWrapper.counter215 = 0;
				CacheableNode.counter216 = 0;
				Selection.counter217 = 0;
				Sessions.counter218 = 0;
				LoadingState.counter219 = 0;
				SceneGraph.counter220 = 0;
				client.counter221 = 0;
				Keys.counter222 = 0;
				CameraShake.counter223 = 0;
				Prayers.counter224 = 0;
				Archives.counter225 = 0;
				LocValidator.counter226 = 0;
				GameState.counter227 = 0;
				EffectState.counter228 = 0;
				RegionIds.counter229 = 0;
				VarpTypes.counter230 = 0;
				NodeDeque.counter231 = 0;
				Archives.counter232 = 0;
				NodeDeque.counter233 = 0;
				Skills.counter234 = 0;
				LoadProgress.counter235 = 0;
				Numbers.counter236 = 0;
				client.counter237 = 0;
				SceneGraph.counter238 = 0;
				IgnoreList.counter239 = 0;
				MouseButtons.counter240 = 0;
				LocValidator.counter241 = 0;
				ChatLines.counter242 = 0;
				Quests.counter243 = 0;
				MapArrows.counter244 = 0;
				decodeOpcodeCount = 0;
				ModelCache.counter245 = 0;
				LocFiles.counter246 = 0;
				SceneBuffer.counter247 = 0;
				Quests.counter248 = 0;
				GameState.counter249 = 0;
				SceneBuffer.counter250 = 0;
				Settings.counter251 = 0;
				ModelCache.counter252 = 0;
				Buffer.counter253 = 0;
				VarpValues.counter254 = 0;
				CameraSwing.counter255 = 0;
				Sessions.counter256 = 0;
				CacheableNode.counter257 = 0;
				PacketCounters.counter258 = 0;
				VarpValues.counter259 = 0;
				CameraShake.counter260 = 0;
				Display.counter261 = 0;
				Varbits.counter262 = 0;
				Quests.counter263 = 0;
				Objects.counter264 = 0;
				Friends.counter265 = 0;
				PacketCounters.dragPacketCount = 0;
				LoadingState.counter266 = 0;
				Defaults.counter267 = 0;
				Hitmarks.counter268 = 0;
				CacheableNode.counter269 = 0;
				Projectiles.counter270 = 0;
				VarpTypes.counter271 = 0;
				Menu.counter272 = 0;
				WidgetTree.counter273 = 0;
				Options.counter274 = 0;
				InterfaceManager.counter275 = 0;
				Emotes.counter276 = 0;
				Varbits.counter277 = 0;
				Tabs.counter278 = 0;
				CameraSwing.counter279 = 0;
				Animation.counter280 = 0;
				Text.counter281 = 0;
				IgnoreList.counter282 = 0;
				Chat.counter283 = 0;
				Buffer.counter284 = 0;
				Stats.counter285 = 0;
				SceneGraph.counter286 = 0;
				SceneGraph.counter287 = 0;
				Widget.counter288 = 0;
				Text.counter289 = 0;
				Prompt.counter290 = 0;
				WidgetEvents.counter291 = 0;
				dragCount = 0;
				Text.counter292 = 0;
				Defaults.counter293 = 0;
				client.counter294 = 0;
				Scheduler.counter295 = 0;
				NodeDeque.counter296 = 0;
				RegionBase.counter297 = 0;
				Projectiles.counter298 = 0;
				Player.counter299 = 0;
				RegionBase.counter300 = 0;
				Appearance.counter301 = 0;
				Shortcuts.counter302 = 0;
				Prompt.counter303 = 0;
				Text.counter304 = 0;
				Prayers.counter305 = 0;
				GameState.counter306 = 0;
				WidgetPosition.counter307 = 0;
				Quests.counter308 = 0;
				SceneGraph.counter309 = 0;
				Appearance.counter310 = 0;
				RegionBase.counter311 = 0;
				CameraSmoothing.counter312 = 0;
				RegionNames.counter313 = 0;
				Emotes.counter314 = 0;
				VarpValues.counter315 = 0;
				Login.counter316 = 0;
				Network.counter317 = 0;
				StringTable.counter318 = 0;
				Text.counter319 = 0;
				Renderer.counter320 = 0;
				InterfaceManager.counter321 = 0;
				client.counter322 = 0;
				Skills.counter323 = 0;
				Renderer.counter324 = 0;
				ScriptRunner.counter325 = 0;
				LoadProgress.counter326 = 0;
				Settings.counter327 = 0;
				GameState.counter328 = 0;
				Renderer.counter329 = 0;
				SceneGraph.counter330 = 0;
				Sessions.counter331 = 0;
				Entities.counter332 = 0;
				TerrainData.counter333 = 0;
				Animation.counter334 = 0;
				Resources.counter335 = 0;
				DynamicRegion.counter336 = 0;
				RegionBase.counter337 = 0;
				Buffer.counter338 = 0;
				Friends.counter339 = 0;
				Defaults.counter340 = 0;
				Text.counter341 = 0;
				Text.counter342 = 0;
				VarpTypes.counter343 = 0;
				Buffer.counter344 = 0;
				TextConstants.counter345 = 0;
				GameState.counter346 = 0;
				RegionBase.counter347 = 0;
				CameraSmoothing.counter348 = 0;
				VarpValues.counter349 = 0;
				Text.counter350 = 0;
				MapArrows.counter351 = 0;
				CameraPitch.counter352 = 0;
				Numbers.counter353 = 0;
				Text.counter354 = 0;
				WidgetDrag.counter355 = 0;
				VarpTypes.counter356 = 0;
				Emotes.counter357 = 0;
				Archives.counter358 = 0;
				Text.counter359 = 0;
				GameState.counter360 = 0;
				DynamicRegion.counter361 = 0;
				CameraOffset.counter362 = 0;
				InputState.counter363 = 0;
				Projection.counter364 = 0;
				CameraShake.counter365 = 0;
				CameraSmoothing.counter366 = 0;
				Text.counter367 = 0;
				Skills.counter368 = 0;
				ModelCache.counter369 = 0;
				LoadingState.counter370 = 0;
				Minimap.counter371 = 0;
				PacketCounters.counter372 = 0;
				Shortcuts.counter373 = 0;
				Buffer.counter374 = 0;
				SceneGraph.counter375 = 0;
				Entities.counter376 = 0;
				SceneGraph.counter377 = 0;
				Widget.counter378 = 0;
				Menu.counter379 = 0;
				Quests.counter380 = 0;
				WidgetFinder.counter381 = 0;
				Buffer.counter382 = 0;
				TextConstants.counter383 = 0;
				Emotes.counter384 = 0;
				DynamicRegion.counter385 = 0;
				client.counter386 = 0;
				WidgetTree.counter387 = 0;
				resetCount = 0;
				InterfaceManager.counter388 = 0;
				Text.counter389 = 0;
				Quests.counter390 = 0;
				Buffer.counter391 = 0;
				SceneGraph.counter392 = 0;
				StringTable.counter393 = 0;
				Animation.counter394 = 0;
				CameraSmoothing.counter395 = 0;
				Resources.counter396 = 0;
				LoadingState.counter397 = 0;
				Collision.counter398 = 0;
				Defaults.counter399 = 0;
				Renderer.counter400 = 0;
				SceneGraph.counter401 = 0;
				Keyboard.counter402 = 0;
				TileFlags.counter403 = 0;
				Login.counter404 = 0;
				NpcList.counter405 = 0;
				GameState.counter406 = 0;
				Quests.counter407 = 0;
				Text.counter408 = 0;
				CameraShake.counter409 = 0;
				Text.counter410 = 0;
				Sounds.counter411 = 0;
				Text.counter412 = 0;
				CameraShake.counter413 = 0;
				Objects.counter414 = 0;
				CameraSmoothing.counter415 = 0;
				Widget.counter416 = 0;
				Emotes.counter417 = 0;
				SceneGraph.counter418 = 0;
				RegionCenter.counter419 = 0;
				CameraSmoothing.counter420 = 0;
				DynamicRegion.counter421 = 0;
				SceneGraph.counter422 = 0;
				CameraPitch.counter423 = 0;
				Animation.counter424 = 0;
				TerrainData.counter425 = 0;
				NpcTypes.counter426 = 0;
				Animation.counter427 = 0;
				Sessions.counter428 = 0;
				NodeDeque.counter429 = 0;
				Text.counter430 = 0;
				RegionIds.counter431 = 0;
				Numbers.counter432 = 0;
				Resources.counter433 = 0;
				NpcList.counter434 = 0;
				SceneGraph.counter435 = 0;
				Text.counter436 = 0;
				Sessions.counter437 = 0;
				RegionCenter.counter438 = 0;
				Friends.counter439 = 0;
				Friends.counter440 = 0;
				Varbits.counter441 = 0;
				Widget.counter442 = 0;
				TextBank.counter443 = 0;
				Chat.counter444 = 0;
				Text.counter445 = 0;
				ModelCache.counter446 = 0;
				GameState.counter447 = 0;
				headModelCount = 0;
				Prayers.counter448 = 0;
				SceneGraph.counter449 = 0;
				PacketCounters.counter450 = 0;
				VarpTypes.counter451 = 0;
				SceneGraph.counter452 = 0;
				VarpTypes.counter453 = 0;
				CameraOffset.counter454 = 0;
				WidgetTree.counter455 = 0;
				Buffer.counter456 = 0;
				Keys.counter457 = 0;
				NpcList.counter458 = 0;
				Emotes.counter459 = 0;
				Buffer.counter460 = 0;
				CameraTarget.counter461 = 0;
				Keys.counter462 = 0;
				LocValidator.counter463 = 0;
				PacketCounters.counter464 = 0;
				Text.counter465 = 0;
				DragFlags.counter466 = 0;
				Animation.counter467 = 0;
				Keys.counter468 = 0;
				StringTable.counter469 = 0;
				GameState.counter470 = 0;
				Friends.counter471 = 0;
				Keys.counter472 = 0;
				StringTable.counter473 = 0;
				Friends.counter474 = 0;
				GameState.counter475 = 0;
				PlayerList.counter476 = 0;
				CameraPitch.counter477 = 0;
				Buffer.counter478 = 0;
				VarpValues.counter479 = 0;
				Resources.counter480 = 0;
				LocLoader.counter481 = 0;
				Emotes.counter482 = 0;
				Buffer.counter483 = 0;
				WidgetDrag.counter484 = 0;
				RegionIds.counter485 = 0;
				Text.counter486 = 0;
				NpcTypes.counter487 = 0;
				Buffer.counter488 = 0;
				Network.counter489 = 0;
				TerrainData.counter490 = 0;
				Timers.counter491 = 0;
				DragOrigin.counter492 = 0;
				CameraPitch.counter493 = 0;
				Entities.counter494 = 0;
				Menu.counter495 = 0;
				Buffer.counter496 = 0;
				Buffer.counter497 = 0;
				DragFlags.counter498 = 0;
				Chat.counter499 = 0;
				Friends.counter500 = 0;
				Display.counter501 = 0;
				Minimap.counter502 = 0;
				Appearance.counter503 = 0;
				Friends.counter504 = 0;
				Colors.counter505 = 0;
				Targets.counter506 = 0;
				Projection.counter507 = 0;
				CacheableNode.counter508 = 0;
				Player.counter509 = 0;
				Renderer.counter510 = 0;
				GameState.counter511 = 0;
				Network.counter512 = 0;
				Projection.counter513 = 0;
				Text.counter514 = 0;
				Menu.counter515 = 0;
				Display.counter516 = 0;
				Varbits.counter517 = 0;
				Numbers.counter518 = 0;
				DragOrigin.counter519 = 0;
				Buffer.counter520 = 0;
				PacketCounters.counter521 = 0;
				WidgetTree.counter522 = 0;
				Text.counter523 = 0;
				Text.counter524 = 0;
				RegionCenter.counter525 = 0;
				CameraSmoothing.counter526 = 0;
				GameState.counter527 = 0;
				Text.counter528 = 0;
				InterfaceManager.counter529 = 0;
				Friends.counter530 = 0;
				WidgetTree.counter531 = 0;
				Renderer.counter532 = 0;
				Buffer.counter533 = 0;
				Buffer.counter534 = 0;
				Display.counter535 = 0;
				// When dummy is at most 97 the text labels are reassigned here, in the middle of
				// the counter resets. initLabelsCount was already zeroed above and initLabels
				// increments it, so after such a call it ends at 1 rather than 0.
				if (dummy <= 97)
					initLabels((byte) 90);
				Animation.counter536 = 0;
				GameState.counter537 = 0;
				SceneGraph.counter538 = 0;
				Prompt.counter539 = 0;
				Animation.counter540 = 0;
				Buffer.counter541 = 0;
				client.counter542 = 0;
				Entities.counter543 = 0;
				NodeDeque.counter544 = 0;
				Text.counter545 = 0;
				Keys.counter546 = 0;
				Buffer.counter547 = 0;
				CameraPitch.counter548 = 0;
				client.counter549 = 0;
				VarpTypes.counter550 = 0;
				Audio.counter551 = 0;
				WidgetDrag.counter552 = 0;
				WidgetTree.counter553 = 0;
				Sprites.counter554 = 0;
				Archives.counter555 = 0;
				Scheduler.counter556 = 0;
				VarpTypes.counter557 = 0;
				Chat.counter558 = 0;
				client.counter559 = 0;
				Renderer.counter560 = 0;
				Shortcuts.counter561 = 0;
				DragState.counter562 = 0;
				TerrainData.counter563 = 0;
				Timers.counter564 = 0;
				WidgetPosition.counter565 = 0;
				CameraPosition.counter566 = 0;
				Appearance.counter567 = 0;
				CameraPosition.counter568 = 0;
				Animation.counter569 = 0;
				Projectiles.counter570 = 0;
				Resources.counter571 = 0;
				WidgetFinder.counter572 = 0;
				Appearance.counter573 = 0;
				VarpTypes.counter574 = 0;
				Buffer.counter575 = 0;
				Sounds.counter576 = 0;
				Music.counter577 = 0;
				WidgetPosition.counter578 = 0;
				Targets.counter579 = 0;
				Resources.counter580 = 0;
				Emotes.counter581 = 0;
				client.counter582 = 0;
				MapArrows.counter583 = 0;
				drawCount = 0;
				Text.counter584 = 0;
				ObjectLists.counter585 = 0;
				Buffer.counter586 = 0;
				Shortcuts.counter587 = 0;
				Appearance.counter588 = 0;
				MapArrows.counter589 = 0;
				Buffer.counter590 = 0;
				Varps.counter591 = 0;
				MenuState.counter592 = 0;
				GameState.counter593 = 0;
				LocLoader.counter594 = 0;
				Renderer.counter595 = 0;
				Buffer.counter596 = 0;
				Resources.counter597 = 0;
				GameState.counter598 = 0;
				NodeDeque.counter599 = 0;
				ExceptionWrapper.counter600 = 0;
				Varbits.counter601 = 0;
				Text.counter602 = 0;
				TextConstants.counter603 = 0;
				Login.counter604 = 0;
				NpcTypes.counter605 = 0;
				Prayers.counter606 = 0;
				VarpTypes.counter607 = 0;
				Collision.counter608 = 0;
				Varbits.counter609 = 0;
				VarpType.counter610 = 0;
				Keyboard.counter611 = 0;
				Keyboard.counter612 = 0;
				Buffer.counter613 = 0;
				CameraSmoothing.counter614 = 0;
				Keys.counter615 = 0;
				NpcTypes.counter616 = 0;
				LocValidator.counter617 = 0;
				Scheduler.counter618 = 0;
				RegionBase.counter619 = 0;
				Widget.counter620 = 0;
				TextDefaults.counter621 = 0;
				Buffer.counter622 = 0;
				Widget.counter623 = 0;
				ExceptionWrapper.counter624 = 0;
				SceneGraph.counter625 = 0;
				DragFlags.counter626 = 0;
				Varbits.counter627 = 0;
				ChatLines.counter628 = 0;
				NodeDeque.counter629 = 0;
				LocLoader.counter630 = 0;
				WidgetEvents.counter631 = 0;
				Sounds.counter632 = 0;
				Colors.counter633 = 0;
				Skills.counter634 = 0;
				initCount = 0;
				Buffer.counter635 = 0;
				Buffer.counter636 = 0;
				LoadingState.counter637 = 0;
				Defaults.counter638 = 0;
				CameraPosition.counter639 = 0;
				GameState.counter640 = 0;
				Sprites.counter641 = 0;
				RegionCenter.counter642 = 0;
				WidgetEvents.counter643 = 0;
				SceneGraph.counter644 = 0;
				MouseButtons.counter645 = 0;
				CameraSmoothing.counter646 = 0;
				Skills.counter647 = 0;
				CacheableNode.counter648 = 0;
				Varps.counter649 = 0;
				RegionBase.counter650 = 0;
				Buffer.counter651 = 0;
				Resources.counter652 = 0;
				Shortcuts.counter653 = 0;
				TextBank.counter654 = 0;
				GameState.counter655 = 0;
				Buffer.counter656 = 0;
				Menu.counter657 = 0;
				LoadingScreen.counter658 = 0;
				Buffer.counter659 = 0;
				Buffer.counter660 = 0;
				Collision.counter661 = 0;
				NpcTypes.counter662 = 0;
				WidgetDrag.counter663 = 0;
				client.counter664 = 0;
				RegionBase.counter665 = 0;
				Resources.counter666 = 0;
				Objects.counter667 = 0;
				Keys.counter668 = 0;
				Settings.counter669 = 0;
				NodeDeque.counter670 = 0;
				GameState.counter671 = 0;
				GameState.counter672 = 0;
				Audio.counter673 = 0;
				Renderer.counter674 = 0;
				TextDefaults.counter675 = 0;
				Chat.counter676 = 0;
				Login.counter677 = 0;
				WidgetDrag.counter678 = 0;
				InputState.counter679 = 0;
				GameState.counter680 = 0;
				MenuState.counter681 = 0;
				VarpTypes.counter682 = 0;
				Renderer.counter683 = 0;
				Varps.counter684 = 0;
				WidgetTree.counter685 = 0;
				Sprites.counter686 = 0;
				Music.counter687 = 0;
				DragState.counter688 = 0;
				Sprites.counter689 = 0;
				StringTable.counter690 = 0;
				Keys.counter691 = 0;
				NpcList.counter692 = 0;
				GameState.counter693 = 0;
				Animation.counter694 = 0;
				Shortcuts.counter695 = 0;
				TextConstants.counter696 = 0;
				SceneGraph.counter697 = 0;
				Animation.counter698 = 0;
				TerrainData.counter699 = 0;
				Buffer.counter700 = 0;
				Buffer.counter701 = 0;
				client.counter702 = 0;
				Targets.counter703 = 0;
				Player.counter704 = 0;
				MousePosition.counter705 = 0;
				ExceptionWrapper.counter706 = 0;
				StringTable.counter707 = 0;
				DragState.counter708 = 0;
				Scheduler.counter709 = 0;
				Renderer.counter710 = 0;
				Appearance.counter711 = 0;
				VarpType.counter712 = 0;
				CameraJitter.counter713 = 0;
				NpcList.counter714 = 0;
				CameraJitter.counter715 = 0;
				Text.counter716 = 0;
				GameState.counter717 = 0;
				Settings.counter718 = 0;
				Shortcuts.counter719 = 0;
				Widget.counter720 = 0;
				NpcTypes.counter721 = 0;
				DragState.counter722 = 0;
				Keyboard.counter723 = 0;
				Friends.counter724 = 0;
				Keyboard.counter725 = 0;
				Varbits.counter726 = 0;
				SceneGraph.counter727 = 0;
				SceneGraph.counter728 = 0;
				Defaults.counter729 = 0;
				Audio.counter730 = 0;
				NpcTypes.counter731 = 0;
				NpcList.counter732 = 0;
				Sessions.counter733 = 0;
				Timers.counter734 = 0;
				sequence = 0;
				Prompt.counter735 = 0;
				Shortcuts.counter736 = 0;
				TerrainData.counter737 = 0;
				Text.counter738 = 0;
				RegionNames.counter739 = 0;
				Prompt.counter740 = 0;
				Sounds.counter741 = 0;
				WidgetFinder.counter742 = 0;
				Projection.counter743 = 0;
				GameState.counter744 = 0;
				GameState.counter745 = 0;
				StringTable.counter746 = 0;
				SceneGraph.counter747 = 0;
				CameraSwing.counter748 = 0;
				Menu.counter749 = 0;
				Buffer.counter750 = 0;
				Text.counter751 = 0;
				VarpTypes.counter752 = 0;
				MousePosition.counter753 = 0;
				InterfaceManager.counter754 = 0;
				LoadingScreen.counter755 = 0;
				Network.counter756 = 0;
				Projectiles.counter757 = 0;
				Buffer.counter758 = 0;
				Emotes.counter759 = 0;
				TextDefaults.counter760 = 0;
				ModelCache.counter761 = 0;
				InterfaceManager.counter762 = 0;
				RegionNames.counter763 = 0;
				Quests.counter764 = 0;
				WidgetFinder.counter765 = 0;
				SceneGraph.counter766 = 0;
				GameState.counter767 = 0;
				PlayerList.counter768 = 0;
				Resources.counter769 = 0;
				VarpTypes.counter770 = 0;
				PacketCounters.counter771 = 0;
				Options.counter772 = 0;
				Keyboard.counter773 = 0;
				Resources.counter774 = 0;
				Buffer.counter775 = 0;
				Quests.counter776 = 0;
				InterfaceManager.counter777 = 0;
				TextDefaults.counter778 = 0;
				CameraPitch.counter779 = 0;
				StringTable.counter780 = 0;
				Sessions.counter781 = 0;
				Appearance.counter782 = 0;
				renderCount = 0;
				Archives.counter783 = 0;
				Widget.counter784 = 0;
				Prayers.counter785 = 0;
				CameraJitter.counter786 = 0;
				callCount = 0;
				MapArrows.counter787 = 0;
				Sounds.counter788 = 0;
				Network.counter789 = 0;
				DynamicRegion.counter790 = 0;
				Renderer.counter791 = 0;
				WidgetEvents.counter792 = 0;
				Icons.counter793 = 0;
				Friends.counter794 = 0;
				Buffer.counter795 = 0;
				Renderer.counter796 = 0;
				WidgetFinder.counter797 = 0;
				GameState.counter798 = 0;
				Targets.counter799 = 0;
				WidgetTree.counter800 = 0;
				SceneBuffer.counter801 = 0;
				Login.counter802 = 0;
				Emotes.counter803 = 0;
				Friends.counter804 = 0;
				GameState.counter805 = 0;
				WidgetEvents.counter806 = 0;
				Objects.counter807 = 0;
				MouseButtons.counter808 = 0;
				Text.counter809 = 0;
				Music.counter810 = 0;
				Appearance.counter811 = 0;
				Skills.counter812 = 0;
				CameraJitter.counter813 = 0;
				Friends.counter814 = 0;
				WidgetFinder.counter815 = 0;
				LocValidator.counter816 = 0;
				Keys.counter817 = 0;
				TextConstants.counter818 = 0;
				SceneBuffer.counter819 = 0;
				client.counter820 = 0;
				Archives.counter821 = 0;
				Buffer.counter822 = 0;
				Tabs.counter823 = 0;
				Objects.counter824 = 0;
				EffectState.counter825 = 0;
				Keyboard.counter826 = 0;
				LoadingScreen.counter827 = 0;
				Projection.counter828 = 0;
				Quests.counter829 = 0;
				Display.counter830 = 0;
				Varps.counter831 = 0;
				Resources.counter832 = 0;
				client.counter833 = 0;
				Emotes.counter834 = 0;
				GameState.counter835 = 0;
				SceneGraph.counter836 = 0;
				Text.counter837 = 0;
				LoadingState.counter838 = 0;
				Projection.counter839 = 0;
				Shortcuts.counter840 = 0;
				Friends.counter841 = 0;
				Icons.counter842 = 0;
				Renderer.counter843 = 0;
				EffectState.counter844 = 0;
				MenuState.counter845 = 0;
				Sprites.counter846 = 0;
				Network.counter847 = 0;
				Login.counter848 = 0;
				Archives.counter849 = 0;
				ExceptionWrapper.counter850 = 0;
				Icons.counter851 = 0;
				Renderer.counter852 = 0;
				Sprites.counter853 = 0;
				Music.counter854 = 0;
				VarpType.counter855 = 0;
				InterfaceManager.counter856 = 0;
				GameState.counter857 = 0;
				Quests.counter858 = 0;
				Renderer.counter859 = 0;
				CameraJitter.counter860 = 0;
				LocLoader.counter861 = 0;
				LoadingState.counter862 = 0;
				Varbits.counter863 = 0;
				VarpTypes.counter864 = 0;
				Minimap.counter865 = 0;
				VarpTypes.counter866 = 0;
				Buffer.counter867 = 0;
				Animation.counter868 = 0;
				Quests.counter869 = 0;
				Menu.counter870 = 0;
				Archives.counter871 = 0;
				NpcTypes.counter872 = 0;
				TextBank.counter873 = 0;
				SceneBuffer.counter874 = 0;
				ModelCache.counter875 = 0;
				ExceptionWrapper.counter876 = 0;
				Renderer.counter877 = 0;
				Animation.counter878 = 0;
				MousePosition.counter879 = 0;
				Buffer.counter880 = 0;
				SceneGraph.counter881 = 0;
				Network.counter882 = 0;
				DragFlags.counter883 = 0;
				CameraShake.counter884 = 0;
				Varps.counter885 = 0;
				VarpTypes.counter886 = 0;
				Varbits.counter887 = 0;
				Buffer.counter888 = 0;
				IgnoreList.counter889 = 0;
				Buffer.counter890 = 0;
				VarpValues.counter891 = 0;
				LocLoader.counter892 = 0;
				Sprites.counter893 = 0;
				GameState.counter894 = 0;
				LocFiles.counter895 = 0;
				Buffer.counter896 = 0;
				CameraTarget.counter897 = 0;
				LoadingState.counter898 = 0;
				GameState.counter899 = 0;
				Defaults.counter900 = 0;
				WidgetStore.counter901 = 0;
				MenuState.counter902 = 0;
				LocValidator.counter903 = 0;
				DynamicRegion.counter904 = 0;
				IgnoreList.counter905 = 0;
				SceneGraph.counter906 = 0;
				Text.counter907 = 0;
				CameraJitter.counter908 = 0;
				TerrainData.counter909 = 0;
				Friends.counter910 = 0;
				Buffer.counter911 = 0;
				checkCount = 0;
				client.counter912 = 0;
				WorldState.counter913 = 0;
				StringTable.counter914 = 0;
				Sessions.counter915 = 0;
				Targets.counter916 = 0;
				Buffer.counter917 = 0;
				Keys.counter918 = 0;
				CameraShake.counter919 = 0;
				Widget.counter920 = 0;
				InputState.counter921 = 0;
				Entities.counter922 = 0;
				Friends.counter923 = 0;
				SceneBuffer.counter924 = 0;
				Buffer.counter925 = 0;
				client.counter926 = 0;
				Widget.counter927 = 0;
				IgnoreList.counter928 = 0;
				PacketCounters.counter929 = 0;
				Keys.counter930 = 0;
				Icons.counter931 = 0;
				Projection.counter932 = 0;
				TileFlags.counter933 = 0;
				LocValidator.counter934 = 0;
				TextConstants.counter935 = 0;
				Varps.counter936 = 0;
				client.counter937 = 0;
				Renderer.counter938 = 0;
				CameraShake.counter939 = 0;
				NodeDeque.counter940 = 0;
				LoadingState.counter941 = 0;
				GameState.counter942 = 0;
				VarpValues.counter943 = 0;
				Buffer.counter944 = 0;
				NodeDeque.counter945 = 0;
				// After the counters, the screen is flagged for redraw and login state is reset
				// through Login.reset.
				Sprites.redrawNeeded = true;
				Login.reset(255);
				MenuState.entryCount = 0;
				InterfaceManager.pendingCount = 0;
				// Moving both buffer positions to 0 drops whatever bytes were queued in the
				// outgoing packet buffer and in the bit buffer.
				Net.out.position = 0;
				Player.updateCount = 0;
				Session.followCamera = false;
				CameraSmoothing.state = 0;
				Mob.bitBuffer.position = 0;
				// The value -1 in these index fields means nothing is selected or targeted.
				Selection.index = -1;
				ExceptionWrapper.count = 0;
				client.lastIndex = -1;
				Targets.targetIndex = -1;
				NodeDeque.currentId = -1;
				Numbers.reset(0, 0);
				if (flag != 0)
					SceneGraph.flagCount++;
				// Clears the texts of all 100 chat box messages.
				for (int slot = 0; slot < 100; slot++)
					Sprites.messageTexts[slot] = null;
				// The friend and ignore lists are the account's: the server sends them at login.
				ClientState.friendCount = 0;
				ItemType.ignoreCount = 0;
				LoadingState.progress = 0;
				Keys.lastKey = -1;
				ErrorReporter.idleTicks = 0;
				// Random offsets give each session a slightly different starting view. This one
				// lies in -20..9, because (int) (30.0 * Math.random()) is 0..29.
				Minimap.zoom = (int) (30.0 * Math.random()) - 20;
				// The pitch offset lies in -50..49.
				ChatState.cameraPitchOffset = -50 + (int) (100.0 * Math.random());
				MapArrows.state = 0;
				CameraSwing.phase = 0;
				SceneGraph.cycle = 0;
				// Addition binds tighter than &, so the mask wraps (-10 + r) with r in 0..19 onto
				// the 2048-unit circle. For example r = 0 gives -10 & 0x7ff = 2038, and r = 19
				// gives 9, so the yaw starts within 10 units of 0 on either side.
				PlayerList.cameraYaw = -10 + (int) (Math.random() * 20.0) & 0x7ff;
				// The range is -40..39.
				Net.cameraYawOffset = (int) (Math.random() * 80.0) - 40;
				Minimap.state = 0;
				// The range is -60..59.
				MinimapState.angleOffset = (int) (Math.random() * 120.0) - 60;
				RegionLocs.count = 0;
				VarpTypes.dirty = false;
				// The range is -55..54.
				CameraDrift.zoomOffset = -55 + (int) (Math.random() * 110.0);
				// Both player tables have 2048 slots and are cleared together so an entity and its
				// buffer never outlive each other; slot 2047 is refilled just below.
				for (int index = 0; index < 2048; index++) {
					EnumType.entities[index] = null;
					RegionLocs.playerBuffers[index] = null;
				}
				// All 32768 NPC slots are emptied.
				for (int index = 0; index < 32768; index++)
					NpcList.npcs[index] = null;
				// The local player always occupies the last slot, 2047, and Text.localPlayer
				// points at that same new object.
				Text.localPlayer = EnumType.entities[2047] = new Player();
				Engine.projectileQueue.clear((byte) 81);
				SceneQueues.graphicsQueue.clear((byte) 81);
				// Ground items are stored per tile over 4 planes of 104 by 104 tiles, and each
				// tile list is dropped.
				for (int plane = 0; plane < 4; plane++) {
					for (int x = 0; x < 104; x++) {
						for (int y = 0; y < 104; y++)
							Widget.groundTiles[plane][x][y] = null;
					}
				}
				// A new empty list replaces the tile markers instead of clearing the old one.
				GameSessionState.tileMarkers = new NodeList();
				Entities.count = 0;
				EffectState.count = 0;
				// Only varps whose definition has type 0 are zeroed, in both value tables; a varp
				// with no definition (null) or another type keeps its value across the reset.
				for (int varp = 0; varp < WorldState.varpCount; varp++) {
					VarpType type = VarpTypes.get(16, varp);
					if (type != null && type.type == 0) {
						VarpValues.values[varp] = 0;
						ConfigState.values[varp] = 0;
					}
				}
				// Every menu slot is marked empty with -1.
				for (int index = 0; index < Menu.slots.length; index++)
					Menu.slots[index] = -1;
				// Each sidebar slot holding an interface id, anything other than -1, is closed
				// through InterfaceManager before it is cleared, so close always receives a real
				// id from this loop.
				for (int index = 0; index < MenuBox.sidebarInterfaces.length; index++) {
					if (MenuBox.sidebarInterfaces[index] != -1) {
						InterfaceManager.close(MenuBox.sidebarInterfaces[index], (byte) 52);
						MenuBox.sidebarInterfaces[index] = -1;
					}
				}
				// The chat, overlay, minimap, walkable, sidebar and tab interfaces follow the same
				// pattern: close by id, then store -1.
				InterfaceManager.close(HuffmanCodec.chatInterface, (byte) -126);
				HuffmanCodec.chatInterface = -1;
				InterfaceManager.close(MenuState.overlayInterface, (byte) 122);
				MenuState.overlayInterface = -1;
				InterfaceManager.close(Minimap.interfaceId, (byte) 118);
				Minimap.interfaceId = -1;
				InterfaceManager.close(InterfaceComponent.walkableInterfaceId, (byte) -67);
				InterfaceComponent.walkableInterfaceId = -1;
				InterfaceManager.close(Mouse.sidebarInterfaceId, (byte) 88);
				Mouse.sidebarInterfaceId = -1;
				InterfaceManager.close(Tabs.tabInterface, (byte) -96);
				Tabs.tabInterface = -1;
				// The main interface is cleared by opening -1 through MainView.open instead of a
				// direct field store.
				InterfaceManager.close(MainView.mainInterfaceId, (byte) 0);
				MainView.open(-1, (byte) 0);
				// The full-screen interface id is closed here but only set to -1 further down,
				// after the other view state is reset.
				InterfaceManager.close(Screens.fullScreenInterfaceId, (byte) -65);
				ExceptionWrapper.lastInterface = -1;
				InterfaceManager.state = 0;
				// Resets the NPC type mode to 3, its starting value for a session.
				NpcTypes.mode = 3;
				TerrainData.state = 0;
				ExceptionWrapper.message = null;
				Objects.selected = -1;
				Screens.fullScreenInterfaceId = -1;
				Session.followCamera = false;
				DragFlags.pending = false;
				// The local appearance is rebuilt from a fresh array of 5 ints, all 0.
				Appearance.local.update(false, null, -1, -69, new int[5]);
				// Five chat lines and five login flags are cleared together by the same index.
				for (int index = 0; index < 5; index++) {
					ChatLines.lines[index] = null;
					Login.flags[index] = false;
				}
				// Loading is finished first and only then is terrain marked ready.
				LoadingState.finish(0);
				TerrainData.ready = true;
				break;
			} catch (RuntimeException exception) {
				throw ExceptionWrapper.wrap(exception, "NpcType.resetSession(" + dummy + ')');
			}
		} while (false);
	}

	/**
	 * Picks the child definition that a varbit or varp currently selects from childIds, or returns
	 * null. The minimum argument sets the lowest index that is accepted through the ~index test
	 * below.
	 */
	final NpcType getChild(int minimum) {
		do {
			try {
				// Counts calls for statistics; resetSession zeroes it.
				callCount++;
				int index = -1;
				// The varbit takes precedence over the
				// varp. When neither is set, index stays -1 and null is returned.
				if (varbitId != -1)
					index = FrameAnimation.getVarbit(varbitId, (byte) -122);
				else if (varpId != -1)
					index = ConfigState.values[varpId];
				// ~index equals -index - 1, so ~index <= minimum means index >= -minimum - 1. With
				// minimum -1, as getModel and getHeadModel pass, index 2 gives ~2 = -3 <= -1 and
				// is accepted while index -1 gives 0 and is rejected. The index must also be
				// inside childIds, and a child id of -1 (stored for 65535 by opcode 106) yields
				// null as well.
				if (~index <= minimum && index < childIds.length
						&& childIds[index] != -1)
					return NpcTypes.get(childIds[index], 3920);
				return null;
			} catch (RuntimeException exception) {
				throw ExceptionWrapper.wrap(exception, "NpcType.getChild(" + minimum + ')');
			}
		} while (false);
	}

	/**
	 * Copies a fixed set of Text references from one class's static field into another's, so that
	 * several display fields end up sharing the same label objects. Many targets receive
	 * TextDefaults.text24. No text is created here; only references are assigned, so a source that
	 * is still null leaves its target null.
	 */
	final static void initLabels(byte dummy) {
		int flag = client.exceptionGuard;
		do {
			try {
				NpcList.text1 = NodeDeque.text2;
				Player.text3 = Settings.text4;
				NpcList.text5 = Targets.text6;
				NpcList.text7 = ObjectLists.text8;
				ModelCache.text9 = MapArrows.text10;
				WorldState.text11 = PacketCounters.text12;
				Tabs.text13 = CameraOffset.text14;
				TextBank.text15 = Network.text16;
				LocLoader.text17 = DragFlags.text18;
				Login.text19 = Login.text20;
				Resources.text21 = LoadingState.text22;
				TextBank.text23 = TextDefaults.text24;
				Colors.text25 = TerrainData.text26;
				CameraSwing.text27 = NpcTypes.text28;
				TextDefaults.text29 = Numbers.text30;
				WorldState.text31 = LoadProgress.text32;
				NpcTypes.text33 = ModelCache.text34;
				LoadProgress.text35 = NpcTypes.text36;
				NpcList.text37 = ObjectLists.text8;
				Chat.text38 = Prompt.text39;
				Display.text40 = WidgetDrag.text41;
				SceneGraph.text42 = LoadingScreen.text43;
				Varps.text44 = Archives.text45;
				SceneGraph.text46 = Player.text47;
				Stats.text48 = VarpType.text49;
				DynamicRegion.text50 = Buffer.text51;
				WidgetEvents.text52 = Colors.text53;
				VarpTypes.text54 = Prayers.text55;
				WidgetStore.text56 = LoadProgress.text57;
				TextBank.text58 = WidgetFinder.text59;
				Hitmarks.text60 = Scheduler.text61;
				DragFlags.text62 = Quests.text63;
				Stats.text64 = TileFlags.text65;
				LocLoader.text66 = DragFlags.text67;
				SceneBuffer.text68 = Login.text69;
				InterfaceManager.text70 = TextConstants.text71;
				TextBank.text72 = Projectiles.text73;
				Prayers.text74 = ModelCache.text75;
				Sprites.text76 = Keys.text77;
				Text.text78 = Prompt.text79;
				TextBank.text80 = TextDefaults.text24;
				MenuState.text81 = Emotes.text82;
				TextBank.text83 = Projectiles.text73;
				Widget.text84 = Menu.text85;
				Sounds.text86 = WidgetStore.text87;
				EffectState.text88 = MouseButtons.text89;
				CameraSmoothing.text90 = RegionNames.text91;
				IgnoreList.text92 = Stats.text93;
				Keys.text94 = TileFlags.text95;
				LoadProgress.text96 = CameraShake.text97;
				CameraOffset.text98 = CameraSwing.text99;
				Selection.text100 = ObjectLists.text101;
				VarpTypes.text102 = Scheduler.text103;
				TextBank.text104 = TextDefaults.text24;
				Timers.text105 = Sounds.text106;
				NpcList.text107 = DragFlags.text108;
				TextBank.text109 = TextDefaults.text24;
				MousePosition.text110 = Varps.text111;
				Sessions.text112 = RegionIds.text113;
				TextBank.text114 = Keys.text115;
				VarpTypes.text116 = MouseButtons.text117;
				VarpValues.text118 = RegionLocs.text119;
				RegionIds.text120 = CacheableNode.text121;
				NpcList.text122 = DragState.text123;
				CameraTarget.text124 = Sessions.text125;
				TextBank.text126 = TextDefaults.text24;
				DragOrigin.text127 = Network.text128;
				Numbers.text129 = WidgetPosition.text130;
				WidgetFinder.text131 = ChatLines.text132;
				Sessions.text133 = Timers.text134;
				Keys.text135 = TextBank.text136;
				Network.text137 = Tabs.text138;
				client.text139 = WidgetTree.text140;
				WidgetStore.text141 = Timers.text142;
				MouseButtons.text143 = Colors.text144;
				Skills.text145 = Sprites.text146;
				Sounds.text147 = Varps.text148;
				Shortcuts.text149 = Renderer.text150;
				LocValidator.text151 = Chat.text152;
				WidgetFinder.text153 = Varps.text154;
				TextBank.text155 = DragOrigin.text156;
				Prompt.text157 = NodeDeque.text158;
				VarpTypes.text159 = Options.text160;
				TextBank.text161 = CameraShake.text162;
				SceneBuffer.text163 = Tabs.text164;
				TextBank.text165 = TextDefaults.text24;
				client.text166 = Timers.text167;
				Sessions.text168 = Objects.text169;
				Buffer.text170 = Buffer.text171;
				Objects.text172 = Minimap.text173;
				Animation.text174 = ExceptionWrapper.text175;
				ChatLines.text176 = SceneGraph.text177;
				TextBank.text178 = Colors.text179;
				Varbits.text180 = Widget.text181;
				LoadingScreen.text182 = Audio.text183;
				TextBank.text184 = TextDefaults.text24;
				LoadingState.text185 = RegionNames.text186;
				EffectState.text187 = RegionIds.text188;
				TextBank.text189 = TextDefaults.text24;
				Varps.text190 = IgnoreList.text191;
				Projectiles.text192 = TerrainData.text193;
				Selection.text194 = Timers.text195;
				TextBank.text196 = TextDefaults.text24;
				Keyboard.text197 = Colors.text198;
				Buffer.text199 = Quests.text200;
				int check = -9 / ((dummy - 28) / 58);
				TextBank.text201 = Login.text202;
				TextBank.text203 = Shortcuts.text204;
				PacketCounters.text205 = LocFiles.text206;
				CameraTarget.text207 = MouseButtons.text208;
				ChatLines.text209 = RegionCenter.text210;
				TextBank.text211 = Login.text202;
				LocLoader.text212 = DragFlags.text18;
				Widget.text213 = CameraOffset.text214;
				MouseButtons.text215 = CameraSmoothing.text216;
				TileFlags.text217 = WidgetTree.text218;
				NpcList.text219 = LocValidator.text220;
				RegionCenter.text221 = TileFlags.text222;
				LocFiles.text223 = Stats.text224;
				Login.text225 = Collision.text226;
				Selection.text227 = Resources.text228;
				TextBank.text229 = TextDefaults.text24;
				Animation.text230 = PlayerList.text231;
				TextBank.text232 = TextDefaults.text24;
				TextConstants.text233 = Varps.text111;
				CameraOffset.text234 = WidgetStore.text235;
				TextConstants.text236 = LoadProgress.text237;
				Timers.text238 = TextConstants.text239;
				WidgetStore.text240 = Renderer.text241;
				Colors.text242 = TerrainData.text26;
				TextBank.text243 = TextDefaults.text24;
				Music.text244 = Stats.text245;
				Scheduler.text246 = DragFlags.text247;
				Skills.text248 = RegionCenter.text249;
				CameraJitter.text250 = Collision.text251;
				MouseButtons.text252 = LocFiles.text253;
				Audio.text254 = WorldState.text255;
				EffectState.text256 = TextDefaults.text257;
				Emotes.text258 = LocValidator.text259;
				RegionNames.text260 = client.text261;
				TextBank.text262 = Scheduler.text263;
				Objects.text264 = GameState.text265;
				Login.text266 = Timers.text267;
				Friends.text268 = CameraSwing.text269;
				Projection.text270 = Defaults.text271;
				// Counting happens part way through the copies; an exception in an earlier copy
				// leaves the counter unchanged.
				initLabelsCount++;
				RegionLocs.text272 = DragFlags.text273;
				RegionLocs.text274 = RegionCenter.text210;
				VarpTypes.text275 = NodeDeque.text276;
				TextBank.text277 = TextDefaults.text24;
				Tabs.text278 = Sounds.text279;
				Defaults.text280 = Menu.text281;
				DragState.text282 = Emotes.text283;
				TextBank.text284 = TextDefaults.text24;
				RegionIds.text285 = IgnoreList.text286;
				TextBank.text287 = NpcList.text288;
				TextDefaults.text289 = CameraSmoothing.text290;
				StringTable.text291 = Icons.text292;
				CameraJitter.text293 = Archives.text294;
				Options.text295 = PlayerList.text296;
				Sprites.text297 = Network.text298;
				IgnoreList.text299 = IgnoreList.text300;
				ScriptRunner.text301 = Minimap.text302;
				WorldState.text303 = RegionIds.text304;
				Varps.text305 = Audio.text306;
				Chat.text307 = RegionCenter.text308;
				TextBank.text309 = TextDefaults.text24;
				TextBank.text310 = Music.text311;
				TextBank.text312 = TextDefaults.text24;
				MouseButtons.text313 = CameraTarget.text314;
				Keyboard.text315 = VarpTypes.text316;
				Network.text317 = Widget.text318;
				Icons.text319 = PacketCounters.text320;
				Appearance.text321 = Defaults.text322;
				Objects.text323 = IgnoreList.text324;
				ExceptionWrapper.text325 = Settings.text326;
				Entities.text327 = CameraShake.text328;
				Stats.text329 = VarpType.text330;
				client.text331 = ChatLines.text332;
				Objects.text333 = DragOrigin.text334;
				TextBank.text335 = DragState.text123;
				Network.text336 = Varps.text337;
				TextBank.text338 = TextDefaults.text24;
				TextBank.text339 = TextDefaults.text24;
				CameraSwing.text340 = Keys.text341;
				Selection.text342 = Tabs.text343;
				Settings.text344 = Tabs.text345;
				// reloadMessage is set to null by unload and by processDrag, so if either ran
				// before this call Projection.text346 receives null.
				Projection.text346 = reloadMessage;
				DynamicRegion.text347 = Buffer.text348;
				InterfaceManager.text349 = MouseButtons.text350;
				DragState.text351 = Audio.text352;
				CameraJitter.text353 = Skills.text354;
				Settings.text355 = RegionCenter.text356;
				RegionIds.text357 = MenuState.text358;
				TextBank.text359 = CameraSwing.text360;
				RegionLocs.text361 = LocLoader.text362;
				LocLoader.text363 = IgnoreList.text364;
				NpcList.text365 = DragState.text123;
				TextDefaults.text366 = Resources.text367;
				Prayers.text368 = DragOrigin.text156;
				CameraSwing.text369 = TextDefaults.text24;
				Emotes.text370 = Prompt.text371;
				Stats.text372 = Archives.text373;
				Keyboard.text374 = Login.text375;
				Tabs.text376 = CameraOffset.text377;
				WorldState.text378 = TileFlags.text379;
				Text.text380 = MousePosition.text381;
				TextBank.text382 = TextDefaults.text24;
				LocValidator.text383 = Sprites.text384;
				WidgetDrag.text385 = SceneGraph.text386;
				Prayers.text387 = DragOrigin.text388;
				Network.text389 = WidgetDrag.text390;
				Music.text391 = TileFlags.text392;
				Quests.text393 = Quests.text394;
				WidgetTree.text395 = MouseButtons.text396;
				Sprites.text397 = Keys.text77;
				Targets.text398 = WidgetTree.text399;
				TextBank.text400 = LocLoader.text401;
				Display.text402 = Text.text403;
				Friends.text404 = NpcList.text405;
				Prompt.text406 = NpcList.text407;
				NpcList.text408 = DragState.text123;
				TextBank.text409 = TextDefaults.text24;
				TextBank.text410 = TextDefaults.text24;
				Defaults.text411 = Chat.text412;
				WidgetStore.text413 = Varps.text414;
				NpcTypes.text415 = WidgetPosition.text416;
				PacketCounters.text417 = LocFiles.text206;
				Projectiles.text418 = DragFlags.text419;
				RegionIds.text420 = RegionBase.text421;
				Shortcuts.text422 = Buffer.text423;
				TextConstants.text424 = LoadProgress.text237;
				Timers.text425 = Options.text426;
				CameraOffset.text427 = Sprites.text428;
				Varbits.text429 = MenuState.text430;
				Resources.text431 = LoadProgress.text432;
				break;
			} catch (RuntimeException exception) {
				throw ExceptionWrapper.wrap(exception, "NpcType.initLabels(" + dummy + ')');
			}
		} while (false);
		// After the copies, and only while SceneGraph.flagCount is nonzero, the guard value read
		// at entry is increased by one and written back; a guard of 0 becomes 1.
		if (SceneGraph.flagCount != 0) {
			flag++;
			client.exceptionGuard = flag;
		}
	}

	/**
	 * Runs once per tick for the component being dragged, WidgetDrag.current. It clamps the
	 * dragged component inside its parent, keeps it in place until the drag leaves its dead zone
	 * or dead time, runs the drag script while active, and on mouse release either treats the
	 * gesture as a click or resolves a drop target, runs onDragComplete and may send a drop
	 * packet. Without a dragged component only the final reloadMessage step runs.
	 */
	final static void processDrag(byte dummy) {
		do {
			try {
				// Counts calls for statistics.
				dragCount++;
				if (WidgetDrag.current != null) {
					InterfaceComponent dragged = WidgetDrag.current;
					InterfaceComponent parent = WidgetTree.getParent((byte) -27, dragged);
					// A component whose parent cannot be found ends the drag immediately, and none
					// of the scripts run.
					if (parent == null) {
						WidgetDrag.current = null;
						return;
					}
					// Counts ticks of the current drag; it is compared with dragDeadTime below.
					WidgetTree.dragCycles++;
					int mouseX = SceneObjectLoader.mouseX;
					int mouseY = EnumType.mouseY;
					// Each layout mode shifts the mouse into the coordinate space of its interface
					// area. For example, in mode 1 a mouse at (600, 300) becomes (47, 95).
					if (Widget.layoutMode == 0) {
						mouseX -= 4;
						mouseY -= 4;
					}
					if (Widget.layoutMode == 1) {
						mouseY -= 205;
						mouseX -= 553;
					}
					if (Widget.layoutMode == 2) {
						mouseY -= 357;
						mouseX -= 17;
					}
					// Subtracting the grab offset gives the top left corner of the dragged
					// component rather than the pointer position.
					int x = mouseX - DragOrigin.offsetX;
					int y = mouseY - DragState.offsetY;
					// Element 0 is the parent's absolute x and element 1 its absolute y.
					int[] parentPosition = WidgetPosition.getAbsolute(parent, 127);
					// Clamps the left edge to the parent's left edge.
					if (parentPosition[0] > x)
						x = parentPosition[0];
					// The high half of dragged.id selects the widget group, and the low 16
					// bits of sourceId select the entry within it.
					InterfaceComponent source = SequenceTable.cache[dragged.id >> 16][0xffff & dragged.sourceId];
					// Clamps the top edge to the parent's top edge.
					if (y < parentPosition[1])
						y = parentPosition[1];
					// Keeps the bottom edge inside the parent. For example, with the parent at y
					// 100 and height 200 and a dragged height of 50, y 280 would reach 330, past
					// 300, so y becomes 250.
					if (y + dragged.height > parent.height + parentPosition[1])
						y = -dragged.height
								+ (parent.height + parentPosition[1]);
					// relativeY is the component's y inside the parent's scrolled content: the
					// offset from the parent top plus the parent's vertical scroll.
					int relativeY = y + (-parentPosition[1] + parent.scrollY);
					// Keeps the right edge inside the parent, in the same way as the bottom edge.
					if (parentPosition[0] + parent.width < dragged.width + x)
						x = -dragged.width
								+ (parentPosition[0] + parent.width);
					// relativeX is the x inside the parent's scrolled content, computed after the
					// right edge clamp.
					int relativeX = x - parentPosition[0] + parent.scrollX;
					// Positions are also measured against the source component so that the
					// movement can be compared with the drag start point.
					int[] sourcePosition = WidgetPosition.getAbsolute(source, 126);
					int sourceY = y
							+ (-sourcePosition[1] + source.scrollY);
					// deltaY and deltaX are how far the component has moved from where the drag
					// began, in the source's scrolled coordinates.
					int deltaY = -dragged.dragStartY + sourceY;
					int sourceX = -sourcePosition[0]
							+ (x + source.scrollX);
					int deltaX = -dragged.dragStartX + sourceX;
					do {
						// ~-z equals z - 1 and ~deltaX equals -deltaX - 1, so the second test
						// means deltaX >= -z. Together the tests require -z <= deltaX <= z and -z
						// <= deltaY <= z. With a dead zone of 5 and deltaX -3 the check reads 4 >=
						// 2 and holds.
						if (dragged.dragDeadZone >= deltaX && ~-dragged.dragDeadZone >= ~deltaX
								&& dragged.dragDeadZone >= deltaY && deltaY >= -dragged.dragDeadZone
								&& !DragFlags.active) {
							// Inside the dead zone, before the drag is active, all offsets are
							// pulled back by the delta so the component stays where the drag
							// began.
							sourceY -= deltaY;
							sourceX -= deltaX;
							relativeX -= deltaX;
							relativeY -= deltaY;
							deltaX = 0;
							deltaY = 0;
							if (client.exceptionGuard == 0)
								break;
						}
						// Until dragCycles exceeds dragDeadTime the offsets are pulled back the
						// same way; after that, or once DragFlags.active is set, the drag counts
						// as active.
						if (WidgetTree.dragCycles <= dragged.dragDeadTime && !DragFlags.active) {
							relativeY -= deltaY;
							relativeX -= deltaX;
							int shiftedY = sourceY - deltaY;
							int shiftedX = sourceX - deltaX;
							int clearedX = 0;
							int clearedY = 0;
							if (client.exceptionGuard != 0)
								DragFlags.active = true;
						} else
							DragFlags.active = true;
					} while (false);
					// The drag script runs every tick while the drag is active, receiving the
					// component and its relative position inside the parent.
					if (WidgetDrag.current.dragHandler != null && DragFlags.active)
						ScriptRunner.executeScript(dragged.dragHandler, 0, (byte) 78, null, relativeY, dragged, relativeX);
					// 0 means no button is held, so this block runs on release.
					if (MouseButtons.heldButton == 0) {
						do {
							// A release before the drag ever became active is handled as a click:
							// the click script runs and then the menu logic below decides between
							// a direct selection and opening the full menu.
							if (!DragFlags.active) {
								if (WidgetDrag.current.clickHandler != null)
									ScriptRunner.executeScript(dragged.clickHandler, 0, (byte) 78, null, relativeY, dragged,
											relativeX);
								// Reads as (mode != 1 and the shortcut check fails) or entryCount
								// <= 2. In that case the top option entryCount - 1 is selected
								// directly, and with no options nothing happens. Otherwise the
								// full menu opens.
								if (FrameSet.pendingCount != 1
										&& !MenuHelper.hasOption(MenuState.entryCount - 1, 0)
										|| MenuState.entryCount <= 2) {
									if (MenuState.entryCount <= 0)
										break;
									Menu.select(0, MenuState.entryCount - 1);
									if (client.exceptionGuard == 0)
										break;
								}
								MenuBox.openMenu((byte) -84);
								if (client.exceptionGuard == 0)
									break;
							}
							// For an active drag, the drop target is looked up at the
							// grab-adjusted point inside the parent's visible area, that is the
							// relative position minus scroll plus the grab offset.
							InterfaceComponent target = Npc.resolveModel(DragOrigin.offsetX + relativeX - parent.scrollX, dragged,
									parent, -100, DragState.offsetY + (relativeY - parent.scrollY));
							// onDragComplete receives the drop target, which may be null.
							if (WidgetDrag.current.onDragComplete != null)
								ScriptRunner.executeScript(dragged.onDragComplete, 0, (byte) 78, target, relativeY, dragged,
										relativeX);
							// A drop packet is only sent when a target was found and the dragged
							// component has events returned for code 3490.
							if (target != null && WidgetEvents.getEvents(3490, dragged) != null) {
								PacketCounters.dragPacketCount++;
								// The packet body is the dragged component id, the target's child
								// index, the dragged child index and the target id, in that order
								// and with those write methods, which the receiver must match.
								Net.out.writeOpcode(122, 125);
								Net.out.writeInt((byte) -56, dragged.id);
								Net.out.writeShortAt(target.childIndex, 23661);
								Net.out.writeShortAt(dragged.childIndex, 23661);
								Net.out.writeIntBigEndian(29630, target.id);
							}
						} while (false);
						// Every release path reaches this line, so a drag always ends on release.
						WidgetDrag.current = null;
					}
				}
				// When dummy is -63 or less the method returns here; any other value also clears
				// reloadMessage.
				if (dummy <= -63)
					break;
				reloadMessage = null;
				break;
			} catch (RuntimeException exception) {
				throw ExceptionWrapper.wrap(exception, "NpcType.processDrag(" + dummy + ')');
			}
		} while (false);
	}

	static int presetValue = 50;
	/**
	 * Incremented by getHeadModel and zeroed by resetSession.
	 */
	static int headModelCount;
	/**
	 * Incremented by processDrag and zeroed by resetSession.
	 */
	static int dragCount;
	/**
	 * Ambient light from opcode 100, added to the base of 64 when getModel lights the model.
	 */
	private int ambient;
	/**
	 * The fourth short of opcode 17; -1 from the constructor until then.
	 */
	int height;
	/**
	 * Incremented by loadRegion and zeroed by resetSession.
	 */
	static int drawCount;
	/**
	 * Set to true by opcode 99 only.
	 */
	boolean hasPriority;
	static int frameTick = 0;
	/**
	 * The second short of opcode 17; -1 from the constructor until then.
	 */
	int minX;
	/**
	 * Key under which getModel looks up and stores the lit model in ModelCache.models, so
	 * definitions with the same key share one cached model.
	 */
	int cacheKey;

	/**
	 * Reads opcodes until a 0 terminator, each as an unsigned byte in 0..255, and passes each to
	 * decodeOpcode, which consumes that opcode's payload. The stream must end with a 0 or reading
	 * runs on into following data. When flag is false, markUsed(-16) runs after decoding.
	 */
	final void decode(PacketBuffer buffer, boolean flag) {
		do {
			try {
				// Counts decodes; resetSession zeroes it.
				moveCount++;
				while (true) {
					int opcode = buffer.readUByte((byte) 21);
					if (opcode == 0)
						break;
					decodeOpcode(opcode, (byte) 80, buffer);
				}
				// markUsed is only reached after the whole stream has been read, so a child lookup
				// made there sees the decoded varbit, varp and child ids.
				if (!flag)
					markUsed(-16);
				break;
			} catch (RuntimeException exception) {
				throw ExceptionWrapper.wrap(exception, "NpcType.decode(" + (buffer != null ? "{...}" : "null")
						+ ',' + flag + ')');
			}
		} while (false);
	}

	/**
	 * Builds the animated model. A definition with childIds delegates to its selected child, and
	 * returns null if none is selected. Without childIds, modelIds must have been set by opcode
	 * 1, or the length access throws.
	 */
	final ProjectedModel getModel(int secondaryFrame, int primaryFrame, SequenceType primary, int dummy, SequenceType secondary) {
		do {
			try {
				// Reaching this line, any non-null childIds hands the whole request to the
				// selected child; a child that has its own childIds delegates again in the same
				// way.
				int check = 113 % ((-81 - dummy) / 32);
				queryCount++;
				if (childIds != null) {
					NpcType child = getChild(-1);
					if (child == null)
						return null;
					return child.getModel(secondaryFrame, primaryFrame, primary, -11, secondary);
				}
				// The cache is checked first; the parts are only loaded, merged and lit on a miss.
				ProjectedModel model = (ProjectedModel) ModelCache.models.getNode(0, cacheKey);
				if (model == null) {
					boolean missing = false;
					// Every part must already be cached in the archive. If any is not, the method
					// returns null without loading any part, and a later call can try again once
					// the files have arrived.
					for (int index = 0; modelIds.length > index; index++) {
						if (!Archives.models.isCached(modelIds[index], 0, 0))
							missing = true;
					}
					if (missing)
						return null;
					// Each part is loaded from Archives.models in the same order as modelIds.
					Model[] parts = new Model[modelIds.length];
					for (int index = 0; modelIds.length > index; index++)
						parts[index] = Model.loadModel(Archives.models, modelIds[index], 0);
					Model merged;
					do {
						// Exactly one part is used as is, without a merge.
						if (parts.length == 1) {
							merged = parts[0];
							break;
						}
						merged = new Model(parts, parts.length);
					} while (false);
					// recolorFrom and recolorTo are filled together by opcode 40 with the same
					// count, so the same index is valid in both.
					if (recolorFrom != null) {
						for (int index = 0; index < recolorFrom.length; index++)
							merged.replaceColor(recolorFrom[index], recolorTo[index]);
					}
					// For example, ambient 10 from opcode 100 and contrast 20 from opcode 101 give
					// arguments 74 and 870. The defaults of 0 give 64 and 850.
					model = merged.projectToScreen(64 + ambient,
							850 + contrast, -30, -50,
							-30);
					// The lit model is cached before any animation is applied; the animated result
					// below is built from it and is not cached.
					ModelCache.models.putNode(model, -901, cacheKey);
				}
				ProjectedModel result;
				do {
					// With only a primary sequence the model is shaded at primaryFrame, with only
					// a secondary it is shaded at secondaryFrame, with neither a copy of the
					// cached model is returned, and with both the two sequences are blended.
					if (primary == null || secondary == null) {
						if (primary != null) {
							result = primary.shadeTile(model, primaryFrame, 0);
							if (client.exceptionGuard == 0)
								break;
						}
						if (secondary != null) {
							result = secondary.shadeTile(model, secondaryFrame, 0);
							if (client.exceptionGuard == 0)
								break;
						}
						result = model.copy(true);
						if (client.exceptionGuard != 0)
							result = primary.blendTiles(11611, secondary, primaryFrame, model, secondaryFrame);
						break;
					}
					result = primary.blendTiles(11611, secondary, primaryFrame, model, secondaryFrame);
				} while (false);
				// 128 is the constructor default for both scaleXZ and scaleY, so scaling is skipped
				// only when both are unchanged. scaleXZ is passed for two of the three axes.
				if (scaleXZ != 128 || scaleY != 128)
					result.scale(scaleXZ, scaleY, scaleXZ);
				return result;
			} catch (RuntimeException exception) {
				throw ExceptionWrapper.wrap(exception, "NpcType.getModel(" + secondaryFrame + ',' + primaryFrame + ','
						+ (primary != null ? "{...}" : "null") + ',' + dummy + ','
						+ (secondary != null ? "{...}" : "null") + ')');
			}
		} while (false);
	}

	/**
	 * Advances tickCount. With a nonzero dummy it first calls getChild(-99) and discards the
	 * result; by the ~index test in getChild that call accepts only indices of 98 or more.
	 */
	final void markUsed(int dummy) {
		do {
			try {
				if (dummy != 0)
					getChild(-99);
				tickCount++;
				break;
			} catch (RuntimeException exception) {
				throw ExceptionWrapper.wrap(exception, "NpcType.markUsed(" + dummy + ')');
			}
		} while (false);
	}

	/**
	 * Varbit that selects a child, from opcode 106; -1 means none, and a decoded 65535 is stored
	 * as -1.
	 */
	private int varbitId = -1;
	/**
	 * Opcode 2 text; Defaults.emptyName until then.
	 */
	Text name;
	/**
	 * Set by opcode 14 and overwritten by the first short of opcode 17 when both appear; the later
	 * opcode wins.
	 */
	int walkAnim;
	/**
	 * Five times the byte from opcode 101, added to the base of 850 when getModel lights the
	 * model; a byte of 4 gives 20 and a contrast argument of 870.
	 */
	private int contrast;
	static int initCount;
	/**
	 * Colors to replace, paired by index with recolorTo; null unless opcode 40 was decoded.
	 */
	private short[] recolorFrom;
	static int resetCount;
	static int queryCount;
	boolean castsShadow;
	/**
	 * Footprint from opcode 12, read as an unsigned byte; 1 by default.
	 */
	int size;
	/**
	 * Child definition ids from opcode 106, with count + 1 entries and -1 where the stream had
	 * 65535. When non-null, getModel, getHeadModel and isAvailable go through getChild.
	 */
	int[] childIds;
	/**
	 * True by default; opcode 107 sets it to false.
	 */
	boolean interactive;
	/**
	 * From opcode 16; -1 by default.
	 */
	int rotationSpeed;
	/**
	 * From opcode 103; 32 by default.
	 */
	int turnSpeed;
	static Cache frameCache;
	int animFrame;
	static int renderCount;
	/**
	 * Always 5 entries from the constructor, filled by opcodes 30 to 34; a slot stays null when
	 * its opcode is absent or its text matched TextConstants.text233.
	 */
	Text[] options;
	static int callCount;
	/**
	 * Vertical scale from opcode 98; the default 128 leaves the height unchanged in getModel.
	 */
	private int scaleY;
	private short[] recolorTo;
	static int checkCount;
	int standAnim;
	/**
	 * Model part ids from opcode 1, which getModel merges.
	 */
	private int[] modelIds;
	/**
	 * From opcode 102; -1 by default.
	 */
	int tintIndex;
	/**
	 * From opcode 95; -1 by default.
	 */
	int combatLevel;
	/**
	 * Starts at 0 in the static block and is set to 10 by updateCamera when its dummy is 65 or
	 * less.
	 */
	static volatile int timer;
	static int sequence;
	static Text nullSprite;

	/**
	 * Consumes the payload of one opcode and stores it in the matching field. Shorts come from
	 * readUShortLe and so lie in 0..65535, which is why opcode 106 maps 65535 to -1. An opcode
	 * that matches no branch reads nothing, so the next byte in the stream is taken as the
	 * following opcode.
	 */
	private final void decodeOpcode(int opcode, byte dummy, PacketBuffer buffer) {
		do {
			try {
				// Opcode 1 gives a count byte followed by that many model ids, one short each.
				if (opcode == 1) {
					int count = buffer.readUByte((byte) 65);
					modelIds = new int[count];
					for (int index = 0; count > index; index++)
						modelIds[index] = buffer.readUShortLe((byte) 123);
				} else if (opcode != 2) {
					// The nested branches handle 12 (size), 13 (stand animation), 14 (walk
					// animation), 15, 16, 17 (four shorts), 30 to 34, 40, 60, 93, 95, 97, 98, 99,
					// 100, 101, 102, 103, 106, 107 and 109; 2 (name) is the outermost else.
					if (opcode != 12) {
						if (opcode == 13)
							standAnim = buffer.readUShortLe((byte) 110);
						else if (opcode != 14) {
							if (opcode == 15)
								animFrame = buffer.readUShortLe((byte) 121);
							else if (opcode == 16)
								rotationSpeed = buffer.readUShortLe((byte) 121);
							else if (opcode != 17) {
								// Opcodes 30 to 34 fill options[0] to options[4], which matches the
								// length-5 array made in the constructor. A string matching
								// TextConstants.text233 is stored as null.
								if (opcode >= 30 && opcode < 35) {
									options[opcode - 30] = buffer
											.readString((byte) 122);
									if (options[opcode - 30].matches(TextConstants.text233, 60))
										options[opcode - 30] = null;
								} else if (opcode == 40) {
									// Opcode 40 reads count pairs. The first short goes to
									// recolorFrom and the second to recolorTo, and getModel and
									// getHeadModel pass each pair to recolor.
									int count = buffer.readUByte((byte) 36);
									recolorTo = new short[count];
									recolorFrom = new short[count];
									for (int index = 0; index < count; index++) {
										recolorFrom[index] = (short) buffer
												.readUShortLe((byte) 113);
										recolorTo[index] = (short) buffer
												.readUShortLe((byte) 113);
									}
								} else if (opcode == 60) {
									// Opcode 60 mirrors opcode 1 but fills headModelIds, which
									// only getHeadModel uses.
									int count = buffer.readUByte((byte) 95);
									headModelIds = new int[count];
									for (int index = 0; count > index; index++)
										headModelIds[index] = buffer
												.readUShortLe((byte) 116);
								} else if (opcode != 93) {
									if (opcode != 95) {
										if (opcode == 97)
											scaleXZ = buffer.readUShortLe((byte) 122);
										else if (opcode != 98) {
											if (opcode != 99) {
												if (opcode == 100)
													ambient = buffer
															.readRawByte((byte) 89);
												else if (opcode != 101) {
													if (opcode == 102)
														tintIndex = buffer
																.readUShortLe((byte) 127);
													else if (opcode != 103) {
														if (opcode == 106) {
															varbitId = buffer
																	.readUShortLe((byte) 126);
															// A varbit of 65535 becomes -1, so getChild and
															// isAvailable then fall back to the varp.
															if (varbitId == 65535)
																varbitId = -1;
															varpId = buffer
																	.readUShortLe((byte) 125);
															if (varpId == 65535)
																varpId = -1;
															int count = buffer
																	.readUByte((byte) 22);
															// The count byte is one less than the number of
															// children: a count of 2 reads three ids, for
															// indices 0, 1 and 2.
															childIds = new int[count + 1];
															for (int index = 0; index <= count; index++) {
																childIds[index] = buffer
																		.readUShortLe((byte) 121);
																if (childIds[index] == 65535)
																	childIds[index] = -1;
															}
														} else if (opcode != 107) {
															if (opcode == 109)
																isCollidable = false;
														} else
															interactive = false;
													} else
														turnSpeed = buffer
																.readUShortLe((byte) 118);
												} else
													contrast = 5
															* buffer
																	.readRawByte((byte) 92);
											} else
												hasPriority = true;
										} else
											scaleY = buffer
													.readUShortLe((byte) 119);
									} else
										combatLevel = buffer
												.readUShortLe((byte) 121);
								} else
									castsShadow = false;
							} else {
								// Opcode 17 reads four shorts in this fixed order: walkAnim, minX,
								// animSequence, height.
								walkAnim = buffer
										.readUShortLe((byte) 122);
								minX = buffer
										.readUShortLe((byte) 113);
								animSequence = buffer
										.readUShortLe((byte) 112);
								height = buffer
										.readUShortLe((byte) 119);
							}
						} else
							walkAnim = buffer
									.readUShortLe((byte) 120);
					} else
						size = buffer
								.readUByte((byte) 67);
				} else
					name = buffer
							.readString((byte) 122);
				// Counts every call, including opcodes that read nothing.
				decodeOpcodeCount++;
				int check = 88 / ((-37 - dummy) / 42);
				break;
			} catch (RuntimeException exception) {
				throw ExceptionWrapper.wrap(exception, "NpcType.decodeOpcode(" + opcode + ',' + dummy + ','
						+ (buffer != null ? "{...}" : "null") + ')');
			}
		} while (false);
	}

	/**
	 * Drops the static references held by this class: reloadMessage, frameCache and nullSprite.
	 * nullSprite is set to null whatever dummy is.
	 */
	public static void unload(int dummy) {
		do {
			try {
				if (dummy >= -69)
					nullSprite = null;
				reloadMessage = null;
				frameCache = null;
				nullSprite = null;
				break;
			} catch (RuntimeException exception) {
				throw ExceptionWrapper.wrap(exception, "NpcType.unload(" + dummy + ')');
			}
		} while (false);
	}

	/**
	 * Runs one smoothing step of the camera. The position moves toward the centre of the focus
	 * tile and the pitch and yaw turn toward the centre of the look-at tile. Each step moves by a
	 * fixed speed plus a fraction of the remaining distance, in thousandths, and never overshoots
	 * the target.
	 */
	final static void updateCamera(byte dummy) {
		do {
			try {
				// Counts calls; resetSession zeroes initCount.
				initCount++;
				// A tile is 128 fine units wide and 64 is its centre, so focus tile 50 becomes
				// 6464.
				int targetX = 128
						* InputState.focusX + 64;
				int targetY = 128
						* RegionIds.focusY + 64;
				// The target height is the ground height at that point on the current plane, minus
				// Collision.heightOffset.
				int targetZ = Terrain.getHeight(LoadScreen.currentPlane, targetX, targetY,
						(byte) 124)
						- Collision.heightOffset;
				// Example: x 6000, target 6464, speed 2 and acceleration 100 gives 2 + 464 * 100 /
				// 1000 = 48, so x becomes 6048. The check below clamps any overshoot to the
				// target.
				if (CameraPosition.x < targetX) {
					CameraPosition.x += ObjectLists.cameraSpeed
							+ (-CameraPosition.x + targetX) * CameraSmoothing.acceleration
							/ 1000;
					if (CameraPosition.x > targetX)
						CameraPosition.x = targetX;
				}
				// Only one of the two height branches can move the camera in a step, because the
				// upward branch ends with the camera at or below the target.
				if (targetZ > WorldState.cameraZ) {
					WorldState.cameraZ += CameraSmoothing.acceleration * (-WorldState.cameraZ + targetZ) / 1000
							+ ObjectLists.cameraSpeed;
					if (WorldState.cameraZ > targetZ)
						WorldState.cameraZ = targetZ;
				}
				if (WorldState.cameraZ > targetZ) {
					WorldState.cameraZ -= ObjectLists.cameraSpeed + CameraSmoothing.acceleration
							* (-targetZ + WorldState.cameraZ) / 1000;
					if (targetZ > WorldState.cameraZ)
						WorldState.cameraZ = targetZ;
				}
				// The y axis is eased the same way as x, with the upward and downward moves split
				// across this branch and the later one.
				if (targetY > Collision.cameraY) {
					Collision.cameraY += (-Collision.cameraY + targetY) * CameraSmoothing.acceleration / 1000
							+ ObjectLists.cameraSpeed;
					if (Collision.cameraY > targetY)
						Collision.cameraY = targetY;
				}
				if (targetX < CameraPosition.x) {
					CameraPosition.x -= ObjectLists.cameraSpeed + CameraSmoothing.acceleration
							* (-targetX + CameraPosition.x) / 1000;
					if (targetX > CameraPosition.x)
						CameraPosition.x = targetX;
				}
				// The look-at point is converted to fine units in the same way, 128 per tile plus
				// 64.
				int lookX = Player.lookX * 128
						+ 64;
				if (targetY < Collision.cameraY) {
					Collision.cameraY -= CameraSmoothing.acceleration * (-targetY + Collision.cameraY) / 1000
							+ ObjectLists.cameraSpeed;
					if (targetY > Collision.cameraY)
						Collision.cameraY = targetY;
				}
				int lookY = CameraTarget.lookY * 128
						+ 64;
				int lookZ = Terrain.getHeight(LoadScreen.currentPlane, lookX, lookY,
						(byte) -46) - CameraOffset.lookHeight;
				int deltaX = lookX - CameraPosition.x;
				int deltaZ = -WorldState.cameraZ + lookZ;
				int deltaY = lookY - Collision.cameraY;
				// 325.949 is about 2048 / (2 * pi), so atan2 in radians becomes the 2048-unit
				// circle used for angles, masked to 0..2047. The pitch comes from the height
				// difference over the horizontal distance.
				int pitch = 0x7ff & (int) (325.949 * Math
						.atan2(deltaZ, (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY)));
				// Pitch is limited to 128..383 by this check and the one below.
				if (pitch < 128)
					pitch = 128;
				// Yaw uses the negated factor, so it turns the other way round the circle from the
				// raw atan2 angle.
				int yaw = 0x7ff & (int) (-325.949 * Math
						.atan2(deltaX, deltaY));
				// The yaw difference is wrapped into -1024..1024 to take the shorter way round.
				// For example, a target of 100 with the camera at 2000 gives -1900, which becomes
				// 148.
				int yawDelta = yaw - PlayerList.cameraYaw;
				if (yawDelta > 1024)
					yawDelta -= 2048;
				if (pitch > 383)
					pitch = 383;
				if (yawDelta < -1024)
					yawDelta += 2048;
				// Pitch eases up, then down in the later branch, with the same speed-plus-fraction
				// step and clamp as the position.
				if (CameraPitch.pitch < pitch) {
					CameraPitch.pitch += Settings.turnSpeed
							+ MenuState.turnAcceleration * (pitch - CameraPitch.pitch)
							/ 1000;
					if (pitch < CameraPitch.pitch)
						CameraPitch.pitch = pitch;
				}
				// Yaw turns by speed plus a fraction of the difference and is masked back into
				// 0..2047.
				if (yawDelta > 0) {
					PlayerList.cameraYaw += Settings.turnSpeed + yawDelta
							* MenuState.turnAcceleration / 1000;
					PlayerList.cameraYaw &= 0x7ff;
				}
				if (dummy <= 65)
					timer = 10;
				if (pitch < CameraPitch.pitch) {
					CameraPitch.pitch -= MenuState.turnAcceleration
							* (CameraPitch.pitch - pitch) / 1000
							+ Settings.turnSpeed;
					if (CameraPitch.pitch < pitch)
						CameraPitch.pitch = pitch;
				}
				if (yawDelta < 0) {
					// Subtracting the negation adds the fraction, so the turn equals turnSpeed
					// plus acceleration times the remaining difference over 1000, as in the
					// positive branch.
					PlayerList.cameraYaw -= Settings.turnSpeed - -(MenuState.turnAcceleration
							* -yawDelta / 1000);
					PlayerList.cameraYaw &= 0x7ff;
				}
				// The difference is measured again after the turn to see whether the step passed
				// the target.
				int remainingYaw = yaw - PlayerList.cameraYaw;
				if (remainingYaw > 1024)
					remainingYaw -= 2048;
				if (remainingYaw < -1024)
					remainingYaw += 2048;
				// The step overshot when the new difference has the opposite sign to the original
				// one; then the yaw is set exactly to the target. Otherwise the method ends here.
				if ((remainingYaw >= 0 || yawDelta <= 0)
						&& (remainingYaw <= 0 || yawDelta >= 0))
					break;
				PlayerList.cameraYaw = yaw;
				break;
			} catch (RuntimeException exception) {
				throw ExceptionWrapper.wrap(exception, "NpcType.updateCamera(" + dummy + ')');
			}
		} while (false);
	}

	/**
	 * Returns true for a definition without childIds. Otherwise it reads the varbit, or the varp
	 * when no varbit is set, and returns whether that index selects a real child id under the same
	 * ~index >= minimum, bounds and -1 tests as getChild.
	 */
	final boolean isAvailable(int minimum) {
		do {
			try {
				// Counts checks; resetSession zeroes it.
				checkCount++;
				if (childIds == null)
					return true;
				int index = -1;
				do {
					if (varbitId != -1) {
						index = FrameAnimation.getVarbit(varbitId, (byte) 80);
						if (client.exceptionGuard == 0)
							break;
					}
					if (varpId != -1)
						index = ConfigState.values[varpId];
				} while (false);
				// With minimum -1, index 0 or more passes the first test; a missing variable
				// leaves index at -1, which fails.
				if (~index <= minimum && childIds.length > index
						&& childIds[index] != -1)
					return true;
				return false;
			} catch (RuntimeException exception) {
				throw ExceptionWrapper.wrap(exception, "NpcType.isAvailable(" + minimum + ')');
			}
		} while (false);
	}

	/**
	 * Like getModel but uses headModelIds from opcode 60, with no cache and no animation. Returns null
	 * when opcode 60 was never decoded, when any part is not loaded, or when forceMissing is true.
	 */
	final Model getHeadModel(boolean forceMissing) {
		do {
			try {
				// Counts calls; resetSession zeroes it.
				headModelCount++;
				if (childIds != null) {
					NpcType child = getChild(-1);
					if (child == null)
						return null;
					// A child is always asked with false, so forceMissing does not pass through to
					// it.
					return child.getHeadModel(false);
				}
				if (headModelIds == null)
					return null;
				// missing starts from forceMissing, so true always ends in null even when every
				// part is cached.
				boolean missing = forceMissing;
				for (int index = 0; index < headModelIds.length; index++) {
					if (!Archives.models.isCached(headModelIds[index], 0, 0))
						missing = true;
				}
				if (missing)
					return null;
				Model[] parts = new Model[headModelIds.length];
				for (int index = 0; index < headModelIds.length; index++)
					parts[index] = Model.loadModel(Archives.models, headModelIds[index], 0);
				Model merged;
				do {
					if (parts.length == 1) {
						merged = parts[0];
						break;
					}
					merged = new Model(parts, parts.length);
				} while (false);
				// The same recolor pairs as getModel are applied; the head model is returned
				// without lighting.
				if (recolorFrom != null) {
					for (int index = 0; recolorFrom.length > index; index++)
						merged.replaceColor(recolorFrom[index], recolorTo[index]);
				}
				return merged;
			} catch (RuntimeException exception) {
				throw ExceptionWrapper.wrap(exception, "NpcType.getHeadModel(" + forceMissing + ')');
			}
		} while (false);
	}

	/**
	 * Text built once when the class loads. initLabels copies it into Projection.text346, and
	 * processDrag and unload set it to null.
	 */
	private static Text reloadMessage = ItemType.createText((byte) -66,
			"Bitte laden Sie die Seite neu)3");
	/**
	 * Scale for both horizontal axes, from opcode 97; 128 means unchanged.
	 */
	private int scaleXZ;
	/**
	 * Incremented by markUsed and zeroed by resetSession.
	 */
	static int tickCount;
	/**
	 * Head model part ids from opcode 60; null until decoded, which makes getHeadModel return
	 * null.
	 */
	private int[] headModelIds;
	/**
	 * The third short of opcode 17; -1 by default.
	 */
	int animSequence;
	/**
	 * Varp index into ConfigState.values from opcode 106, used when no varbit is set; -1 means
	 * none.
	 */
	private int varpId;
	static long lastTime;
	/**
	 * True by default; opcode 109 sets it to false.
	 */
	boolean isCollidable;
	/**
	 * Incremented by decode and zeroed by resetSession.
	 */
	static int moveCount;

	static {
		// Runs once at class load, after the field initializers above.
		timer = 0;
		nullSprite = ItemType.createText((byte) -66, "null");
	}

	/**
	 * Draws a vertical scrollbar 16 pixels wide at (x, y) and height pixels tall: an arrow sprite
	 * at each end, a track between them, and a thumb whose size and place follow scroll and
	 * scrollHeight, with light top and left edges and dark bottom and right edges.
	 */
	final static void drawScrollbar(int y, byte dummy, int scroll, int scrollHeight, int height, int x) {
		do {
			try {
				// Counts draws; resetSession zeroes it.
				renderCount++;
				Sprites.scrollArrows[0].draw(x, y);
				// The thumb takes the visible fraction of the track, which is height minus the two
				// 16-pixel arrows. For example, height 100 and scrollHeight 400 give 68 * 100 /
				// 400 = 17.
				int thumbHeight = (-32 + height) * height / scrollHeight;
				// The lower arrow sits at y + height - 16.
				Sprites.scrollArrows[1].draw(x, y - (-height + 16));
				RasterCanvas.fillRect(x, y + 16, 16, -32 + height, LocLoader.trackColor);
				// The thumb is never drawn shorter than 8 pixels.
				if (thumbHeight < 8)
					thumbHeight = 8;
				// The thumb offset maps scroll over its range onto the free track. Continuing the
				// example, scroll 150 gives 150 * (100 - 32 - 17) / (400 - 100) = 25.
				int thumbY = scroll * (height + (-32 - thumbHeight)) / (scrollHeight - height);
				RasterCanvas.fillRect(x, y + (16 + thumbY), 16, thumbHeight, CacheableNode.thumbColor);
				// Two light columns on the left and two light rows on the top give the raised
				// look.
				RasterCanvas.drawVerticalLine(x, thumbY + (16 + y), thumbHeight, TerrainData.lightColor);
				RasterCanvas.drawVerticalLine(1 + x, y + 16 + thumbY, thumbHeight, TerrainData.lightColor);
				RasterCanvas.drawHorizontalLine(x, thumbY + (16 + y), 16, TerrainData.lightColor);
				RasterCanvas.drawHorizontalLine(x, 17 + y + thumbY, 16, TerrainData.lightColor);
				// Two dark columns on the right and two dark rows on the bottom complete the
				// bevel.
				RasterCanvas.drawVerticalLine(15 + x, thumbY + 16 + y, thumbHeight, Varps.darkColor);
				RasterCanvas.drawVerticalLine(x + 14, thumbY + (y + 17), thumbHeight - 1, Varps.darkColor);
				RasterCanvas.drawHorizontalLine(x, y + 15 + (thumbY + thumbHeight), 16, Varps.darkColor);
				RasterCanvas.drawHorizontalLine(x + 1, thumbHeight + (14 + y + thumbY), 15, Varps.darkColor);
				// Any dummy other than 21 also runs one updateCamera step; 31 is at most 65, so
				// that step also sets timer to 10.
				if (dummy == 21)
					break;
				updateCamera((byte) 31);
				break;
			} catch (RuntimeException exception) {
				throw ExceptionWrapper.wrap(exception, "NpcType.drawScrollbar(" + y + ',' + dummy + ',' + scroll
						+ ',' + scrollHeight + ',' + height + ',' + x + ')');
			}
		} while (false);
	}

	/**
	 * Loads the map around the player in stages. First every region's terrain and loc files are
	 * fetched; if any is not yet available the method stops with ItemType.loadingStep 1 and can be
	 * called again. Then the loc data is validated, stopping with step 2 on failure. After that
	 * the scene and collision maps are reset and rebuilt either from whole regions or from 13 by
	 * 13 chunk templates, geometry is built, nearby region files are requested and the client
	 * state moves to 30 or 35.
	 */
	final static void loadRegion(int dummy) {
		do {
			try {
				// Counts calls; resetSession zeroes it.
				drawCount++;
				LoadingState.setLoading(false, (byte) 80);
				ProgressState.remaining = 0;
				boolean allLoaded = true;
				for (int region = 0; region < TerrainData.terrain.length; region++) {
					// A file is fetched only when its id is set and it is not already held, so
					// files loaded on an earlier call are kept and only the ones still absent are
					// requested again.
					if (NpcList.terrainFileIds[region] != -1 && TerrainData.terrain[region] == null) {
						TerrainData.terrain[region] = Resources.mapArchive.getFile((byte) -61, 0,
								NpcList.terrainFileIds[region]);
						if (TerrainData.terrain[region] == null) {
							// ProgressState.remaining ends as the number of terrain and loc files
							// still unavailable on this pass.
							ProgressState.remaining++;
							allLoaded = false;
						}
					}
					if (LocFiles.locFileIds[region] != -1 && RegionLocs.locData[region] == null) {
						// Loc files are read through getFileRaw with the per-region key from
						// Animation.regionKeys.
						RegionLocs.locData[region] = Resources.mapArchive.getFileRaw(0,
								LocFiles.locFileIds[region], -1, Animation.regionKeys[region]);
						if (RegionLocs.locData[region] == null) {
							ProgressState.remaining++;
							allLoaded = false;
						}
					}
				}
				if (!allLoaded) {
					ItemType.loadingStep = 1;
					break;
				}
				// Every region's loc data must pass validation; one failure makes the whole result
				// false through the &=.
				boolean locsValid = true;
				Js5State.remainingFiles = 0;
				for (int region = 0; region < TerrainData.terrain.length; region++) {
					byte[] data = RegionLocs.locData[region];
					if (data != null) {
						// A region id packs its x index in the high byte and its y index in the
						// low byte. Each index is 64 tiles. For example,
						// 12850 gives indices 50 and 50, which is 3200 before the base is
						// subtracted.
						int x = 64 * (RegionIds.regions[region] >> 8)
								- Network.baseX;
						int y = 64 * (RegionIds.regions[region] & 0xff)
								- RegionBase.baseY;
						// For a dynamic region the position passed to validation is always (10,
						// 10) rather than the region's offset.
						if (ObjectLists.dynamicRegion) {
							y = 10;
							x = 10;
						}
						locsValid &= MapRegionLoader.validateLocs(data, 0, y, x);
					}
				}
				if (!locsValid) {
					ItemType.loadingStep = 2;
					break;
				}
				if (dummy > -116)
					nullSprite = null;
				// A nonzero loadingStep, for instance from an earlier call that stopped at step 1
				// or 2, makes the Keys.text135 message draw before the rebuild starts.
				if (ItemType.loadingStep != 0)
					TextBank.drawMessage(Keys.text135, false, true, LoadingScreen.font);
				ObjectLists.pump((byte) 50);
				PlayerList.flush(-29351);
				ObjectLists.pump((byte) 50);
				// The scene and ambient sounds are cleared and WalkRequest.flagX is set to -1
				// before System.gc is requested and the new region is built.
				GameShell.scene.clear();
				AmbientSounds.clear();
				WalkRequest.flagX = -1;
				ObjectLists.pump((byte) 50);
				System.gc();
				// Collision maps and tile flags are reset for all 4 planes, over all 104 by 104
				// tiles.
				for (int plane = 0; plane < 4; plane++)
					Collision.maps[plane].reset(107);
				for (int plane = 0; plane < 4; plane++) {
					for (int x = 0; x < 104; x++) {
						for (int y = 0; y < 104; y++)
							MapData.tileFlags[plane][x][y] = 0;
					}
				}
				ObjectLists.pump((byte) 50);
				InterfaceManager.prepare(27348);
				int regionCount = TerrainData.terrain.length;
				RegionBase.prepare((byte) -64);
				LoadingState.setLoading(true, (byte) 80);
				// For a normal region the passes run in order: terrain for every loaded region,
				// then a flat 64 by 64 fill for regions without terrain while RegionCenter.chunkY
				// is below 800, then locations.
				if (!ObjectLists.dynamicRegion) {
					for (int region = 0; region < regionCount; region++) {
						int x = 64 * (RegionIds.regions[region] >> 8)
								- Network.baseX;
						int y = -RegionBase.baseY + 64 * (0xff & RegionIds.regions[region]);
						byte[] data = TerrainData.terrain[region];
						if (data != null) {
							ObjectLists.pump((byte) 50);
							// Terrain is placed at the region's offset from the base, together
							// with the view origin of (chunkX - 6) * 8 and (chunkY - 6) * 8 tiles.
							Varps.loadTerrain(x, -88, (-6 + WidgetFinder.chunkX) * 8,
									data, 8 * (RegionCenter.chunkY - 6), y,
									Collision.maps);
						}
					}
					for (int region = 0; region < regionCount; region++) {
						int y = 64 * (RegionIds.regions[region] & 0xff) - RegionBase.baseY;
						int x = -Network.baseX + (RegionIds.regions[region] >> 8) * 64;
						if (TerrainData.terrain[region] == null
								&& RegionCenter.chunkY < 800) {
							ObjectLists.pump((byte) 50);
							WidgetDrag.clearTerrain(y, 126, x, 64, 64);
						}
					}
					LoadingState.setLoading(true, (byte) 80);
					for (int region = 0; region < regionCount; region++) {
						byte[] data = RegionLocs.locData[region];
						if (data != null) {
							int y = -RegionBase.baseY + (0xff & RegionIds.regions[region]) * 64;
							int x = 64 * (RegionIds.regions[region] >> 8) - Network.baseX;
							ObjectLists.pump((byte) 50);
							WidgetStore.loadLocations(x, data, GameShell.scene,
									Collision.maps, y, (byte) 70);
						}
					}
				}
				// For a dynamic region each of the 13 by 13 chunks on each plane copies an 8 by 8
				// tile block from a source chunk described by its packed template.
				if (ObjectLists.dynamicRegion) {
					for (int plane = 0; plane < 4; plane++) {
						ObjectLists.pump((byte) 50);
						for (int chunkX = 0; chunkX < 13; chunkX++) {
							for (int chunkY = 0; chunkY < 13; chunkY++) {
								boolean found = false;
								int chunk = Flags.templates[plane][chunkX][chunkY];
								if (chunk != -1) {
									// The template packs the source plane in bits 24 and 25, the
									// rotation in bits 1 and 2, the source chunk x in bits 14 to
									// 23 and the source chunk y in bits 3 to 13. Eight chunks make
									// one region, so chunk (400, 402) lies in region (50 << 8) +
									// 50 = 12850, at tile offsets 8 * (400 & 7) = 0 and 8 * (402 &
									// 7) = 16 inside it.
									int sourcePlane = 3 & chunk >> 24;
									int rotation = 3
											& chunk >> 1;
									int sourceX = 0x3ff & chunk >> 14;
									int sourceY = 0x7ff & chunk >> 3;
									int regionId = (sourceX / 8 << 8)
											+ sourceY / 8;
									for (int region = 0; region < RegionIds.regions.length; region++) {
										if (regionId == RegionIds.regions[region]
												&& TerrainData.terrain[region] != null) {
											found = true;
											LocFiles.loadDynamicTerrain((byte) -95, sourcePlane, chunkX * 8,
													Collision.maps, 8 * (sourceX & 7),
													plane, chunkY * 8, rotation,
													TerrainData.terrain[region], 8 * (sourceY & 7));
											break;
										}
									}
								}
								// A chunk whose source region has no terrain loaded, or whose
								// template is -1, gets a filled 8 by 8 tile block instead.
								if (!found)
									FrameAnimation.fillTileBlock(chunkY * 8, (byte) -20, plane,
											chunkX * 8);
							}
						}
					}
					for (int chunkX = 0; chunkX < 13; chunkX++) {
						for (int chunkY = 0; chunkY < 13; chunkY++) {
							// Empty chunks (-1) on plane 0 get flat 8 x 8
							// terrain.
							if (Flags.templates[0][chunkX][chunkY] == -1)
								WidgetDrag.clearTerrain(chunkY * 8, 126, 8 * chunkX, 8, 8);
						}
					}
					LoadingState.setLoading(true, (byte) 80);
					// Locations are copied per chunk in a separate pass, after all terrain, using
					// the same template decoding and the region's loc data.
					for (int plane = 0; plane < 4; plane++) {
						ObjectLists.pump((byte) 50);
						for (int chunkX = 0; chunkX < 13; chunkX++) {
							for (int chunkY = 0; chunkY < 13; chunkY++) {
								int chunk = Flags.templates[plane][chunkX][chunkY];
								if (chunk != -1) {
									int sourcePlane = 3 & chunk >> 24;
									int rotation = 3
											& chunk >> 1;
									int sourceX = 0x3ff & chunk >> 14;
									int sourceY = 0x7ff & chunk >> 3;
									int regionId = (sourceX / 8 << 8)
											+ sourceY / 8;
									for (int region = 0; region < RegionIds.regions.length; region++) {
										if (RegionIds.regions[region] == regionId
												&& RegionLocs.locData[region] != null) {
											LocLoader.loadDynamicLocations(rotation, GameShell.scene, plane,
													chunkY * 8, 8 * (7 & sourceX),
													-118, sourcePlane, Collision.maps,
													RegionLocs.locData[region],
													8 * (7 & sourceY),
													8 * chunkX);
											break;
										}
									}
								}
							}
						}
					}
				}
				LoadingState.setLoading(true, (byte) 80);
				PlayerList.flush(-29351);
				ObjectLists.pump((byte) 50);
				// Scene geometry is built from the scene and collision maps once all terrain and
				// locations are placed.
				SceneRenderer.buildGeometry(-108, GameShell.scene, Collision.maps);
				LoadingState.setLoading(true, (byte) 80);
				int plane = LoadScreen.currentPlane;
				if (plane > LoadScreen.currentPlane)
					plane = LoadScreen.currentPlane;
				if (plane < LoadScreen.currentPlane - 1)
					plane = LoadScreen.currentPlane - 1;
				// Low-memory mode builds the scene for the current plane; otherwise plane 0 is
				// passed.
				if (!RenderSettings.lowMemory) {
					GameShell.scene.setPlane(0);
					if (client.exceptionGuard != 0)
						GameShell.scene.setPlane(LoadScreen.currentPlane);
				} else
					GameShell.scene.setPlane(LoadScreen.currentPlane);
				// Each of the 104 by 104 tiles then has its top object picked.
				for (int x = 0; x < 104; x++) {
					for (int y = 0; y < 104; y++)
						SequenceType.pickTopObject(x, y, true);
				}
				ObjectLists.pump((byte) 50);
				InputState.reset(0);
				Buffer.tracker.reset((byte) -83);
				// The packet with opcode 94 is only written when Widget.pendingRoot is set, and
				// the counter records it.
				if (Widget.pendingRoot != null) {
					Net.out.writeOpcode(94, 184);
					Net.out.writeIntReversed(-1370716840, 1057001181);
					LoadingScreen.regionPacketCount++;
				}
				if (!ObjectLists.dynamicRegion) {
					// The neighbouring region files are requested ahead of time. The view spans
					// chunks chunkX - 6 to chunkX + 6, so with chunkX 400 the regions in view are
					// 49..50 on that axis; the loops cover 48..51 and request only coordinates
					// outside the view range on either axis, a ring one region wide.
					int firstX = (-6 + WidgetFinder.chunkX) / 8;
					int lastX = (WidgetFinder.chunkX + 6) / 8;
					int lastY = (RegionCenter.chunkY + 6) / 8;
					int firstY = (RegionCenter.chunkY - 6) / 8;
					for (int regionX = firstX - 1; lastX + 1 >= regionX; regionX++) {
						for (int regionY = firstY - 1; lastY + 1 >= regionY; regionY++) {
							if (regionX < firstX || regionX > lastX
									|| firstY > regionY || regionY > lastY) {
								// File names are built by concatenating a prefix, the region x, a
								// separator and the region y; map and loc files use different
								// prefixes.
								Resources.mapArchive.requestIndex(Flags.concat(-57, new Text[] { RegionNames.mapPrefix,
										IsaacRandom.toText(regionX, -117), WorldState.separator,
										IsaacRandom.toText(regionY, -57) }),
										true);
								Resources.mapArchive.requestIndex(Flags.concat(-59, new Text[] { Archives.locPrefix,
										IsaacRandom.toText(regionX, -16), WorldState.separator,
										IsaacRandom.toText(regionY, -45) }),
										true);
							}
						}
					}
				}
				// -1 means no walkable interface is open, which selects state
				// 30. Otherwise state 35 is queued.
				if (InterfaceComponent.walkableInterfaceId == -1) {
					CacheableNode.setState(30, (byte) -95);
					if (client.exceptionGuard != 0)
						CacheableNode.setState(35, (byte) -78);
				} else
					CacheableNode.setState(35, (byte) -78);
				ObjectLists.pump((byte) 50);
				// The view is reset, opcode 248 is written to the outgoing buffer and music
				// resumes as the final steps.
				Defaults.resetView(-1);
				Net.out.writeOpcode(-36, 248);
				Music.resume(0);
				break;
			} catch (RuntimeException exception) {
				throw ExceptionWrapper.wrap(exception, "NpcType.loadRegion(" + dummy + ')');
			}
		} while (false);
	}

	/**
	 * -1 marks unset ids and sizes. 128 for scaleXZ and scaleY means unscaled in getModel. The
	 * default models array has 5 entries, one per opcode 30..34.
	 */
	public NpcType() {
		minX = -1;
		ambient = 0;
		rotationSpeed = -1;
		contrast = 0;
		name = Defaults.emptyName;
		hasPriority = false;
		animFrame = -1;
		// A definition with no opcode 12 keeps size 1, and one with no opcode 103 keeps turnSpeed
		// 32.
		size = 1;
		scaleY = 128;
		interactive = true;
		height = -1;
		tintIndex = -1;
		combatLevel = -1;
		standAnim = -1;
		// The five option slots start null and are filled by opcodes 30 to 34.
		options = new Text[5];
		varpId = -1;
		turnSpeed = 32;
		animSequence = -1;
		isCollidable = true;
		castsShadow = true;
		scaleXZ = 128;
		walkAnim = -1;
	}


	static int action17Count;
	// Ticks the mouse must rest before a tooltip shows: 50 ticks of 20 ms, one second.
	static int hoverDelay = 50;
}
