package quavitro.android.reuse.control;

/**
 * Receives the actions that control sprites send.
 */
public interface IEntityController<Action> {
	public void onAction(Action pAction);
}
