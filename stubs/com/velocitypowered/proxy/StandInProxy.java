package com.velocitypowered.proxy;

import com.velocitypowered.api.event.player.PlayerChatEvent;
import com.velocitypowered.api.event.proxy.ProxyInitializeEvent;
import com.velocitypowered.api.proxy.Player;
import com.velocitypowered.api.proxy.ProxyServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import me.dranovel.chatguardian.ChatGuardian;

import org.slf4j.LoggerFactory;

/**
 * Stand-in for the Velocity proxy that loads the plug-in. Arguments: the data directory, then players as
 * name@server[:permission,...]. Input lines "player text": a /command or a chat message.
 */
public final class StandInProxy {

    public static void main(String[] args) throws Exception {
        Map<String, Player> players = new LinkedHashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] player = args[i].split("[@:]", 3);
            players.put(player[0], new Player(player[0], player[1], player.length > 2 ? Set.of(player[2].split(",")) : Set.of()));
        }
        ProxyServer server = new ProxyServer(players.values());
        // Builds the plug-in directly and registers it as its own listener, whereas Velocity
        // creates the @Plugin class by injection.
        ChatGuardian plugin = new ChatGuardian(server, LoggerFactory.getLogger("chatguardian"), Path.of(args[0]));
        server.getEventManager().register(plugin, plugin);
        server.getEventManager().fire(new ProxyInitializeEvent()).join();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            String[] playerAndText = line.split(" ", 2);
            Player player = players.get(playerAndText[0]);
            if (playerAndText[1].startsWith("/")) {
                server.getCommandManager().execute(player, playerAndText[1].substring(1));
            } else {
                server.getEventManager().fire(new PlayerChatEvent(player, playerAndText[1])).join();
            }
        }
    }
}
