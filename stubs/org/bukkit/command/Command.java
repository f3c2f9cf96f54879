// Stand-in for the Minecraft server's Bukkit API: a command of plugin.yml, with its aliases.
package org.bukkit.command;

import java.util.List;

public class Command {

    private final String name;
    private final List<String> aliases;
    private CommandExecutor executor;

    public Command(String name, List<String> aliases) {
        this.name = name;
        this.aliases = aliases;
    }

    public String getName() {
        return name;
    }

    public boolean isCalled(String label) {
        return name.equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * On false, a real PluginCommand also sends its usage message; this one does not.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }
}
