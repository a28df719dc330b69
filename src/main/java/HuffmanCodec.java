/*
 * Holds a Huffman-style prefix codec built from a table of per-symbol code lengths, plus several
 * static client routines: key input for the chat and prompt fields, a minimap marker, and placing
 * map objects into the scene. The constructor turns the length table into left-aligned 32-bit
 * codewords and a flat int array tree. encode packs bytes into a bit stream, most significant bit
 * first, using those codewords, and decode walks the tree one bit at a time to restore them.
 * handleKeyInput drains queued key presses, edits whichever text buffer is active and writes
 * packets to Net.out on submit. addSceneObject builds a model for one placed object, adds it to a
 * Scene by type, and updates the shadow, occlusion and collision tables.
 */
import java.awt.FontMetrics;

final class HuffmanCodec {
    /**
     * Incremented once for each handleKeyInput call.
     */
    static int actionCount;
    /**
     * Code of the key press being handled. handleKeyInput reads it after each poll and treats 85
     * and 84 alike in every text input it edits.
     */
    static int keyCode;
    /**
     * The static block also exposes this object as toLabel, and unload nulls both references.
     */
    private static Text toWord = ItemType.createText((byte) -66, "To");
    static Text germanTitleLoading = ItemType.createText((byte) -66, "Lade Titelbild )2 ");
    static Text messageText = ItemType.createText((byte) -66, "da dieser Computer gegen unsere ");
    static int lastFlag;
    /**
     * Incremented on each drawMinimapMarker call, including calls with visible false that draw
     * nothing.
     */
    static int drawCount;
    /**
     * The interface open in the chat box, -1 for none; the main chat line takes keys only while none is.
     */
    static int chatInterface = -1;
    static int[] pixelBuffer;
    /**
     * decode sets this to 42 whenever its check argument is anything but -1.
     */
    static int lastMode = 0;
    static Text statusText = ItemType.createText((byte) -66, ":: (X");
    static Text toLabel;
    /**
     * Incremented once for each addSceneObject call, including calls that return early.
     */
    static int callCount;
    static Text buttonSpriteName;
    /**
     * Incremented once for each decode call, before the zero-count early return.
     */
    static int decodeCount;
    /**
     * Flat decoding tree. For a branch node n, a 0 bit moves to n + 1 and a 1 bit moves to
     * tree[n]. A negative entry is a leaf holding ~symbol. The constructor grows this array by
     * doubling it as nodes are added.
     */
    private int[] tree;
    /**
     * Codeword for each symbol, stored left-aligned so the first bit to send is bit 31. Only the
     * top codeLengths[symbol] bits are meaningful.
     */
    private int[] codes;
    /**
     * The constructor's lengths array itself, not a copy. A 0 entry means the symbol has no
     * codeword, and encode throws if it meets one.
     */
    private byte[] codeLengths;
    /**
     * Incremented once for each encode call that passes the check of 256.
     */
    static int encodeCount;
    static FontMetrics metrics;
    static int pendingFlags;
    // The codec chat messages are packed and unpacked with, built from the cache's "huffman" table.
    static HuffmanCodec chat;

    static {
        // Static initialisers run in textual order, so toWord already holds its text here and
        // toLabel refers to the same object.
        toLabel = toWord;
        buttonSpriteName = ItemType.createText((byte) -66, "sl_button");
    }

