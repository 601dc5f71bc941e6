package revxrsal.commands.velocity;

import com.velocitypowered.api.proxy.ProxyServer;

import revxrsal.commands.Lamp;
import revxrsal.commands.velocity.actor.VelocityCommandActor;

/** Stand-in for Lamp's velocity module: a plain Lamp builder for Velocity actors. */
public final class VelocityLamp {

    public static Lamp.Builder<VelocityCommandActor> builder(Object plugin, ProxyServer server) {
        return Lamp.builder();
    }
}
