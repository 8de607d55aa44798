package quavitro.android.stickyninjagdx.model.manager;

import com.badlogic.gdx.InputProcessor;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's input processor: hands each event to the registered processors in order, until one
 * handles it. A processor registered or removed while an event is handed on takes effect from the
 * next event.
 */
public class InputProcessorManager implements InputProcessor {

	private static InputProcessorManager instance;

	private CopyOnWriteArrayList<InputProcessor> processors = new CopyOnWriteArrayList<InputProcessor>();

	public static InputProcessorManager getInstance() {
		if (instance == null) {
			instance = new InputProcessorManager();
		}
		return instance;
	}

	private InputProcessorManager() {
	}

	/**
	 * A processor is registered at most once, after those already registered.
	 */
	public void registerProcessor(InputProcessor processor) {
		processors.addIfAbsent(processor);
	}

	public void removeProcessor(InputProcessor processor) {
		processors.remove(processor);
	}

	public void cycleProcessors(InputProcessor[] toRegister, InputProcessor[] toRemove) {
		for (InputProcessor processor : toRemove) {
			removeProcessor(processor);
		}
		for (InputProcessor processor : toRegister) {
			registerProcessor(processor);
		}
	}

	/**
	 * A key down and up, as if the key was pressed.
	 */
	public void press(int keycode) {
		keyDown(keycode);
		keyUp(keycode);
	}

	@Override
	public boolean keyDown(int keycode) {
		for (InputProcessor processor : processors) {
			if (processor.keyDown(keycode)) return true;
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		for (InputProcessor processor : processors) {
			if (processor.keyUp(keycode)) return true;
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		for (InputProcessor processor : processors) {
			if (processor.keyTyped(character)) return true;
		}
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		for (InputProcessor processor : processors) {
			if (processor.touchDown(screenX, screenY, pointer, button)) return true;
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		for (InputProcessor processor : processors) {
			if (processor.touchUp(screenX, screenY, pointer, button)) return true;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		for (InputProcessor processor : processors) {
			if (processor.touchDragged(screenX, screenY, pointer)) return true;
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		for (InputProcessor processor : processors) {
			if (processor.mouseMoved(screenX, screenY)) return true;
		}
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		for (InputProcessor processor : processors) {
			if (processor.scrolled(amount)) return true;
		}
		return false;
	}
}