    /**
     * Drains queued key presses and applies each one to the active text input, checked in this
     * order: a focused name field, the chat dialog, then InputDialogs.readyCount 2, 4, any value
     * other than 1 to 4 (the main chat line), 3 and 1. In every input, keyCode 85 removes a
     * character and 84 submits.
     */
    static final void handleKeyInput(byte flag) {
        // guard picks between two control paths throughout the class. When it is 0, each break or
        // continue that follows a finished action ends that step. When it is nonzero, control
        // falls through into the checks that come after.
        int guard = client.exceptionGuard;
        try {
            actionCount++;
            boolean poll = true;
            // Any flag other than -13 first clears the static texts through unload. unload(-65)
            // computes (64 + 65) / 53 = 2 as its divisor, so it does not throw. With a nonzero
            // guard, the first pass then handles the current key without polling for a new one.
            if (flag != -13) {
                unload((byte) -65);
                if (guard != 0) {
                    poll = false;
                }
            }
            while (true) {
                // Each pass handles the next queued key press.
                if (poll && !Js5Archive.pollKey(-90)) {
                    return;
                }
                poll = true;
                // The name field takes keys only while the focused id equals
                // Interfaces.lastSelected. It accepts name characters or spaces up to 12
                // characters. A rejected character or a full buffer skips straight to the next
                // key, after any deletion has already happened.
                if (InputFocus.focusedId != -1 && Interfaces.lastSelected == InputFocus.focusedId) {
                    if (keyCode == 85 && TextInputs.nameInputText.length((byte) -110) > 0) {
                        TextInputs.nameInputText = TextInputs.nameInputText.substring(TextInputs.nameInputText.length((byte) -76) - 1, 0, -24023);
                    }
                    if (!NameChars.isAllowed((byte) -96, Keyboard.typedChar) && Keyboard.typedChar != 32
                            || TextInputs.nameInputText.length((byte) -109) >= 12) {
                        continue;
                    }
                    TextInputs.nameInputText = TextInputs.nameInputText.appendChar((byte) -88, Keyboard.typedChar);
                    if (guard == 0) {
                        continue;
                    }
                }
                // The dialog accepts up to 80 characters that GameTicker.isValidChar allows, and
                // each edit sets ChatPanel.redrawNeeded so the chat box repaints. Enter closes the
                // dialog, then DialogMode.current picks what to do with the text. Values 1 to 5
                // each have their own action, and any other value only closes.
                if (ChatBox.dialogOpen) {
                    if (keyCode == 85 && TextInputs.dialogInput.length((byte) -73) > 0) {
                        TextInputs.dialogInput = TextInputs.dialogInput.substring(TextInputs.dialogInput.length((byte) -52) - 1, 0, -24023);
                        ChatPanel.redrawNeeded = true;
                    }
                    if (GameTicker.isValidChar((byte) 43, Keyboard.typedChar) && TextInputs.dialogInput.length((byte) -119) < 80) {
                        TextInputs.dialogInput = TextInputs.dialogInput.appendChar((byte) -28, Keyboard.typedChar);
                        ChatPanel.redrawNeeded = true;
                    }
                    if (keyCode != 84) {
                        continue;
                    }
                    ChatPanel.redrawNeeded = true;
                    ChatBox.dialogOpen = false;
                    if (DialogMode.current == 1) {
                        // When flag is -13, flag + 268 is 255, the same argument the other
                        // toEncoded calls in this method pass.
                        NameHandler.addFriend(-12459, TextInputs.dialogInput.toEncoded(flag + 268));
                    }
                    // Mode 2 calls FrameAnimation.removeEntry only while ClientState.friendCount
                    // is above 0, so with no friends Enter just closes the dialog.
                    if (DialogMode.current == 2 && ClientState.friendCount > 0) {
                        FrameAnimation.removeEntry((byte) -123, TextInputs.dialogInput.toEncoded(255));
                    }
                    // An empty message is not sent. The dialog still closes because dialogOpen was
                    // cleared above.
                    if (DialogMode.current == 3 && TextInputs.dialogInput.length((byte) -104) > 0) {
                        ChatStrings.sendCount++;
                        // Private message packet. A 0 placeholder byte precedes the body, start
                        // marks where the body begins, and writeByteAt receives the body length,
                        // position - start, once target and text are written.
                        Net.out.writeOpcode(flag ^ 0x10, 205);
                        Net.out.writeByteChecked((byte) 10, 0);
                        int start = Net.out.position;
                        Net.out.writeLongChecked(true, ScriptFrame.privateMessageTarget);
                        // When flag is -13, flag ^ 0xfffffff3 is 0, the same argument the public
                        // message path passes to Network.writeText.
                        Network.writeText(TextInputs.dialogInput, Net.out, flag ^ 0xfffffff3);
                        Net.out.writeByteAt(Net.out.position - start, flag - 72);
                        // The message sent shows in the chat box as a "To" line (type 6).
                        Input.addMessage((byte) 0, BitMath.decodeName(ScriptFrame.privateMessageTarget, 126).getName(127),
                                Font.escape(TextInputs.dialogInput), 6);
                        // Sending a private message while Display.privateChatSetting is 2 switches
                        // it to 1. It then reports the public, private and trade settings in one
                        // packet 161, the same layout the public path sends when it changes
                        // PublicChat.setting.
                        if (Display.privateChatSetting == 2) {
                            Display.privateChatSetting = 1;
                            Stats.spareCounter++;
                            ChatFlags.settingsChanged = true;
                            Net.out.writeOpcode(106, 161);
                            Net.out.writeByteChecked((byte) 10, PublicChat.setting);
                            Net.out.writeByteChecked((byte) 10, Display.privateChatSetting);
                            Net.out.writeByteChecked((byte) 10, TradeState.setting);
                        }
                    }
                    // Mode 4 submits only while ItemType.ignoreCount is below 100, and mode 5
                    // only while it is above 0.
                    if (DialogMode.current == 4 && ItemType.ignoreCount < 100) {
                        ContactActions.submitText(TextInputs.dialogInput.toEncoded(255), flag - 25);
                    }
                    if (DialogMode.current != 5 || ItemType.ignoreCount <= 0) {
                        continue;
                    }
                    // Mode 5 removes the entered name from the ignore list. It needs the text
                    // encoded the same way as modes 1, 2 and 4.
                    ListUpdater.removeIgnore(TextInputs.dialogInput.toEncoded(flag + 268), false);
                    if (guard == 0) {
                        continue;
                    }
                }
                // A readyCount of 1 skips this whole block and goes to the amount input at the end
                // of the loop. Every other value is dispatched by the nested tests that follow.
                if (InputDialogs.readyCount != 1) {
                    // readyCount 2 prompts for a name of up to 12 name characters or spaces. On
                    // Enter, a nonempty entry goes out as an encoded long in packet 100.
                    // readyCount drops to 0 either way, which closes the prompt even when nothing
                    // was sent.
                    if (InputDialogs.readyCount == 2) {
                        if (keyCode == 85 && TextInputs.promptInput.length((byte) -99) > 0) {
                            TextInputs.promptInput = TextInputs.promptInput.substring(TextInputs.promptInput.length((byte) -128) - 1, 0, -24023);
                            ChatPanel.redrawNeeded = true;
                        }
                        if ((NameChars.isAllowed((byte) -96, Keyboard.typedChar) || Keyboard.typedChar == 32)
                                && TextInputs.promptInput.length((byte) -99) < 12) {
                            TextInputs.promptInput = TextInputs.promptInput.appendChar((byte) -36, Keyboard.typedChar);
                            ChatPanel.redrawNeeded = true;
                        }
                        if (keyCode != 84) {
                            continue;
                        }
                        if (TextInputs.promptInput.length((byte) -86) > 0) {
                            Net.out.writeOpcode(97, 100);
                            InputCounters.submitCount++;
                            Net.out.writeLongChecked(true, TextInputs.promptInput.toEncoded(flag + 268));
                        }
                        InputDialogs.readyCount = 0;
                        ChatPanel.redrawNeeded = true;
                        if (guard == 0) {
                            continue;
                        }
                    }
                    // A readyCount of 3 skips to the 40-character prompt near the end of this
                    // block. Other values try readyCount 4 first and then the main chat line.
                    if (InputDialogs.readyCount != 3) {
                        // readyCount 4 takes up to 80 valid characters or spaces. On Enter, a
                        // nonempty prompt is sent as a length byte of its length + 1 followed by
                        // the string data, so "hello" sends a length byte of 6.
                        if (InputDialogs.readyCount == 4) {
                            if (keyCode == 85 && TextInputs.promptInput.length((byte) -98) > 0) {
                                TextInputs.promptInput = TextInputs.promptInput.substring(TextInputs.promptInput.length((byte) -113) - 1, 0, -24023);
                                ChatPanel.redrawNeeded = true;
                            }
                            if ((GameTicker.isValidChar((byte) 43, Keyboard.typedChar) || Keyboard.typedChar == 32)
                                    && TextInputs.promptInput.length((byte) -114) < 80) {
                                TextInputs.promptInput = TextInputs.promptInput.appendChar((byte) -37, Keyboard.typedChar);
                                ChatPanel.redrawNeeded = true;
                            }
                            if (keyCode != 84) {
                                continue;
                            }
                            if (TextInputs.promptInput.length((byte) -57) > 0) {
                                ChatHistory.frameCount++;
                                Net.out.writeOpcode(-85, 117);
                                Net.out.writeByteChecked((byte) 10, TextInputs.promptInput.length((byte) -106) + 1);
                                Net.out.writeStringData(true, TextInputs.promptInput);
                            }
                            InputDialogs.readyCount = 0;
                            ChatPanel.redrawNeeded = true;
                            if (guard == 0) {
                                continue;
                            }
                        }
                        // The main chat line ignores keys while chatInterface or LoadScreen.selectionState
                        // holds anything but -1.
                        if (chatInterface != -1 || LoadScreen.selectionState != -1) {
                            continue;
                        }
                        // processInput runs only for nonzero Account.rights or Config.modeWhere
                        // above 1.
                        if (Account.rights != 0 || Config.modeWhere > 1) {
                            ChatInput.processInput(-85);
                        }
                        // The main chat line holds up to 80 characters that GameTicker.isValidChar
                        // allows. Unlike the name and prompt fields, it does not add a separate
                        // check for spaces.
                        if (keyCode == 85 && TextInputs.chatInput.length((byte) -87) > 0) {
                            TextInputs.chatInput = TextInputs.chatInput.substring(TextInputs.chatInput.length((byte) -105) - 1, 0, -24023);
                            ChatPanel.redrawNeeded = true;
                        }
                        if (GameTicker.isValidChar((byte) 43, Keyboard.typedChar) && TextInputs.chatInput.length((byte) -84) < 80) {
                            TextInputs.chatInput = TextInputs.chatInput.appendChar((byte) -66, Keyboard.typedChar);
                            ChatPanel.redrawNeeded = true;
                        }
                        // Only Enter on a nonempty line goes further. On any other key the line
                        // keeps its text for further editing.
                        if (keyCode != 84 || TextInputs.chatInput.length((byte) -117) <= 0) {
                            continue;
                        }
                        // The history is a ring of 20 lines. After a line is stored in slot 19,
                        // historyIndex reaches 20 and wraps to 0, so the 21st line overwrites slot
                        // 0. ChatEffects.historyCursor returns to -1 after each store.
                        if (Account.rights != 0 || Config.modeWhere > 1) {
                            VoiceList.nameArray[GameShell.historyIndex++] = TextInputs.chatInput;
                            if (GameShell.historyIndex >= 20) {
                                GameShell.historyIndex = 0;
                            }
                            ChatEffects.historyCursor = -1;
                        }
                        // Text commands are recognised only in Config.modeWhere 2, and a matched
                        // command is still sent below like any other line.
                        if (Config.modeWhere == 2) {
                            if (TextInputs.chatInput.matches(InputFocus.gcCommand, 60)) {
                                System.gc();
                            }
                            if (TextInputs.chatInput.matches(SceneObjectLoader.labelCache, flag + 73)) {
                                CommandAction.execute(flag + 13);
                            }
                            if (TextInputs.chatInput.matches(EffectPrefixes.showCommand, 60)) {
                                DebugView.enabled = true;
                            }
                            if (TextInputs.chatInput.matches(ChatFlags.hideCommand, 60)) {
                                DebugView.enabled = false;
                            }
                            if (TextInputs.chatInput.matches(ClientStrings.noclipCommand, 60)) {
                                // Sets the collision flags of tiles 1 to 102 on each of the 4
                                // planes to 0. Index 0 and index 103 on both axes are left as they
                                // were.
                                for (int plane = 0; plane < 4; plane++) {
                                    for (int tileX = 1; tileX < 103; tileX++) {
                                        for (int tileY = 1; tileY < 103; tileY++) {
                                            Collision.maps[plane].flags[tileX][tileY] = 0;
                                        }
                                    }
                                }
                            }
                            // Only Account.rights 2 triggers the throw. The catch at the end of
                            // the method rethrows it wrapped with the method name and flag.
                            if (TextInputs.chatInput.matches(ObjectType.crashCommand, 60) && Account.rights == 2) {
                                throw new RuntimeException();
                            }
                            if (TextInputs.chatInput.matches(Text.debugCommand, 60)) {
                                DebugActions.debugFlag = true;
                            }
                        }
                        // A line that starts with ChatStrings.commandPrefix goes out as packet
                        // 138: a length byte of its length - 1, then the text from index 2 on.
                        // With guard 0, that ends the send and skips the public message path.
                        sendBlock: {
                            if (TextInputs.chatInput.startsWith(84, ChatStrings.commandPrefix)) {
                                Net.out.writeOpcode(123, 138);
                                ChatFlags.commandCount++;
                                Net.out.writeByteChecked((byte) 10, TextInputs.chatInput.length((byte) -94) - 1);
                                Net.out.writeStringData(true, TextInputs.chatInput.substringFrom(2, 126));
                                if (guard == 0) {
                                    break sendBlock;
                                }
                            }
                            ChatCounters.publicMessageCount++;
                            // Prefixes are matched against this lowercased copy, so they match in
                            // any letter case. The strip is applied to chatInput itself, which
                            // keeps the rest of the message in its own casing.
                            Text lowerText = TextInputs.chatInput.toLowerCase(-24240);
                            // colorIndex holds the index, 0 to 11, of the colour prefix
                            // matched below, or 0 when none matches.
                            int colorIndex = 0;
                            // Strips a leading style prefix and remembers its index.
                            colorBlock: {
                                if (lowerText.startsWith(-24, Text.colorZeroPrefix)) {
                                    colorIndex = 0;
                                    TextInputs.chatInput = TextInputs.chatInput.substringFrom(Text.colorZeroPrefix.length((byte) -118), 125);
                                    if (guard == 0) {
                                        break colorBlock;
                                    }
                                }
                                if (lowerText.startsWith(126, ChatStrings.colorOnePrefix)) {
                                    TextInputs.chatInput = TextInputs.chatInput.substringFrom(ChatStrings.colorOnePrefix.length((byte) -116), 127);
                                    colorIndex = 1;
                                    if (guard == 0) {
                                        break colorBlock;
                                    }
                                }
                                // Each negated test whose prefix does match skips its nested block
                                // and lands on the strip code placed after that block. Working
                                // outward from the innermost block, these handle local colours 5,
                                // 4 and 0, then colours 11, 9, 6, 3 and, in the final else, 2.
                                if (!lowerText.startsWith(flag + 137, ColorPrefixes.colorTwoPrefix)) {
                                    if (!lowerText.startsWith(-41, PacketBuffer.cyanPrefix)) {
                                        if (lowerText.startsWith(111, ChatColors.colorFourPrefix)) {
                                            TextInputs.chatInput = TextInputs.chatInput.substringFrom(ChatColors.colorFourPrefix.length((byte) -103), -92);
                                            colorIndex = 4;
                                            if (guard == 0) {
                                                break colorBlock;
                                            }
                                        }
                                        if (lowerText.startsWith(72, ChatInput.colorFivePrefix)) {
                                            colorIndex = 5;
                                            TextInputs.chatInput = TextInputs.chatInput.substringFrom(ChatInput.colorFivePrefix.length((byte) -63), -32);
                                            if (guard == 0) {
                                                break colorBlock;
                                            }
                                        }
                                        if (!lowerText.startsWith(66, ChatEffects.colorSixPrefix)) {
                                            if (lowerText.startsWith(76, TextColors.colorSevenPrefix)) {
                                                TextInputs.chatInput = TextInputs.chatInput.substringFrom(TextColors.colorSevenPrefix.length((byte) -66), 127);
                                                colorIndex = 7;
                                                if (guard == 0) {
                                                    break colorBlock;
                                                }
                                            }
                                            if (lowerText.startsWith(108, HighlightColors.colorEightPrefix)) {
                                                TextInputs.chatInput = TextInputs.chatInput.substringFrom(HighlightColors.colorEightPrefix.length((byte) -62), 125);
                                                colorIndex = 8;
                                                if (guard == 0) {
                                                    break colorBlock;
                                                }
                                            }
                                            if (!lowerText.startsWith(flag ^ 0x5c, GlowColors.colorNinePrefix)) {
                                                if (lowerText.startsWith(109, ObjectType.colorTenPrefix)) {
                                                    TextInputs.chatInput = TextInputs.chatInput.substringFrom(ObjectType.colorTenPrefix.length((byte) -54), -109);
                                                    colorIndex = 10;
                                                    if (guard == 0) {
                                                        break colorBlock;
                                                    }
                                                }
                                                if (!lowerText.startsWith(-105, ExtraColors.colorElevenPrefix)) {
                                                    // When ErrorHandler.languageId is 0, the local
                                                    // prefixes are never tried. A line with no matching
                                                    // default prefix then keeps colorIndex 0 and is sent
                                                    // unchanged.
                                                    if (ErrorHandler.languageId == 0) {
                                                        break colorBlock;
                                                    }
                                                    if (!lowerText.startsWith(flag ^ 0x14, Text.localColorZeroPrefix)) {
                                                        if (lowerText.startsWith(124, ChatStrings.localColorOnePrefix)) {
                                                            TextInputs.chatInput = TextInputs.chatInput.substringFrom(ChatStrings.localColorOnePrefix.length((byte) -77), flag + 1);
                                                            colorIndex = 1;
                                                            if (guard == 0) {
                                                                break colorBlock;
                                                            }
                                                        }
                                                        if (lowerText.startsWith(77, ColorPrefixes.localColorTwoPrefix)) {
                                                            TextInputs.chatInput = TextInputs.chatInput.substringFrom(ColorPrefixes.localColorTwoPrefix.length((byte) -100), 127);
                                                            colorIndex = 2;
                                                            if (guard == 0) {
                                                                break colorBlock;
                                                            }
                                                        }
                                                        if (lowerText.startsWith(-66, PromptStrings.localColorThreePrefix)) {
                                                            colorIndex = 3;
                                                            TextInputs.chatInput = TextInputs.chatInput.substringFrom(PromptStrings.localColorThreePrefix.length((byte) -120), flag + 137);
                                                            if (guard == 0) {
                                                                break colorBlock;
                                                            }
                                                        }
                                                        if (!lowerText.startsWith(flag ^ 0xffffffb9, ChatColors.localColorFourPrefix)) {
                                                            if (!lowerText.startsWith(113, ChatInput.localColorFivePrefix)) {
                                                                if (lowerText.startsWith(flag - 113, ChatEffects.localColorSixPrefix)) {
                                                                    colorIndex = 6;
                                                                    TextInputs.chatInput = TextInputs.chatInput.substringFrom(ChatEffects.localColorSixPrefix.length((byte) -114), -1);
                                                                    if (guard == 0) {
                                                                        break colorBlock;
                                                                    }
                                                                }
                                                                if (lowerText.startsWith(-47, TextColors.localColorSevenPrefix)) {
                                                                    colorIndex = 7;
                                                                    TextInputs.chatInput = TextInputs.chatInput.substringFrom(TextColors.localColorSevenPrefix.length((byte) -103),
                                                                            flag ^ 0xffffff8c);
                                                                    if (guard == 0) {
                                                                        break colorBlock;
                                                                    }
                                                                }
                                                                if (lowerText.startsWith(-87, HighlightColors.localColorEightPrefix)) {
                                                                    colorIndex = 8;
                                                                    TextInputs.chatInput = TextInputs.chatInput.substringFrom(HighlightColors.localColorEightPrefix.length((byte) -109), flag + 4);
                                                                    if (guard == 0) {
                                                                        break colorBlock;
                                                                    }
                                                                }
                                                                if (lowerText.startsWith(-127, GlowColors.localColorNinePrefix)) {
                                                                    TextInputs.chatInput = TextInputs.chatInput.substringFrom(GlowColors.localColorNinePrefix.length((byte) -123), 126);
                                                                    colorIndex = 9;
                                                                    if (guard == 0) {
                                                                        break colorBlock;
                                                                    }
                                                                }
                                                                if (lowerText.startsWith(flag - 17, ObjectType.localColorTenPrefix)) {
                                                                    colorIndex = 10;
                                                                    TextInputs.chatInput = TextInputs.chatInput.substringFrom(ObjectType.localColorTenPrefix.length((byte) -67), -122);
                                                                    if (guard == 0) {
                                                                        break colorBlock;
                                                                    }
                                                                }
                                                                // colorIndex is 11 only when this last local prefix
                                                                // matches. Otherwise the line is sent with
                                                                // colorIndex still 0 and its text unchanged.
                                                                if (!lowerText.startsWith(flag + 98, ExtraColors.localColorElevenPrefix)) {
                                                                    break colorBlock;
                                                                }
                                                                colorIndex = 11;
                                                                TextInputs.chatInput = TextInputs.chatInput.substringFrom(ExtraColors.localColorElevenPrefix.length((byte) -61),
                                                                        flag ^ 0xffffff8e);
                                                                if (guard == 0) {
                                                                    break colorBlock;
                                                                }
                                                            }
                                                            TextInputs.chatInput = TextInputs.chatInput.substringFrom(ChatInput.localColorFivePrefix.length((byte) -58), 127);
                                                            colorIndex = 5;
                                                            if (guard == 0) {
                                                                break colorBlock;
                                                            }
                                                        }
                                                        colorIndex = 4;
                                                        TextInputs.chatInput = TextInputs.chatInput.substringFrom(ChatColors.localColorFourPrefix.length((byte) -87), 126);
                                                        if (guard == 0) {
                                                            break colorBlock;
                                                        }
                                                    }
                                                    colorIndex = 0;
                                                    TextInputs.chatInput = TextInputs.chatInput.substringFrom(Text.localColorZeroPrefix.length((byte) -124), 127);
                                                    if (guard == 0) {
                                                        break colorBlock;
                                                    }
                                                }
                                                colorIndex = 11;
                                                TextInputs.chatInput = TextInputs.chatInput.substringFrom(ExtraColors.colorElevenPrefix.length((byte) -49), -3);
                                                if (guard == 0) {
                                                    break colorBlock;
                                                }
                                            }
                                            TextInputs.chatInput = TextInputs.chatInput.substringFrom(GlowColors.colorNinePrefix.length((byte) -95), -56);
                                            colorIndex = 9;
                                            if (guard == 0) {
                                                break colorBlock;
                                            }
                                        }
                                        TextInputs.chatInput = TextInputs.chatInput.substringFrom(ChatEffects.colorSixPrefix.length((byte) -62), -84);
                                        colorIndex = 6;
                                        if (guard == 0) {
                                            break colorBlock;
                                        }
                                    }
                                    // With guard 0, only the cyan prefix is stripped and
                                    // colorIndex stays 3. The extra strip of colorTwoPrefix runs
                                    // only when guard is nonzero.
                                    colorIndex = 3;
                                    TextInputs.chatInput = TextInputs.chatInput.substringFrom(PacketBuffer.cyanPrefix.length((byte) -114), 124);
                                    if (guard != 0) {
                                        TextInputs.chatInput = TextInputs.chatInput.substringFrom(ColorPrefixes.colorTwoPrefix.length((byte) -49), 126);
                                        colorIndex = 2;
                                    }
                                } else {
                                    TextInputs.chatInput = TextInputs.chatInput.substringFrom(ColorPrefixes.colorTwoPrefix.length((byte) -49), 126);
                                    colorIndex = 2;
                                }
                            }
                            // The text is lowercased again after stripping, so an effect prefix
                            // counts only when it follows any colour prefix. effectIndex holds the
                            // effect index, 1 to 5, or 0 when there is none.
                            Text lowerStyled = TextInputs.chatInput.toLowerCase(-24240);
                            int effectIndex = 0;
                            effectBlock: {
                                if (lowerStyled.startsWith(117, NodeRing.defaultKey)) {
                                    TextInputs.chatInput = TextInputs.chatInput.substringFrom(NodeRing.defaultKey.length((byte) -111), -59);
                                    effectIndex = 1;
                                    if (guard == 0) {
                                        break effectBlock;
                                    }
                                }
                                // As with colours, a negated test that matches skips its nested
                                // block. Effect 2 is handled in the else at the bottom, effect 5
                                // after its block, and local effect 4 after the innermost block.
                                if (!lowerStyled.startsWith(124, MotionPrefixes.effectTwoPrefix)) {
                                    if (lowerStyled.startsWith(72, EffectPrefixes.effectThreePrefix)) {
                                        TextInputs.chatInput = TextInputs.chatInput.substringFrom(EffectPrefixes.effectThreePrefix.length((byte) -98), 126);
                                        effectIndex = 3;
                                        if (guard == 0) {
                                            break effectBlock;
                                        }
                                    }
                                    if (lowerStyled.startsWith(-38, EffectPrefixes.effectFourPrefix)) {
                                        effectIndex = 4;
                                        TextInputs.chatInput = TextInputs.chatInput.substringFrom(EffectPrefixes.effectFourPrefix.length((byte) -126), 7);
                                        if (guard == 0) {
                                            break effectBlock;
                                        }
                                    }
                                    if (!lowerStyled.startsWith(flag ^ 0x2a, ScrollPrefixes.effectFivePrefix)) {
                                        // With languageId 0 the local effect prefixes are skipped,
                                        // and an unmatched line keeps effectIndex 0.
                                        if (ErrorHandler.languageId == 0) {
                                            break effectBlock;
                                        }
                                        if (lowerStyled.startsWith(-68, NodeRing.waveKey)) {
                                            TextInputs.chatInput = TextInputs.chatInput.substringFrom(NodeRing.waveKey.length((byte) -90), 126);
                                            effectIndex = 1;
                                            if (guard == 0) {
                                                break effectBlock;
                                            }
                                        }
                                        if (lowerStyled.startsWith(99, MotionPrefixes.localEffectTwoPrefix)) {
                                            TextInputs.chatInput = TextInputs.chatInput.substringFrom(MotionPrefixes.localEffectTwoPrefix.length((byte) -79), 126);
                                            effectIndex = 2;
                                            if (guard == 0) {
                                                break effectBlock;
                                            }
                                        }
                                        if (lowerStyled.startsWith(109, EffectPrefixes.localEffectThreePrefix)) {
                                            effectIndex = 3;
                                            TextInputs.chatInput = TextInputs.chatInput.substringFrom(EffectPrefixes.localEffectThreePrefix.length((byte) -128), 126);
                                            if (guard == 0) {
                                                break effectBlock;
                                            }
                                        }
                                        if (!lowerStyled.startsWith(flag - 72, EffectPrefixes.localEffectFourPrefix)) {
                                            if (!lowerStyled.startsWith(-123, ScrollPrefixes.localEffectFivePrefix)) {
                                                break effectBlock;
                                            }
                                            TextInputs.chatInput = TextInputs.chatInput.substringFrom(ScrollPrefixes.localEffectFivePrefix.length((byte) -54), 125);
                                            effectIndex = 5;
                                            if (guard == 0) {
                                                break effectBlock;
                                            }
                                        }
                                        TextInputs.chatInput = TextInputs.chatInput.substringFrom(EffectPrefixes.localEffectFourPrefix.length((byte) -79), 126);
                                        effectIndex = 4;
                                        if (guard == 0) {
                                            break effectBlock;
                                        }
                                    }
                                    effectIndex = 5;
                                    TextInputs.chatInput = TextInputs.chatInput.substringFrom(ScrollPrefixes.effectFivePrefix.length((byte) -60), 124);
                                    // With guard 0, effect 5 stays as set. The colorTwo-style
                                    // second strip for effect 2 applies only when guard is
                                    // nonzero.
                                    if (guard != 0) {
                                        TextInputs.chatInput = TextInputs.chatInput.substringFrom(MotionPrefixes.effectTwoPrefix.length((byte) -54), 124);
                                        effectIndex = 2;
                                    }
                                } else {
                                    TextInputs.chatInput = TextInputs.chatInput.substringFrom(MotionPrefixes.effectTwoPrefix.length((byte) -54), 124);
                                    effectIndex = 2;
                                }
                            }
                            // The public chat packet 244 uses the same size-prefixed layout as the
                            // private one: a placeholder byte, then the colour index, the effect
                            // index and the encoded text. writeByteAt then fills in the count of
                            // bytes after the placeholder. For colour 2, effect 1 and text that
                            // writes 5 bytes, the size byte is 7.
                            Net.out.writeOpcode(124, 244);
                            Net.out.writeByteChecked((byte) 10, 0);
                            int start = Net.out.position;
                            Net.out.writeByteChecked((byte) 10, colorIndex);
                            Net.out.writeByteChecked((byte) 10, effectIndex);
                            Network.writeText(TextInputs.chatInput, Net.out, 0);
                            Net.out.writeByteAt(Net.out.position - start, 73);
                            // The first public message sent while PublicChat.setting is 2 raises
                            // it to 3 and reports all three chat settings in packet 161.
                            if (PublicChat.setting == 2) {
                                ChatFlags.settingsChanged = true;
                                PublicChat.setting = 3;
                                Net.out.writeOpcode(-69, 161);
                                Net.out.writeByteChecked((byte) 10, PublicChat.setting);
                                Net.out.writeByteChecked((byte) 10, Display.privateChatSetting);
                                Stats.spareCounter++;
                                Net.out.writeByteChecked((byte) 10, TradeState.setting);
                            }
                        }
                        // The line is emptied after a command or a public message is sent, then
                        // the chat box is marked for repaint.
                        TextInputs.chatInput = Npc.emptyText;
                        ChatPanel.redrawNeeded = true;
                        if (guard == 0) {
                            continue;
                        }
                    }
                    // readyCount 3 only edits promptInput, taking up to 40 valid characters. Enter
                    // does not close this prompt here.
                    if (keyCode == 85 && TextInputs.promptInput.length((byte) -122) > 0) {
                        TextInputs.promptInput = TextInputs.promptInput.substring(TextInputs.promptInput.length((byte) -125) - 1, 0, -24023);
                        ChatPanel.redrawNeeded = true;
                    }
                    if (!GameTicker.isValidChar((byte) 43, Keyboard.typedChar) || TextInputs.promptInput.length((byte) -82) >= 40) {
                        continue;
                    }
                    TextInputs.promptInput = TextInputs.promptInput.appendChar((byte) -73, Keyboard.typedChar);
                    ChatPanel.redrawNeeded = true;
                    if (guard == 0) {
                        continue;
                    }
                }
                // The amount prompt, reached with readyCount 1, takes up to 10 characters that
                // ScriptFrame.isInRange accepts.
                if (keyCode == 85 && TextInputs.promptInput.length((byte) -124) > 0) {
                    TextInputs.promptInput = TextInputs.promptInput.substring(TextInputs.promptInput.length((byte) -107) - 1, 0, -24023);
                    ChatPanel.redrawNeeded = true;
                }
                if (ScriptFrame.isInRange(-127, Keyboard.typedChar) && TextInputs.promptInput.length((byte) -78) < 10) {
                    TextInputs.promptInput = TextInputs.promptInput.appendChar((byte) -16, Keyboard.typedChar);
                    ChatPanel.redrawNeeded = true;
                }
                if (keyCode == 84) {
                    if (TextInputs.promptInput.length((byte) -60) > 0) {
                        AmountInput.submitCount++;
                        int amount = 0;
                        // Text that isNumeric rejects is sent as 0 rather than causing a failure,
                        // while "250" sends 250. The value goes out in packet 40 through
                        // writeIntReversed.
                        if (TextInputs.promptInput.isNumeric(10)) {
                            amount = TextInputs.promptInput.parseInt((byte) 126);
                        }
                        Net.out.writeOpcode(-47, 40);
                        Net.out.writeIntReversed(-1370716840, amount);
                    }
                    // The prompt closes on Enter even when it is empty, in which case no packet is
                    // written.
                    InputDialogs.readyCount = 0;
                    ChatPanel.redrawNeeded = true;
                }
            }
        } catch (RuntimeException runtimeexception) {
            // Every RuntimeException, including the crash command's, leaves this method wrapped
            // with the method name and the flag.
            throw ExceptionWrapper.wrap(runtimeexception, "HuffmanCodec.handleKeyInput(" + flag + ')');
        }
    }

