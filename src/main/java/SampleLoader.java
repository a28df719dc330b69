/**
 * Loads AudioSamples from two archives into one shared 256-slot NodeRing. It also parses entity
 * update blocks and script definitions.
 */
final class SampleLoader
{

	   private ArchiveStore effectArchive;
	   static Text backVmidLabel = ItemType.createText((byte)-66,"backvmid3");
	   private ArchiveStore vorbisArchive;
	   static int findCount;
	   static int loadCount;
	   static int getCount;
	   private static Text subscribeLabel;
	   static int cacheHits;
	   static int buildCount;
	   static int modelCount;
	   /**
	    * Cache shared by both loaders and filled on every successful decode; entries are found by
	    * a long key built from id and file.
	    */
	   private NodeRing samples=new NodeRing(256);
	   private static Text startupLabel=ItemType.createText((byte)-66,"Starting game engine)3)3)3");
	   static Text subscribeText;
	   static int loadCountId;
	   static Text chatLabel;
	   private static Text publicChatLabel;
	   static Text startLabel;


	    /**
	     * With a single group, id is taken as a file in group 0; otherwise id must be a group
	     * holding exactly one file, which is read as file 0. Any other layout throws a
	     * RuntimeException, which is wrapped with the arguments.
	     */
	    final AudioSample getVorbisSample(int[] budget,int id,int check){
	    	try{
	    		// A check of 71 or less drops effectArchive, after which getEffectSample throws
	    		// NullPointerException.
	    		if(check<=71){
	    			effectArchive=null;
	    		}
	    		++findCount;
	    		if(vorbisArchive.getGroupCount(32466)==1){
	    			return loadVorbisSample(0,budget,id,-113);
	    		}
	    		if(vorbisArchive.getFileCount(-1,id)==1){
	    			return loadVorbisSample(id,budget,0,-62);
	    		}
	    		throw new RuntimeException();
	    	}
	    	catch(RuntimeException e){
	    		throw ExceptionWrapper.wrap(e,"SampleLoader.getVorbisSample(" + (budget != null?"{...}":"null") + ',' + id + ',' + check + ')');
	    	}
	    }

	    /**
	     * Returns the cached sample for id and file. Otherwise, when the budget allows, it decodes
	     * the sample from vorbisArchive, caches it and charges its length to budget[0]; it returns
	     * null when the budget is spent or no decoder loads.
	     */
	    private AudioSample loadVorbisSample(int id, int[] budget, int file, int check) {
	        try {
	            ++buildCount;
	            // 0xfff3 keeps only the low 16 bits of id << 4, then id >>> 12 is ORed in and file
	            // is XORed over the result; for id 1 and file 0 that gives 16.
	            int hash = file ^ (0xfff3 & id << 4 | id >>> 12);
	            if(check > -17) {
	                publicChatLabel = null;
	            }

	            // Flipping bit 32 keeps these keys apart from loadEffectSample keys with the same
	            // low 32 bits, since both share samples.
	            long key = (hash | id << 16) ^ 0x100000000L;
	            // For id 1 and file 0 the hash is 16; 16 | 65536 = 65552, and flipping bit 32
	            // gives the key 4295032848.
	            AudioSample cached = (AudioSample)this.samples.findFirstWithKey(111, key);
	            if(cached != null) {
	                return cached;
	            } else if(budget != null && budget[0] < 1) {
	                return null;
	            } else {
	                VorbisDecoder decoder = VorbisDecoder.load(this.vorbisArchive, id, file);
	                if(decoder == null) {
	                    return null;
	                } else {
	                    cached = decoder.decodeToPcm();
	                    // The sample is cached before the budget is charged, and the charge can
	                    // push budget[0] below zero, which makes the next uncached request return
	                    // null.
	                    this.samples.insert((byte)106, cached, key);
	                    if(budget != null) {
	                        budget[0] -= cached.samples.length;
	                    }

	                    return cached;
	                }
	            }
	        } catch (RuntimeException e) {
	            throw ExceptionWrapper.wrap(e, "SampleLoader.loadVorbisSample(" + id + ',' + (budget != null?"{...}":"null") + ',' + file + ',' + check + ')');
	        }
	    }

