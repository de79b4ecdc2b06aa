// Stand-in for Minecraft: an argument naming an entry of a registry by id.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;

public record ResourceArgument<T>(Registry<T> registro) implements ArgumentType<Holder.Reference<T>> {
    private static final DynamicCommandExceptionType ERROR_UNKNOWN =
            new DynamicCommandExceptionType(id -> new LiteralMessage("Can't find element '" + id + "'"));
    private static final SimpleCommandExceptionType ERROR_UNSUMMONABLE_ENTITY =
            new SimpleCommandExceptionType(new LiteralMessage("This entity cannot be summoned"));

    public static <T> ResourceArgument<T> resource(CommandBuildContext contexto, ResourceKey<? extends Registry<T>> clave) {
        return new ResourceArgument<>(contexto.registros().lookupOrThrow(clave));
    }

    /**
     * Takes all text up to the next space as the id, whereas Minecraft stops reading at the first
     * character an identifier cannot hold.
     */
    @Override
    public Holder.Reference<T> parse(StringReader lector) throws CommandSyntaxException {
        int inicio = lector.getCursor();
        while (lector.canRead() && lector.peek() != ' ') {
            lector.skip();
        }
        String id = lector.getString().substring(inicio, lector.getCursor());
        var hallado = registro.get(Identifier.parse(id));
        if (hallado.isEmpty()) {
            lector.setCursor(inicio);
            throw ERROR_UNKNOWN.createWithContext(lector, id);
        }
        return hallado.get();
    }

    @SuppressWarnings("unchecked")
    public static Holder.Reference<EntityType<?>> getSummonableEntityType(CommandContext<CommandSourceStack> ctx, String nombre)
            throws CommandSyntaxException {
        Holder.Reference<EntityType<?>> tipo = ctx.getArgument(nombre, Holder.Reference.class);
        if (!tipo.value().canSummon()) {
            throw ERROR_UNSUMMONABLE_ENTITY.create();
        }
        return tipo;
    }
}