    /**
     * Packs dataLength bytes of input, starting at offset, into output from byte outOffset. Each
     * byte's codeword is written most significant bit first. The result is the number of output
     * bytes used, with the last partial byte counted. check must be 256, or the call returns 88
     * without writing. Example: with codes 0, 10 and 11 for symbols 0, 1 and 2, input {1, 2}
     * produces the bits 1011, output byte 0xB0, and a result of 1.
     */
    final int encode(int dataLength, byte[] input, byte[] output, int check, int offset, int outOffset) {
        int guard = client.exceptionGuard;
        try {
            // current holds the last byte stored, so a codeword that starts mid-byte can OR onto
            // the bits already there. It starts at 0 on every call, so the byte at outOffset is
            // overwritten rather than merged with older contents.
            int current = 0;
            if (check != 256) {
                return 88;
            }
            // dataLength now marks the end index: offset 3 with length 5 stops before index 8.
            dataLength += offset;
            // bitPosition is an absolute bit index into output.
            int bitPosition = outOffset << 3;
            encodeCount++;
            // With guard 0 this is a plain loop while offset is below the end. With a nonzero
            // guard, the first pass runs before the bound is tested.
            for (boolean checked = guard == 0; !checked || offset < dataLength; checked = true) {
                // Masking with 255 maps signed bytes -128 to -1 onto 128 to 255, so every byte
                // value indexes codes and codeLengths as an unsigned value.
                int value = 255 & input[offset];
                int code = codes[value];
                byte bits = codeLengths[value];
                // A length of 0 means the value never got a codeword, so encoding it throws rather
                // than silently writing nothing.
                if (bits == 0) {
                    throw new RuntimeException("" + "No codeword for data value " + value);
                }
                // The byte that holds the next bit and the bit position inside it, counted from the
                // top.
                int byteIndex = bitPosition >> 3;
                // -bitOffset >> 31 below is -1 for bitOffset 1 to 7 and 0 for bitOffset 0. A code
                // that starts on a byte boundary therefore begins that byte from zero.
                int bitOffset = bitPosition & 7;
                bitPosition += bits;
                // Keeps the bits already written to a partially filled byte.
                int kept = current & -bitOffset >> 31;
                // lastByte is the index of the byte holding the code's final bit. At bitPosition
                // 13 with a 5-bit code, byteIndex is 1 and bitOffset is 5, so lastByte is ((5 + 5
                // - 1) >> 3) + 1 = 2, and the code spans two bytes.
                int lastByte = (bitOffset + bits - 1 >> 3)
                        + byteIndex;
                // Shifting the left-aligned code right by 24 + bitOffset puts its leading bits in
                // the low byte, just after the bitOffset bits already used. Each later byte shifts
                // 8 less. At bitOffset 5 the first shift is 29, placing the code's top 3 bits in
                // the byte's low 3 bits.
                bitOffset += 24;
                output[byteIndex] = (byte) (current = MathUtil.bitOr(kept,
                        code >>> bitOffset));
                // Each nested test writes one more byte while the code still reaches past byteIndex.
                if (lastByte > byteIndex) {
                    bitOffset -= 8;
                    output[++byteIndex]
                            = (byte) (current = code >>> bitOffset);
                    if (byteIndex < lastByte) {
                        bitOffset -= 8;
                        output[++byteIndex]
                                = (byte) (current = code >>> bitOffset);
                        if (lastByte > byteIndex) {
                            bitOffset -= 8;
                            output[++byteIndex]
                                    = (byte) (current = code >>> bitOffset);
                            if (lastByte > byteIndex) {
                                bitOffset -= 8;
                                // A fifth byte is only reached when bitOffset plus the code length
                                // exceeds 32, for example 30 bits starting at bitOffset 3. By then
                                // bitOffset is negative, so a left shift by -bitOffset lifts the
                                // code's last low bits to the top of the byte.
                                output[++byteIndex]
                                        = (byte) (current = code << -bitOffset);
                            }
                        }
                    }
                }
                offset++;
            }
            // The bit count is rounded up to whole bytes and made relative to outOffset. 13 bits
            // written from outOffset 0 give (7 + 13) >> 3 = 2.
            return (7 + bitPosition >> 3) - outOffset;
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception,
                    ("HuffmanCodec.encode(" + dataLength + ',' + (input != null ? "{...}" : "null") + ',' + (output != null ? "{...}" : "null") + ',' + check + ',' + offset + ',' + outOffset) + ')');
        }
    }

    /**
     * With visible true, draws sprite through WorldOverlayRenderer when (dx, dy) is within 65
     * units or at least 300 units away. Between those distances it draws Display.edgeArrow rotated
     * to point toward the offset instead. With visible false it only counts the call.
     */
    static final void drawMinimapMarker(int dx, int dy, boolean visible, Sprite sprite) {
        try {
            int distance = dy * dy + dx * dx;
            drawCount++;
            if (visible) {
                // The squared bounds avoid a square root: 4225 is 65 squared and 90000 is 300
                // squared. dx 30, dy 40 gives 2500 and draws the sprite, while dx 100, dy 0 gives
                // 10000 and draws the arrow.
                if (distance <= 4225 || distance >= 90000) {
                    WorldOverlayRenderer.drawMinimapMarker(-621557776, dx, dy, sprite);
                } else {
                    // Masking with 2047 wraps the summed angle into 0 to 2047 before it indexes
                    // the trig tables, so a sum of 2100 becomes 52.
                    int yaw = MinimapState.angleOffset + PlayerList.cameraYaw & 2047;
                    int sine = TrigTables.sinTable[yaw];
                    // Dividing by zoom + 256 shrinks both factors as Minimap.zoom grows. At zoom 0
                    // the 256 / 256 leaves the table values unchanged.
                    int cosScaled = 256 * TrigTables.cosTable[yaw] / (Minimap.zoom + 256);
                    int sinScaled = sine * 256 / (256 + Minimap.zoom);
                    int rotatedX = sinScaled * dy + dx * cosScaled;
                    // The >> 16 in the atan2 call drops the low 16 bits of each rotated
                    // coordinate. Only their ratio and signs matter for the angle.
                    int rotatedY = -(sinScaled * dx) + cosScaled * dy;
                    // atan2 gets x first, so an angle of 0 points
                    // along rotatedY.
                    double angle = Math.atan2(rotatedX >> 16, rotatedY >> 16);
                    // The arrow sits on an ellipse with half-widths 63 and 57 around (98, 83), and
                    // drawRotated receives that point moved 10 left and 20 up. At angle 0, arrowX
                    // is 0 and arrowY is 57, so the arrow is drawn at (88, 6).
                    int arrowX = (int) (63.0 * Math.sin(angle));
                    int arrowY = (int) (57.0 * Math.cos(angle));
                    Display.edgeArrow.drawRotated(arrowX + 98 - 10, 83 - arrowY - 20,
                            20, 20, 15, 15, angle, 256);
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception,
                    ("HuffmanCodec.drawMinimapMarker(" + dx + ',' + dy + ',' + visible + ',' + (sprite != null ? "{...}" : "null")) + ')');
        }
    }

    /**
     * Drops the references to the class's cached texts, the pixel buffer and the font metrics. The
     * division after the assignments throws ArithmeticException when (64 - flag) / 53 is 0, and
     * the catch wraps it like any other RuntimeException. handleKeyInput's argument of -65 gives a
     * divisor of 2 and does not throw.
     */
    public static void unload(byte flag) {
        try {
            toWord = null;
            germanTitleLoading = null;
            pixelBuffer = null;
            messageText = null;
            toLabel = null;
            buttonSpriteName = null;
            metrics = null;
            statusText = null;
            // Divides by zero for flag values 12 through 116.
            int check = -15 / ((64 - flag) / 53);
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "HuffmanCodec.unload(" + flag + ')');
        }
    }

    /**
     * Places one map object with the given type and rotation at tile (x, y) on a plane. It builds
     * a model bent to the tile's four corner heights, hands it to the Scene with a packed key and
     * config, and for most types updates the shadow, occlusion or collision tables. Types 22, 10
     * and 11, 12 and up, 0 to 3, 9, and 4 to 8 each have their own branch. Negative types reach no
     * branch and add nothing. Heights are read at x + 1 and y + 1, so both must stay one below the
     * height arrays' bounds.
     */
    static final void addSceneObject(int plane, int y, int type, Scene scene, int rotation, int objectId, CollisionMap collision, int x, byte token) {
        int guard = client.exceptionGuard;
        try {
            callCount++;
            // In low-memory mode, a tile whose flags on plane 0 lack bit 2 is skipped when its own
            // plane flags have 0x10, or when its render level differs from
            // LoadScreen.currentPlane. Objects on such tiles are never added.
            if (RenderSettings.lowMemory && (2 & MapData.tileFlags[0][x][y]) == 0) {
                if ((MapData.tileFlags[plane][x][y] & 0x10) != 0) {
                    return;
                }
                if (TileLevels.getRenderLevel(x, 0, plane, y) != LoadScreen.currentPlane) {
                    return;
                }
            }
            // SceneBounds.minPlane only ever decreases here, so after a load it holds the lowest
            // plane any object reached this point on.
            if (plane < SceneBounds.minPlane) {
                SceneBounds.minPlane = plane;
            }
            // drawMinimapMarker with visible false draws nothing and only increments drawCount.
            if (token > -104) {
                drawMinimapMarker(113, 48, false, null);
            }
            // Corners are named by their offset from (x, y): h10 is (x + 1, y), h11 is (x + 1, y +
            // 1) and h01 is (x, y + 1).
            int h10 = MapData.tileHeights[plane][x + 1][y];
            int h00 = MapData.tileHeights[plane][x][y];
            int h11 = MapData.tileHeights[plane][x + 1][y + 1];
            int h01 = MapData.tileHeights[plane][x][y + 1];
            ObjectType objectType = ObjectTypeCache.get(31, objectId);
            // x fills bits 0 to 6, y bits 7 to 13 and
            // objectId starts at bit 14, with bit 30 set, so x and y must stay below 128. Example:
            // x 5, y 3, objectId 10 give 1073741824 + 384 + 5 + 163840 = 1073906053.
            int key = 1073741824 + (y << 7) + (x + (objectId << 14));
            // interactType 0 also sets bit 31 and makes the key negative.
            if (objectType.interactType == 0) {
                key += Integer.MIN_VALUE;
            }
            // The mean of the four corners: 10, 12, 14 and 16 average to 13.
            int averageHeight = h01 + (h10 + h00) + h11 >> 2;
            // type fills bits 0 to 5 and rotation starts at bit 6. configFlag 1 adds bit 8. Type 10
            // at rotation 3 gives 10 + 192 = 202.
            int config = type + (rotation << 6);
            if (objectType.configFlag == 1) {
                config += 256;
            }
            // Objects with sounds are registered with AmbientSounds before any type branch, so
            // this happens even for type 22 objects that low-memory mode then drops.
            if (objectType.hasSound((byte) -39)) {
                AmbientSounds.add(rotation, 128, y, plane, objectType, x);
            }
            if (type == 22) {
                // In low-memory mode, a type 22 object is dropped when interactType is 0, clipType
                // is not 1 and forceDecor is false. Such an object gets no model and no collision.
                if (RenderSettings.lowMemory && objectType.interactType == 0 && objectType.clipType != 1 && !objectType.forceDecor) {
                    return;
                }
                Renderable renderable;
                // Objects with an animation or transforms get a DynamicObject, and all others get
                // a static model from getModel. With a nonzero guard, the static model replaces
                // the DynamicObject. Every branch below repeats this choice.
                if (objectType.animationId != -1 || objectType.transforms != null) {
                    renderable = new DynamicObject(objectId, 22, rotation, h00, h10, h11, h01, objectType.animationId, true, null);
                    if (guard != 0) {
                        renderable = objectType.getModel(false, h10, 22, h00, rotation, h01, h11);
                    }
                } else {
                    renderable = objectType.getModel(false, h10, 22, h00, rotation, h01, h11);
                }
                scene.addGroundDecoration(plane, x, y, averageHeight, renderable, key, config);
                // Only clipType 1 blocks the tile of a type 22 object, and only when a collision
                // map was given.
                if (1 == objectType.clipType) {
                    if (null != collision) {
                        collision.blockTile(y, 111, x);
                    }
                }
                return;
            }
            if (10 == type || type == 11) {
                int offset = 0;
                Renderable renderable;
                if (objectType.animationId != -1 || objectType.transforms != null) {
                    renderable = new DynamicObject(objectId, 10, rotation, h00, h10, h11, h01, objectType.animationId, true, null);
                    if (guard != 0) {
                        renderable = objectType.getModel(false, h10, 10, h00, rotation, h01, h11);
                    }
                } else {
                    renderable = objectType.getModel(false, h10, 10, h00, rotation, h01, h11);
                }
                if (renderable != null) {
                    int width;
                    int depth;
                    // Rotations 1 and 3 swap the footprint: sizeX 2 and sizeY 3 at rotation 1 give
                    // width 3 and depth 2. Rotations 0 and 2 keep sizeX as width, except that a
                    // nonzero guard swaps them as well.
                    if ((rotation != 1) && (3 != rotation)) {
                        width = objectType.sizeX;
                        depth = objectType.sizeY;
                        if (guard != 0) {
                            width = objectType.sizeY;
                            depth = objectType.sizeX;
                        }
                    } else {
                        width = objectType.sizeY;
                        depth = objectType.sizeX;
                    }
                    // Type 11 differs from type 10 only in this offset of 256 passed to
                    // scene.addObject.
                    if (type == 11) {
                        offset += 256;
                    }
                    // Shadows are cast only when scene.addObject reports success and the type
                    // casts shadows. The default strength is 15. For a ProjectedModel it is a
                    // quarter of the model's height capped at 30, so height 100 gives 25 and
                    // height 200 gives 30.
                    if (scene.addObject(plane, x, y, averageHeight, width, depth, renderable, offset, key, config) && objectType.castsShadow) {
                        int shadow = 15;
                        if (renderable instanceof ProjectedModel) {
                            shadow = ((ProjectedModel) renderable).getHeight() / 4;
                            if (shadow > 30) {
                                shadow = 30;
                            }
                        }
                        // Darkens every tile the object covers, edges included.
                        for (int dx = 0; dx <= width; dx++) {
                            for (int dy = 0; dy <= depth; dy++) {
                                // A tile's shadow is only ever raised, so overlapping objects keep
                                // the strongest value.
                                if (shadow > Lighting.shadowIntensity[plane][x + dx][dy + y]) {
                                    Lighting.shadowIntensity[plane][x + dx][dy + y] = (byte) shadow;
                                }
                            }
                        }
                    }
                }
                // Collision gets the unswapped sizeX and sizeY together with the rotation.
                if (objectType.clipType != 0 && collision != null) {
                    collision.addObject(y, x, rotation, objectType.sizeX, objectType.sizeY, objectType.blocksProjectiles, -1);
                }
                return;
            }
            // Types 12 and above occupy a single tile in the scene, whatever the object's size.
            if (type >= 12) {
                Renderable renderable;
                if (objectType.animationId != -1 || objectType.transforms != null) {
                    renderable = new DynamicObject(objectId, type, rotation, h00, h10, h11, h01, objectType.animationId, true, null);
                    if (guard != 0) {
                        renderable = objectType.getModel(false, h10, type, h00, rotation, h01, h11);
                    }
                } else {
                    renderable = objectType.getModel(false, h10, type, h00, rotation, h01, h11);
                }
                scene.addObject(plane, x, y, averageHeight, 1, 1, renderable, 0, key, config);
                // Types 12 to 17, except 13, also mark occlusion flags, but only above plane 0.
                if (type >= 12 && type <= 17 && type != 13 && plane > 0) {
                    TileOcclusion.occlusionFlags[plane][x][y] = MathUtil.bitOr(TileOcclusion.occlusionFlags[plane][x][y], 2340);
                }
                if (objectType.clipType != 0 && null != collision) {
                    collision.addObject(y, x, rotation, objectType.sizeX, objectType.sizeY, objectType.blocksProjectiles, -1);
                }
                return;
            }
            if (type == 0) {
                Renderable renderable;
                if (objectType.animationId != -1 || objectType.transforms != null) {
                    renderable = new DynamicObject(objectId, 0, rotation, h00, h10, h11, h01, objectType.animationId, true, null);
                    if (guard != 0) {
                        renderable = objectType.getModel(false, h10, 0, h00, rotation, h01, h11);
                    }
                } else {
                    renderable = objectType.getModel(false, h10, 0, h00, rotation, h01, h11);
                }
                // Straight walls use GameSessionState.bitMasks[rotation] as their mask. Shadows of
                // 50 then cover the two tiles along one side: rotation 0 uses (x, y) and (x, y +
                // 1), 1 uses the y + 1 row, 2 uses the x + 1 column, and 3 uses the y row.
                scene.addWall(plane, x, y, averageHeight, renderable, null, GameSessionState.bitMasks[rotation], 0, key, config);
                wallBlock: {
                    if (0 == rotation) {
                        if (objectType.castsShadow) {
                            Lighting.shadowIntensity[plane][x][y] = 50;
                            Lighting.shadowIntensity[plane][x][1 + y] = 50;
                        }
                        if (!objectType.occludes) {
                            break wallBlock;
                        }
                        TileOcclusion.occlusionFlags[plane][x][y] = MathUtil.bitOr(TileOcclusion.occlusionFlags[plane][x][y], 585);
                        if (guard == 0) {
                            break wallBlock;
                        }
                    }
                    if (rotation == 1) {
                        if (objectType.castsShadow) {
                            Lighting.shadowIntensity[plane][x][1 + y] = 50;
                            Lighting.shadowIntensity[plane][1 + x][y + 1] = 50;
                        }
                        if (!objectType.occludes) {
                            break wallBlock;
                        }
                        TileOcclusion.occlusionFlags[plane][x][y + 1] = MathUtil.bitOr(TileOcclusion.occlusionFlags[plane][x][y + 1], 1170);
                        if (guard == 0) {
                            break wallBlock;
                        }
                    }
                    if (rotation == 2) {
                        if (objectType.castsShadow) {
                            Lighting.shadowIntensity[plane][x + 1][y] = 50;
                            Lighting.shadowIntensity[plane][1 + x][1 + y] = 50;
                        }
                        if (!objectType.occludes) {
                            break wallBlock;
                        }
                        TileOcclusion.occlusionFlags[plane][x + 1][y] = MathUtil.bitOr(TileOcclusion.occlusionFlags[plane][x + 1][y], 585);
                        if (guard == 0) {
                            break wallBlock;
                        }
                    }
                    if (rotation == 3) {
                        if (objectType.castsShadow) {
                            Lighting.shadowIntensity[plane][x][y] = 50;
                            Lighting.shadowIntensity[plane][x + 1][y] = 50;
                        }
                        if (objectType.occludes) {
                            TileOcclusion.occlusionFlags[plane][x][y] = MathUtil.bitOr(TileOcclusion.occlusionFlags[plane][x][y], 1170);
                        }
                    }
                }
                if (objectType.clipType != 0 && collision != null) {
                    collision.addWall(type, (byte) 123, x, rotation, objectType.blocksProjectiles, y);
                }
                // A displacement of 16 is the default, the same value type 5 decorations assume
                // when there is no wall, so the scene is only told about other values.
                if (objectType.decorDisplacement != 16) {
                    scene.setWallDecorationDisplacement(plane, x, y, objectType.decorDisplacement);
                }
                return;
            }
            if (type == 1) {
                Renderable renderable;
                if (objectType.animationId != -1 || objectType.transforms != null) {
                    renderable = new DynamicObject(objectId, 1, rotation, h00, h10, h11, h01, objectType.animationId, true, null);
                    if (guard != 0) {
                        renderable = objectType.getModel(false, h10, 1, h00, rotation, h01, h11);
                    }
                } else {
                    renderable = objectType.getModel(false, h10, 1, h00, rotation, h01, h11);
                }
                // Types 1 and 3 use SceneTables.cornerMasks and shade a single tile: (x, y + 1) at
                // rotation 0, (x + 1, y + 1) at 1, (x + 1, y) at 2 and (x, y) at 3.
                scene.addWall(plane, x, y, averageHeight, renderable, null, SceneTables.cornerMasks[rotation], 0, key, config);
                shadowBlock: {
                    if (objectType.castsShadow) {
                        if (rotation != 0) {
                            if (rotation != 1) {
                                if (rotation != 2) {
                                    if (rotation != 3) {
                                        break shadowBlock;
                                    }
                                    Lighting.shadowIntensity[plane][x][y] = 50;
                                    if (guard == 0) {
                                        break shadowBlock;
                                    }
                                }
                                Lighting.shadowIntensity[plane][1 + x][y] = 50;
                                if (guard == 0) {
                                    break shadowBlock;
                                }
                            }
                            Lighting.shadowIntensity[plane][x + 1][1 + y] = 50;
                            if (guard != 0) {
                                Lighting.shadowIntensity[plane][x][1 + y] = 50;
                            }
                        } else {
                            Lighting.shadowIntensity[plane][x][1 + y] = 50;
                        }
                    }
                }
                if (objectType.clipType != 0 && null != collision) {
                    collision.addWall(type, (byte) 127, x, rotation, objectType.blocksProjectiles, y);
                }
                return;
            }
            if (type == 2) {
                // Type 2 builds two wall pieces. The first uses model rotation 4 + rotation, and
                // the second uses the next rotation wrapped to 0 to 3, so rotation 3 gives 7 and
                // 0.
                int nextRotation = 1 + rotation & 3;
                Renderable first;
                Renderable second;
                modelBlock: {
                    if (objectType.animationId == -1 && objectType.transforms == null) {
                        first = objectType.getModel(false, h10, 2, h00, 4 + rotation, h01, h11);
                        second = objectType.getModel(false, h10, 2, h00, nextRotation, h01, h11);
                        if (guard == 0) {
                            break modelBlock;
                        }
                    }
                    first = new DynamicObject(objectId, 2, 4 + rotation, h00, h10, h11, h01, objectType.animationId, true, null);
                    second = new DynamicObject(objectId, 2, nextRotation, h00, h10, h11, h01, objectType.animationId, true, null);
                }
                scene.addWall(plane, x, y, averageHeight, first, second, GameSessionState.bitMasks[rotation], GameSessionState.bitMasks[nextRotation], key, config);
                occlusionBlock: {
                    // Occluding type 2 walls OR 585 into one tile and 1170 into another: at
                    // rotation 0 into (x, y) and (x, y + 1), at 1 into (x + 1, y) and (x, y + 1),
                    // at 2 into (x + 1, y) and (x, y), and at 3 both values into (x, y).
                    if (objectType.occludes) {
                        if (rotation != 0) {
                            if (rotation == 1) {
                                TileOcclusion.occlusionFlags[plane][x][y + 1] = MathUtil.bitOr(TileOcclusion.occlusionFlags[plane][x][y + 1], 1170);
                                TileOcclusion.occlusionFlags[plane][1 + x][y] = MathUtil.bitOr(TileOcclusion.occlusionFlags[plane][1 + x][y], 585);
                                if (guard == 0) {
                                    break occlusionBlock;
                                }
                            }
                            if (rotation != 2) {
                                if (rotation != 3) {
                                    break occlusionBlock;
                                }
                                TileOcclusion.occlusionFlags[plane][x][y] = MathUtil.bitOr(TileOcclusion.occlusionFlags[plane][x][y], 1170);
                                TileOcclusion.occlusionFlags[plane][x][y] = MathUtil.bitOr(TileOcclusion.occlusionFlags[plane][x][y], 585);
                                if (guard == 0) {
                                    break occlusionBlock;
                                }
                            }
                            TileOcclusion.occlusionFlags[plane][x + 1][y] = MathUtil.bitOr(TileOcclusion.occlusionFlags[plane][x + 1][y], 585);
                            TileOcclusion.occlusionFlags[plane][x][y] = MathUtil.bitOr(TileOcclusion.occlusionFlags[plane][x][y], 1170);
                            if (guard == 0) {
                                break occlusionBlock;
                            }
                        }
                        TileOcclusion.occlusionFlags[plane][x][y] = MathUtil.bitOr(TileOcclusion.occlusionFlags[plane][x][y], 585);
                        TileOcclusion.occlusionFlags[plane][x][y + 1] = MathUtil.bitOr(TileOcclusion.occlusionFlags[plane][x][y + 1], 1170);
                    }
                }
                if (objectType.clipType != 0 && collision != null) {
                    collision.addWall(type, (byte) 122, x, rotation, objectType.blocksProjectiles, y);
                }
                if (objectType.decorDisplacement != 16) {
                    scene.setWallDecorationDisplacement(plane, x, y, objectType.decorDisplacement);
                }
                return;
            }
            // Type 3 shades the same single tile per rotation as type 1.
            if (type == 3) {
                Renderable renderable;
                if (objectType.animationId != -1 || objectType.transforms != null) {
                    renderable = new DynamicObject(objectId, 3, rotation, h00, h10, h11, h01, objectType.animationId, true, null);
                    if (guard != 0) {
                        renderable = objectType.getModel(false, h10, 3, h00, rotation, h01, h11);
                    }
                } else {
                    renderable = objectType.getModel(false, h10, 3, h00, rotation, h01, h11);
                }
                scene.addWall(plane, x, y, averageHeight, renderable, null, SceneTables.cornerMasks[rotation], 0, key, config);
                shadowBlock: {
                    if (objectType.castsShadow) {
                        if (rotation != 0) {
                            if (rotation != 1) {
                                if (rotation == 2) {
                                    Lighting.shadowIntensity[plane][x + 1][y] = 50;
                                    if (guard == 0) {
                                        break shadowBlock;
                                    }
                                }
                                if (rotation != 3) {
                                    break shadowBlock;
                                }
                                Lighting.shadowIntensity[plane][x][y] = 50;
                                if (guard == 0) {
                                    break shadowBlock;
                                }
                            }
                            Lighting.shadowIntensity[plane][x + 1][y + 1] = 50;
                            if (guard != 0) {
                                Lighting.shadowIntensity[plane][x][1 + y] = 50;
                            }
                        } else {
                            Lighting.shadowIntensity[plane][x][1 + y] = 50;
                        }
                    }
                }
                if (objectType.clipType != 0 && collision != null) {
                    collision.addWall(type, (byte) 123, x, rotation, objectType.blocksProjectiles, y);
                }
                return;
            }
            // Type 9 is added as a one-tile object like types 12 and up, but never touches
            // occlusion flags.
            if (type == 9) {
                Renderable renderable;
                if (objectType.animationId != -1 || objectType.transforms != null) {
                    renderable = new DynamicObject(objectId, type, rotation, h00, h10, h11, h01, objectType.animationId, true, null);
                    if (guard != 0) {
                        renderable = objectType.getModel(false, h10, type, h00, rotation, h01, h11);
                    }
                } else {
                    renderable = objectType.getModel(false, h10, type, h00, rotation, h01, h11);
                }
                scene.addObject(plane, x, y, averageHeight, 1, 1, renderable, 0, key, config);
                if (objectType.clipType != 0 && collision != null) {
                    collision.addObject(y, x, rotation, objectType.sizeX, objectType.sizeY, objectType.blocksProjectiles, -1);
                }
                return;
            }
            // Rotates the corner heights so the decoration follows the terrain.
            swapBlock: {
                // For rotation 1, corners 10, 20, 30 and 40 for h00, h10, h11 and h01 become 40,
                // 10, 20 and 30. Rotation 2 swaps opposite corners, and rotation 3 cycles the
                // other way. Rotation 0 leaves them as they are.
                if (objectType.rotateHeights) {
                    if (rotation != 1) {
                        if (rotation == 2) {
                            int swap = h01;
                            h01 = h10;
                            h10 = swap;
                            int swapCorner = h11;
                            h11 = h00;
                            h00 = swapCorner;
                            if (guard == 0) {
                                break swapBlock;
                            }
                        }
                        if (rotation != 3) {
                            break swapBlock;
                        }
                        int swap = h01;
                        h01 = h00;
                        h00 = h10;
                        h10 = h11;
                        h11 = swap;
                        if (guard == 0) {
                            break swapBlock;
                        }
                    }
                    int swap = h01;
                    h01 = h11;
                    h11 = h10;
                    h10 = h00;
                    h00 = swap;
                }
            }
            // Type 4 builds its model at rotation 0 and passes the orientation separately as
            // rotation * 512, so rotation 2 gives 1024.
            if (type == 4) {
                Renderable renderable;
                if (objectType.animationId == -1 && objectType.transforms == null) {
                    renderable = objectType.getModel(false, h10, 4, h00, 0, h01, h11);
                    if (guard == 0) {
                        scene.addWallDecoration(plane, x, y, averageHeight, renderable, GameSessionState.bitMasks[rotation], rotation * 512, 0, 0, key, config);
                        return;
                    }
                }
                renderable = new DynamicObject(objectId, 4, 0, h00, h10, h11, h01, objectType.animationId, true, null);
                scene.addWallDecoration(plane, x, y, averageHeight, renderable, GameSessionState.bitMasks[rotation], rotation * 512, 0, 0, key, config);
                return;
            }
            // Type 5 decorations are pushed out from the wall already on the tile. Its
            // displacement is scaled by the per-rotation decorOffsetX and decorOffsetY entries,
            // and defaults to 16 when getWallId returns 0.
            if (type == 5) {
                int displacement = 16;
                int wallId = scene.getWallId(plane, x, y);
                if (wallId != 0) {
                    // Shifting the wall's key right by 14 undoes the objectId << 14 used when keys
                    // are built above, giving the id whose ObjectType supplies the displacement.
                    displacement = ObjectTypeCache.get(31, (0x1fffebab & wallId) >> 14).decorDisplacement;
                }
                Renderable renderable;
                if (objectType.animationId != -1 || objectType.transforms != null) {
                    renderable = new DynamicObject(objectId, 4, 0, h00, h10, h11, h01, objectType.animationId, true, null);
                    if (guard != 0) {
                        renderable = objectType.getModel(false, h10, 4, h00, 0, h01, h11);
                    }
                } else {
                    renderable = objectType.getModel(false, h10, 4, h00, 0, h01, h11);
                }
                scene.addWallDecoration(plane, x, y, averageHeight, renderable, GameSessionState.bitMasks[rotation], 512 * rotation, displacement * ObjectType.decorOffsetX[rotation], displacement * AmountInput.decorOffsetY[rotation], key, config);
                return;
            }
            if (type == 6) {
                Renderable renderable;
                if (objectType.animationId != -1 || objectType.transforms != null) {
                    renderable = new DynamicObject(objectId, 4, 0, h00, h10, h11, h01, objectType.animationId, true, null);
                    if (guard != 0) {
                        renderable = objectType.getModel(false, h10, 4, h00, 0, h01, h11);
                    }
                } else {
                    renderable = objectType.getModel(false, h10, 4, h00, 0, h01, h11);
                }
                // Types 6, 7 and 8 differ only in the mask passed, 256, 512 and 768, and they pass
                // rotation itself where types 4 and 5 pass rotation * 512.
                scene.addWallDecoration(plane, x, y, averageHeight, renderable, 256, rotation, 0, 0, key, config);
                return;
            }
            if (type == 7) {
                Renderable renderable;
                if (objectType.animationId != -1 || objectType.transforms != null) {
                    renderable = new DynamicObject(objectId, 4, 0, h00, h10, h11, h01, objectType.animationId, true, null);
                    if (guard != 0) {
                        renderable = objectType.getModel(false, h10, 4, h00, 0, h01, h11);
                    }
                } else {
                    renderable = objectType.getModel(false, h10, 4, h00, 0, h01, h11);
                }
                scene.addWallDecoration(plane, x, y, averageHeight, renderable, 512, rotation, 0, 0, key, config);
                return;
            }
            if (type == 8) {
                Renderable renderable;
                if (objectType.animationId != -1 || objectType.transforms != null) {
                    renderable = new DynamicObject(objectId, 4, 0, h00, h10, h11, h01, objectType.animationId, true, null);
                    if (guard != 0) {
                        renderable = objectType.getModel(false, h10, 4, h00, 0, h01, h11);
                    }
                } else {
                    renderable = objectType.getModel(false, h10, 4, h00, 0, h01, h11);
                }
                scene.addWallDecoration(plane, x, y, averageHeight, renderable, 768, rotation, 0, 0, key, config);
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, ("HuffmanCodec.addSceneObject(" + plane + ',' + y + ',' + type + ',' + (scene != null ? "{...}" : "null") + ',' + rotation + ',' + objectId + ',' + (collision != null ? "{...}" : "null")) + ',' + x + ',' + token + ')');
        }
    }

    /**
     * Builds codewords and the decoding tree from lengths, where lengths[i] is the bit length of
     * symbol i's code and 0 means none. Symbols are processed in index order, and each takes the
     * next free code of its length. Lengths 1, 2, 2 yield the codes 0, 10 and 11 and the tree {2,
     * -1, 4, -2, -3}. A null lengths array fails on its first use, and the catch wraps the
     * exception.
     */
    HuffmanCodec(byte[] lengths) {
        int guard = client.exceptionGuard;
        try {
            int count = lengths.length;
            // The tree starts with 8 entries and doubles whenever a walk steps past its end.
            tree = new int[8];
            codes = new int[count];
            codeLengths = lengths;
            // nextCodes[n] holds the next unused left-aligned code of length n, for n from 1 to
            // 32. All start at 0, so the first symbol of any length gets all zero bits.
            int[] nextCodes = new int[33];
            // nextNode is the first tree slot not yet used by any walk, where a new 1-bit branch
            // is placed.
            int nextNode = 0;
            int symbol = 0;
            for (boolean checked = guard == 0; !checked || symbol < count; checked = true) {
                byte bits = lengths[symbol];
                if (bits != 0) {
                    // mask is the last bit of an n-bit left-aligned code, so 3 bits give 1 << 29.
                    int mask = 1 << 32 - bits;
                    int code = nextCodes[bits];
                    codes[symbol] = code;
                    int next;
                    nextBlock: {
                        // When the code ends in a 0 bit, its successor is the same code with that
                        // bit set. Any shorter length whose next code equals this code is a prefix
                        // of it, and is advanced or moved up so it is not handed out again.
                        if ((mask & code) == 0) {
                            int bit = bits - 1;
                            for (boolean bitChecked = guard == 0; !bitChecked || bit >= 1; bitChecked = true) {
                                int current = nextCodes[bit];
                                if (current != code) {
                                    break;
                                }
                                int bitMask = 1 << 32 - bit;
                                if ((current & bitMask) == 0) {
                                    nextCodes[bit] = MathUtil.bitOr(bitMask, current);
                                    bit--;
                                    continue;
                                }
                                nextCodes[bit] = nextCodes[bit - 1];
                                if (guard == 0) {
                                    break;
                                }
                                nextCodes[bit] = MathUtil.bitOr(bitMask, current);
                                bit--;
                            }
                            next = code | mask;
                            if (guard == 0) {
                                break nextBlock;
                            }
                        }
                        // When the code ends in a 1 bit, the next free code of this length
                        // continues from the next free code one bit shorter.
                        next = nextCodes[bits - 1];
                    }
                    nextCodes[bits] = next;
                    int later = 1 + bits;
                    // Longer lengths whose next code was this code would extend it, so they move
                    // on to next. This keeps every code prefix-free.
                    for (boolean laterChecked = guard == 0; !laterChecked || later <= 32; laterChecked = true) {
                        if (nextCodes[later] == code) {
                            nextCodes[later] = next;
                        }
                        later++;
                    }
                    // Walks the code's bits through the decoding tree, adding nodes as needed.
                    int node = 0;
                    int depth = 0;
                    for (boolean depthChecked = guard == 0; !depthChecked || depth < bits; depthChecked = true) {
                        // pathBit picks bit 31 - depth, so the walk reads the code from its first
                        // bit. The shift after the step has no effect, because the next pass
                        // recomputes it.
                        int pathBit = 1 << 31 - depth;
                        stepBlock: {
                            // A 0 bit steps to node + 1, and a 1 bit follows the branch pointer,
                            // allocating it if needed.
                            if ((pathBit & code) == 0) {
                                node++;
                                if (guard == 0) {
                                    break stepBlock;
                                }
                            }
                            // A 1 bit from a node with no branch yet claims nextNode as that
                            // branch. For codes 0, 10 and 11, symbol 1 sets tree[0] to 2.
                            if (tree[node] == 0) {
                                tree[node] = nextNode;
                            }
                            node = tree[node];
                        }
                        pathBit >>>= 1;
                        // The tree is doubled once per step, with entries copied in order and the
                        // new tail left at 0.
                        if (node >= tree.length) {
                            int[] grown
                                    = new int[tree.length * 2];
                            int index = 0;
                            for (boolean copyChecked = guard == 0; !copyChecked || index < tree.length; copyChecked = true) {
                                grown[index] = tree[index];
                                index++;
                            }
                            tree = grown;
                        }
                        depth++;
                    }
                    // Leaves store the complement of the symbol, so symbol 65 becomes -66. Every
                    // leaf is therefore negative, while branch targets are 0 or more.
                    tree[node] = ~symbol;
                    // A new branch must land past every slot used so far, so nextNode moves to one
                    // past the deepest node reached.
                    if (nextNode <= node) {
                        nextNode = 1 + node;
                    }
                }
                symbol++;
            }
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "HuffmanCodec.<init>(" + (lengths != null ? "{...}" : "null") + ')');
        }
    }

    /**
     * Decodes count symbols from the bits starting at input[inOffset] into output from outOffset.
     * Each byte is read from bit 7 down to bit 0. The result is the number of input bytes used,
     * counting the byte in which the last symbol ended. With the tree for codes 0, 10 and 11,
     * input byte 0xB0 and count 2 give the output {1, 2} and a result of 1.
     */
    final int decode(byte[] input, int outOffset, int check, int inOffset, byte[] output, int count) {
        int guard = client.exceptionGuard;
        try {
            if (check != -1) {
                lastMode = 42;
            }
            decodeCount++;
            // A count of 0 returns 0 without touching input.
            if (count == 0) {
                return 0;
            }
            // count becomes the end index in output, and decoding stops once outOffset reaches it.
            count += outOffset;
            int node = 0;
            int position = inOffset;
            do {
                byte packed = input[position];
                // packed < 0 tests bit 7, the sign bit of the signed byte. A 1 bit follows
                // tree[node] and a 0 bit steps to node + 1.
                if (packed < 0) {
                    node = tree[node];
                    if (guard != 0) {
                        node++;
                    }
                } else {
                    node++;
                }
                int leaf;
                // A negative entry is a leaf. Its complement is the symbol, and the walk restarts
                // at the root.
                if ((leaf = tree[node]) < 0) {
                    output[outOffset++] = (byte) ~leaf;
                    // Once count symbols are written the loop stops at once. Any bits left in this
                    // byte are ignored, and position is not advanced.
                    if (count <= outOffset) {
                        break;
                    }
                    node = 0;
                }
                if ((packed & 64) != 0) {
                    node = tree[node];
                    if (guard != 0) {
                        node++;
                    }
                } else {
                    node++;
                }
                if ((leaf = tree[node]) < 0) {
                    output[outOffset++] = (byte) ~leaf;
                    if (count <= outOffset) {
                        break;
                    }
                    node = 0;
                }
                if ((packed & 32) != 0) {
                    node = tree[node];
                    if (guard != 0) {
                        node++;
                    }
                } else {
                    node++;
                }
                if ((leaf = tree[node]) < 0) {
                    output[outOffset++] = (byte) ~leaf;
                    if (count <= outOffset) {
                        break;
                    }
                    node = 0;
                }
                // These tests are written the other way round, but the rule is the same: a clear
                // bit steps to node + 1 and a set bit follows tree[node].
                if ((16 & packed) == 0) {
                    node++;
                    if (guard != 0) {
                        node = tree[node];
                    }
                } else {
                    node = tree[node];
                }
                if ((leaf = tree[node]) < 0) {
                    output[outOffset++] = (byte) ~leaf;
                    if (count <= outOffset) {
                        break;
                    }
                    node = 0;
                }
                if ((8 & packed) == 0) {
                    node++;
                    if (guard != 0) {
                        node = tree[node];
                    }
                } else {
                    node = tree[node];
                }
                if ((leaf = tree[node]) < 0) {
                    output[outOffset++] = (byte) ~leaf;
                    if (count <= outOffset) {
                        break;
                    }
                    node = 0;
                }
                if ((4 & packed) == 0) {
                    node++;
                    if (guard != 0) {
                        node = tree[node];
                    }
                } else {
                    node = tree[node];
                }
                if ((leaf = tree[node]) < 0) {
                    output[outOffset++] = (byte) ~leaf;
                    if (outOffset >= count) {
                        break;
                    }
                    node = 0;
                }
                if ((2 & packed) != 0) {
                    node = tree[node];
                    if (guard != 0) {
                        node++;
                    }
                } else {
                    node++;
                }
                if ((leaf = tree[node]) < 0) {
                    output[outOffset++] = (byte) ~leaf;
                    if (count <= outOffset) {
                        break;
                    }
                    node = 0;
                }
                if ((packed & 1) != 0) {
                    node = tree[node];
                    if (guard != 0) {
                        node++;
                    }
                } else {
                    node++;
                }
                if ((leaf = tree[node]) < 0) {
                    output[outOffset++] = (byte) ~leaf;
                    if (count <= outOffset) {
                        break;
                    }
                    node = 0;
                }
                // All 8 bits of the byte are consumed, so the walk continues into the next byte. A
                // symbol can span bytes because node is kept.
                position++;
            } while (guard == 0);
            // position is the byte in which the last symbol ended. Adding 1 counts that byte, so
            // finishing in byte 2 from inOffset 0 returns 3.
            return position + 1 - inOffset;
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, ("HuffmanCodec.decode(" + (input != null ? "{...}" : "null") + ',' + outOffset + ',' + check + ',' + inOffset + ',' + (output != null ? "{...}" : "null") + ',' + count) + ')');
        }
    }

    static int action40Count;
    // Interface open in the side panel; -1 for none.
    static int sideWidget = -1;
}