	    /**
	     * Does the same lookup as getVorbisSample, against effectArchive. A check of -47 passes -1
	     * to getFileCount, as getVorbisSample does, and any other check runs readEntityUpdate
	     * before the throw.
	     */
	    final AudioSample getEffectSample(int[] budget, int id, byte check) {
	        try {
	            ++getCount;
	            if(this.effectArchive.getGroupCount(32466) == 1) {
	                return this.loadEffectSample(budget, 0, 24443, id);
	            } else if(this.effectArchive.getFileCount(check + 46, id) == 1) {
	                return this.loadEffectSample(budget, id, 24443, 0);
	            } else if(check != -47) {
	                readEntityUpdate(-121, (Player)null, (byte)62, -128);
	                throw new RuntimeException();
	            } else {
	                throw new RuntimeException();
	            }
	        } catch (RuntimeException e) {
	            throw ExceptionWrapper.wrap(e, "SampleLoader.getEffectSample(" + (budget != null?"{...}":"null") + ',' + id + ',' + check + ')');
	        }
	    }

	   /**
	    * Nulls the static labels; with check true it also calls loadDefinition with skip true,
	    * which returns null and touches no cache.
	    */
	   public static void clearAll(boolean check)
	   {
	       try
	       {
	          chatLabel=null;
	          startLabel=null;
	          backVmidLabel=null;
	          startupLabel=null;
	          subscribeText=null;
	          publicChatLabel=null;
	          if(check)
	          {
	             loadDefinition(96,true);
	          }
	          subscribeLabel=null;
	       }
	       catch(RuntimeException e)
	       {
	          throw ExceptionWrapper.wrap(e,"SampleLoader.clearAll("+check+')');
	       }
	   }

