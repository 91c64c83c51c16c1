/*
 * Checks SearchCommandParser.parseCommand on three spoken texts, with the parser built from
 * SearchCase and CastCase over the application's resources. A search phrase gives a TermCommand
 * holding the words after the phrase. A cast phrase gives an EmptyCommand. Any other text gives an
 * ExitCommand.
 */
package providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.di.resources.CastCase;
import app.di.resources.SearchCase;
import app.terminal.TerminalCommand;

/**
 * The assistant's spoken command becomes a search for its term, the cast command, or (matching
 * nothing) an exit command; the text is trimmed and lower-cased first.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchCommandParserTest {

    @Test
    public void parsesSearchCastAndUnknownCommands() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        SearchCommandParser parser = new SearchCommandParser(new SearchCase(resources), new CastCase(resources));

        // The spaces around the text and its capitals are dropped, and "search for" is removed, so
        // the term is "beach photos".
        TerminalCommand search = parser.parseCommand("  Search for Beach Photos ");
        assertTrue(search instanceof TerminalCommand.TermCommand);
        assertEquals("beach photos", ((TerminalCommand.TermCommand) search).getTerm());

        assertTrue(parser.parseCommand("Cast to TV") instanceof TerminalCommand.EmptyCommand);

        TerminalCommand other = parser.parseCommand("Play music");
        assertTrue(other instanceof TerminalCommand.ExitCommand);
        // The raw command holds the lower-cased text, "play music", not the text as it was given.
        assertEquals("play music", other.getRawCommand());
    }
}
