/*
 * Builds a scrolling credits screen over a dimmed background image. A two-column table holds
 * headers and images that span both columns, plus rows with a role on the left and red names on
 * the right. All the add helpers append to the shared subtable field, so show must create that
 * table before calling them. The table is wrapped in a scroll pane that scrolls only vertically
 * and fills the screen's table. A main-menu button is then added, and screenCreated is called
 * last.
 */
package quavitro.android.stickyninjagdx.view.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import quavitro.android.reuse.model.manager.TextureManager;
import quavitro.android.reuse.view.screen.AbstractSDScreen;
import quavitro.android.stickyninjagdx.StickyNinjaGame;

/**
 * Displays the credits for the game.
 * 
 */
public class CreditsScreen extends AbstractSDScreen<StickyNinjaGame> {

  /**
   * This is null until show creates it, and each helper appends a cell to it followed by a new
   * row.
   */
  private Table subtable;

  public CreditsScreen(StickyNinjaGame parent) {
    super(parent);
  }

  private void addHeader(String header) {
    Label label = new Label(header, getSkin());
    label.setFontScale(.35f);
    label.setColor(Color.LIGHT_GRAY);
    // Headers span both columns, so they sit centred above the two-column rows.
    subtable.add(label).colspan(2).align(Align.center);
    subtable.row();
  }

  /**
   * For a call with exactly two strings, Java picks this fixed-arity overload over the varargs
   * one, so single-name rows come here.
   */
  private void addRow(String label1, String label2) {
    Label labelA = new Label(label1, getSkin());
    Label labelB = new Label(label2, getSkin());
    labelA.setFontScale(.25f);
    labelB.setFontScale(.25f);
    labelB.setColor(Color.RED);
    subtable.add(labelA);
    subtable.add(labelB);
    subtable.row();
  }

  /**
   * This is reached here only with two or more values. The values are joined with a blank line
   * between them; for example, ("Testers", "A", "B") gives a right cell of "A\n\nB".
   */
  private void addRow(String label1, String... labels) {
    Label labelA = new Label(label1, getSkin());
    StringBuilder sb = new StringBuilder();
    for (String labelB : labels) {
      sb.append(labelB);
      sb.append("\n\n");
    }
    sb.delete(sb.length() - 2, sb.length()); // delete the last two
                                             // characters to get rid of the
                                             // last "\n\n"
    Label labelB = new Label(sb.toString(), getSkin());
    labelA.setFontScale(.25f);
    labelB.setFontScale(.25f);
    labelB.setColor(Color.RED);
    subtable.add(labelA);
    subtable.add(labelB);
    subtable.row();
  }

  private void addImage(String textureName) {
    Texture tex = TextureManager.getInstance().getTexture(textureName);
    Image img = new Image(tex);
    // Stretch draws the image at its cell's size.
    img.setScaling(Scaling.stretch);
    subtable.add(img).colspan(2).align(Align.center);
    subtable.row();
  }

  @Override
  public void show() {
    super.show();

    // setup the background
    Texture tex = TextureManager.getInstance().getTexture("gfx/dojo.png");
    Image backgroundImage = new Image(tex);
    backgroundImage.setScaling(Scaling.stretch);
    backgroundImage.setFillParent(true);
    // This tints the background to 35% brightness at full opacity.
    backgroundImage.setColor(.35f, .35f, .35f, 1f);
    stage.addActor(backgroundImage);

    // the subtable to store the various credit entities
    subtable = new Table();
    // Cells are 25 apart horizontally and 15 apart vertically.
    subtable.defaults().space(25F).spaceTop(15F).spaceBottom(15F).align(Align.top | Align.left);

    // add the credits
    addHeader("");
    addHeader("Sticky Ninja");
    addImage("gfx/quavitro.png");
    addImage("gfx/power.png");
    addHeader("Artwork");
    // Rows with several names go through the varargs overload and stack the names in one cell.
    addRow("Dojo Background", "Dana Ruiz", "Alex Marlow");
    addRow("Game Backgrounds", "Alex Marlow");
    addRow("Animations", "Alex Marlow");
    addHeader("Development");
    addRow("Developer", "Alex Marlow");
    addRow("Designers", "Alex Marlow", "Sam Keller");
    addRow("Testers", "Alex Marlow", "Sam Keller", "Robin Hale", "Casey Lund", "Morgan Price", "Jamie Cole");
    addHeader("Special Thanks");
    addRow("Patient Wife", "Taylor Brooks");
    addHeader("Powered By");
    addRow("Engine", "libGDX", "http://libgdx.badlogicgames.com");
    addRow("Animations", "Stykz", "http://www.stykz.net");

    // add the credits to the window.
    ScrollPane scrollPane = new ScrollPane(subtable);
    // The first argument disables horizontal scrolling and the second leaves vertical scrolling
    // on.
    scrollPane.setScrollingDisabled(true, false);

    // expand and fill give the scroll pane all of the table's spare space.
    getTable().add(scrollPane).expand().fill();

    addMainMenuButton();

    screenCreated();
  }

}
