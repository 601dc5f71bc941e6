package me.dranovel.chatguardian.command;

import com.google.inject.Inject;

import me.dranovel.chatguardian.ChatGuardian;

import revxrsal.commands.annotation.Command;
import revxrsal.commands.annotation.Subcommand;
import revxrsal.commands.velocity.actor.VelocityCommandActor;
import revxrsal.commands.velocity.annotation.CommandPermission;

@Command("chatguardian")
public class ChatGuardianCommand {

    @Inject
    private ChatGuardian chatGuardian;

    // reload() leaves the old chat listener registered, so it is dropped here: one alert per flagged message.
    @Subcommand("reload")
    @CommandPermission("chatguardian.reload")
    public void reload(VelocityCommandActor actor) {
        chatGuardian.getServer().getEventManager().unregisterListeners(chatGuardian);
        chatGuardian.reload();
        actor.reply("ChatGuardian reloaded.");
    }
}