	   /**
	    * Applies the update blocks flagged in mask to mob, reading them from Mob.bitBuffer in a
	    * fixed order: 0x40, 0x400, 0x80, 4, 1, 0x100, 0x200, 0x10, 8, then 2. Fields follow one
	    * another with no framing apart from the lengths in blocks 0x40 and 2, so the order and the
	    * byte widths must match the data exactly.
	    */
	   static final void readEntityUpdate(int index, Player mob, byte check, int mask)
	   {
		   try
		   {

			      if((mask&0x40)!=0)
			      {
			         int packed=Mob.bitBuffer.readUShortLe((byte)124);
			         int type=Mob.bitBuffer.readUByte((byte)90);
			         int length=Mob.bitBuffer.readNegatedUnsignedByte(false);
			         // Remembered so the payload can be skipped by its length whatever happens
			         // below.
			         int startPos=Mob.bitBuffer.position;
			         if(mob.displayName!=null && mob.appearance!=null)
			         {
			            boolean found=false;
			            // The encoded display name is the key compared against ignoredKeys.
			            long key=mob.displayName.toEncoded(255);
			            // Only types up to 1 are checked against
			            // ignoredKeys.
			            if(type<=1)
			            {
			               for(int iter=0;iter < ItemType.ignoreCount;iter++)
			               {
			                  if(PatchLoader.ignoredKeys[iter]==key)
			                  {
			                     found=true;
			                     break;
			                  }
			               }
			            }
			            // Only with chatSetting 0 and a key not found in ignoredKeys is the
			            // payload copied into scratchBuffer and decoded; position is reset to 0
			            // before the copy and again before decoding.
			            if(!found && Flags.chatSetting==0)
			            {
			               ClientStatics.scratchBuffer.position=0;
			               Mob.bitBuffer.readBytes(-10498,length,ClientStatics.scratchBuffer.buffer,0);
			               ClientStatics.scratchBuffer.position=0;
			               Text audioName=Font.toText(MidiPlayer.loadSoundData(ClientStatics.scratchBuffer,(byte)13).unpack((byte)16));
			               mob.chatText=audioName.trim(-123);
			               // The high byte becomes the colour, and the low byte below becomes the
			               // effect.
			               mob.chatColor=packed>>8;
			               mob.chatTimer=150;
			               mob.chatEffect=0xff&packed;
			               // Types 2 and 3 prefix the name with cr2Tag and type 1 with cr1Tag,
			               // both as message kind 1; other types use the bare name and kind 2.
			               if(type==2 || type==3)
			               {
			                  Input.addMessage((byte)12,Flags.concat(-78,new Text[]{EnumType.cr2Tag,mob.displayName}),audioName,1);
			               }
			               else if(type!=1)
			               {
			                  Input.addMessage((byte)124,mob.displayName,audioName,2);
			               }
			               else
			               {
			                  Input.addMessage((byte)126,Flags.concat(-100,new Text[]{NodeRing.cr1Tag,mob.displayName}),audioName,1);
			               }
			            }
			         }
			         // startPos - (-length) equals startPos + length, so the cursor lands after
			         // the payload even when it was not decoded.
			         Mob.bitBuffer.position=startPos-(-length);
			      }
			      if((0x400&mask)!=0)
			      {
			         mob.graphicId=Mob.bitBuffer.readShort(31165);
			         int e_pair=Mob.bitBuffer.readInt(110);
			         // 65535 stands for no graphic and becomes -1, as with interactingIndex and
			         // animNo below.
			         if(mob.graphicId==65535)
			         {
			            mob.graphicId=-1;
			         }
			         mob.graphicFrameCycle=0;
			         mob.graphicFrame=0;
			         // The high half is the height, and the low 16 bits
			         // delay the start.
			         mob.graphicHeight=e_pair>>16;
			         // For e_pair 0x00640005 the height is 100, and the graphic starts 5 cycles
			         // after Clock.cycle.
			         mob.graphicStartCycle=Clock.cycle+(e_pair&0xffff);
			         // A start in the future marks the graphic as waiting with a frame of -1.
			         if(mob.graphicStartCycle>Clock.cycle)
			         {
			            mob.graphicFrame=-1;
			         }
			      }
			      if((mask&0x80)!=0)
			      {
			         mob.faceX=Mob.bitBuffer.readShort(31165);
			         mob.faceY=Mob.bitBuffer.readUShortLe((byte)126);
			      }
			         loadCount++;
			      if((mask&4)!=0)
			      {
			         mob.chatText=Mob.bitBuffer.readString((byte)122);
			         // A leading '~' (code 126) is stripped and the text is posted for any mob;
			         // without it, only the local player's own text is posted.
			         if(mob.chatText.charAt(0,false)==126)
			         {
			            mob.chatText=mob.chatText.substringFrom(1,-112);
			            Input.addMessage((byte)127,mob.displayName,mob.chatText,2);
			         }
			         else if(Text.localPlayer==mob)
			         {
			            Input.addMessage((byte)-25,mob.displayName,mob.chatText,2);
			         }
			         // Plain text resets colour and effect to 0 and sets chatTimer to 150, as the
			         // 0x40 block does.
			         mob.chatEffect=0;
			         mob.chatColor=0;
			         mob.chatTimer=150;
			      }
			      if((mask&1)!=0)
			      {
			         mob.interactingIndex=Mob.bitBuffer.readUShortLe((byte)127);
			         if(mob.interactingIndex==65535)
			         {
			            mob.interactingIndex=-1;
			         }
			      }
			      if((mask&0x100)!=0)
			      {
			         int dx=Mob.bitBuffer.readNegatedByte(128);
			         int dy=Mob.bitBuffer.readNegatedByte(128);
			         // addWaypoint takes dy before dx, and expiryTime is set 300 cycles ahead.
			         mob.addWaypoint(Clock.cycle,dy,dx,false);
			         mob.expiryTime=300+Clock.cycle;
			         mob.animDelay=Mob.bitBuffer.readNegatedByte(128);
			         mob.hitDelay=Mob.bitBuffer.readUByte((byte)125);
			      }
			      if((mask&0x200)!=0)
			      {
			         mob.moveStartX=Mob.bitBuffer.readUByte((byte)11);
			         mob.moveStartY=Mob.bitBuffer.readNegatedByte(128);
			         mob.moveEndX=Mob.bitBuffer.readNegatedUnsignedByte(false);
			         mob.moveEndY=Mob.bitBuffer.readUByte((byte)119);
			         // Both cycles are sent as offsets and made absolute by adding Clock.cycle.
			         mob.moveStartCycle=Mob.bitBuffer.readShort(31165)+Clock.cycle;
			         mob.moveEndCycle=Mob.bitBuffer.readShort(31165)+Clock.cycle;
			         mob.moveDirection=Mob.bitBuffer.readUnsignedByte(-128);
			         // Resetting pathStep and pathLength leaves a path of a single step.
			         mob.pathStep=0;
			         mob.pathLength=1;
			      }
			      if((mask&0x10)!=0)
			      {
			         int animNo=Mob.bitBuffer.readUShort((byte)-9);
			         if(animNo==65535)
			         {
			            animNo=-1;
			         }
			         // The delay byte is read inline after the animation id, so the two are
			         // consumed in that order.
			         FloorUnderlay.setAnimation(mob,animNo,109,Mob.bitBuffer.readNegatedUnsignedByte(false));
			      }
			      if((mask&8)!=0)
			      {
			         // Sets the same waypoint fields as the 0x100 block, but dx and hitDelay use
			         // other byte readers, so the two blocks differ in the bytes they expect.
			         int dx=Mob.bitBuffer.readNegatedUnsignedByte(false);
			         int dy=Mob.bitBuffer.readNegatedByte(128);
			         mob.addWaypoint(Clock.cycle,dy,dx,false);
			         mob.expiryTime=300+Clock.cycle;
			         mob.animDelay=Mob.bitBuffer.readNegatedByte(128);
			         mob.hitDelay=Mob.bitBuffer.readUnsignedByte(-128);
			      }
			      // Below 57 the appearance bytes are left unread in bitBuffer.
			      if(check>=57)
			      {
			         if((2&mask)!=0)
			         {
			            // The block length is one unsigned byte, so a block holds at most 255
			            // bytes.
			            int blockLen=Mob.bitBuffer.readUnsignedByte(-128);
			            byte[] blockBuf=new byte[blockLen];
			            PacketBuffer blockBuffer=new PacketBuffer(blockBuf);
			            Mob.bitBuffer.readBytes(-10498,blockLen,blockBuf,0);
			            // The copied block is kept in blockBuffers under index, replacing the
			            // earlier one, and is also parsed into mob straight away.
			            BitReverser.blockBuffers[index]=blockBuffer;
			            mob.readAppearance(90,blockBuffer);
			         }
			      }
		   }
		   catch(RuntimeException e)
		   {
			   throw ExceptionWrapper.wrap(e,"SampleLoader.readEntityUpdate(" + index + ',' + (mob != null?"{...}":"null") + ',' + check + ',' + mask + ')');
		   }
	   }

