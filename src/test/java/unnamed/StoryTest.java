/*
 * Shows the story by setting state 10, then checks that left soft skips to level select in state 4
 * and that, left alone, the text scrolls upward until level select opens by itself.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StoryTest {
    @Test
    public void theStoryScrollsThenGoesToLevelSelectWhenDoneOrOnLeftSoft() {
        Host.toMenu(true);
        StoryScreen story = tell();
        Host.key(Host.LEFT_SOFT);
        awaitLevelSelect();

        story = tell();
        int start = (Integer) Host.get(story, "scrollY");
        // The lambda below can only capture effectively final locals, so this copy is needed.
        StoryScreen scrolling = story;
        Host.await("the text to scroll", () -> (Integer) Host.get(scrolling, "scrollY") < start - 10);
        awaitLevelSelect();
        assertTrue((Integer) Host.get(story, "scrollY") < 0);
    }

    private static StoryScreen tell() {
        GameCanvasScreen.instance.setState((byte) 10, false);
        Host.await("the story", () -> Host.active() instanceof StoryScreen);
        return (StoryScreen) Host.active();
    }

    private static void awaitLevelSelect() {
        Host.await("level select", () -> GameCanvasScreen.instance.state == 4 && Host.active() instanceof LevelSelectScreen);
    }
}
