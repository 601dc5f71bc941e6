package revxrsal.commands.velocity.actor;

import com.velocitypowered.api.command.CommandSource;
import com.velocitypowered.api.proxy.Player;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import revxrsal.commands.Lamp;
import revxrsal.commands.command.CommandActor;

/** Stand-in for Lamp's velocity module: the proxy's command source as a Lamp actor. */
public record VelocityCommandActor(CommandSource source, Lamp<?> lamp) implements CommandActor {

    @Override
    public String name() {
        return source instanceof Player player ? player.getUsername() : "CONSOLE";
    }

    @Override
    public UUID uniqueId() {
        // A UUID derived from the name here, whereas Lamp returns the player's own UUID.
        return UUID.nameUUIDFromBytes(name().getBytes());
    }

    @Override
    public void sendRawMessage(String message) {
        source.sendMessage(Component.text(message));
    }

    @Override
    public void sendRawError(String message) {
        sendRawMessage(message);
    }
}