	   /**
	    * With skip false it returns the cached script for id, or builds one from archive file id,
	    * caches it and returns it, or returns null when the file is missing. With skip true it
	    * returns null and touches nothing.
	    */
	   final static ClientScript loadDefinition(int id,boolean skip)
	   {
		   try
		   {
			   if(!skip)
			   {
				   loadCountId++;
				   ClientScript idef=(ClientScript)ScriptCache.scripts.getNode(0,(long)id);
				   if(idef!=null)
				   {
			           return idef;
				   }
		           else
		           {
		              byte[] rawDef=BitMath.archive.getFile((byte)-115,0,id);
		              if(rawDef==null)
		              {
			                return null;
		              }
		              else
		                {
		                   ClientScript def=new ClientScript();
		                   PacketBuffer buffer=new PacketBuffer(rawDef);
			              // the last 12 bytes hold the header
			              buffer.position=buffer.buffer.length-12;
			              int opCount=buffer.readIntFrom(-118);
			              def.intLocalCount=buffer.readUShortLe((byte)124);
			              def.stringLocalCount=buffer.readUShortLe((byte)126);
			              def.intArgumentCount=buffer.readUShortLe((byte)115);
			              def.stringArgumentCount=buffer.readUShortLe((byte)115);
			              // Rewinds so the instructions are read from the start up to the header.
			              buffer.position=0;
			              def.opcodes=new int[opCount];
			              def.stringOperands=new Text[opCount];
			              def.intOperands=new int[opCount];
			            // op counts the instructions read; opCount must be at least that number,
			            // or the arrays overflow and the exception is wrapped.
			            for(int op=0;buffer.buffer.length-12>buffer.position;op++)
			                {
			               int opCode=buffer.readUShortLe((byte)110);
			                   // Opcode 3 carries a string. Other slots
			                   // of stringOperands stay null.
			                   if(opCode==3)
			                   {
			                      def.stringOperands[op]=buffer.readString((byte)122);
			                   }
				                else if(opCode<100 && opCode!=21 && opCode!=38 && opCode!=39)
			                   {
				                   def.intOperands[op]=buffer.readIntFrom(-126);
			                   }
				                else
			                   {
				                   def.intOperands[op]=buffer.readUByte((byte)71);
			                   }
			                   def.opcodes[op]=opCode;
				            }
			                // Cached under id, so the next call with the same id returns this
			                // object.
			                ScriptCache.scripts.putNode(def,-901,id);
			             return def;
		              }
		            }
				}

			   else return null;
		   }
		   
		   catch(RuntimeException e)
		   {
			   throw ExceptionWrapper.wrap(e,"SampleLoader.loadDefinition(" + id + ',' + skip + ')');
		   }
	   }

