/*
 * For a command that carries the Velocity CommandPermission annotation, builds a permission that
 * asks the sender's command source whether it holds the annotation's value, such as
 * chatguardian.reload.
 */
package me.dranovel.chatguardian;

import revxrsal.commands.Lamp;
import revxrsal.commands.annotation.list.AnnotationList;
import revxrsal.commands.command.CommandPermission;
import revxrsal.commands.velocity.actor.VelocityCommandActor;

/**
 * Turns a command's permission annotation into a check of the sender's permission.
 */
public class VelocityPermissionFactory implements CommandPermission.Factory<VelocityCommandActor> {

    @Override
    public CommandPermission<VelocityCommandActor> create(AnnotationList annotations, Lamp<VelocityCommandActor> lamp) {
        // The annotation is read once here, while the permission check itself runs on every
        // invocation.
        return annotations.map(revxrsal.commands.velocity.annotation.CommandPermission.class,
                permission -> actor -> actor.source().hasPermission(permission.value()));
    }
}
