/*
 * Lazily created singleton that passes each Action it receives to every registered listener, in
 * registration order. Listeners subscribe with registerListener and leave with removeListener.
 * Each Action carries a fixed frame index.
 */
package quavitro.android.stickyninjagdx.control;

import quavitro.android.reuse.control.IEntityController;

import java.util.LinkedList;

public class NinjaController implements IEntityController<NinjaController.Action>{

	private static NinjaController instance;	
	private LinkedList<NinjaControllerListener> listeners;
	
	public static NinjaController getInstance(){
		if( instance == null ){
			instance = new NinjaController();
		}
		return instance;
	}
	
	private NinjaController(){
		listeners = new LinkedList<NinjaController.NinjaControllerListener>();
	}
	
	public void registerListener( NinjaControllerListener pListener ){
		// A listener registered twice is kept once, so it gets each action only once.
		if( !listeners.contains(pListener) ){
			listeners.add(pListener);
		}
	}
	
	public void removeListener( NinjaControllerListener pListener ){
		listeners.remove(pListener);
	}
	
	@Override
	public void onAction( Action pAction ){
		// Listeners must not register or remove themselves inside onControlAction, because the
		// LinkedList iterator is fail-fast and would throw ConcurrentModificationException.
		for( NinjaControllerListener l : listeners ){
			l.onControlAction(pAction);
		}
	}
	
	public static interface NinjaControllerListener {
		void onControlAction( Action pAction );	
	}	
	
	public static enum Action{
		PUNCH(0),
		KICK(1),
		JUMP(2),
		SLIDE(3),
		TOGGLE_STYLE(4);
		
		/**
		 * Holds 0 to 4, following the order in which the constants are declared.
		 */
		private final int frameIndex;
		
		private Action( int pFrameIndex  ) {
			frameIndex = pFrameIndex;
		}
		
		public int getFrameIndex(){
			return frameIndex;
		}
	}
}
