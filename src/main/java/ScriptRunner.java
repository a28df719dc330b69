/*
 * Interprets compiled client scripts on a stack machine. executeScript loads a definition by id
 * and copies the call arguments into fresh int and string locals. It then runs a fetch loop over
 * the parallel opcode and int-operand arrays, using shared static int and string stacks. A call
 * opcode saves the caller in a ScriptFrame in FrameStore.frames and a return opcode restores it,
 * so one invocation runs every nested script until the outermost returns. Opcode groups read and
 * write state held in other classes, such as config values, interface components, inventories,
 * friends, enums and sounds, while clearCaches and clearTransient null static references here and
 * elsewhere.
 */
import java.util.Date;

/**
 * Holds the static interpreter together with static text, cache and counter fields that
 * clearCaches and clearTransient reset, plus instance arrays and sizes that the shown methods do
 * not read.
 */
final class ScriptRunner extends LinkedNode {
	int[] values;

	/**
	 * Runs the script whose id is the Integer in args[0]. args[1..] become its locals: Integers
	 * fill int locals and Text values fill string locals, each counted separately. pointerX,
	 * pointerY, source, target and opIndex only replace the placeholder argument values. The run
	 * ends when the outermost script returns, on an unknown opcode, or after a reported exception.
	 */
	static final void executeScript(Object[] args, int opIndex, byte check, InterfaceComponent target, int pointerY, InterfaceComponent source, int pointerX) {
		// guard is read once per run and tested throughout. With guard 0, each handled opcode ends
		// in continue back to the fetch, and each hand-written loop below starts with its bounds
		// test.
		int guard = client.exceptionGuard;
		try {
			// Counts every call, including calls whose definition fails to load or whose run
			// throws, because it is incremented before the load.
			++callCount;
			// args[0] must be an Integer. Any other type throws ClassCastException here, outside
			// the inner try, so the outer catch wraps and rethrows it instead of reporting it.
			ClientScript script = SampleLoader.loadDefinition(((Integer) args[0]).intValue(), false);
			// A missing definition ends the call silently: nothing is reported, and the locals and
			// frame depth stay as they were.
			if (script == null) {
				return;
			}
			// The operand stacks are the shared static arrays SequenceType.scratchBuffer and
			// StringStack.values, and they are not cleared per run. Only entries below intSp and
			// stringSp are meaningful. pc starts at -1 because the fetch increments it first.
			int intSp = 0;
			int pc = -1;
			int stringSp = 0;
			// opcodes and operands are parallel arrays indexed by pc. They are reassigned together
			// with script on every call and return, so all three always describe the script
			// currently running.
			int[] opcodes = script.opcodes;
			int[] operands = script.intOperands;
			// Declared outside the inner try so the catch can report the last fetched opcode. It
			// stays -1 when the failure happens before the first fetch, for example while locals
			// are allocated or arguments stored.
			int opcode = -1;
			try {
				// The locals are sized from the definition, so there must be at least as many int
				// and string locals as Integer and Text arguments. An overflow throws and is
				// reported.
				intLocals = new int[script.intLocalCount];
				PacketBuffer.stringLocals = new Text[script.stringLocalCount];
				// resetText is cleared unless check equals 78. check is also passed on, adjusted,
				// to several calls further down.
				if (check != 78) {
					resetText = null;
				}
				// intLocal and stringLocal are the next free local of each kind. argIndex starts
				// at 1 because args[0] is the script id, not an argument.
				int stringLocal = 0;
				int intLocal = 0;
				int argIndex = 1;
				int checkEnd;
				// checkEnd makes the outer loop alternate: a pass with checkEnd 1 tests whether
				// every argument is stored, and a pass with 0 stores args[argIndex]. With guard 0
				// the first pass is a test, so an args array of length 1 goes straight to the
				// interpreter.
				if (guard != 0) {
					checkEnd = 0;
				} else {
					checkEnd = 1;
				}
				// Once argIndex reaches args.length the interpreter starts. It leaves only by
				// return or by throwing, so control never comes back to argument storing.
				while (true) {
					if (checkEnd != 0) {
						if (argIndex >= args.length) {
							// steps counts instructions across all nested calls of this run, not
							// per script. The 200001st instruction throws "slow", which the catch
							// reports before it resets the frame depth.
							int steps = 0;
							interpret:
							while (true) {
								if (++steps > 200000) {
									throw new RuntimeException("slow");
								}
								// pc is advanced before the fetch, so a jump leaves pc one before
								// its target and a fresh script starts with pc -1.
								pc++;
								opcode = opcodes[pc];
								// Opcodes below 100 are the core stack, variable, branch, local,
								// call and array operations. An unmatched one falls through the
								// later range tests and ends at an unknown-opcode break.
								if (opcode < 100) {
									if (opcode == 0) {
										// Opcode 0 pushes the instruction's own int operand as a
										// constant.
										SequenceType.scratchBuffer[intSp++] = operands[pc];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1) {
										// Opcode 1 pushes ConfigState.values at the operand's
										// index, and opcode 2 pops into the same table. An index
										// outside the table throws, and the catch reports it.
										int index = operands[pc];
										SequenceType.scratchBuffer[intSp++] = ConfigState.values[index];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 2) {
										int index = operands[pc];
										ConfigState.values[index] = SequenceType.scratchBuffer[--intSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 3) {
										// Strings are read through script.stringOperands, not a
										// cached local, so they follow the current script after
										// calls and returns without being reassigned.
										StringStack.values[stringSp++] = script.stringOperands[pc];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 6) {
										// The offset is relative to the jump itself: at pc 10 with
										// operand 5, pc becomes 15 and the next fetch reads 16.
										// The conditional branches below use the same rule.
										pc += operands[pc];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 7) {
										// Opcode 7 pops two values, where stack[intSp] was pushed
										// first and stack[intSp + 1] second. Equal values fall
										// through to the next instruction and unequal ones take
										// the jump, so pushing 4 then 6 jumps.
										intSp -= 2;
										if (SequenceType.scratchBuffer[intSp + 1] == SequenceType.scratchBuffer[intSp]) {
											continue;
										}
										pc += operands[pc];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 8) {
										// Opcode 8 is the opposite test: it jumps only when the
										// two popped values are equal.
										intSp -= 2;
										if (SequenceType.scratchBuffer[1 + intSp] != SequenceType.scratchBuffer[intSp]) {
											continue;
										}
										pc += operands[pc];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 9) {
										// Opcode 9 jumps when the first-pushed value is below the
										// second. Pushing 3 then 5 gives 5 <= 3 false, so it
										// jumps, while 5 then 3 falls through.
										intSp -= 2;
										if (SequenceType.scratchBuffer[intSp + 1] <= SequenceType.scratchBuffer[intSp]) {
											continue;
										}
										pc += operands[pc];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 10) {
										// Opcode 10 jumps when the first-pushed value is above the
										// second. Pushing 5 then 3 gives 3 >= 5 false, so it
										// jumps.
										intSp -= 2;
										if (SequenceType.scratchBuffer[intSp + 1] >= SequenceType.scratchBuffer[intSp]) {
											continue;
										}
										pc += operands[pc];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 21) {
										// Returning at depth 0 ends executeScript. The shared
										// stacks and locals keep whatever they hold, and the next
										// run overwrites them.
										if (FrameCounter.depth == 0) {
											return;
										}
										// Pops the newest frame and restores the caller's pc,
										// locals, script and arrays. pc is the call instruction's
										// own pc, so the next fetch resumes just after the call.
										ScriptFrame frame = FrameStore.frames[--FrameCounter.depth];
										pc = frame.returnPc;
										intLocals = frame.intLocals;
										PacketBuffer.stringLocals = frame.stringLocals;
										script = frame.script;
										operands = script.intOperands;
										opcodes = script.opcodes;
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 25) {
										int index = operands[pc];
										// Opcode 25 pushes FrameAnimation.getVarbit for the
										// operand, and opcode 27 pops one value and passes it with
										// the operand to FlagWriter.write.
										SequenceType.scratchBuffer[intSp++] = FrameAnimation.getVarbit(index, (byte) 1);
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 27) {
										FlagWriter.write((byte) -97, operands[pc], SequenceType.scratchBuffer[--intSp]);
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 31) {
										// Opcode 31 jumps when the first-pushed value is at most
										// the second. Pushing 4 then 4 jumps, while 5 then 4 falls
										// through.
										intSp -= 2;
										if (SequenceType.scratchBuffer[intSp] > SequenceType.scratchBuffer[1 + intSp]) {
											continue;
										}
										pc += operands[pc];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 32) {
										// Opcode 32 jumps when the first-pushed value is at least
										// the second, and falls through only when it is strictly
										// smaller.
										intSp -= 2;
										if (SequenceType.scratchBuffer[intSp] < SequenceType.scratchBuffer[intSp + 1]) {
											continue;
										}
										pc += operands[pc];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 33) {
										// Opcodes 33 to 36 move values between the stacks and the
										// current script's locals. The operand is the local index,
										// and an index past the locals array throws and is
										// reported.
										SequenceType.scratchBuffer[intSp++] = intLocals[operands[pc]];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 34) {
										intLocals[operands[pc]] = SequenceType.scratchBuffer[--intSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 35) {
										StringStack.values[stringSp++] = PacketBuffer.stringLocals[operands[pc]];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 36) {
										PacketBuffer.stringLocals[operands[pc]] = StringStack.values[--stringSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 37) {
										// Opcode 37 joins the top count strings in push order into
										// one. With stringSp 7 and count 3, entries 4 to 6 are
										// passed from offset 4, the result is stored at 4 and
										// stringSp ends at 5.
										int count = operands[pc];
										stringSp -= count;
										Text joined = TextJoiner.join(StringStack.values, count, (byte) -68, stringSp);
										StringStack.values[stringSp++] = joined;
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 38) {
										// Opcodes 38 and 39 discard the top int or string by
										// moving the pointer only; the stale entry stays in the
										// array.
										intSp--;
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 39) {
										stringSp--;
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 40) {
										// Calls another script. The callee gets fresh local
										// arrays, and its arguments are copied from the top of the
										// shared stacks in push order: with intArgumentCount 2 and
										// intSp 7, local 0 takes stack[5] and local 1 takes
										// stack[6], then intSp drops to 5. A definition that fails
										// to load makes the next line throw, which the catch below
										// reports.
										ClientScript callee = SampleLoader.loadDefinition(operands[pc], false);
										// The callee's local arrays are sized from its own counts,
										// so its argument counts must not exceed its local counts
										// or the copy below throws. The copy reads below the
										// current pointers before they are lowered.
										int[] calleeInts = new int[callee.intLocalCount];
										Text[] calleeStrings = new Text[callee.stringLocalCount];
										int intIndex = 0;
										int checkInts;
										if (guard != 0) {
											checkInts = 0;
										} else {
											checkInts = 1;
										}
										while (true) {
											if (checkInts != 0) {
												if (callee.intArgumentCount <= intIndex) {
													int stringIndex = 0;
													int checkStrings;
													if (guard != 0) {
														checkStrings = 0;
													} else {
														checkStrings = 1;
													}
													while (true) {
														if (checkStrings != 0) {
															if (stringIndex >= callee.stringArgumentCount) {
																// The stack pointers drop only after both copies, so
																// the callee's arguments are consumed and the
																// caller's stack continues below them.
																stringSp -= callee.stringArgumentCount;
																intSp -= callee.intArgumentCount;
																// The frame keeps the caller's locals, script and
																// call pc. It is stored at FrameCounter.depth before
																// the increment, so frames[depth - 1] is always the
																// newest, which opcode 21 takes with --depth.
																// Running past the end of FrameStore.frames throws
																// and is reported.
																ScriptFrame frame = new ScriptFrame();
																frame.stringLocals = PacketBuffer.stringLocals;
																frame.script = script;
																frame.returnPc = pc;
																// pc -1 makes the next fetch read the callee's first
																// instruction.
																pc = -1;
																frame.intLocals = intLocals;
																script = callee;
																FrameStore.frames[FrameCounter.depth++] = frame;
																intLocals = calleeInts;
																operands = script.intOperands;
																opcodes = script.opcodes;
																PacketBuffer.stringLocals = calleeStrings;
																if (guard != 0) {
																	break;
																}
																// Jumps straight back to the fetch loop from inside
																// the nested argument-copy loops, with the callee
																// now current.
																continue interpret;
															}
															checkStrings = 0;
														} else {
															calleeStrings[stringIndex] = StringStack.values[stringSp - callee.stringArgumentCount + stringIndex];
															stringIndex++;
															checkStrings = 1;
														}
													}
													break;
												}
												checkInts = 0;
											} else {
												calleeInts[intIndex] = SequenceType.scratchBuffer[intSp - callee.intArgumentCount + intIndex];
												intIndex++;
												checkInts = 1;
											}
										}
									}
									if (opcode == 42) {
										SequenceType.scratchBuffer[intSp++] = FrameSet.slotTimers[operands[pc]];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 43) {
										FrameSet.slotTimers[operands[pc]] = SequenceType.scratchBuffer[--intSp];
										if (guard == 0) {
											continue;
										}
									}
									arrayInit:
									{
										if (opcode == 44) {
											// The operand packs an array id in its high 16 bits
											// and an element type in its low 16 bits. Operand
											// 196713 is 3 << 16 plus 105, giving array 3 with type
											// 105.
											int arrayId = operands[pc] >> 16;
											int arrayType = operands[pc] & 0xffff;
											int size = SequenceType.scratchBuffer[--intSp];
											// The popped size must lie in 0 to 5000, otherwise
											// RuntimeException is thrown and reported. arraySizes
											// keeps this logical size, which opcodes 45 and 46
											// check instead of the array's length.
											if (size >= 0 && size <= 5000) {
												ArrayStore.arraySizes[arrayId] = size;
												int initial = -1;
												// Type 105 fills the slots with 0; every other type
												// fills them with -1.
												if (arrayType == 105) {
													initial = 0;
												}
												int slot = 0;
												int checkSlot;
												if (guard != 0) {
													checkSlot = 0;
												} else {
													checkSlot = 1;
												}
												while (true) {
													if (checkSlot != 0) {
														// When every slot up to size is filled, control
														// returns to the fetch loop. Size 0 fills nothing
														// but still sets the logical size to 0, so later
														// reads and writes of that array throw.
														if (slot >= size) {
															if (guard != 0) {
																break arrayInit;
															}
															continue interpret;
														}
														checkSlot = 0;
													} else {
														ClientScript.arrays[arrayId][slot] = initial;
														slot++;
														checkSlot = 1;
													}
												}
											}
											throw new RuntimeException();
										}
									}
									if (opcode == 45) {
										// Opcode 45 pops an index and pushes that element. Valid
										// indexes run from 0 to the logical size minus 1, so with
										// size 4 an index of 4 or -1 throws.
										int slot = SequenceType.scratchBuffer[--intSp];
										int arrayId = operands[pc];
										if (slot < 0 || slot >= ArrayStore.arraySizes[arrayId]) {
											throw new RuntimeException();
										}
										SequenceType.scratchBuffer[intSp++] = ClientScript.arrays[arrayId][slot];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 46) {
										// Opcode 46 takes the index from the first-pushed value
										// and the stored value from the second, with the same
										// bounds check as 45.
										intSp -= 2;
										int arrayId = operands[pc];
										int slot = SequenceType.scratchBuffer[intSp];
										if (slot < 0 || ArrayStore.arraySizes[arrayId] <= slot) {
											throw new RuntimeException();
										}
										ClientScript.arrays[arrayId][slot] = SequenceType.scratchBuffer[1 + intSp];
										if (guard == 0) {
											continue;
										}
									}
								}
								// For opcodes from 100 up, an operand of exactly 1 selects
								// ScriptContext.secondaryComponent instead of
								// SceneObject.primaryComponent.
								int secondary;
								// Every opcode from 100 up reads its int operand here, even
								// opcodes that take no component; any operand other than 1 selects
								// the primary component.
								if (operands[pc] == 1) {
									secondary = 1;
									if (guard != 0) {
										secondary = 0;
									}
								} else {
									secondary = 0;
								}
								// Opcodes 100 to 999 create, remove and look up interface
								// children. Only 100, 101, 102 and 200 are handled, and any other
								// opcode reaches the break that reports an unknown opcode.
								if (opcode < 1000) {
									if (opcode == 100) {
										// Opcode 100 pops parent id, type and child index in push
										// order. Type 0 is rejected, so a child always has a
										// nonzero type.
										intSp -= 3;
										int parentId = SequenceType.scratchBuffer[intSp];
										int type = SequenceType.scratchBuffer[intSp + 1];
										int childIndex = SequenceType.scratchBuffer[intSp + 2];
										if (type == 0) {
											throw new RuntimeException();
										}
										InterfaceComponent parent = CacheableNode.getComponent(parentId, check - 141);
										// The children array is created or grown to exactly
										// childIndex + 1 slots, keeping the existing entries. With
										// 2 slots and index 2, a 3-slot array takes slots 0 and 1
										// and leaves 2 for the new child.
										if (parent.children == null) {
											parent.children = new InterfaceComponent[1 + childIndex];
										}
										if (parent.children.length <= childIndex) {
											InterfaceComponent[] grown = new InterfaceComponent[1 + childIndex];
											int copyIndex = 0;
											int checkCopy;
											if (guard != 0) {
												checkCopy = 0;
											} else {
												checkCopy = 1;
											}
											while (true) {
												if (checkCopy != 0) {
													if (copyIndex >= parent.children.length) {
														parent.children = grown;
														break;
													}
													checkCopy = 0;
												} else {
													grown[copyIndex] = parent.children[copyIndex];
													copyIndex++;
													checkCopy = 1;
												}
											}
										}
										// Children must be filled in order: slot 0 is always
										// allowed, and any later index needs the slot before it
										// occupied. An existing child at the index is replaced
										// without a check.
										if (childIndex > 0 && parent.children[childIndex - 1] == null) {
											throw new RuntimeException("Gap at:" + (childIndex - 1));
										}
										InterfaceComponent child = new InterfaceComponent();
										// A dynamic child carries its parent's id as both id and
										// parentId. Opcode 101 relies on this when it looks up the
										// parent through component.id.
										child.parentId = child.id = parent.id;
										child.type = type;
										child.childIndex = childIndex;
										child.dynamic = true;
										parent.children[childIndex] = child;
										// The new child becomes the selected primary or secondary
										// component, so the following 1xxx opcodes act on it.
										if (secondary == 0) {
											SceneObject.primaryComponent = child;
											if (guard != 0) {
												ScriptContext.secondaryComponent = child;
											}
										} else {
											ScriptContext.secondaryComponent = child;
										}
										// The parent is invalidated after the children change, so
										// its new layout is picked up.
										InterfaceComponent.invalidate(parent, 1856980336);
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 101) {
										// Opcode 101 removes the selected component by nulling its
										// slot in the parent's children, leaving a gap. Creating a
										// child at the next index then fails the gap test: after
										// removing child 1, creating child 2 throws.
										InterfaceComponent component = secondary != 0 ? ScriptContext.secondaryComponent : SceneObject.primaryComponent;
										InterfaceComponent parent = CacheableNode.getComponent(component.id, check - 185);
										parent.children[component.childIndex] = null;
										InterfaceComponent.invalidate(parent, 1856980336);
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 102) {
										// Opcode 102 pops a component id and drops all of that
										// component's children at once.
										InterfaceComponent component = CacheableNode.getComponent(SequenceType.scratchBuffer[--intSp], -59);
										component.children = null;
										InterfaceComponent.invalidate(component, 1856980336);
										if (guard == 0) {
											continue;
										}
									}
									if (opcode != 200) {
										break;
									}
									// Opcode 200 pops parent id and child index. If a child is
									// found and the index is not -1, it pushes 1 and selects the
									// child; otherwise it pushes 0 and leaves the selection as it
									// was.
									intSp -= 2;
									int parentId = SequenceType.scratchBuffer[intSp];
									int childIndex = SequenceType.scratchBuffer[1 + intSp];
									InterfaceComponent found = ComponentLookup.findChild(parentId, false, childIndex);
									if (found == null || childIndex == -1) {
										SequenceType.scratchBuffer[intSp++] = 0;
										if (guard == 0) {
											continue;
										}
									}
									SequenceType.scratchBuffer[intSp++] = 1;
									if (secondary != 0) {
										ScriptContext.secondaryComponent = found;
										if (guard == 0) {
											continue;
										}
									}
									SceneObject.primaryComponent = found;
									if (guard == 0) {
										continue;
									}
								}
								// A 1xxx opcode acts on the selected component. A 2xxx opcode
								// first pops a component id and subtracts 1000, so both share the
								// handlers below: 2000 becomes 1000 and moves the popped
								// component.
								if (opcode >= 1000 && opcode < 1100 || opcode >= 2000 && opcode < 2100) {
									InterfaceComponent component;
									if (opcode < 2000) {
										component = secondary == 0 ? SceneObject.primaryComponent : ScriptContext.secondaryComponent;
										if (guard != 0) {
											opcode -= 1000;
											component = CacheableNode.getComponent(SequenceType.scratchBuffer[--intSp], -71);
										}
									} else {
										opcode -= 1000;
										component = CacheableNode.getComponent(SequenceType.scratchBuffer[--intSp], -71);
									}
									// The component is invalidated before the setter runs, even
									// when the opcode then turns out to be unhandled.
									InterfaceComponent.invalidate(component, 1856980336);
									if (opcode == 1000) {
										// Opcode 1000 takes x from the first-pushed value and y
										// from the second; opcode 1001 does the same for width and
										// height.
										intSp -= 2;
										component.x = SequenceType.scratchBuffer[intSp];
										component.y = SequenceType.scratchBuffer[1 + intSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1001) {
										intSp -= 2;
										component.width = SequenceType.scratchBuffer[intSp];
										component.height = SequenceType.scratchBuffer[intSp + 1];
										if (guard == 0) {
											continue;
										}
									}
									// 1002 has no handler here, so it reaches the unknown-opcode
									// report like any other gap in a range.
									if (opcode != 1003) {
										break;
									}
									// hidden is true only for exactly 1; 0, 2 and -1 all clear it.
									// The other flag setters below use the same test.
									component.hidden = SequenceType.scratchBuffer[--intSp] == 1;
									if (guard == 0) {
										continue;
									}
								}
								// Opcodes 1100 to 1199 and 2100 to 2199 are appearance setters,
								// with the same component choice and 1000 offset as the group
								// above.
								if (opcode >= 1100 && opcode < 1200 || opcode >= 2100 && opcode < 2200) {
									InterfaceComponent component;
									if (opcode >= 2000) {
										opcode -= 1000;
										component = CacheableNode.getComponent(SequenceType.scratchBuffer[--intSp], check - 139);
										if (guard != 0) {
											component = secondary == 0 ? SceneObject.primaryComponent : ScriptContext.secondaryComponent;
										}
									} else {
										component = secondary == 0 ? SceneObject.primaryComponent : ScriptContext.secondaryComponent;
									}
									InterfaceComponent.invalidate(component, 1856980336);
									if (opcode == 1100) {
										intSp -= 2;
										component.scrollX = SequenceType.scratchBuffer[intSp];
										// scrollX is clamped to the range 0 to scrollWidth -
										// width, upper bound first, so content narrower than the
										// component always ends at 0. With scrollWidth 300 and
										// width 100, 250 becomes 200 and -5 becomes 0; scrollY
										// follows the same rule with the height values.
										if (component.scrollX > component.scrollWidth - component.width) {
											component.scrollX = component.scrollWidth - component.width;
										}
										if (component.scrollX < 0) {
											component.scrollX = 0;
										}
										component.scrollY = SequenceType.scratchBuffer[1 + intSp];
										if (component.scrollY > component.scrollHeight - component.height) {
											component.scrollY = component.scrollHeight - component.height;
										}
										if (component.scrollY >= 0) {
											continue;
										}
										component.scrollY = 0;
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1101) {
										component.color = SequenceType.scratchBuffer[--intSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1102) {
										component.filled = SequenceType.scratchBuffer[--intSp] == 1;
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1103) {
										component.transparency = SequenceType.scratchBuffer[--intSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1104) {
										component.lineWidth = SequenceType.scratchBuffer[--intSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1105) {
										component.graphic = SequenceType.scratchBuffer[--intSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1106) {
										component.angle = SequenceType.scratchBuffer[--intSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1107) {
										component.tiled = SequenceType.scratchBuffer[--intSp] == 1;
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1108) {
										// 1108 marks the model as type 1 with the popped id; 1201
										// and 1202 further down set types 2 and 3.
										component.modelType = 1;
										component.modelId = SequenceType.scratchBuffer[--intSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1109) {
										// Opcode 1109 reads six values in push order: offset X,
										// offset Y, rotations X, Y and Z, then zoom.
										intSp -= 6;
										component.modelOffsetX = SequenceType.scratchBuffer[intSp];
										component.modelOffsetY = SequenceType.scratchBuffer[1 + intSp];
										component.modelRotationX = SequenceType.scratchBuffer[2 + intSp];
										component.modelRotationY = SequenceType.scratchBuffer[3 + intSp];
										component.modelRotationZ = SequenceType.scratchBuffer[4 + intSp];
										component.modelZoom = SequenceType.scratchBuffer[5 + intSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1110) {
										component.animation = SequenceType.scratchBuffer[--intSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1111) {
										component.orthogonal = SequenceType.scratchBuffer[--intSp] == 1;
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1112) {
										// Opcode 1112 pops the string stack only; the string and
										// int stacks have separate pointers and never affect each
										// other.
										component.text = StringStack.values[--stringSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1113) {
										component.font = SequenceType.scratchBuffer[--intSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1114) {
										// Opcode 1114 reads horizontal alignment, vertical
										// alignment and line height in push order.
										intSp -= 3;
										component.horizontalAlign = SequenceType.scratchBuffer[intSp];
										component.verticalAlign = SequenceType.scratchBuffer[intSp + 1];
										component.lineHeight = SequenceType.scratchBuffer[intSp + 2];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1115) {
										component.textShadow = SequenceType.scratchBuffer[--intSp] == 1;
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1116) {
										component.outline = SequenceType.scratchBuffer[--intSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1117) {
										component.shadowColor = SequenceType.scratchBuffer[--intSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1118) {
										component.flipVertical = SequenceType.scratchBuffer[--intSp] == 1;
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1119) {
										component.flipHorizontal = SequenceType.scratchBuffer[--intSp] == 1;
										if (guard == 0) {
											continue;
										}
									}
									if (opcode != 1120) {
										break;
									}
									intSp -= 2;
									// Opcode 1120 sets only the scroll extent; it does not
									// re-clamp the current scrollX or scrollY.
									component.scrollWidth = SequenceType.scratchBuffer[intSp];
									component.scrollHeight = SequenceType.scratchBuffer[1 + intSp];
									if (guard == 0) {
										continue;
									}
								}
								// Range dispatch: opcodes 1200 to 1299 and 2200 to 2299 skip to
								// the model block at the end of the loop, 1300 and 2300 ranges to
								// the action block, 1400 and 2400 ranges to the listener block,
								// and all others continue inward.
								if ((opcode < 1200 || opcode >= 1300) && (opcode < 2200 || opcode >= 2300)) {
									if ((opcode < 1300 || opcode >= 1400) && (opcode < 2300 || opcode >= 2400)) {
										if ((opcode < 1400 || opcode >= 1500) && (opcode < 2400 || opcode >= 2500)) {
											// 1500 to 1599 push fields of the selected component,
											// reading only and never invalidating it.
											if (opcode < 1600) {
												InterfaceComponent component = secondary != 0 ? ScriptContext.secondaryComponent : SceneObject.primaryComponent;
												if (opcode == 1500) {
													SequenceType.scratchBuffer[intSp++] = component.x;
													if (guard == 0) {
														continue;
													}
												}
												if (opcode == 1501) {
													SequenceType.scratchBuffer[intSp++] = component.y;
													if (guard == 0) {
														continue;
													}
												}
												if (opcode == 1502) {
													SequenceType.scratchBuffer[intSp++] = component.width;
													if (guard == 0) {
														continue;
													}
												}
												if (opcode == 1503) {
													SequenceType.scratchBuffer[intSp++] = component.height;
													if (guard == 0) {
														continue;
													}
												}
												if (opcode == 1504) {
													SequenceType.scratchBuffer[intSp++] = component.hidden ? 1 : 0;
													if (guard == 0) {
														continue;
													}
												}
												if (opcode != 1505) {
													break;
												}
												SequenceType.scratchBuffer[intSp++] = component.parentId;
												if (guard == 0) {
													continue;
												}
											}
											// Each threshold that fails falls to the block after
											// its closing brace: 1600 to 1699 reach the scroll
											// getters, 1700 to 1799 the item getters, 1800 to 1899
											// the settings getters, and 1900 to 2599 the
											// popped-component getters.
											if (opcode >= 1700) {
												if (opcode >= 1800) {
													if (opcode >= 1900) {
														if (opcode >= 2600) {
															if (opcode < 2700) {
																// 2600 to 2699 mirror the 1600 getters, but they
																// read a component whose id is popped from the stack
																// instead of the selected one.
																InterfaceComponent component = CacheableNode.getComponent(SequenceType.scratchBuffer[--intSp], -69);
																if (opcode == 2600) {
																	SequenceType.scratchBuffer[intSp++] = component.scrollX;
																	if (guard == 0) {
																		continue;
																	}
																}
																if (opcode == 2601) {
																	SequenceType.scratchBuffer[intSp++] = component.scrollY;
																	if (guard == 0) {
																		continue;
																	}
																}
																if (opcode == 2602) {
																	StringStack.values[stringSp++] = component.text;
																	if (guard == 0) {
																		continue;
																	}
																}
																if (opcode == 2603) {
																	SequenceType.scratchBuffer[intSp++] = component.scrollWidth;
																	if (guard == 0) {
																		continue;
																	}
																}
																if (opcode == 2604) {
																	SequenceType.scratchBuffer[intSp++] = component.scrollHeight;
																	if (guard == 0) {
																		continue;
																	}
																}
																if (opcode == 2605) {
																	SequenceType.scratchBuffer[intSp++] = component.modelZoom;
																	if (guard == 0) {
																		continue;
																	}
																}
																if (opcode == 2606) {
																	SequenceType.scratchBuffer[intSp++] = component.modelRotationX;
																	if (guard == 0) {
																		continue;
																	}
																}
																if (opcode == 2607) {
																	SequenceType.scratchBuffer[intSp++] = component.modelRotationZ;
																	if (guard == 0) {
																		continue;
																	}
																}
																if (opcode != 2608) {
																	break;
																}
																SequenceType.scratchBuffer[intSp++] = component.modelRotationY;
																if (guard == 0) {
																	continue;
																}
															}
															if (opcode < 2800) {
																InterfaceComponent component = CacheableNode.getComponent(SequenceType.scratchBuffer[--intSp], -69);
																if (opcode == 2700) {
																	SequenceType.scratchBuffer[intSp++] = component.itemId;
																	if (guard == 0) {
																		continue;
																	}
																}
																if (opcode != 2701) {
																	break;
																}
																// An item id of -1 marks an empty slot, for which
																// 2701 pushes count 0 instead of the stored
																// itemCount.
																if (component.itemId != -1) {
																	SequenceType.scratchBuffer[intSp++] = component.itemCount;
																	if (guard == 0) {
																		continue;
																	}
																}
																SequenceType.scratchBuffer[intSp++] = 0;
																if (guard == 0) {
																	continue;
																}
															}
															// More thresholds: 2800 to 2899 fall to the
															// popped-component settings getters, 2900 to 3199 to
															// the message and tab opcodes, and 3300, 3400 and
															// 3500 to 3699 to their own blocks further down.
															if (opcode >= 2900) {
																if (opcode >= 3200) {
																	if (opcode < 3300) {
																		if (opcode == 3200) {
																			intSp -= 3;
																			// Opcode 3200 passes three popped values to
																			// GameEvents.playSound in push order, followed by a
																			// constant.
																			GameEvents.playSound(SequenceType.scratchBuffer[intSp], SequenceType.scratchBuffer[1 + intSp], SequenceType.scratchBuffer[2 + intSp], -116);
																			if (guard == 0) {
																				continue;
																			}
																		}
																		if (opcode == 3201) {
																			ClientHelpers.playMusic(SequenceType.scratchBuffer[--intSp], -64);
																			if (guard == 0) {
																				continue;
																			}
																		}
																		if (opcode != 3202) {
																			break;
																		}
																		intSp -= 2;
																		// Opcode 3202 passes the second-pushed value first
																		// and the first-pushed value last, with 0 between
																		// them.
																		JinglePlayer.play(SequenceType.scratchBuffer[1 + intSp], 0, SequenceType.scratchBuffer[intSp]);
																		if (guard == 0) {
																			continue;
																		}
																	}
																	if (opcode >= 3400) {
																		if (opcode >= 3500) {
																			if (opcode >= 3700) {
																				if (opcode < 4100) {
																					if (opcode == 4000) {
																						intSp -= 2;
																						// Arithmetic opcodes use plain int math, so sums and
																						// products wrap on overflow: 2147483647 + 1 gives
																						// -2147483648.
																						int right = SequenceType.scratchBuffer[1 + intSp];
																						int left = SequenceType.scratchBuffer[intSp];
																						SequenceType.scratchBuffer[intSp++] = right + left;
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4001) {
																						intSp -= 2;
																						int left = SequenceType.scratchBuffer[intSp];
																						int right = SequenceType.scratchBuffer[intSp + 1];
																						SequenceType.scratchBuffer[intSp++] = left - right;
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4002) {
																						intSp -= 2;
																						int left = SequenceType.scratchBuffer[intSp];
																						int right = SequenceType.scratchBuffer[intSp + 1];
																						SequenceType.scratchBuffer[intSp++] = left * right;
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4003) {
																						intSp -= 2;
																						int left = SequenceType.scratchBuffer[intSp];
																						int right = SequenceType.scratchBuffer[1 + intSp];
																						// Integer division truncates toward zero, so -7 / 2
																						// gives -3. A zero divisor throws
																						// ArithmeticException, which the catch reports,
																						// ending the whole run.
																						SequenceType.scratchBuffer[intSp++] = left / right;
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4004) {
																						int bound = SequenceType.scratchBuffer[--intSp];
																						// 4004 yields 0 up to bound - 1 and 4005 yields 0 up
																						// to bound; with bound 10 the first never gives 10
																						// and the second can.
																						SequenceType.scratchBuffer[intSp++] = (int) (bound * Math.random());
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4005) {
																						int bound = SequenceType.scratchBuffer[--intSp];
																						SequenceType.scratchBuffer[intSp++] = (int) (Math.random() * (bound + 1));
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4006) {
																						intSp -= 5;
																						// The five values are read as fromY, toY, fromX, toX
																						// and at in push order. With 0, 100, 10, 20 and 15
																						// the result is 5 * 100 / 10 + 0 = 50; equal fromX
																						// and toX throw on division by zero.
																						int fromY = SequenceType.scratchBuffer[intSp];
																						int toY = SequenceType.scratchBuffer[intSp + 1];
																						int toX = SequenceType.scratchBuffer[intSp + 3];
																						int fromX = SequenceType.scratchBuffer[2 + intSp];
																						int at = SequenceType.scratchBuffer[intSp + 4];
																						// linear interpolation between (fromX, fromY) and (toX, toY)
																						SequenceType.scratchBuffer[intSp++] = (at - fromX) * (toY - fromY) / (toX - fromX) + fromY;
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4007) {
																						intSp -= 2;
																						int value = SequenceType.scratchBuffer[intSp];
																						int percent = SequenceType.scratchBuffer[intSp + 1];
																						// Adds a percentage with truncation: value 200 and
																						// percent 15 give 200 + 3000 / 100 = 230, and value
																						// 7 with percent 10 gives 7 + 70 / 100 = 7.
																						SequenceType.scratchBuffer[intSp++] = value + percent * value / 100;
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4008) {
																						intSp -= 2;
																						int value = SequenceType.scratchBuffer[intSp];
																						int bit = SequenceType.scratchBuffer[intSp + 1];
																						// Passes the single-bit mask 1 << bit with the value
																						// to BitMath.setBits. Java shifts use only the low
																						// five bits, so bit 33 gives the same mask as bit 1.
																						SequenceType.scratchBuffer[intSp++] = BitMath.setBits(1 << bit, value);
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4009) {
																						intSp -= 2;
																						int value = SequenceType.scratchBuffer[intSp];
																						int bit = SequenceType.scratchBuffer[intSp + 1];
																						// -(1 << bit) - 1 equals the complement of the mask.
																						// For bit 3 it is -9, every bit set except bit 3,
																						// which Bits.and combines with the value.
																						SequenceType.scratchBuffer[intSp++] = Bits.and(value, -(1 << bit) - 1);
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4010) {
																						intSp -= 2;
																						int value = SequenceType.scratchBuffer[intSp];
																						int bit = SequenceType.scratchBuffer[intSp + 1];
																						// Pushes 1 when Bits.and of the single-bit mask and
																						// the value is nonzero, otherwise 0.
																						SequenceType.scratchBuffer[intSp++] = Bits.and(1 << bit, value) != 0 ? 1 : 0;
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4011) {
																						intSp -= 2;
																						int left = SequenceType.scratchBuffer[intSp];
																						int right = SequenceType.scratchBuffer[1 + intSp];
																						// Java's remainder takes the dividend's sign, so -7
																						// % 3 gives -1. A zero divisor throws and is
																						// reported like 4003.
																						SequenceType.scratchBuffer[intSp++] = left % right;
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4012) {
																						intSp -= 2;
																						int base = SequenceType.scratchBuffer[intSp];
																						int exponent = SequenceType.scratchBuffer[intSp + 1];
																						// Base 0 always yields 0, even with exponent 0 where
																						// Math.pow would give 1. Other results are truncated
																						// to int, so 2 to the power -1 gives 0 and overly
																						// large powers give Integer.MAX_VALUE.
																						if (base != 0) {
																							SequenceType.scratchBuffer[intSp++] = (int) Math.pow(base, exponent);
																							if (guard == 0) {
																								continue;
																							}
																						}
																						SequenceType.scratchBuffer[intSp++] = 0;
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4013) {
																						intSp -= 2;
																						int base = SequenceType.scratchBuffer[intSp];
																						int degree = SequenceType.scratchBuffer[intSp + 1];
																						// Integer root: base 0 gives 0, degree 0 gives
																						// Integer.MAX_VALUE, and otherwise the power 1 /
																						// degree is truncated, so base 16 with degree 2
																						// gives 4.
																						if (base == 0) {
																							SequenceType.scratchBuffer[intSp++] = 0;
																							if (guard == 0) {
																								continue;
																							}
																						}
																						if (degree == 0) {
																							SequenceType.scratchBuffer[intSp++] = Integer.MAX_VALUE;
																							if (guard == 0) {
																								continue;
																							}
																						}
																						SequenceType.scratchBuffer[intSp++] = (int) Math.pow(base, 1.0 / degree);
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4014) {
																						intSp -= 2;
																						int right = SequenceType.scratchBuffer[1 + intSp];
																						int left = SequenceType.scratchBuffer[intSp];
																						// Opcode 4014 pushes Bits.and of the two values, and
																						// 4015 pushes BitMath.setBits of them with the
																						// first-pushed value first.
																						SequenceType.scratchBuffer[intSp++] = Bits.and(right, left);
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode != 4015) {
																						break;
																					}
																					intSp -= 2;
																					int right = SequenceType.scratchBuffer[1 + intSp];
																					int left = SequenceType.scratchBuffer[intSp];
																					SequenceType.scratchBuffer[intSp++] = BitMath.setBits(left, right);
																					if (guard == 0) {
																						continue;
																					}
																				}
																				if (opcode < 4200) {
																					if (opcode == 4100) {
																						// Opcode 4100 pops a string and a number from
																						// separate stacks and pushes their concatenation
																						// with the number converted by IsaacRandom.toText.
																						Text text = StringStack.values[--stringSp];
																						int number = SequenceType.scratchBuffer[--intSp];
																						StringStack.values[stringSp++] = Flags.concat(-94, new Text[]{text, IsaacRandom.toText(number, ArgMath.adjust(check, -113))});
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4101) {
																						stringSp -= 2;
																						// Opcode 4101 concatenates the two top strings in
																						// push order.
																						Text first = StringStack.values[stringSp];
																						Text second = StringStack.values[1 + stringSp];
																						StringStack.values[stringSp++] = Flags.concat(-82, new Text[]{first, second});
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4102) {
																						Text text = StringStack.values[--stringSp];
																						int number = SequenceType.scratchBuffer[--intSp];
																						// Opcode 4102 appends the number formatted by
																						// LinkedNode.formatNumber instead of the plain
																						// conversion used by 4100.
																						StringStack.values[stringSp++] = Flags.concat(-116, new Text[]{text, LinkedNode.formatNumber(number, true, true)});
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4103) {
																						Text text = StringStack.values[--stringSp];
																						StringStack.values[stringSp++] = text.toLowerCase(-24240);
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4104) {
																						// the operand counts days from a fixed start date
																						long millis = 1014768000000L + SequenceType.scratchBuffer[--intSp] * 86400000L;
																						DateUtil.calendar.setTime(new Date(millis));
																						// Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH
																						// and YEAR. MONTH is zero-based, so it indexes
																						// DateText.monthNames directly.
																						int day = DateUtil.calendar.get(5);
																						int month = DateUtil.calendar.get(2);
																						int year = DateUtil.calendar.get(1);
																						StringStack.values[stringSp++] = Flags.concat(-88, new Text[]{IsaacRandom.toText(day, -26), TextConstants.dateSeparator, DateText.monthNames[month], TextConstants.dateSeparator, IsaacRandom.toText(year, -123)});
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4105) {
																						stringSp -= 2;
																						// The first-pushed string is the male text and the
																						// second the female one. A local player without
																						// appearance data gets the male text.
																						Text femaleText = StringStack.values[1 + stringSp];
																						Text maleText = StringStack.values[stringSp];
																						if (Text.localPlayer.appearance == null || !Text.localPlayer.appearance.female) {
																							StringStack.values[stringSp++] = maleText;
																							if (guard == 0) {
																								continue;
																							}
																						}
																						StringStack.values[stringSp++] = femaleText;
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4106) {
																						int number = SequenceType.scratchBuffer[--intSp];
																						StringStack.values[stringSp++] = IsaacRandom.toText(number, -97);
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4107) {
																						stringSp -= 2;
																						// Opcode 4107 pops two strings and pushes the int
																						// result of comparing the first-pushed to the
																						// second.
																						SequenceType.scratchBuffer[intSp++] = StringStack.values[stringSp].compare(121, StringStack.values[1 + stringSp]);
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4108) {
																						intSp -= 2;
																						Text text = StringStack.values[--stringSp];
																						int width = SequenceType.scratchBuffer[intSp];
																						int fontId = SequenceType.scratchBuffer[1 + intSp];
																						// Opcodes 4108 and 4109 load the font file and build
																						// TextMetrics on every call; the width is the
																						// first-pushed int and the font id the second.
																						byte[] data = CacheIndices.fontArchive.getFile((byte) -25, 0, fontId);
																						TextMetrics metrics = new TextMetrics(data);
																						SequenceType.scratchBuffer[intSp++] = metrics.lineCount(text, width);
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode == 4109) {
																						intSp -= 2;
																						int width = SequenceType.scratchBuffer[intSp];
																						Text text = StringStack.values[--stringSp];
																						int fontId = SequenceType.scratchBuffer[1 + intSp];
																						byte[] data = CacheIndices.fontArchive.getFile((byte) -57, 0, fontId);
																						TextMetrics metrics = new TextMetrics(data);
																						SequenceType.scratchBuffer[intSp++] = metrics.maxLineWidth(text, width);
																						if (guard == 0) {
																							continue;
																						}
																					}
																					if (opcode != 4110) {
																						break;
																					}
																					stringSp -= 2;
																					Text first = StringStack.values[stringSp];
																					Text second = StringStack.values[stringSp + 1];
																					// Opcode 4110 pops two strings and an int flag.
																					// Exactly 1 keeps the first-pushed string; any other
																					// value keeps the second.
																					if (SequenceType.scratchBuffer[--intSp] == 1) {
																						StringStack.values[stringSp++] = first;
																						if (guard == 0) {
																							continue;
																						}
																					}
																					StringStack.values[stringSp++] = second;
																					if (guard == 0) {
																						continue;
																					}
																				}
																				if (opcode >= 4300) {
																					break;
																				}
																				if (opcode == 4200) {
																					int itemId = SequenceType.scratchBuffer[--intSp];
																					// Opcodes 4200 to 4299 read item definitions through
																					// Npc.getObjectDef by a popped item id; 4200 pushes
																					// the item's name.
																					StringStack.values[stringSp++] = Npc.getObjectDef(itemId, (byte) -12).name;
																					if (guard == 0) {
																						continue;
																					}
																				}
																				if (opcode == 4201) {
																					intSp -= 2;
																					int itemId = SequenceType.scratchBuffer[intSp];
																					int actionIndex = SequenceType.scratchBuffer[1 + intSp];
																					ItemType item = Npc.getObjectDef(itemId, (byte) 107);
																					// Option numbers 1 to 5 map to groundOptions indexes
																					// 0 to 4. Any other number, or a null option, pushes
																					// Npc.emptyText.
																					if (actionIndex >= 1 && actionIndex <= 5 && item.groundOptions[actionIndex - 1] != null) {
																						StringStack.values[stringSp++] = item.groundOptions[actionIndex - 1];
																						if (guard == 0) {
																							continue;
																						}
																					}
																					StringStack.values[stringSp++] = Npc.emptyText;
																					if (guard == 0) {
																						continue;
																					}
																				}
																				if (opcode == 4202) {
																					intSp -= 2;
																					int itemId = SequenceType.scratchBuffer[intSp];
																					int actionIndex = SequenceType.scratchBuffer[intSp + 1];
																					ItemType item = Npc.getObjectDef(itemId, (byte) -13);
																					// Same rule as 4201, but for inventoryOptions.
																					if (actionIndex < 1 || actionIndex > 5 || item.inventoryOptions[actionIndex - 1] == null) {
																						StringStack.values[stringSp++] = Npc.emptyText;
																						if (guard == 0) {
																							continue;
																						}
																					}
																					StringStack.values[stringSp++] = item.inventoryOptions[actionIndex - 1];
																					if (guard == 0) {
																						continue;
																					}
																				}
																				if (opcode == 4203) {
																					int itemId = SequenceType.scratchBuffer[--intSp];
																					SequenceType.scratchBuffer[intSp++] = Npc.getObjectDef(itemId, (byte) 96).value;
																					if (guard == 0) {
																						continue;
																					}
																				}
																				if (opcode == 4204) {
																					int itemId = SequenceType.scratchBuffer[--intSp];
																					// Pushes 1 only when stackable is exactly 1.
																					SequenceType.scratchBuffer[intSp++] = Npc.getObjectDef(itemId, (byte) -118).stackable != 1 ? 0 : 1;
																					if (guard == 0) {
																						continue;
																					}
																				}
																				if (opcode == 4205) {
																					int itemId = SequenceType.scratchBuffer[--intSp];
																					ItemType item = Npc.getObjectDef(itemId, (byte) -90);
																					// 4205 pushes templateId only when linkedId is -1
																					// and templateId is at least 0, otherwise the item
																					// id itself. An item with linkedId -1 and templateId
																					// 42 gives 42.
																					if (item.linkedId != -1 || item.templateId < 0) {
																						SequenceType.scratchBuffer[intSp++] = itemId;
																						if (guard == 0) {
																							continue;
																						}
																					}
																					SequenceType.scratchBuffer[intSp++] = item.templateId;
																					if (guard == 0) {
																						continue;
																					}
																				}
																				if (opcode == 4206) {
																					int itemId = SequenceType.scratchBuffer[--intSp];
																					ItemType item = Npc.getObjectDef(itemId, (byte) -42);
																					// 4206 pushes templateId only when both linkedId and
																					// templateId are at least 0, otherwise the item id.
																					if (item.linkedId < 0 || item.templateId < 0) {
																						SequenceType.scratchBuffer[intSp++] = itemId;
																						if (guard == 0) {
																							continue;
																						}
																					}
																					SequenceType.scratchBuffer[intSp++] = item.templateId;
																					if (guard == 0) {
																						continue;
																					}
																				}
																				if (opcode != 4207) {
																					break;
																				}
																				int itemId = SequenceType.scratchBuffer[--intSp];
																				// Pushes 1 when the item definition's dirtyFlag is
																				// set.
																				SequenceType.scratchBuffer[intSp++] = !Npc.getObjectDef(itemId, (byte) 78).dirtyFlag ? 0 : 1;
																				if (guard == 0) {
																					continue;
																				}
																			}
																			if (opcode == 3600) {
																				// Opcode 3600 pushes -2 for friendListState 0, -1
																				// for state 1, and the friend count for any other
																				// state.
																				if (ActionInfo.friendListState != 0) {
																					if (ActionInfo.friendListState == 1) {
																						SequenceType.scratchBuffer[intSp++] = -1;
																						if (guard == 0) {
																							continue;
																						}
																					}
																					SequenceType.scratchBuffer[intSp++] = ClientState.friendCount;
																					if (guard == 0) {
																						continue;
																					}
																				}
																				SequenceType.scratchBuffer[intSp++] = -2;
																				if (guard == 0) {
																					continue;
																				}
																			}
																			if (opcode == 3601) {
																				int friendIndex = SequenceType.scratchBuffer[--intSp];
																				// The friend lookups need state 2 and an index below
																				// the count, otherwise they push empty text or 0.
																				// Only the upper bound is checked, so a negative
																				// index throws and is reported.
																				if (ActionInfo.friendListState != 2 || ClientState.friendCount <= friendIndex) {
																					StringStack.values[stringSp++] = Npc.emptyText;
																					if (guard == 0) {
																						continue;
																					}
																				}
																				StringStack.values[stringSp++] = Js5Archive.friendNames[friendIndex];
																				if (guard == 0) {
																					continue;
																				}
																			}
																			if (opcode == 3602) {
																				int friendIndex = SequenceType.scratchBuffer[--intSp];
																				if (ActionInfo.friendListState == 2 && friendIndex < ClientState.friendCount) {
																					SequenceType.scratchBuffer[intSp++] = CacheManager.friendWorlds[friendIndex];
																					if (guard == 0) {
																						continue;
																					}
																				}
																				SequenceType.scratchBuffer[intSp++] = 0;
																				if (guard == 0) {
																					continue;
																				}
																			}
																			if (opcode == 3603) {
																				int friendIndex = SequenceType.scratchBuffer[--intSp];
																				if (ActionInfo.friendListState != 2 || friendIndex >= ClientState.friendCount) {
																					SequenceType.scratchBuffer[intSp++] = 0;
																					if (guard == 0) {
																						continue;
																					}
																				}
																				SequenceType.scratchBuffer[intSp++] = RankTable.friendRanks[friendIndex];
																				if (guard == 0) {
																					continue;
																				}
																			}
																			if (opcode == 3604) {
																				Text name = StringStack.values[--stringSp];
																				// Opcode 3604 pops the name from the string stack
																				// and the int from the int stack, and passes both to
																				// FriendActions.setRank.
																				FriendActions.setRank(SequenceType.scratchBuffer[--intSp], (byte) 117, name);
																				if (guard == 0) {
																					continue;
																				}
																			}
																			if (opcode == 3611) {
																				// Opcodes 3611 to 3615 test Mob.chatBuffer for null
																				// first. With it null they push empty text or 0, and
																				// the member lookups also require an index below
																				// Archive.memberCount.
																				if (Mob.chatBuffer != null) {
																					StringStack.values[stringSp++] = Mob.chatBuffer;
																					if (guard == 0) {
																						continue;
																					}
																				}
																				StringStack.values[stringSp++] = Npc.emptyText;
																				if (guard == 0) {
																					continue;
																				}
																			}
																			if (opcode == 3612) {
																				if (Mob.chatBuffer != null) {
																					SequenceType.scratchBuffer[intSp++] = Archive.memberCount;
																					if (guard == 0) {
																						continue;
																					}
																				}
																				SequenceType.scratchBuffer[intSp++] = 0;
																				if (guard == 0) {
																					continue;
																				}
																			}
																			if (opcode == 3613) {
																				int memberIndex = SequenceType.scratchBuffer[--intSp];
																				if (Mob.chatBuffer == null || Archive.memberCount <= memberIndex) {
																					StringStack.values[stringSp++] = Npc.emptyText;
																					if (guard == 0) {
																						continue;
																					}
																				}
																				StringStack.values[stringSp++] = ChatChannel.members[memberIndex].name;
																				if (guard == 0) {
																					continue;
																				}
																			}
																			if (opcode == 3614) {
																				int memberIndex = SequenceType.scratchBuffer[--intSp];
																				if (Mob.chatBuffer == null || memberIndex >= Archive.memberCount) {
																					SequenceType.scratchBuffer[intSp++] = 0;
																					if (guard == 0) {
																						continue;
																					}
																				}
																				SequenceType.scratchBuffer[intSp++] = ChatChannel.members[memberIndex].world;
																				if (guard == 0) {
																					continue;
																				}
																			}
																			if (opcode != 3615) {
																				break;
																			}
																			int memberIndex = SequenceType.scratchBuffer[--intSp];
																			if (Mob.chatBuffer == null || memberIndex >= Archive.memberCount) {
																				SequenceType.scratchBuffer[intSp++] = 0;
																				if (guard == 0) {
																					continue;
																				}
																			}
																			SequenceType.scratchBuffer[intSp++] = ChatChannel.members[memberIndex].rank;
																			if (guard == 0) {
																				continue;
																			}
																		}
																		if (opcode == 3400) {
																			intSp -= 2;
																			// Opcode 3400 pops the enum id and then the key,
																			// both in push order, and pushes the matching string
																			// value or the enum's default string.
																			int enumId = SequenceType.scratchBuffer[intSp];
																			int key = SequenceType.scratchBuffer[intSp + 1];
																			EnumType entry = EnumLookup.get(enumId, (byte) 115);
																			int index = 0;
																			int checkIndex;
																			if (guard != 0) {
																				checkIndex = 0;
																			} else {
																				checkIndex = 1;
																			}
																			// Linear scan over the first count keys. The first
																			// matching key wins, so with keys 3, 7, 7 and key 7
																			// index 1 is used.
																			while (true) {
																				if (checkIndex != 0) {
																					if (index < entry.count) {
																						checkIndex = 0;
																						continue;
																					}
																				} else {
																					if (entry.keys[index] != key) {
																						index++;
																						checkIndex = 1;
																						continue;
																					}
																					StringStack.values[stringSp++] = entry.stringValues[index];
																					// entry is nulled as a found flag, so the null test
																					// below skips the default and returns to the fetch
																					// loop.
																					entry = null;
																				}
																				break;
																			}
																			if (entry == null) {
																				continue;
																			}
																			StringStack.values[stringSp++] = entry.defaultString;
																			if (guard == 0) {
																				continue;
																			}
																		}
																		if (opcode != 3408) {
																			break;
																		}
																		// Opcode 3408 reads key type, value type, enum id
																		// and key in push order. A type mismatch pushes 0,
																		// or Voice.defaultText when the value type is 115,
																		// instead of searching.
																		intSp -= 4;
																		int keyType = SequenceType.scratchBuffer[intSp];
																		int enumId = SequenceType.scratchBuffer[intSp + 2];
																		int valueType = SequenceType.scratchBuffer[intSp + 1];
																		int key = SequenceType.scratchBuffer[intSp + 3];
																		EnumType entry = EnumLookup.get(enumId, (byte) -100);
																		if (entry.keyType != keyType || entry.valueType != valueType) {
																			if (valueType != 115) {
																				SequenceType.scratchBuffer[intSp++] = 0;
																				if (guard == 0) {
																					continue;
																				}
																			}
																			StringStack.values[stringSp++] = Voice.defaultText;
																			if (guard == 0) {
																				continue;
																			}
																		}
																		int index = 0;
																		int checkIndex;
																		if (guard != 0) {
																			checkIndex = 0;
																		} else {
																			checkIndex = 1;
																		}
																		while (true) {
																			if (checkIndex != 0) {
																				if (index < entry.count) {
																					checkIndex = 0;
																					continue;
																				}
																			} else {
																				if (key != entry.keys[index]) {
																					index++;
																					checkIndex = 1;
																					continue;
																				}
																				// value type 115 ('s') means string values
																				if (valueType == 115) {
																					StringStack.values[stringSp++] = entry.stringValues[index];
																					if (guard != 0) {
																						SequenceType.scratchBuffer[intSp++] = entry.intValues[index];
																					}
																				} else {
																					SequenceType.scratchBuffer[intSp++] = entry.intValues[index];
																				}
																				entry = null;
																			}
																			break;
																		}
																		// A hit has already pushed its value; a miss pushes
																		// the default string or default int, chosen by the
																		// same value type.
																		if (entry == null) {
																			continue;
																		}
																		if (valueType == 115) {
																			StringStack.values[stringSp++] = entry.defaultString;
																			if (guard == 0) {
																				continue;
																			}
																		}
																		SequenceType.scratchBuffer[intSp++] = entry.defaultInt;
																		if (guard == 0) {
																			continue;
																		}
																	}
																	if (opcode == 3300) {
																		// Opcodes 3300 to 3399 read client state. 3300
																		// pushes Store.cycle.
																		SequenceType.scratchBuffer[intSp++] = Store.cycle;
																		if (guard == 0) {
																			continue;
																		}
																	}
																	if (opcode == 3301) {
																		intSp -= 2;
																		int inventory = SequenceType.scratchBuffer[intSp];
																		int slot = SequenceType.scratchBuffer[intSp + 1];
																		// Opcodes 3301 to 3303 take the inventory id from
																		// the first-pushed value; the slot or item id comes
																		// from the second.
																		SequenceType.scratchBuffer[intSp++] = InventoryLookup.getItemId(-26, slot, inventory);
																		if (guard == 0) {
																			continue;
																		}
																	}
																	if (opcode == 3302) {
																		intSp -= 2;
																		int inventory = SequenceType.scratchBuffer[intSp];
																		int slot = SequenceType.scratchBuffer[intSp + 1];
																		SequenceType.scratchBuffer[intSp++] = client.lookupValue(slot, (byte) -109, inventory);
																		if (guard == 0) {
																			continue;
																		}
																	}
																	if (opcode == 3303) {
																		intSp -= 2;
																		int itemId = SequenceType.scratchBuffer[intSp + 1];
																		int inventory = SequenceType.scratchBuffer[intSp];
																		SequenceType.scratchBuffer[intSp++] = InventoryTotals.total(ArgMath.adjust(check, -39), inventory, itemId);
																		if (guard == 0) {
																			continue;
																		}
																	}
																	if (opcode == 3304) {
																		int inventory = SequenceType.scratchBuffer[--intSp];
																		SequenceType.scratchBuffer[intSp++] = InventoryConfig.get(-10861, inventory).size;
																		if (guard == 0) {
																			continue;
																		}
																	}
																	if (opcode == 3305) {
																		int skill = SequenceType.scratchBuffer[--intSp];
																		// Opcodes 3305 to 3307 index per-skill arrays by the
																		// popped skill number; an index outside an array
																		// throws and is reported.
																		SequenceType.scratchBuffer[intSp++] = InterfaceComponent.currentLevels[skill];
																		if (guard == 0) {
																			continue;
																		}
																	}
																	if (opcode == 3306) {
																		int skill = SequenceType.scratchBuffer[--intSp];
																		SequenceType.scratchBuffer[intSp++] = SceneObject.baseLevels[skill];
																		if (guard == 0) {
																			continue;
																		}
																	}
																	if (opcode == 3307) {
																		int skill = SequenceType.scratchBuffer[--intSp];
																		SequenceType.scratchBuffer[intSp++] = Patch.experience[skill];
																		if (guard == 0) {
																			continue;
																		}
																	}
																	if (opcode == 3308) {
																		// fineX and fineY are shifted right by 7, 128 fine
																		// units per tile, before the region base is added.
																		// fineX 6400 gives tile 50 plus Network.baseX.
																		int tileX = (Text.localPlayer.fineX >> 7) + Network.baseX;
																		int tileY = RegionBase.baseY + (Text.localPlayer.fineY >> 7);
																		int plane = LoadScreen.currentPlane;
																		// packs plane, y and x into one coordinate value
																		SequenceType.scratchBuffer[intSp++] = (plane << 28) + (tileY << 14) + tileX;
																		if (guard == 0) {
																			continue;
																		}
																	}
																	if (opcode == 3309) {
																		int coord = SequenceType.scratchBuffer[--intSp];
																		// Decodes the value built by 3308. For plane 1, y
																		// 3200 and x 3222 the packed value is 268435456 +
																		// 52428800 + 3222 = 320867478; shifting right by 14
																		// and masking with 16383 via Bits.and gives 3200,
																		// shifting by 28 gives 1, and the mask alone gives
																		// 3222.
																		SequenceType.scratchBuffer[intSp++] = Bits.and(16383, coord >> 14);
																		if (guard == 0) {
																			continue;
																		}
																	}
																	if (opcode == 3310) {
																		int coord = SequenceType.scratchBuffer[--intSp];
																		SequenceType.scratchBuffer[intSp++] = coord >> 28;
																		if (guard == 0) {
																			continue;
																		}
																	}
																	if (opcode == 3311) {
																		int coord = SequenceType.scratchBuffer[--intSp];
																		SequenceType.scratchBuffer[intSp++] = Bits.and(16383, coord);
																		if (guard == 0) {
																			continue;
																		}
																	}
																	if (opcode == 3312) {
																		// Pushes 1 for a members world and 0 otherwise.
																		SequenceType.scratchBuffer[intSp++] = Config.membersWorld ? 1 : 0;
																		if (guard == 0) {
																			continue;
																		}
																	}
																	if (opcode == 3313) {
																		intSp -= 2;
																		int slot = SequenceType.scratchBuffer[1 + intSp];
																		// Opcodes 3313 to 3315 repeat 3301 to 3303 with
																		// 32768 added to the inventory id, so inventory 5 is
																		// looked up as 32773.
																		int inventory = 32768 + SequenceType.scratchBuffer[intSp];
																		SequenceType.scratchBuffer[intSp++] = InventoryLookup.getItemId(-46, slot, inventory);
																		if (guard == 0) {
																			continue;
																		}
																	}
																	if (opcode == 3314) {
																		intSp -= 2;
																		int inventory = 32768 + SequenceType.scratchBuffer[intSp];
																		int slot = SequenceType.scratchBuffer[intSp + 1];
																		SequenceType.scratchBuffer[intSp++] = client.lookupValue(slot, (byte) -109, inventory);
																		if (guard == 0) {
																			continue;
																		}
																	}
																	if (opcode != 3315) {
																		break;
																	}
																	intSp -= 2;
																	int inventory = SequenceType.scratchBuffer[intSp] + 32768;
																	int itemId = SequenceType.scratchBuffer[1 + intSp];
																	SequenceType.scratchBuffer[intSp++] = InventoryTotals.total(-118, inventory, itemId);
																	if (guard == 0) {
																		continue;
																	}
																}
																if (opcode == 3100) {
																	Text message = StringStack.values[--stringSp];
																	// Opcode 3100 adds the popped string as a message,
																	// with Npc.emptyText as the name and type 0.
																	Input.addMessage((byte) 18, Npc.emptyText, message, 0);
																	if (guard == 0) {
																		continue;
																	}
																}
																if (opcode == 3101) {
																	intSp -= 2;
																	// Passes the local player and the two popped values
																	// in push order to FloorUnderlay.setAnimation.
																	FloorUnderlay.setAnimation(Text.localPlayer, SequenceType.scratchBuffer[intSp], check ^ 0x37, SequenceType.scratchBuffer[intSp + 1]);
																	if (guard == 0) {
																		continue;
																	}
																}
																if (opcode == 3102) {
																	int index = SequenceType.scratchBuffer[--intSp];
																	// Opcode 3102 ignores an index outside
																	// TableStore.indexTable or one whose entry is -1;
																	// only a valid index sets the redraw flags and the
																	// selected tab.
																	if (index < 0 || TableStore.indexTable.length <= index
																			|| TableStore.indexTable[index] == -1 && guard == 0) {
																		continue;
																	}
																	Bits.updatePending = true;
																	RedrawState.requested = true;
																	Node.selectedTab = index;
																	if (guard == 0) {
																		continue;
																	}
																}
																if (opcode != 3103) {
																	break;
																}
																// Opcode 3103 calls client.refreshInterfaces and
																// changes neither stack.
																client.refreshInterfaces((byte) 3);
																if (guard == 0) {
																	continue;
																}
															}
															// The 2800 range pops a component id before
															// dispatching, so even an unhandled 28xx opcode
															// consumes one int before the unknown-opcode report.
															InterfaceComponent component = CacheableNode.getComponent(SequenceType.scratchBuffer[--intSp], -121);
															if (opcode == 2800) {
																SequenceType.scratchBuffer[intSp++] = ClientScript.settingsMask(ClientHelpers.getSettings(component, -128), (byte) 32);
																if (guard == 0) {
																	continue;
																}
															}
															if (opcode == 2801) {
																int actionIndex = SequenceType.scratchBuffer[--intSp];
																// The action index is checked only against null and
																// the upper bound. A negative index throws and is
																// reported; a missing action pushes empty text.
																if (component.actions != null && actionIndex < component.actions.length
																		&& component.actions[actionIndex] != null) {
																	StringStack.values[stringSp++] = component.actions[actionIndex];
																	if (guard == 0) {
																		continue;
																	}
																}
																StringStack.values[stringSp++] = Npc.emptyText;
																if (guard == 0) {
																	continue;
																}
															}
															if (opcode != 2802) {
																break;
															}
															if (component.opBase == null) {
																StringStack.values[stringSp++] = Npc.emptyText;
																if (guard == 0) {
																	continue;
																}
															}
															StringStack.values[stringSp++] = component.opBase;
															if (guard == 0) {
																continue;
															}
														}
														// 1900 to 2599 arrive here and pop a component id.
														// Only 2500 to 2505 are handled, mirroring the 1500
														// getters on the popped component.
														InterfaceComponent component = CacheableNode.getComponent(SequenceType.scratchBuffer[--intSp], -77);
														if (opcode == 2500) {
															SequenceType.scratchBuffer[intSp++] = component.x;
															if (guard == 0) {
																continue;
															}
														}
														if (opcode == 2501) {
															SequenceType.scratchBuffer[intSp++] = component.y;
															if (guard == 0) {
																continue;
															}
														}
														if (opcode == 2502) {
															SequenceType.scratchBuffer[intSp++] = component.width;
															if (guard == 0) {
																continue;
															}
														}
														if (opcode == 2503) {
															SequenceType.scratchBuffer[intSp++] = component.height;
															if (guard == 0) {
																continue;
															}
														}
														if (opcode == 2504) {
															SequenceType.scratchBuffer[intSp++] = component.hidden ? 1 : 0;
															if (guard == 0) {
																continue;
															}
														}
														if (opcode != 2505) {
															break;
														}
														SequenceType.scratchBuffer[intSp++] = component.parentId;
														if (guard == 0) {
															continue;
														}
													}
													// 1800 to 1899 mirror 2800 to 2899 on the selected
													// component: settings mask, action text and opBase.
													InterfaceComponent component = secondary != 0 ? ScriptContext.secondaryComponent : SceneObject.primaryComponent;
													if (opcode == 1800) {
														SequenceType.scratchBuffer[intSp++] = ClientScript.settingsMask(ClientHelpers.getSettings(component, ArgMath.adjust(check, -52)), (byte) 32);
														if (guard == 0) {
															continue;
														}
													}
													if (opcode == 1801) {
														int actionIndex = SequenceType.scratchBuffer[--intSp];
														if (component.actions != null && component.actions.length > actionIndex
																&& component.actions[actionIndex] != null) {
															StringStack.values[stringSp++] = component.actions[actionIndex];
															if (guard == 0) {
																continue;
															}
														}
														StringStack.values[stringSp++] = Npc.emptyText;
														if (guard == 0) {
															continue;
														}
													}
													if (opcode != 1802) {
														break;
													}
													if (component.opBase == null) {
														StringStack.values[stringSp++] = Npc.emptyText;
														if (guard == 0) {
															continue;
														}
													}
													StringStack.values[stringSp++] = component.opBase;
													if (guard == 0) {
														continue;
													}
												}
												// 1700 to 1799 push item id, item count (0 for an
												// empty slot) and child index of the selected
												// component.
												InterfaceComponent component = secondary == 0 ? SceneObject.primaryComponent : ScriptContext.secondaryComponent;
												if (opcode == 1700) {
													SequenceType.scratchBuffer[intSp++] = component.itemId;
													if (guard == 0) {
														continue;
													}
												}
												if (opcode == 1701) {
													if (component.itemId == -1) {
														SequenceType.scratchBuffer[intSp++] = 0;
														if (guard == 0) {
															continue;
														}
													}
													SequenceType.scratchBuffer[intSp++] = component.itemCount;
													if (guard == 0) {
														continue;
													}
												}
												if (opcode != 1702) {
													break;
												}
												SequenceType.scratchBuffer[intSp++] = component.childIndex;
												if (guard == 0) {
													continue;
												}
											}
											// 1600 to 1699 push scroll, text, scroll-extent and
											// model fields of the selected component.
											InterfaceComponent component = secondary != 0 ? ScriptContext.secondaryComponent : SceneObject.primaryComponent;
											if (opcode == 1600) {
												SequenceType.scratchBuffer[intSp++] = component.scrollX;
												if (guard == 0) {
													continue;
												}
											}
											if (opcode == 1601) {
												SequenceType.scratchBuffer[intSp++] = component.scrollY;
												if (guard == 0) {
													continue;
												}
											}
											if (opcode == 1602) {
												StringStack.values[stringSp++] = component.text;
												if (guard == 0) {
													continue;
												}
											}
											if (opcode == 1603) {
												SequenceType.scratchBuffer[intSp++] = component.scrollWidth;
												if (guard == 0) {
													continue;
												}
											}
											if (opcode == 1604) {
												SequenceType.scratchBuffer[intSp++] = component.scrollHeight;
												if (guard == 0) {
													continue;
												}
											}
											if (opcode == 1605) {
												SequenceType.scratchBuffer[intSp++] = component.modelZoom;
												if (guard == 0) {
													continue;
												}
											}
											if (opcode == 1606) {
												SequenceType.scratchBuffer[intSp++] = component.modelRotationX;
												if (guard == 0) {
													continue;
												}
											}
											if (opcode == 1607) {
												SequenceType.scratchBuffer[intSp++] = component.modelRotationZ;
												if (guard == 0) {
													continue;
												}
											}
											if (opcode != 1608) {
												break;
											}
											SequenceType.scratchBuffer[intSp++] = component.modelRotationY;
											if (guard == 0) {
												continue;
											}
										}
										InterfaceComponent component;
										// The listener block reached for 1400 to 1499 and 2400 to
										// 2499. As elsewhere, 24xx pops a component id and becomes
										// 14xx.
										if (opcode >= 2000) {
											component = CacheableNode.getComponent(SequenceType.scratchBuffer[--intSp], -120);
											opcode -= 1000;
											if (guard != 0) {
												component = secondary == 0 ? SceneObject.primaryComponent : ScriptContext.secondaryComponent;
											}
										} else {
											component = secondary == 0 ? SceneObject.primaryComponent : ScriptContext.secondaryComponent;
										}
										Text signature = StringStack.values[--stringSp];
										// The popped signature has one character per argument, and
										// slot 0 is kept for the script id. A 2-character
										// signature gives a 3-element array filled from slot 2
										// down to slot 1.
										Object[] listener = new Object[signature.length((byte) -74) + 1];
										int slot = listener.length - 1;
										int checkSlot;
										if (guard != 0) {
											checkSlot = 0;
										} else {
											checkSlot = 1;
										}
										while (true) {
											if (checkSlot != 0) {
												if (slot < 1) {
													int listenerScript = SequenceType.scratchBuffer[--intSp];
													// The script id is popped last, below its arguments.
													// -1 stores null, which removes the listener.
													// listener[0] is an Integer id, the same layout
													// executeScript reads from args.
													if (listenerScript == -1) {
														listener = null;
													} else {
														listener[0] = new Integer(listenerScript);
													}
													if (opcode == 1410) {
														component.onDragComplete = listener;
													}
													if (opcode == 1400) {
														component.onClick = listener;
													}
													if (opcode == 1401) {
														component.onHold = listener;
													}
													if (opcode == 1407) {
														component.onVarTransmit = listener;
													}
													if (opcode == 1413) {
														component.onInvTransmit = listener;
													}
													if (opcode == 1403) {
														component.onMouseOver = listener;
													}
													if (opcode == 1406) {
														component.onTargetLeave = listener;
													}
													// hasListeners is set for every opcode in this
													// block, including a cleared listener and opcodes
													// such as 1418 that match no field.
													component.hasListeners = true;
													if (opcode == 1415) {
														component.onTargetEnter = listener;
													}
													if (opcode == 1414) {
														component.onStatTransmit = listener;
													}
													if (opcode == 1411) {
														component.onClickRepeat = listener;
													}
													if (opcode == 1408) {
														component.onTimer = listener;
													}
													if (opcode == 1409) {
														component.onOp = listener;
													}
													if (opcode == 1405) {
														component.onDragStart = listener;
													}
													if (opcode == 1404) {
														component.onMouseLeave = listener;
													}
													if (opcode == 1417) {
														component.onChatTransmit = listener;
													}
													if (opcode == 1402) {
														component.onRelease = listener;
													}
													if (opcode == 1416) {
														component.onScroll = listener;
													}
													if (opcode == 1412) {
														component.onMouseRepeat = listener;
														if (guard != 0) {
															break;
														}
													}
													// Back to the fetch loop once the listener is stored
													// on the component.
													continue interpret;
												}
												checkSlot = 0;
											} else {
												fillArg:
												{
													// 's' in the signature marks a string argument
													if (signature.charAt(slot - 1, false) == 115) {
														listener[slot] = StringStack.values[--stringSp];
														if (guard == 0) {
															break fillArg;
														}
													}
													listener[slot] = new Integer(SequenceType.scratchBuffer[--intSp]);
												}
												slot--;
												checkSlot = 1;
											}
										}
									}
									InterfaceComponent component;
									if (opcode >= 2000) {
										component = CacheableNode.getComponent(SequenceType.scratchBuffer[--intSp], -105);
										opcode -= 1000;
										if (guard != 0) {
											component = secondary != 0 ? ScriptContext.secondaryComponent : SceneObject.primaryComponent;
										}
									} else {
										component = secondary != 0 ? ScriptContext.secondaryComponent : SceneObject.primaryComponent;
									}
									if (opcode == 1300) {
										// Action numbers are 1-based. 1 stores action 0, and 11
										// gives 10, which is out of range, so the string is popped
										// and dropped.
										int actionIndex = SequenceType.scratchBuffer[--intSp] - 1;
										if (actionIndex < 0 || actionIndex > 9) {
											stringSp--;
											if (guard == 0) {
												continue;
											}
										}
										component.setAction((byte) -57, StringStack.values[--stringSp], actionIndex);
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1301) {
										intSp -= 2;
										// Opcode 1301 pops parent id and child index and stores
										// the result of ComponentLookup.findChild as dragParent,
										// which can be null.
										component.dragParent = ComponentLookup.findChild(SequenceType.scratchBuffer[intSp], false, SequenceType.scratchBuffer[intSp + 1]);
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1302) {
										// Opcodes 1302 to 1304 set drag settings; 1302 is true
										// only for exactly 1.
										component.dragRenderBehaviour = SequenceType.scratchBuffer[--intSp] == 1;
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1303) {
										component.dragDeadZone = SequenceType.scratchBuffer[--intSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1304) {
										component.dragDeadTime = SequenceType.scratchBuffer[--intSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode == 1305) {
										// Opcodes 1305 and 1306 pop strings into opBase and
										// targetVerb.
										component.opBase = StringStack.values[--stringSp];
										if (guard == 0) {
											continue;
										}
									}
									if (opcode != 1306) {
										break;
									}
									component.targetVerb = StringStack.values[--stringSp];
									if (guard == 0) {
										continue;
									}
								}
								// The model block for 1200 to 1299 and 2200 to 2299, using the
								// same component choice and 1000 offset, and invalidating the
								// component before any change.
								InterfaceComponent component;
								if (opcode >= 2000) {
									opcode -= 1000;
									component = CacheableNode.getComponent(SequenceType.scratchBuffer[--intSp], -112);
									if (guard != 0) {
										component = secondary != 0 ? ScriptContext.secondaryComponent : SceneObject.primaryComponent;
									}
								} else {
									component = secondary != 0 ? ScriptContext.secondaryComponent : SceneObject.primaryComponent;
								}
								InterfaceComponent.invalidate(component, 1856980336);
								if (opcode == 1200) {
									intSp -= 2;
									int itemId = SequenceType.scratchBuffer[intSp];
									int itemCount = SequenceType.scratchBuffer[intSp + 1];
									component.itemId = itemId;
									component.itemCount = itemCount;
									// Opcode 1200 stores item id and count, then copies the item
									// definition's model view fields onto the component.
									ItemType item = Npc.getObjectDef(itemId, (byte) -126);
									component.modelOffsetX = item.rotation;
									component.modelZoom = item.zoom;
									component.modelRotationY = item.rotationY;
									component.modelOffsetY = item.offsetZ;
									component.modelRotationX = item.rotationX;
									component.modelRotationZ = item.offsetX;
									// Zoom is rescaled by 32 / width only for positive widths,
									// which also avoids division by zero. Zoom 2000 with width 36
									// gives 64000 / 36 = 1777.
									if (component.width <= 0) {
										continue;
									}
									component.modelZoom = component.modelZoom * 32 / component.width;
									if (guard == 0) {
										continue;
									}
								}
								if (opcode == 1201) {
									component.modelType = 2;
									component.modelId = SequenceType.scratchBuffer[--intSp];
									if (guard == 0) {
										continue;
									}
								}
								if (opcode != 1202) {
									break;
								}
								component.modelType = 3;
								// Opcode 1202 takes the model id from the local player's
								// appearance; a null appearance throws and is reported.
								component.modelId = Text.localPlayer.appearance.getModelId((byte) -52);
								if (guard != 0) {
									break;
								}
							}
							// Every range's fallback break lands here, so any opcode without a
							// handler is reported with its number and the run ends.
							ArchiveStore.reportError("CS2 - nosuchop:" + opcode, null, (byte) 2);
							return;
						}
						checkEnd = 0;
						continue;
					}
					storeArg:
					{
						// Argument types other than Integer and Text store nothing but still use
						// up their position. Example: args {id, 5, s, 7} give int local 0 = 5, int
						// local 1 = 7 and string local 0 = s.
						if (args[argIndex] instanceof Integer) {
							// Unboxing the Integer; the placeholder checks below then swap in the
							// event values.
							int value = (Integer) args[argIndex];
							// placeholder arguments are replaced by the values of the triggering event
							if (value == -2147483647) {
								value = pointerX;
							}
							if (value == -2147483646) {
								value = pointerY;
							}
							if (value == -2147483645) {
								value = source != null ? source.id : -1;
							}
							if (value == -2147483644) {
								value = opIndex;
							}
							if (value == -2147483643) {
								value = source == null ? -1 : source.childIndex;
							}
							if (value == -2147483642) {
								value = target == null ? -1 : target.id;
							}
							if (value == -2147483641) {
								value = target != null ? target.childIndex : -1;
							}
							// Integers and Text values fill their own local arrays in argument
							// order, so each kind is numbered independently of the other.
							intLocals[intLocal++] = value;
							if (guard == 0) {
								break storeArg;
							}
						}
						if (args[argIndex] instanceof Text) {
							PacketBuffer.stringLocals[stringLocal++] = (Text) args[argIndex];
						}
					}
					// Advances past every argument, stored or not, before the next end test.
					argIndex++;
					checkEnd = 1;
				}
			} catch (Exception e) {
				// script is the one executing when the failure happened, which can be a callee
				// rather than the script started. The frames of the scripts that called it are
				// dropped, so the next run starts at depth 0.
				ArchiveStore.reportError("CS2 - scr:" + script.key + " op:" + opcode, e, (byte) 2);
				FrameCounter.depth = 0;
				return;
			}
		} catch (RuntimeException e) {
			// The wrapped message lists the parameters, showing object arguments only as "{...}"
			// or "null".
			throw ExceptionWrapper.wrap(e, "ScriptRunner.executeScript(" + (args != null ? "{...}" : "null") + ',' + opIndex + ',' + check + ',' + (target != null ? "{...}" : "null") + ',' + pointerY + ',' + (source != null ? "{...}" : "null") + ',' + pointerX + ')');
		}
	}

	/**
	 * Nulls static texts, the menu and error log, and intLocals. executeScript reallocates
	 * intLocals on every run, so clearing it between runs is harmless to the interpreter.
	 */
	public static void clearCaches(boolean partial) {
		try {
			errorLog = null;
			menuItems = null;
			aliasText = null;
			titleText = null;
			createAccountText = null;
			pendingText = null;
			intLocals = null;
			sideIconsText = null;
			resetText = null;
			// A partial clear stops here and keeps frameState; only a full clear drops it as well.
			if (partial) {
				return;
			}
			frameState = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ScriptRunner.clearCaches(" + (partial ? "true" : "false") + ')');
		}
	}

	/**
	 * Static field initializers and the static block run in textual order. createAccountText is
	 * built before the block below copies it into aliasText; moving the block above this line
	 * would leave aliasText null.
	 */
	private static Text createAccountText = ItemType.createText((byte) -66, "To create a new account you need to");
	static Text pendingText;
	static int state;
	static Text sideIconsText = ItemType.createText((byte) -66, "sideicons");
	static ErrorLog errorLog;
	ObjectEntry[] primaryEntries;
	static LoadScreen frameState;
	/**
	 * The current script's int locals. Calls save the caller's array in a ScriptFrame and returns
	 * restore it, so only one array is active at a time.
	 */
	private static int[] intLocals;
	int[] firstIndices;
	static int cycleLimit;
	static Text titleText;
	static Text aliasText;
	int[] secondIndices;
	int sizeX;
	int sizeY;
	static int lastResult;
	byte[][][] tileFlags;
	static Text resetText;
	ObjectEntry[] secondaryEntries;
	static int selectedIndex;
	/**
	 * Incremented by each executeScript call.
	 */
	static int callCount;
	static MenuItem[] menuItems;
	/**
	 * Incremented by each clearTransient call.
	 */
	static int clearCount;

	static {
		// Sets the starting values: state 0, cycleLimit 2, no pending text, selectedIndex -1, and
		// the title, reset and alias texts.
		state = 0;
		cycleLimit = 2;
		titleText = ItemType.createText((byte) -66, "(U2");
		pendingText = null;
		resetText = ItemType.createText((byte) -66, "(U1");
		selectedIndex = -1;
		aliasText = createAccountText;
	}

	/**
	 * Nulls cached references held in several other classes and counts the call in clearCount.
	 */
	static final void clearTransient(int check) {
		try {
			NodeCache.node = null;
			DisplayBuffers.pixels = null;
			TableStore.cachedTable = null;
			ActionInfo.cache = null;
			clearCount++;
			CacheReset.scratchBuffer = null;
			// cycleLimit becomes 30 unless check equals -4202, in which case it keeps its current
			// value.
			if (check != -4202) {
				cycleLimit = 30;
			}
			KeyCache.entries = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ScriptRunner.clearTransient(" + check + ')');
		}
	}

	public ScriptRunner() {
	}

	static int counter117;
	static int counter325;
	static Text text301;
}
