/**
 * Base for audio nodes. mix renders into a sample buffer while active, and otherwise calls skip
 * for the same length so the source still advances; volume defaults to 255.
 */
abstract class SoundSource extends Node {
   int position;

   abstract int available();

   abstract SoundSource head();

   int volume() {
      return 255;
   }

   abstract void mixInto(int[] samples, int offset, int length);

   volatile boolean active = true;
   SoundSource next;
   SoundOwner owner;

   final void mix(int[] samples, int offset, int length) {
      if(this.active) {
         this.mixInto(samples, offset, length);
      } else {
         this.skip(length);
      }

   }

   abstract SoundSource nextSource();

   abstract void skip(int numsamples);

   public SoundSource() {
   }
}
