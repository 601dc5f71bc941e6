package revxrsal.commands.velocity;

import com.velocitypowered.api.proxy.ProxyServer;

import revxrsal.commands.LampVisitor;
import revxrsal.commands.velocity.actor.VelocityCommandActor;

/** Stand-in for Lamp's velocity module: registers each Lamp command with the proxy's command manager. */
public final class VelocityVisitors {

    public static LampVisitor<VelocityCommandActor> brigadier(ProxyServer server) {
        return lamp -> lamp.registry().commands().forEach(command -> server.getCommandManager().register(
                command.firstNode().name(), (source, commandLine) -> lamp.dispatch(new VelocityCommandActor(source, lamp), commandLine)));
    }
}
