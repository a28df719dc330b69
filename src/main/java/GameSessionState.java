/*
 * Builds the menu entries for whatever interface widgets lie under the mouse. processWidgets walks
 * a widget array inside a clip box. For each widget whose parentId matches, it records tooltip and
 * hover state and recurses into type 0 containers. It adds entries through SceneLoader.addEntry:
 * per-action-type entries, per-slot inventory entries and entries for dynamic widgets.
 * isInteractable feeds several of its skip decisions. refreshDisplay draws one frame of the root
 * interface and the optional overlay to the canvas. The class also holds login-status texts and
 * fixed-size slot arrays, set up once in the static block and released by clearCachedRefs.
 */
import java.awt.Graphics;

final class GameSessionState {
    int cursorX;
    int cursorY;
    int scrollOffset;
    /**
     * Incremented by loadAndUnpack each time it passes the version test and asks the archive for
     * bytes.
     */
    static int renderCount;
    int lastClickX;
    /**
     * Incremented by advanceTimer on every call, including calls whose time is zero or negative.
     */
    static int tickCount;
    /**
     * Incremented once per processWidgets call, recursive calls and calls with the mouse outside
     * the clip box included.
     */
    static int drawCount;
    int frameHeight;
    /**
     * Set to the same Text as alreadyLoggedInText by the static block, and set to null by
     * clearCachedRefs.
     */
    static Text alreadyLoggedInMessage;
    int menuWidth;
    int menuHeight;
    int menuX;
    int menuY;
    int hoverIndex;
    int selectedIndex;
    int fadeAlpha;
    int flashTimer;
    /**
     * Counts every isInteractable call, including those rejected by the check value.
     */
    static int updateCount;
    int focusedWidget;
    int viewport;

    /**
     * Callers must pass -2667 as check; any other value returns false before the entry is examined. In
     * restricted mode, an entry with nonzero flags or type 0 gives false. Otherwise the result is
     * the entry's hidden field.
     */
    static final boolean isInteractable(InterfaceComponent entry, int check) {
        try {
            // The count is taken before the check test, so rejected calls are counted too.
            updateCount++;
            if (check != -2667) {
                return false;
            }
            // Outside restricted mode the flags and type are never consulted, and hidden alone
            // decides the result.
            if (Node.restrictedMode) {
                if (WidgetFlags.getFlags(entry, -126) != 0) {
                    return false;
                }
                if (entry.type == 0) {
                    return false;
                }
            }
            return entry.hidden;
        } catch (RuntimeException runtimeexception) {
            // The entry appears only as {...} or null in the message, so the entry's contents are
            // never formatted.
            throw ClientUtil.wrapException(runtimeexception, "GameSessionState.isInteractable(" + (entry != null ? "{...}" : "null") + ',' + check + ')');
        }
    }

    /**
     * Drops the static texts, slot arrays, bitMasks and messagePool by setting them to null. The
     * static block does not run again, so these fields stay null unless other code assigns them.
     */
    public static void clearCachedRefs(byte b) {
        try {
            alreadyLoggedInText = null;
            offlineText = null;
            slotTimes = null;
            slotOffsets = null;
            alreadyLoggedInMessage = null;
            slotPriorities = null;
            slotStates = null;
            slotNames = null;
            slotCounts = null;
            // Callers pass 73 to skip the redraw. Any other value runs refreshDisplay(91) while
            // the last six fields (slotSizes through reconnectText) are still set.
            if (b != 73) {
                refreshDisplay(91);
            }
            slotSizes = null;
            slotIds = null;
            bitMasks = null;
            messagePool = null;
            offlineLabel = null;
            reconnectText = null;
        } catch (RuntimeException runtimeexception) {
            throw ClientUtil.wrapException(runtimeexception, "GameSessionState.clearCachedRefs(" + b + ')');
        }
    }

