/**
 * Mixes every attached source and runs timed workers at sample positions. timeline keeps workers
 * ordered by delay, the samples left until each runs.
 */
final class SoundMixer extends SoundSource {
   /**
    * Unlinks the source from whatever list holds it. Being synchronized, it cannot run while skip
    * or mixInto is iterating the sources.
    */
   final synchronized void detachSource(SoundSource source) {
      source.unlink((byte)-72);
   }

   /**
    * Scans forward to the first worker with a greater delay, so equal delays keep insertion order.
    */
   private final void insertSorted(Node node, AbstractWorker worker) {
      // The loop stops at the timeline's head sentinel, so a worker with the largest delay is
      // placed at the end.
      while(node != this.timeline.head && ((AbstractWorker)node).delay <= worker.delay) {
         node = node.next;
      }

      this.timeline.insertBefore(worker, node, (byte)106);
      // nextTime is refreshed from the first worker, since the insertion may have put a new
      // earliest worker at the front.
      this.nextTime = ((AbstractWorker)this.timeline.head.next).delay;
   }

   final SoundSource nextSource() {
      return (SoundSource)this.sources.next(-114);
   }

   /**
    * Advances each attached source by the same number of samples without mixing them.
    */
   private final void advanceAll(int numsamples) {
      for(SoundSource source = (SoundSource)this.sources.first((byte)-79); source != null; source = (SoundSource)this.sources.next(-50)) {
         source.skip(numsamples);
      }

   }

   /**
    * Mirrors mixInto without producing output: sources are advanced segment by segment, and due
    * workers run at the same sample positions as they would during mixing.
    */
   final synchronized void skip(int numsamples) {
      do {
         if(this.nextTime < 0) {
            this.advanceAll(numsamples);
            return;
         }

         // When the due point is not reached, only the pending count grows. For example, pending
         // 100, numsamples 50 and nextTime 200 leave pending at 150 with no worker run.
         if(this.pending + numsamples < this.nextTime) {
            this.pending += numsamples;
            this.advanceAll(numsamples);
            return;
         }

         // The request is split at the due point. For example, pending 150, nextTime 200 and
         // numsamples 80 advance 50 samples, run the worker, then loop with 30 left.
         int step = this.nextTime - this.pending;
         this.advanceAll(step);
         numsamples -= step;
         this.pending += step;
         // Rebasing drops the due worker's delay to 0 and makes every other delay relative to now.
         this.rebaseTimes();
         AbstractWorker worker = (AbstractWorker)this.timeline.first((byte)-79);
         synchronized(worker) {
            int result = worker.handle(this);
            // A negative result removes the worker from the timeline. Any other result is its new
            // delay, and it is reinserted by scanning forward from its current neighbour.
            if(result < 0) {
               worker.delay = 0;
               this.advanceQueue(worker);
            } else {
               worker.delay = result;
               this.insertSorted(worker.next, worker);
            }
         }
      } while(numsamples != 0);

   }

   private NodeList sources = new NodeList();

   /**
    * After the worker is unlinked and updated, nextTime becomes the new first worker's delay, or
    * -1 when the timeline has emptied.
    */
   private final void advanceQueue(AbstractWorker worker) {
      worker.unlink((byte)-64);
      worker.update();
      Node first = this.timeline.head.next;
      if(first == this.timeline.head) {
         this.nextTime = -1;
      } else {
         this.nextTime = ((AbstractWorker)first).delay;
      }
   }

   /**
    * Subtracts the pending samples from every worker's delay and from nextTime, then zeroes
    * pending. With pending 0 nothing changes.
    */
   private final void rebaseTimes() {
      if(this.pending > 0) {
         for(AbstractWorker worker = (AbstractWorker)this.timeline.first((byte)-79); worker != null; worker = (AbstractWorker)this.timeline.next(-49)) {
            worker.delay = worker.delay - this.pending;
         }

         this.nextTime -= this.pending;
         this.pending = 0;
      }

   }

   /**
    * Each attached source adds its output into the same range of the buffer.
    */
   private final void mixAll(int[] samples, int offset, int length) {
      for(SoundSource source = (SoundSource)this.sources.first((byte)-79); source != null; source = (SoundSource)this.sources.next(-110)) {
         source.mix(samples, offset, length);
      }
   }

   final SoundSource head() {
      return (SoundSource)this.sources.first((byte)-79);
   }

   final synchronized void addSource(SoundSource source) {
      this.sources.add(source, -29474);
   }

   /**
    * Mixes in segments that end at each due worker, advancing offset so each segment lands right
    * after the previous one in the buffer.
    */
   final synchronized void mixInto(int[] samples, int offset, int length) {
      do {
         if(this.nextTime < 0) {
            this.mixAll(samples, offset, length);
            return;
         }

         if(this.pending + length < this.nextTime) {
            this.pending += length;
            this.mixAll(samples, offset, length);
            return;
         }

         int step = this.nextTime - this.pending;
         this.mixAll(samples, offset, step);
         offset += step;
         length -= step;
         this.pending += step;
         this.rebaseTimes();
         AbstractWorker worker = (AbstractWorker)this.timeline.first((byte)-79);
         synchronized(worker) {
            int result = worker.handle(this);
            if(result < 0) {
               worker.delay = 0;
               this.advanceQueue(worker);
            } else {
               worker.delay = result;
               this.insertSorted(worker.next, worker);
            }
         }
      } while(length != 0);

   }

   /**
    * Always 0 for the mixer.
    */
   final int available() {
      return 0;
   }

   private NodeList timeline = new NodeList();
   /**
    * Samples mixed or skipped since the last rebase; timeline delays are measured from the point
    * pending was last zeroed.
    */
   private int pending = 0;
   /**
    * This is the first worker's delay, or -1 when the timeline is empty; pending counts samples
    * since the last rebase.
    */
   private int nextTime = -1;

   public SoundMixer() {
   }
}
