/**
 * Paces a loop on a fixed step in nanoseconds. nextTickTime holds the next scheduled tick, and
 * refreshLayer restarts it at the current time; the constructor and setMode both do this, so the
 * schedule starts from the moment of the call. sampleHeight hands the remaining wait to
 * GameSessionState.advanceTimer, then moves the schedule forward and reports how many steps were
 * due.
 */
final class FrameLimiter extends SceneRenderer {

    private long nextTickTime;

    final int sampleHeight(int limitMs, int stepMs, int seedArg) {
        try {

            long limit = limitMs * 1000000L;
            int spare = -74 % ((seedArg + 35) / 35);
            int count = 0;
            long wait = this.nextTickTime - System.nanoTime();
            if (limit > wait) {
                wait = limit;
            }
            GameSessionState.advanceTimer(1, wait / 1000000L);
            long now = System.nanoTime();
            // Adds at least one and at most 10 steps, stopping once nextTickTime is not behind
            // now. With stepMs 20 and the tick 50 ms late, it adds 3 steps and returns 3.
            while (count < 10) {
                if (1 <= count && this.nextTickTime >= now) {
                    break;
                }
                this.nextTickTime += stepMs * 1000000L;
                count++;
            }
            if (this.nextTickTime < now) {
                this.nextTickTime = now;
            }
            return count;
        } catch (RuntimeException e) {
            throw e;
        }
    }

    final void setMode(int mode) {
        try {

            if (mode != 8670) {
                this.nextTickTime = -74L;
            }
            this.refreshLayer(40);
        } catch (RuntimeException e) {
            throw e;
        }
    }

    final void refreshLayer(int check) {
        try {

            if (check <= 38) {
                return;
            }

            this.nextTickTime = System.nanoTime();
        } catch (RuntimeException e) {
            throw e;
        }
    }

    FrameLimiter() {
        try {

            this.refreshLayer(39);
        } catch (RuntimeException e) {
            throw e;
        }
    }
}
