package quavitro.android.stickyninjagdx.model.state;

import com.badlogic.gdx.Preferences;

import quavitro.android.stickyninjagdx.util.IStateStorable;

/**
 * The GameSettings is the one class that stores all of the game settings in a
 * central location.
 * 
 */
public class GameSettings implements IStateStorable {
  /* Internal Classes */

  /** Game Style Setting options. */
  public static enum GameStyle {
    BLOB, GLOW, STROKE
  }

  /**
   * Changing this key loses any style stored under the old one.
   */
  private static final class StateConstants {
    private static final String GAME_STYLE = "gameStyle";
  }

  /* Member Variables */

  /** the singleton instance. */
  private static GameSettings instance = null;

  /** the game style. */
  private GameStyle gameStyle = GameStyle.GLOW;

  /** private to prevent instantiation. */
  private GameSettings() {
  }

  /**
   * returns the singleton instance of GameSettings.
   * 
   * @return the singleton instance of GameSettings
   */
  public static GameSettings getInstance() {
    // Created lazily on the first call.
    if (instance == null) {
      instance = new GameSettings();
    }
    return instance;
  }

  /**
   * returns the game style
   * 
   * @return the game style
   */
  public GameStyle getGameStyle() {
    return gameStyle;
  }

  /**
   * sets the game style
   * 
   * @param style the game style to set
   */
  public void setGameStyle(GameStyle style) {
    this.gameStyle = style;
  }

  /**
   * stores the current game settings to the given storage object for later
   * retrieval.
   * 
   * @param store the storage object to save the state
   * @param prefsName the tag to store under (unused)
   */
  @Override
  public void storeState(Preferences store, String prefsName) {
    // Stored by enum name, so renaming a GameStyle constant makes older stored values fail in
    // valueOf with IllegalArgumentException.
    store.putString(StateConstants.GAME_STYLE, gameStyle.name());
    // flush persists the value immediately.
    store.flush();
  }

  /**
   * restores the game settings from a previously stored state.
   * 
   * @param store the storage object storing the game settings
   * @param prefsName the tag to restore from (unused)
   */
  @Override
  public void loadState(Preferences store, String prefsName) {
    // The current style is the fallback, so with no stored key the style stays unchanged (GLOW
    // unless set).
    setGameStyle(GameStyle.valueOf(store.getString(StateConstants.GAME_STYLE, gameStyle.name())));
  }

  /**
   * clears all settings that would be saved by this previously saved game
   * settings.
   * 
   * @param store the storage object with the state to clear
   * @param prefsName the tag to clear (unused)
   */
  @Override
  public void clearState(Preferences store, String prefsName) {
    store.remove(StateConstants.GAME_STYLE);
    store.flush();
  }
}
