/*
 * Handles each player chat message early in event order. It reads the sender's backend server
 * name, then asynchronously passes the username, the text and a callback to GenericChatListener.
 * The callback parses the produced MiniMessage text and sends it to every online player that
 * isStaffMember accepts for that server.
 */
package me.dranovel.chatguardian;

import com.velocitypowered.api.event.EventTask;
import com.velocitypowered.api.event.PostOrder;
import com.velocitypowered.api.event.Subscribe;
import com.velocitypowered.api.event.player.PlayerChatEvent;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;

import jakarta.inject.Inject;

import me.dranovel.chatguardian.chatlistener.GenericChatListener;

import net.kyori.adventure.text.minimessage.MiniMessage;

public class ChatListener {

    @Inject
    private ProxyServer proxyServer;
    @Inject
    private GenericChatListener genericChatListener;

    @Subscribe(order = PostOrder.EARLY)
    public EventTask onPlayerChat(PlayerChatEvent event) {
        // Read on the event thread before the async task starts. This throws if the sender is not
        // currently connected to a backend server.
        String serverName = event.getPlayer().getCurrentServer().orElseThrow().getServer().getServerInfo().getName();
        return EventTask.async(() ->
                genericChatListener.listen(event.getPlayer().getUsername(), event.getMessage(), (message) -> {
                    proxyServer.getAllPlayers()
                            .stream()
                            .filter(player -> isStaffMember(player, serverName))
                            .forEach(player -> player.sendMessage(MiniMessage.miniMessage().deserialize(message)));
                }, serverName)
        );
    }

    /**
     * A player with notify gets alerts only while on a backend server other than the sender's. A
     * player with alwaysnotify gets them on the same server or on none.
     */
    public boolean isStaffMember(Player player, String serverName) {
        return (player.hasPermission("chatguardian.notify") && player.getCurrentServer().isPresent() && !(player.getCurrentServer()
                .orElseThrow().getServer().getServerInfo().getName().equals(serverName))) || player.hasPermission("chatguardian.alwaysnotify");
    }
}