    /**
     * Returns true without touching the archive when bytecodeVersion is 75 or less, so a null
     * archive is harmless on that path. Otherwise the group at offset is fetched. The result is
     * false when no bytes come back and true once ClientStrings.decodeFrames has consumed them.
     */
    static final boolean loadAndUnpack(ArchiveStore archive, byte bytecodeVersion, int offset) {
        try {
            if (bytecodeVersion <= 75) {
                return true;
            } else {
                renderCount++;
                // A null result leaves renderCount already incremented, so the counter tracks
                // fetch attempts, not successful decodes.
                byte[] data = archive.getGroupBytes(offset, 126);
                if (data == null) {
                    return false;
                } else {
                    ClientStrings.decodeFrames((byte) -125, data);
                    return true;
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ClientUtil.wrapException(runtimeexception, "GameSessionState.loadAndUnpack(" + (archive != null ? "{...}" : "null") + ',' + bytecodeVersion + ',' + offset + ')');
        }
    }

    /**
     * Passes the wait of time to VoiceList.sleep, splitting it into two calls when time is a
     * multiple of 10. The i argument is expected to be 1.
     */
    static final void advanceTimer(int i, long time) {
        try {
            // For any i other than 1 this calls loadAndUnpack with version -120. That is 75 or
            // less, so it returns true at once and its null archive is never dereferenced.
            if (i != 1) {
                loadAndUnpack(null, (byte) -120, 118);
            }

            tickCount++;
            // Zero or negative time returns after the tick is counted, with no sleep.
            if (time <= 0L) {
                return;
            } else if ((time % 10L) != 0L) {
                VoiceList.sleep(-105, time);
            } else {
                // With i equal to 1, 1 ^ 0xffffff96 is 0xffffff97, which is -105, the same first
                // argument as the other calls. For time 20 the calls are 19 then 1.
                VoiceList.sleep(i ^ 0xffffff96, time + -1L);
                VoiceList.sleep(-105, 1L);
            }
        } catch (RuntimeException runtimeexception) {
            throw ClientUtil.wrapException(runtimeexception, "GameSessionState.advanceTimer(" + i + ',' + time + ')');
        }
    }

    // Adds the menu options of every widget under the mouse, recursing into child layers.
    static final void processWidgets(byte check, int scrollX, int mouseY, int parentId, int right, int mouseX, int left, InterfaceComponent[] widgets, int bottom, int area, int scrollY, int top) {
        // guard is read once per call and changes branch choices throughout. When it is nonzero,
        // the parentId test is bypassed and the labelled breaks that end a widget or slot early
        // are not taken. The paired loops also start on their body instead of their bound test.
        int guard = client.exceptionGuard;
        try {
            // Counted before the clip test, so a call with the mouse outside still increments
            // drawCount.
            drawCount++;
            // Runs only when the mouse is inside the clip box: left <= mouseX < right and
            // top <= mouseY < bottom.
            if (left <= mouseX && top <= mouseY && right > mouseX && mouseY < bottom) {
                int index = 0;
                // check must keep (check + 44) / 52 nonzero. 90 gives 134 / 52 =
                // 2, but any value from -95 to 7 divides by zero, and that ArithmeticException is
                // wrapped like other runtime errors.
                int offset = -77 / ((check + 44) / 52);
                // checkBound alternates the loop between two states. A value of 1 tests index
                // against widgets.length, and 0 handles widgets[index]; after each widget the
                // index advances and checkBound returns to 1. With guard zero the bound is tested
                // before the first element.
                int checkBound = guard != 0 ? 0 : 1;

                while (true) {
                    if (checkBound != 0) {
                        if (widgets.length <= index) {
                            return;
                        }
                        checkBound = 0;
                    } else {
                        InterfaceComponent widget = widgets[index];
                        nextWidget:
                        {
                            // Only widgets whose parentId equals the given one are handled; a dynamic
                            // widget is skipped when isInteractable reports true.
                            if (widget != null && (parentId == widget.parentId || guard != 0) && (!widget.dynamic || !isInteractable(widget, -2667))) {
                                // widgetTop is the widget's screen top and widgetLeft its left
                                // edge: parent origin plus position minus scroll. For example,
                                // posX 10, left 100 and scroll 4 give a left edge of 106.
                                int widgetTop = -scrollY + (widget.posY + top);
                                int widgetLeft = widget.posX + left - scrollX;
                                // Of the type 8 widgets, the last one under the mouse
                                // wins.
                                if (widget.type == 8 && widgetLeft <= mouseX && mouseY >= widgetTop && mouseX < widget.width + widgetLeft && mouseY < widget.height + widgetTop) {
                                    // The stored value is the index in the current array, not the
                                    // widget id. A later type 8 hit in the same or a recursive
                                    // pass overwrites it.
                                    ScreenState.tooltipWidget = index;
                                }

                                // Hover is recorded when the widget has a hoverTarget of 0 or
                                // more, or a nonzero hoverAction, and the mouse is inside its box.
                                // A non-negative hoverTarget is stored instead of the index. For
                                // example, hoverTarget -1, hoverAction 2 and index 7 store 7.
                                if ((widget.hoverTarget >= 0 || widget.hoverAction != 0) && mouseX >= widgetLeft && mouseY >= widgetTop && (widgetLeft + widget.width) > mouseX && mouseY < widget.height + widgetTop) {
                                    if (widget.hoverTarget < 0) {
                                        HoverState.hoveredWidget = index;
                                        if (guard != 0) {
                                            // With guard nonzero the negative hoverTarget
                                            // overwrites the index just stored.
                                            HoverState.hoveredWidget = widget.hoverTarget;
                                        }
                                    } else {
                                        HoverState.hoveredWidget = widget.hoverTarget;
                                    }
                                }

                                // Type 0 containers recurse twice with their own box as the new
                                // clip box and their scroll values. The first pass covers the same
                                // array with the container's id as parentId, so siblings that name
                                // it as parent are handled. The second pass covers its children
                                // array, if any.
                                if (widget.type == 0) {
                                    // A container is skipped, children and all, when it is not
                                    // dynamic, isInteractable returns true and
                                    // WidgetState.isActive reports false for this area and index.
                                    if (!widget.dynamic && isInteractable(widget, -2667) && !WidgetState.isActive(area, (byte) -94, index)) {
                                        break nextWidget;
                                    }

                                    // The check values 90 and 106 both give (check + 44) / 52 = 2,
                                    // so the division in the recursive call does not throw: 150 /
                                    // 52 is 2 for 106.
                                    processWidgets((byte) 90, widget.scrollX, mouseY, widget.id, widgetLeft + widget.width, mouseX, widgetLeft, widgets, widgetTop + widget.height, area, widget.scrollY, widgetTop);
                                    if (widget.children != null) {
                                        processWidgets((byte) 106, widget.scrollX, mouseY, widget.id, widget.width + widgetLeft, mouseX, widgetLeft, widget.children, widget.height + widgetTop, area, widget.scrollY, widgetTop);
                                    }

                                    // Scrolling is handled only when content is taller than the
                                    // widget. For example, height 100 and scrollHeight 300 call
                                    // adjustScroll, while equal heights do not.
                                    if (widget.height < widget.scrollHeight && !widget.dynamic) {
                                        ScriptFrame.adjustScroll(widgetTop, widget.width + widgetLeft, widget.height, widget.scrollHeight, mouseY, mouseX, area, widget, -1);
                                    }

                                    // With guard zero a non-dynamic container ends here and gets
                                    // none of the action-type entries below.
                                    if (!widget.dynamic && guard == 0) {
                                        break nextWidget;
                                    }
                                }

                                // For action type 1, a nonzero contentType first tries
                                // ActionHandler.queueAction. The tooltip entry with priority 57 is
                                // added only when no action was queued.
                                if (widget.actionType == 1 && widgetLeft <= mouseX && widgetTop <= mouseY && mouseX < (widgetLeft + widget.width) && (widget.height + widgetTop) > mouseY) {
                                    boolean hasCommand = false;
                                    if (widget.contentType != 0) {
                                        hasCommand = ActionHandler.queueAction(widget, 701);
                                    }

                                    if (!hasCommand) {
                                        ActionHandler.spareIndex++;
                                        SceneLoader.addEntry(Npc.emptyText, false, 57, widget.tooltip, 0, widget.id, 0);
                                    }
                                }

                                // Type 2 entries are offered only outside target mode and only
                                // when TargetText.forWidget yields a verb. The option text joins
                                // SpellText.prefix and the widget's targetName.
                                if (widget.actionType == 2 && !SelectionState.targetMode && widgetLeft <= mouseX && widgetTop <= mouseY && (widget.width + widgetLeft) > mouseX && widgetTop + widget.height > mouseY) {
                                    Text useVerb = TargetText.forWidget((byte) 48, widget);
                                    if (useVerb != null) {
                                        TargetStats.tick++;
                                        SceneLoader.addEntry(Flags.concat(-73, new Text[]{SpellText.prefix, widget.targetName}), false, 56, useVerb, -1, widget.id, 0);
                                    }
                                }

                                // Action type 3 uses priority 30 normally and 52 when
                                // area is 3.
                                if (widget.actionType == 3 && widgetLeft <= mouseX && mouseY >= widgetTop && (widgetLeft + widget.width) > mouseX && (widgetTop + widget.height) > mouseY) {
                                    // Besides area 3, a nonzero guard also raises the priority to
                                    // 52.
                                    int minPriority;
                                    if (area != 3) {
                                        minPriority = 30;
                                        if (guard != 0) {
                                            minPriority = 52;
                                        }
                                    } else {
                                        minPriority = 52;
                                    }

                                    SceneLoader.addEntry(Npc.emptyText, false, minPriority, ButtonText.closeLabel, 0, widget.id, 0);
                                    FlagCheck.spareCount++;
                                }

                                // Action types 4, 5 and 6 each add one tooltip entry when the
                                // mouse is inside, with priorities 15, 5 and 35. Type 6 also needs
                                // ExceptionWrapper.markedRow to be -1.
                                if (widget.actionType == 4 && widgetLeft <= mouseX && mouseY >= widgetTop && mouseX < (widget.width + widgetLeft) && (widgetTop + widget.height) > mouseY) {
                                    ColorTags.tileSequence++;
                                    SceneLoader.addEntry(Npc.emptyText, false, 15, widget.tooltip, 0, widget.id, 0);
                                }

                                if (widget.actionType == 5 && widgetLeft <= mouseX && mouseY >= widgetTop && mouseX < (widget.width + widgetLeft) && widgetTop + widget.height > mouseY) {
                                    ScreenState.counter++;
                                    SceneLoader.addEntry(Npc.emptyText, false, 5, widget.tooltip, 0, widget.id, 0);
                                }

                                if (widget.actionType == 6 && ExceptionWrapper.markedRow == -1 && widgetLeft <= mouseX && widgetTop <= mouseY && mouseX < (widgetLeft + widget.width) && mouseY < (widget.height + widgetTop)) {
                                    SceneLoader.addEntry(Npc.emptyText, false, 35, widget.tooltip, -1, widget.id, 0);
                                    SelectionState.counter++;
                                }

                                // Inventory grid: one 32x32 cell per slot.
                                if (widget.type == 2) {
                                    // slotIndex is never reset per row, so slots run row-major
                                    // across the whole grid. Here width is the column count and
                                    // height the row count. With width 4, row 2 and column 1 give
                                    // slot 9.
                                    int slotIndex = 0;
                                    int rowIndex = 0;
                                    // rowPending 1 sends control to the height test before a row
                                    // is handled, so a grid of height 0 adds nothing.
                                    int rowPending = guard != 0 ? 0 : 1;

                                    rows:
                                    while (true) {
                                        if (rowPending == 0) {
                                            int columnIndex = 0;
                                            int columnPending = guard != 0 ? 0 : 1;

                                            while (true) {
                                                if (columnPending != 0) {
                                                    // After the last column, the row index advances and
                                                    // control returns to the row loop's height test.
                                                    if (columnIndex >= widget.width) {
                                                        rowIndex++;
                                                        rowPending = 1;
                                                        continue rows;
                                                    }
                                                    columnPending = 0;
                                                    continue;
                                                }

                                                // Cells step by 32 plus padding. With paddingX 10,
                                                // column 2 starts at widgetLeft + 84, and the same
                                                // rule with paddingY gives itemY.
                                                int itemX = widgetLeft + ((widget.paddingX + 32) * columnIndex);
                                                int itemY = widgetTop + rowIndex * (32 + widget.paddingY);
                                                // Per-slot offsets apply only to slots 0 to 19.
                                                if (slotIndex < 20) {
                                                    itemY += widget.offsetsY[slotIndex];
                                                    itemX += widget.offsetsX[slotIndex];
                                                }

                                                nextSlot:
                                                {
                                                    // A cell is hit when the mouse lies in the 32 by 32
                                                    // square at itemX, itemY, with the right and bottom
                                                    // edges excluded.
                                                    if (itemX <= mouseX && mouseY >= itemY && 32 + itemX > mouseX && mouseY < (itemY + 32)) {
                                                        // The hovered interface and slot are recorded even
                                                        // for an empty slot.
                                                        InterfaceState.hoveredInterfaceId = widget.id;
                                                        NpcType.frameTick = slotIndex;
                                                        // itemIds holds the item id plus one, which is why 1
                                                        // is subtracted for the lookup. Values of 0 or less
                                                        // add no entries.
                                                        if (widget.itemIds[slotIndex] > 0) {
                                                            ItemType item = Npc.getObjectDef(widget.itemIds[slotIndex] - 1, (byte) 126);
                                                            // In selection mode 1, with the widget flag set, the
                                                            // slot offers a single use entry with priority 40.
                                                            // No entry is added when this exact widget and slot
                                                            // are the current selection. With guard zero nothing
                                                            // else is offered for the slot.
                                                            if (SceneObjectLoader.selectionMode == 1 && PacketBuffer.isFlagSet(WidgetFlags.getFlags(widget, -124), (byte) 57)) {
                                                                if (widget.id == Flags.selectedWidget && ScriptEngine.selectedParam == slotIndex) {
                                                                    break nextSlot;
                                                                }

                                                                SceneLoader.addEntry(Flags.concat(-86, new Text[]{MenuText.useLabel, ArrowText.arrow, item.name}), false, 40, OptionText.label, slotIndex, widget.id, item.cacheKey);
                                                                UseStats.counter++;
                                                                if (guard == 0) {
                                                                    break nextSlot;
                                                                }
                                                            }

                                                            // The full option list is skipped only when target
                                                            // mode is on and the widget flag is set; otherwise
                                                            // it is built below.
                                                            if (!SelectionState.targetMode || !PacketBuffer.isFlagSet(WidgetFlags.getFlags(widget, -127), (byte) 112)) {
                                                                Text[] groundActions = item.inventoryOptions;
                                                                WidgetFlags.counter++;
                                                                // When WorldOverlayRenderer.hasChanged is set, the
                                                                // item's inventory options pass through
                                                                // ClientUtil.filterActions first.
                                                                if (WorldOverlayRenderer.hasChanged) {
                                                                    groundActions = ClientUtil.filterActions(false, groundActions);
                                                                }

                                                                // Indices 4 and then 3 are visited. A missing option
                                                                // 4, or a null options array, adds
                                                                // ItemText.defaultLabel with priority 9, while a
                                                                // missing option 3 adds nothing. Present options
                                                                // take priority 37 at index 3 and 9 at index 4, or
                                                                // 37 when guard is nonzero.
                                                                if (PacketBuffer.isFlagSet(WidgetFlags.getFlags(widget, -126), (byte) -100)) {
                                                                    int i = 4;
                                                                    int actionPending = guard != 0 ? 0 : 1;
                                                                    while (true) {
                                                                        if (actionPending != 0) {
                                                                            if (i < 3) {
                                                                                break;
                                                                            }
                                                                            actionPending = 0;
                                                                        } else {
                                                                            nextAction:
                                                                            {
                                                                                if (groundActions == null || groundActions[i] == null) {
                                                                                    if (i != 4) {
                                                                                        break nextAction;
                                                                                    }

                                                                                    SceneLoader.addEntry(Flags.concat(-75, new Text[]{ColorTags.colTag, item.name}), false, 9, ItemText.defaultLabel, slotIndex, widget.id, item.cacheKey);
                                                                                    DropStats.clearCount++;
                                                                                    if (guard == 0) {
                                                                                        break nextAction;
                                                                                    }
                                                                                }

                                                                                MenuStats.itemCount++;
                                                                                int priority;
                                                                                if (i != 3) {
                                                                                    priority = 9;
                                                                                    if (guard != 0) {
                                                                                        priority = 37;
                                                                                    }
                                                                                } else {
                                                                                    priority = 37;
                                                                                }

                                                                                SceneLoader.addEntry(Flags.concat(-66, new Text[]{ColorTags.colTag, item.name}), false, priority, groundActions[i], slotIndex, widget.id, item.cacheKey);
                                                                            }
                                                                            i--;
                                                                            actionPending = 1;
                                                                        }
                                                                    }
                                                                }

                                                                // A separate widget flag adds OptionText.label for
                                                                // the item with priority 19.
                                                                if (InterfaceComponent.flagEnabled(WidgetFlags.getFlags(widget, -123), (byte) 103)) {
                                                                    SceneLoader.addEntry(Flags.concat(-121, new Text[]{ColorTags.colTag, item.name}), false, 19, OptionText.label, slotIndex, widget.id, item.cacheKey);
                                                                    ItemText.counter++;
                                                                }

                                                                // Indices 2, 1 and 0 are added in that order when
                                                                // present, with priorities 1, 34 and 18.
                                                                if (PacketBuffer.isFlagSet(WidgetFlags.getFlags(widget, -125), (byte) -94) && groundActions != null) {
                                                                    int i = 2;
                                                                    int actionPending = guard != 0 ? 0 : 1;
                                                                    while (true) {
                                                                        if (actionPending != 0) {
                                                                            if (i < 0) {
                                                                                break;
                                                                            }
                                                                            actionPending = 0;
                                                                        } else {
                                                                            if (groundActions[i] != null) {
                                                                                int priority = 0;
                                                                                WearStats.counter++;
                                                                                if (i == 0) {
                                                                                    priority = 18;
                                                                                }

                                                                                if (i == 1) {
                                                                                    priority = 34;
                                                                                }

                                                                                if (i == 2) {
                                                                                    priority = 1;
                                                                                }

                                                                                SceneLoader.addEntry(Flags.concat(-108, new Text[]{ColorTags.colTag, item.name}), false, priority, groundActions[i], slotIndex, widget.id, item.cacheKey);
                                                                            }
                                                                            i--;
                                                                            actionPending = 1;
                                                                        }
                                                                    }
                                                                }

                                                                // The widget's own actions are read at indices 4
                                                                // down to 0, so the array needs at least five
                                                                // entries. Priorities are 24, 4, 22, 38 and 7 for
                                                                // indices 0 to 4, and the filter applies as it does
                                                                // for item options.
                                                                Text[] widgetActions = widget.actions;
                                                                if (WorldOverlayRenderer.hasChanged) {
                                                                    widgetActions = ClientUtil.filterActions(false, widgetActions);
                                                                }

                                                                if (widgetActions != null) {
                                                                    int i = 4;
                                                                    int actionPending = guard != 0 ? 0 : 1;
                                                                    while (true) {
                                                                        if (actionPending != 0) {
                                                                            if (i < 0) {
                                                                                break;
                                                                            }
                                                                            actionPending = 0;
                                                                        } else {
                                                                            if (widgetActions[i] != null) {
                                                                                int priority = 0;
                                                                                if (i == 0) {
                                                                                    priority = 24;
                                                                                }

                                                                                if (i == 1) {
                                                                                    priority = 4;
                                                                                }

                                                                                if (i == 2) {
                                                                                    priority = 22;
                                                                                }

                                                                                ActionStats.counter++;
                                                                                if (i == 3) {
                                                                                    priority = 38;
                                                                                }

                                                                                if (i == 4) {
                                                                                    priority = 7;
                                                                                }

                                                                                SceneLoader.addEntry(Flags.concat(-100, new Text[]{ColorTags.colTag, item.name}), false, priority, widgetActions[i], slotIndex, widget.id, item.cacheKey);
                                                                            }
                                                                            i--;
                                                                            actionPending = 1;
                                                                        }
                                                                    }
                                                                }

                                                                // The examine entry with priority 1005 is added last
                                                                // for every non-empty slot that reaches the full
                                                                // option list. With guard zero the slot ends here.
                                                                SceneLoader.addEntry(Flags.concat(-85, new Text[]{ColorTags.colTag, item.name}), false, 1005, ExamineText.label, slotIndex, widget.id, item.cacheKey);
                                                                if (guard == 0) {
                                                                    break nextSlot;
                                                                }
                                                            }

                                                            // With guard zero this is reached only when the full
                                                            // option list above was skipped. Bit 16 of the
                                                            // selected flags then adds the cast entry with
                                                            // priority 31.
                                                            if ((SelectionFlags.selectedFlags & 16) == 16) {
                                                                ComponentActions.counter++;
                                                                SceneLoader.addEntry(Flags.concat(-84, new Text[]{Config.menuTitle, ArrowText.arrow, item.name}), false, 31, ScriptEngine.actionLabel, slotIndex, widget.id, item.cacheKey);
                                                            }
                                                        }
                                                    }
                                                }

                                                // slotIndex advances for every cell whether or not
                                                // it was hit or filled, keeping the row-major
                                                // numbering.
                                                slotIndex++;
                                                columnIndex++;
                                                columnPending = 1;
                                            }
                                        }

                                        // The grid ends once rowIndex reaches height.
                                        if (widget.height <= rowIndex) {
                                            break;
                                        }
                                        rowPending = 0;
                                    }
                                }

                                // In target mode, dynamic widgets offer only the cast option. It
                                // needs the widget flag, bit 32 of SelectionFlags.selectedFlags and the mouse
                                // inside the box.
                                if (widget.dynamic) {
                                    if (SelectionState.targetMode) {
                                        if (!ScreenState.isTargetable((byte) 12, WidgetFlags.getFlags(widget, -124)) || (SelectionFlags.selectedFlags & 32) != 32 || mouseX < widgetLeft || widgetTop > mouseY || widget.width + widgetLeft <= mouseX || (widget.height + widgetTop) <= mouseY) {
                                            break nextWidget;
                                        }

                                        CastStats.counter++;
                                        SceneLoader.addEntry(Flags.concat(-73, new Text[]{Config.menuTitle, ComponentText.separator, widget.name}), false, 51, ScriptEngine.actionLabel, widget.childIndex, widget.id, 0);
                                        // With guard zero a successful target-mode entry is the
                                        // only one this widget adds.
                                        if (guard == 0) {
                                            break nextWidget;
                                        }
                                    }

                                    // Entries are added in this order: actions 9 down to 5, then
                                    // the target verb with priority 56, then actions 4 down to 0,
                                    // then the tooltip with priority 35 when
                                    // SequenceType.isEvenFlag allows it. Each action uses priority
                                    // 23 and passes its index plus one, so action 6 passes 7.
                                    if (mouseX >= widgetLeft && mouseY >= widgetTop && mouseX < (widgetLeft + widget.width) && widgetTop + widget.height > mouseY) {
                                        int actionIndex = 9;
                                        int actionPending = guard != 0 ? 0 : 1;
                                        while (true) {
                                            if (actionPending != 0) {
                                                if (actionIndex < 5) {
                                                    Text actionText = TargetText.forWidget((byte) 48, widget);
                                                    if (actionText != null) {
                                                        SceneLoader.addEntry(widget.name, false, 56, actionText, widget.childIndex, widget.id, 0);
                                                        TargetStats.tick++;
                                                    }

                                                    int baseIndex = 4;
                                                    int basePending = guard != 0 ? 0 : 1;
                                                    while (true) {
                                                        if (basePending != 0) {
                                                            if (baseIndex < 0) {
                                                                if (SequenceType.isEvenFlag((byte) -102, WidgetFlags.getFlags(widget, -128))) {
                                                                    SceneLoader.addEntry(Npc.emptyText, false, 35, widget.tooltip, widget.childIndex, widget.id, 0);
                                                                    SelectionState.counter++;
                                                                }
                                                                break;
                                                            }
                                                            basePending = 0;
                                                        } else {
                                                            Text baseAction = ComponentActions.getAction(widget, baseIndex, (byte) -79);
                                                            if (baseAction != null) {
                                                                MenuStats.componentCount++;
                                                                SceneLoader.addEntry(widget.name, false, 23, baseAction, widget.childIndex, widget.id, 1 + baseIndex);
                                                            }
                                                            baseIndex--;
                                                            basePending = 1;
                                                        }
                                                    }
                                                    // Leaves the outer action loop once the base actions
                                                    // and the tooltip check are done.
                                                    break;
                                                }
                                                actionPending = 0;
                                            } else {
                                                Text actionText = ComponentActions.getAction(widget, actionIndex, (byte) -124);
                                                if (actionText != null) {
                                                    SceneLoader.addEntry(widget.name, false, 23, actionText, widget.childIndex, widget.id, 1 + actionIndex);
                                                    MenuStats.componentCount++;
                                                }
                                                actionIndex--;
                                                actionPending = 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The index advances whether the widget was handled or skipped.
                        index++;
                        checkBound = 1;
                    }
                }
            }

            return;
        } catch (RuntimeException runtimeexception) {
            // Every argument is listed in the wrapped message, with the widget array shown only as
            // {...} or null.
            throw ClientUtil.wrapException(runtimeexception, "GameSessionState.processWidgets(" + check + ',' + scrollX + ',' + mouseY + ',' + parentId + ',' + right + ',' + mouseX + ',' + left + ',' + (widgets != null ? "{...}" : "null") + ',' + bottom + ',' + area + ',' + scrollY + ',' + top + ')');
        }
    }

    /**
     * Draws one frame. It first clears mouse-over state for the root interface and any overlay,
     * then resets the scrollbar count and starts the renderer with cleared pixels. Next it lays
     * out the root and overlay through SceneObjectLoader.tryAddObject and draws the scene and/or
     * overlay. Finally it copies the frame onto the canvas graphics.
     */
    static final void refreshDisplay(int n) {
        try {
            ScreenState.clearMouseOver(n - 23905, Buffers.rootInterfaceId);
            ++frameCounter;
            // -1 marks no overlay.
            if (Display.overlayBuffer != -1) {
                ScreenState.clearMouseOver(126, Display.overlayBuffer);
            }
            Scrollbar.activeCount = 0;
            // Frame state is refreshed before layout so the later drawGraphics call copies this
            // frame's pixels.
            ScriptRunner.frameState.refresh(true);
            Renderer.startFrame();
            RasterCanvas.clearPixels();
            SceneObjectLoader.tryAddObject(n - 426, 0, 0, 503, Buffers.rootInterfaceId, 0, 765);
            if (Display.overlayBuffer != -1) {
                SceneObjectLoader.tryAddObject(23578, 0, 0, 503, Display.overlayBuffer, 0, 765);
            }
            // Overlay-only mode draws just the overlay. Otherwise the entries are sorted before
            // the scene is drawn, and the overlay is drawn on top only when client.exceptionGuard
            // is nonzero.
            if (!ScreenMode.overlayOnly) {
                SceneLoader.sortEntries((byte) -113);
                SceneRenderer.draw((byte) -36);
                if (client.exceptionGuard != 0) {
                    OverlayRenderer.draw((byte) 72);
                }
            } else {
                OverlayRenderer.draw((byte) 72);
            }

            // Any exception while getting or drawing to the canvas graphics falls back to asking
            // the canvas to repaint, instead of propagating.
            try {
                Graphics graphics = CanvasHolder.canvas.getGraphics();
                ScriptRunner.frameState.drawGraphics(0, 0, n - 40965, graphics);
                // With n equal to 24004 the method returns here; any other value also sets
                // slotSizes to null.
                if (n == 24004) {
                    return;
                }

                slotSizes = null;
            } catch (Exception exception) {
                CanvasHolder.canvas.repaint();
            }
        } catch (RuntimeException runtimeexception) {
            throw ClientUtil.wrapException(runtimeexception, "GameSessionState.refreshDisplay(" + n + ')');
        }
    }

    /**
     * Declared before the static block so it is already built when the block copies it into
     * alreadyLoggedInMessage.
     */
    private static Text alreadyLoggedInText = ItemType.createText((byte) -66, "Your account is already logged in)3");
    int heldCount;
    int retryCount;
    /**
     * Starts as an empty list; clearCachedRefs sets it to null.
     */
    static NodeList messagePool = new NodeList();
    int chatScroll;
    static int frameCounter;
    /**
     * Single-bit masks for bits 0 to 3.
     */
    static int[] bitMasks = new int[] {1, 2, 4, 8};
    static int[] slotTimes;
    static int[] slotIds;
    static Text offlineText;
    /**
     * Sized with the literal 50 rather than slotCapacity, so changing slotCapacity does not resize
     * this array.
     */
    static Text[] slotNames = new Text[50];
    static int[] slotStates;
    static int[] slotCounts;
    static int slotUsed;
    /**
     * Declared before the static block so offlineText receives the built Text, not null.
     */
    private static Text offlineLabel = ItemType.createText((byte) -66, "Offline");
    /**
     * Sizes every slot array created in the static block; it must stay declared above that block
     * so it holds 50 when the block reads it.
     */
    static int slotCapacity = 50;
    static int[] slotOffsets;
    static int[] slotSizes;
    static int[] slotPriorities;
    static Text reconnectText;
    static int slotIndex;

    static {
        alreadyLoggedInMessage = alreadyLoggedInText;
        slotPriorities = new int[slotCapacity];
        slotOffsets = new int[slotCapacity];
        slotStates = new int[slotCapacity];
        slotTimes = new int[slotCapacity];
        slotIndex = 0;
        offlineText = offlineLabel;
        slotCounts = new int[slotCapacity];
        // reconnectText is built here from its own literal rather than from a prebuilt field.
        reconnectText = ItemType.createText((byte) -66, "und loggen sich dann erneut ein)3");
        slotIds = new int[slotCapacity];
        slotUsed = 0;
        slotSizes = new int[slotCapacity];
    }

    // Markers drawn on tiles.
    static NodeList tileMarkers = new NodeList();
}
