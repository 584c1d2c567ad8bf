/*
 * Handles the beansclear command: the console gets a fixed reply, players need the configured
 * admin permission, and the single argument "reload" rereads the config and messages files. Any
 * other input only gets a usage line or an unknown-subcommand message. Every path returns true, so
 * Bukkit never prints the command's usage text from plugin.yml.
 */
package org.java.happydev.beans.clear.command;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.java.happydev.beans.clear.InitializePlugin;
import org.jetbrains.annotations.NotNull;

public class BeansClear implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if(!(sender instanceof Player p)){
            sender.sendMessage(InitializePlugin.color("&aOnly Players", null));
            return true;
        }

        // plugin-messages defaults to true, so a missing key still sends replies; it gates every
        // player reply below but not the console reply above.
        boolean sendMessage = InitializePlugin.getConfigFile().getBoolean("plugin-messages", true);
        String adminPerm = InitializePlugin.getConfigFile().getString("admin-permission", "");
        if(!p.hasPermission(adminPerm)){
            if(sendMessage) sender.sendMessage(InitializePlugin.color(InitializePlugin.getMessagesFile().getString("no-perm", ""), p));
            return true;
        }

        // Recarga de config y messages
        if(args.length == 1 && args[0].equalsIgnoreCase("reload")){
            // Only the two files are reread; the WorldGuard and PlaceholderAPI choices made at
            // load stay as they were, hence the warning.
            InitializePlugin.getConfigManager().reloadConfig("config");
            InitializePlugin.getConfigManager().reloadConfig("messages");
            Bukkit.getLogger().warning("[BeansClear] To reload dependencies and integrations, restart server to reload the plugin");
            // The reload message is read after reloading, so edited text shows at once.
            if(sendMessage) sender.sendMessage(InitializePlugin.color(InitializePlugin.getMessagesFile().getString("reload", ""), p));
            return true;
        }

        if(sendMessage){
            // One unrecognised argument gets the unknown message with %command% set to the alias
            // typed; for example, "/bc foo" fills in "bc". Zero or several arguments get the usage
            // line.
            if(args.length == 1){
                sender.sendMessage(InitializePlugin.color(InitializePlugin.getMessagesFile().getString("unknown", "").replace("%command%", label), p));
            } else {
                sender.sendMessage(InitializePlugin.color("&aUse /beansclear reload to reload the plugin.", p));
            }
        }
        return true;
    }

}
