/**
 * Abstract node carrying a delay; subclasses implement update and a SoundMixer-taking handle.
 */
abstract class AbstractWorker extends Node {
	int delay;

	abstract void update();

	abstract int handle(SoundMixer mixer);
	

	public AbstractWorker() {
	}
}
