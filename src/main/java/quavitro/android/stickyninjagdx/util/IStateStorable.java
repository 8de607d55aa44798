package quavitro.android.stickyninjagdx.util;

import com.badlogic.gdx.Preferences;

/**
 * State that can be written to, read back from and removed from a preference store.
 */
public interface IStateStorable {
	public void storeState(Preferences store, String tag);
	public void loadState(Preferences store, String tag);
	public void clearState(Preferences store, String tag);
}
