/*
 * Drives CommandGUI end to end by feeding lines of acts to a Server and checking the text captured
 * in out, line by line. run starts a server, carries out its lines, lets the end of input disable
 * the plug-in and returns every printed line, while start alone lets a test call act one step at a
 * time. Files under the temporary folder last for the whole test, so a later run loads what an
 * earlier one saved, but players and their permissions begin again with each server.
 */
package me.pelsator.CommandGUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the plug-in as the stand-in server loads it from plugin.yml, and reads what it prints. */
class CommandGUITest {

    /**
     * JUnit gives each test its own empty directory, and every server that test starts uses it as
     * its root.
     */
    @TempDir
    File folder;

    /**
     * start clears this, so printed returns only what the latest server printed.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private Server start() throws Exception {
        out.reset();
        return new Server(folder, new PrintStream(out, true, "UTF-8"));
    }

    private List<String> printed() throws Exception {
        // \\R matches any line break, so the split does not depend on the platform separator that
        // Inventory.toString puts between slot lines.
        return Arrays.asList(out.toString("UTF-8").split("\\R"));
    }

    private List<String> run(String... lines) throws Exception {
        // The acts are joined and read back one per line; when the text runs out, run disables the
        // plug-in.
        start().run(new BufferedReader(new StringReader(String.join("\n", lines))));
        return printed();
    }

    private Path config() {
        return folder.toPath().resolve("plugins/CommandGUI/config.yml");
    }

    private static String read(Path file) throws Exception {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    private void useMenus() throws Exception {
        Files.createDirectories(config().getParent());
        try (InputStream menus = getClass().getResourceAsStream("/menus.yml")) {
            // Files.copy without REPLACE_EXISTING fails on an existing file, so this must run
            // before any server writes config.yml.
            Files.copy(menus, config());
        }
    }

    @Test
    void firstStartWritesTheDefaultConfigWhichTheNextStartLoads() throws Exception {
        run();
        // src/main/resources is resolved against the working directory, so this needs the tests to
        // run from the project root.
        assertEquals(read(Paths.get("src/main/resources/config.yml")), read(config()));
        List<String> lines = run("Steve /shop");
        assertTrue(lines.contains("Steve opens \"Shop\" (27 slots)"), lines.toString());
        assertTrue(lines.contains("  13: DIAMOND x1 \"Diamond\" lore [Click to get a diamond] glowing"), lines.toString());
    }

    @Test
    void typingCommandToOpenOpensTheInventoryWithItsItemsAndFiller() throws Exception {
        useMenus();
        List<String> lines = run("Steve /shop");
        assertEquals("Steve opens \"Shop\" (9 slots)", lines.get(3));
        assertEquals("  1: DIAMOND x2 \"Gem\" lore [Shiny] glowing", lines.get(5));
        assertEquals("  3: APPLE x1 \"Apple\"", lines.get(7));
        assertEquals(7, lines.stream().filter(line -> line.endsWith(": BLACK_STAINED_GLASS_PANE x1 \"Border\"")).count());
        // The 3 start lines, the title and 9 slot lines (7 filler panes plus slots 1 and 3) make
        // 13; any more would mean the typed /shop went on to another command or to the
        // unknown-command message.
        assertEquals(13, lines.size(), "the typed command goes no further: " + lines);
    }

    @Test
    void buttonsRunTheirCommandsAsItsFlagsSayOrOpenAnotherInventory() throws Exception {
        useMenus();
        List<String> lines = run("Steve /shop", "Steve click 1", "Steve perm shop.gem", "Steve click 1",
                "Steve click 3", "Steve click 0", "Steve perm more.bread", "Steve click 0", "Steve click 1");
        List<String> expected = Arrays.asList(
                "[Steve] CommandGUI: You do not have permission to use this.",
                "console runs: give Steve diamond",
                "[Steve] CommandGUI: Successfully executed that command.",
                "Steve runs: heal Steve",
                "Steve opens \"More\" (9 slots)");
        // These lines follow the 13 that open Shop. The first click 1 is refused, and the one
        // after perm shop.gem runs as console and reports success. Click 3 then runs as Steve with
        // no report, and click 0 opens More.
        assertEquals(expected, lines.subList(13, 18));
        // The last five lines come from the two clicks in More made after perm more.bread.
        assertEquals(Arrays.asList(
                "[Steve] CommandGUI: You do not have permission to use this.",
                "Steve runs: feed Steve",
                "[Steve] CommandGUI: Successfully executed that command.",
                "console runs: broadcast Steve",
                "[Steve] CommandGUI: Successfully executed that command."), lines.subList(lines.size() - 5, lines.size()));

        // This is a new server on the same folder. The chest has the menu's title and an item in
        // slot 3, yet clicking it must print nothing, so its opening line stays last.
        lines = run("Steve chest Shop", "Steve put 3 APPLE 1 Apple", "Steve click 3");
        assertEquals("Steve opens \"Shop\" (27 slots)", lines.get(lines.size() - 1), "a renamed chest is no menu");
    }

    @Test
    void aliasesRunTheirCommandsForPlayersWithTheirPermission() throws Exception {
        useMenus();
        // Without alias.spawn, /spawn is refused. /SPAWN matches regardless of case and runs two
        // commands as Steve, and /free runs as console with no permission. /spawn now, with an
        // extra word, matches no alias and gets the unknown-command message.
        List<String> lines = run("Steve /spawn", "Steve perm alias.spawn", "Steve /SPAWN", "Steve /free", "Steve /spawn now");
        assertEquals(Arrays.asList(
                "[Steve] CommandGUI: Sorry, but you don't have permission to use this command.",
                "Steve runs: spawn Steve",
                "Steve runs: say hi",
                "console runs: say free",
                "[Steve] Unknown command. Type \"/help\" for help."), lines.subList(3, lines.size()));
    }

    @Test
    void cmdgCreateOpensTheCreatorOnlyWithPermissionAndEnoughWords() throws Exception {
        // All three labels reach one command. /cmdg alone and an incomplete add print different
        // usage lists, and create without permission is refused. After commandgui.new.inventory,
        // new i opens the creator.
        List<String> lines = run("Steve /cmdg", "Steve /cmdgui add inv", "Steve /commandgui create inv Kit",
                "Steve perm commandgui.new.inventory", "Steve /cmdg new i Kit");
        assertEquals(Arrays.asList(
                "[Steve] CommandGUI: Incorrect syntax, correct syntax is:",
                "[Steve] /cmdg add inv invname",
                "[Steve] /cmdg reload",
                "[Steve] CommandGUI: Incorrect syntax, correct syntax is:",
                "[Steve] /cmdg add inv invname",
                "[Steve] /cmdg add cmd [command] [commands,to,execute]",
                "[Steve] CommandGUI: You have no permission to use this command.",
                "Steve opens \"Inventory creator:\" (45 slots)",
                "  36: BLACK_STAINED_GLASS_PANE x1 \"\"",
                "  37: LIME_STAINED_GLASS_PANE x1 \"Accept\""), lines.subList(3, 13));
        // In the bottom row, slot 36 is at index 11 and each following slot one index later, so
        // Cancel at slot 43 is at index 18.
        assertEquals("  43: RED_STAINED_GLASS_PANE x1 \"Cancel\"", lines.get(18));
        // Seven black panes fill slots 36, 38 to 42 and 44, so none appears above the bottom row.
        assertEquals(7, lines.stream().filter(line -> line.contains("BLACK_STAINED_GLASS_PANE")).count());
    }

    @Test
    void acceptSavesTheCreatedInventoryWhichOpensAtTheNextStart() throws Exception {
        // Player grants only exact nodes, so commandgui.* passes only where the plug-in checks
        // that node itself.
        run("Steve perm commandgui.*", "Steve /cmdg create inv Kit", "Steve put 0 DIAMOND 3 Gem", "Steve put 5 APPLE 2",
                "Steve put 9 APPLE", "Steve click 37");
        assertTrue(printed().contains("[Steve] CommandGUI: Successfully created Kit inventory"), printed().toString());
        String saved = read(config());
        // Slots 0, 5 and 9 were filled above the control row, which starts at slot 36, and the
        // saved size is 36.
        assertTrue(saved.contains("Kit:\n  commandToOpen: Kit\n  size: 36\n"), saved);

        // Cancel at slot 43 closes the creator, and the file must stay byte for byte as Accept
        // left it, including after this server shuts down.
        List<String> lines = run("Steve perm commandgui.new.*", "Steve /cmdg create inv Other", "Steve put 1 STONE", "Steve click 43");
        assertTrue(lines.contains("Steve closes \"Inventory creator:\""), lines.toString());
        assertEquals(saved, read(config()));

        // /kit opens Kit regardless of case, and the two unnamed apples show as APPLE and APPLE
        // 10. Slots 9 and 0 are refused until commandgui.Gem, the diamond's name, is granted; the
        // diamond then runs an empty command as Steve.
        lines = run("Steve /kit", "Steve click 9", "Steve click 0", "Steve perm commandgui.Gem", "Steve click 0");
        assertEquals(Arrays.asList(
                "Steve opens \"Kit\" (36 slots)",
                "  0: DIAMOND x3 \"Gem\"",
                "  5: APPLE x2 \"APPLE\"",
                "  9: APPLE x1 \"APPLE 10\"",
                "[Steve] CommandGUI: You do not have permission to use this.",
                "[Steve] CommandGUI: You do not have permission to use this.",
                "Steve runs: ",
                "[Steve] CommandGUI: Successfully executed that command."), lines.subList(3, lines.size()));
    }

    @Test
    void reloadMakesAnAliasAndAnInventoryChangedOnDiskTakeEffect() throws Exception {
        useMenus();
        // One server serves every act here, so the edited file takes effect only through /cmdg
        // reload, and the plug-in is never disabled.
        Server server = start();
        server.act("Steve /free");
        Files.write(config(), read(config()).replace("say free", "say changed").replace("item: APPLE", "item: BREAD").getBytes(StandardCharsets.UTF_8));
        server.act("Steve perm commandgui.reload");
        server.act("Steve /cmdg reload");
        server.act("Steve /free");
        server.act("Steve /shop");
        assertTrue(printed().contains("  3: BREAD x1 \"Apple\""), printed().toString());
        // Before the reload, /free runs the old command and afterwards the new one, with the
        // reload notice in between.
        assertEquals(Arrays.asList(
                "console runs: say free",
                "[Steve] CommandGUI: Config has been reloaded successfully!",
                "console runs: say changed"), printed().subList(3, 6));
    }

    @Test
    void addedCommandAliasRunsItsCommandsAndStaysAfterReload() throws Exception {
        // The alias and its commands lose their leading slashes, and {player} becomes Steve. The
        // add with no commands only prints a hint, and both commands still run after /cmdg reload.
        List<String> lines = run("Steve perm commandgui.*", "Steve /cmdg add cmd /home /spawn,home_{player}", "Steve /cmdg add cmd home",
                "Steve /home", "Steve /cmdg reload", "Steve /home");
        assertEquals(Arrays.asList(
                "[Steve] CommandGUI: The command alias has successfully been added.",
                "[Steve] CommandGUI:Did you forget the commands to execute with your command? (',' for multiple commands) try:",
                "[Steve] /cmdg add cmd [command] [commands,to,execute]",
                "console runs: spawn",
                "console runs: home_Steve",
                "[Steve] CommandGUI: Config has been reloaded successfully!",
                "console runs: spawn",
                "console runs: home_Steve"), lines.subList(3, lines.size()));
    }
}