	   private AudioSample loadEffectSample(int[] budget, int id, int check, int file)
	   {
	      try
	      {
	         if(check!=24443)
	         {
	            startupLabel=null;
	         }
	         // Example: id 1, file 0 gives (16 & 0xfff1) | 0 = 16.
	         int key=file^(id<<4&0xfff1|id>>>12);
	         cacheHits++;
	         // Unlike the vorbis key, bit 32 stays clear, so id 1 and file 0 give 65552 here and
	         // 4295032848 there.
	         long cacheKey=key|id<<16;
	         AudioSample cached=(AudioSample)samples.findFirstWithKey(43,cacheKey);
	         if(cached!=null)
	         {
	            return cached;
	         }
	         else if(budget==null || budget[0]>0)
	         {
	            SoundEffect decoder=SoundEffect.load(effectArchive,id,file);
	            if(decoder==null)
	            {
	               return null;
	            }
	            else
	            {
	               AudioSample sample=decoder.getData();
	               // Cached before the budget is charged, as in loadVorbisSample.
	               samples.insert((byte)-116,sample,cacheKey);
	               if(budget!=null)
	               {
	                  budget[0]-=sample.samples.length;
	               }
	               return sample;
	            }
	         }
	         else
	         {
	            return null;
	         }
	      }
	      catch(RuntimeException e)
	      {
	         throw ExceptionWrapper.wrap(e,"SampleLoader.loadEffectSample(" + (budget!=null?"{...}":"null") + ',' + id + ',' + check + ',' + file + ')');
	      }
	   }

	   /**
	    * The archives are only stored here; samples starts empty with 256 slots.
	    */
	   SampleLoader(ArchiveStore effectArchive, ArchiveStore vorbisArchive)
	   {
		   try
		   {
			   this.effectArchive=effectArchive;
			   this.vorbisArchive=vorbisArchive;
		   }
		   
		   catch(RuntimeException e)
		   {
			   throw ExceptionWrapper.wrap(e,"SampleLoader.<init>(" + (effectArchive!=null?"{...}":"null") + ',' + (vorbisArchive!=null?"{...}":"null") + ')');
		   }
	   }

	   /**
	    * Static initializers run in textual order, so startupLabel is already set; startLabel and
	    * chatLabel share the instances of startupLabel and publicChatLabel.
	    */
	   static
	   {
	      startLabel=startupLabel;
	      subscribeLabel=ItemType.createText((byte)-66,"Please subscribe)1 or use a different world)3");
	      subscribeText=subscribeLabel;
	      publicChatLabel=ItemType.createText((byte)-66,"Public chat");
	      chatLabel=publicChatLabel;
	   }

}
